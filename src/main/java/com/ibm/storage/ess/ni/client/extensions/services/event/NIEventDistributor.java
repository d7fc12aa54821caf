package com.ibm.storage.ess.ni.client.extensions.services.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.event.NIEventLostEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Event listener registry and distributor.
 */
public class NIEventDistributor extends Thread {
    /**
     * Bounded queue between the receiving side and this dispatch thread. When it fills, enqueue
     * empties it and queues a lost-event notice instead.
     */
    private NIQueue eventQueue;
    private static final Logger logger = NILoggerFactory.getLogger(NIEventDistributor.class);
    private NIEventListenerThreadPool threadPool;
    /**
     * Keyed by listener interface Class and ordered by class name, since Class does not implement
     * Comparable. Each value is a TreeMap from event type Integer to a Vector of listeners.
     */
    private TreeMap listeners = new TreeMap(new NIEventDistributorComparator());
    private static final int EVENT_QUEUE_SIZE = 500;
    /**
     * Passed to NIQueue along with the size of 500. Its effect depends on NIQueue.
     */
    private static final double EVENT_QUEUE_REDUCTION_PERCENT = 5.0;
    /**
     * Both counters are reset for each event. The dispatch loop waits until numFired reaches
     * numToFire, and each listener thread increments numFired through eventProcessed.
     */
    private int numToFire;
    private int numFired;

    private boolean killed;

    /**
     * Two distinct Class objects that share a name, for example from different class loaders,
     * compare equal and share one entry.
     */
    private class NIEventDistributorComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Class c1 = (Class)o1;
            Class c2 = (Class)o2;
            return c1.getName().compareTo(c2.getName());
        }
    }
            
    /**
     * No-arg constructor for NIEventDistributor
     */
    public NIEventDistributor() {
        super("NIEventDistributor");
        // Starts 5 listener threads and lets the pool grow to at most 20.
        threadPool = new NIEventListenerThreadPool(5, 20);
        eventQueue = new NIQueue(EVENT_QUEUE_SIZE, EVENT_QUEUE_REDUCTION_PERCENT);
        killed = false;
        // The thread starts inside the constructor, so run may begin before a subclass constructor
        // finishes.
        start();
    }

    /**
     * Add a listener for the specified event type and interface.
     * @param eventType A value like EVENT_LOST_EVENT as found in
     * NIEventImpl (and also in NIEvent)
     * @param listener The NIEventListener you are adding.
     * @param listenerClass The "XXXListener" interface (possibly a subclass
     * of NIEventListener) which this instance is listening to.
     */
    public synchronized boolean addListener(int eventType, NIEventListener listener, Class listenerClass) {
        boolean wasAdded = true;
        TreeMap treeMap = (TreeMap)listeners.get(listenerClass);

        if (treeMap == null) {
            treeMap = new TreeMap();
            synchronized (listeners) {
                listeners.put(listenerClass, treeMap);
            }
        }

        Integer intObj = new Integer(eventType);
        Vector vec = (Vector)treeMap.get(intObj);
        if (vec != null) {
            // Stops the same listener from being added twice for one class and event type, so one
            // event reaches it only once per class.
            if (!vec.contains(listener)) {
                synchronized (vec) {
                    vec.add(listener);
                }
            }
        }
        else {
            vec = new Vector();
            vec.add(listener);
            synchronized (treeMap) {
                treeMap.put(intObj, vec);
            }
        }
        return wasAdded;
    }

    /**
     * Remove a listener for the specified event type and interface.
     * @param eventType A value like EVENT_LOST_EVENT as found in
     * NIEventImpl (and also in NIEvent)
     * @param listener The NIEventListener you are removing.
     * @param listenerClass The "XXXListener" interface (possibly a subclass
     * of NIEventListener) which this instance is listening to.
     */
    public synchronized boolean removeListener(int eventType, NIEventListener listener, Class listenerClass) {
        // Returns true only when the class entry is dropped entirely, or when no entry existed for
        // the class. Removing one of several listeners returns false.
        boolean wasRemoved = false;
        TreeMap treeMap = (TreeMap)listeners.get(listenerClass);
        if (treeMap == null) {
            wasRemoved = true; // consider *not* having it as success.
        }
        else {
            Integer intObj = new Integer(eventType);
            Vector vec = (Vector)treeMap.get(intObj);
            if (vec != null) {
                synchronized (vec) {
                    vec.remove(listener);
                }
                // Empty Vectors and maps are pruned so that run finds no entry for classes that no
                // longer have listeners.
                if (vec.isEmpty()) {
                    synchronized (treeMap) {
                        treeMap.remove(intObj);
                    }
                    if (treeMap.isEmpty()) {
                        synchronized (listeners) {
                            listeners.remove(listenerClass);
                            wasRemoved = true;
                        }
                    }
                }
            }
        }
        return wasRemoved;
    }

    /**
     * Remove all listeners for event type of type specified in eventType
     * @param eventType A value like EVENT_LOST_EVENT as found in
     * NIEventImpl (and also in NIEvent)
     */
    public synchronized Vector removeAllListeners(int eventType) {
        Integer intObj = new Integer(eventType);
        Vector classesEmptied = new Vector();

        synchronized (listeners) {
            Iterator i = listeners.keySet().iterator();

            while (i.hasNext()) {
                Class listenerClass = (Class)i.next();
                TreeMap treeMap = (TreeMap)listeners.get(listenerClass);
                synchronized (treeMap) {
                    treeMap.remove(intObj);
                }
                if (treeMap.isEmpty()) {
                    classesEmptied.add(listenerClass);
                }
            }
            // Removal happens after the key iteration ends, because removing from the TreeMap
            // while iterating its keySet would throw ConcurrentModificationException.
            i = classesEmptied.iterator();
            while (i.hasNext()) {
                listeners.remove((Class)i.next());
            }
        }
        return classesEmptied;
    }

    /**
     * Enqueue a new event for processing
     * @param impl
     */
    public void enqueue(NIEventImpl impl) {
        try {
            eventQueue.enqueue(impl);
        }
        catch (IllegalArgumentException e) {
            logger.error("Illegal argument given to enqueue: " + impl);
            logger.throwable(e);
        }
        catch (NIQueueFullException nqfe) {
            // On overflow every queued event is dropped. The recursive enqueue cannot overflow
            // again because the queue has just been cleared.
            logger.error("Event queue is full... clearing queue and sending EventLostEvent");
            eventQueue.clear();
            enqueue(new NIEventLostEventImpl());
        }
    }

    /**
     * Retrieve the next event from the queue.
     */
    public NIEventImpl dequeue() {
        NIEventImpl nie = null;

        try {
            // Blocks until an event arrives. Shutdown interrupts this wait, and in that case null
            // is returned.
            nie = (NIEventImpl)eventQueue.dequeue();
        }
        catch (InterruptedException ie) {
            // the caller tests killed next and calls again if still running
        }

        return nie;
    }

    /**
     * Shutdown the NIEventDistributor
     */
    public void shutdown() {
        threadPool.shutdown();
        // The flag is set before the interrupt, so the woken dequeue or wait sees killed and the
        // loop ends.
        killed = true;
        interrupt();
    }

    /**
     * Main method for this thread.
     */
    public void run() {
        while (!killed) {
            NIEventImpl nie = dequeue();
            if (nie != null) {
                // One event can be delivered to listeners registered under several interfaces.
                Class[] listenerTypes = nie.getListenerTypes();
                numFired = 0;
                numToFire = 0;

                for (int i = 0; i < listenerTypes.length; i++) {
                    TreeMap treeMap = (TreeMap)listeners.get(listenerTypes[i]);
                    if (treeMap != null) {
                        // copy the listeners so they can be fired outside the lock
                        TreeMap clonedMap;
                        synchronized (treeMap) {
                            clonedMap = new TreeMap();
                            Iterator iter = treeMap.keySet().iterator();
                            while (iter.hasNext()) {
                                Integer intObj = (Integer)iter.next();
                                // Each Vector is copied so that listener callbacks run without
                                // holding the registry locks, and concurrent add or remove calls
                                // do not disturb iteration.
                                Vector vec = new Vector((Vector)treeMap.get(intObj));
                                clonedMap.put(intObj, vec);
                            }
                        }
                        Iterator iter = clonedMap.values().iterator();
                        while (iter.hasNext()) {
                            Vector vec = (Vector)iter.next();
                            if (vec != null) {
                                numToFire += vec.size();
                                Iterator listenerIter = vec.iterator();
                                while (!killed && listenerIter.hasNext()) {
                                    NIEventListener listener = (NIEventListener)listenerIter.next();
                                    // Blocks when all 20 threads are busy, which limits how many
                                    // listener callbacks can run at once.
                                    NIEventListenerThread nielt = threadPool.getFreeThread();
                                    logger.debug_general("NIEventDistributor: Firing event " 
                                            + nie.getClass().getName() + " to listener "
                                            + listener);
                                    nielt.callback(listener, nie, this);
                                }
                            }
                        }
                    }
                }

                // Waits for every callback of this event to finish before the next event is
                // dequeued, so events reach listeners in queue order.
                synchronized (this) {
                    while (!killed && numFired < numToFire) {
                        try {
                            wait();
                        }
                        catch (InterruptedException ie) {
                        }
                    }
                }
            }
        }

        threadPool.shutdown();
    }

    /**
     * Notification from NIEventListenerThread that it's done
     * processing an event... 
     */
    public synchronized void eventProcessed() {
        // Called from listener threads. numFired is only updated under this object's lock, which
        // is the same lock the dispatch loop waits on.
        numFired++;
        notify();
    }
}
