/*
 * Keeps a pool of worker threads that each deliver one event to one listener at a time. A caller
 * takes a worker with getFreeThread and hands it work through callback; the worker runs the
 * listener, reports to the distributor through eventProcessed, then returns itself through free.
 * The pool monitor guards both vectors, and a thread moves from freeThreads to usedThreads when
 * taken and back when freed. While fewer than maximumSize threads are in use a new thread is
 * created on demand; otherwise getFreeThread blocks until free calls notifyAll.
 */
package com.ibm.storage.ess.ni.client.extensions.services.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Vector;

/**
 * Maintains a pool of event listener threads
 */
public class NIEventListenerThreadPool {
    private static final Logger logger = NILoggerFactory.getLogger(NIEventListenerThreadPool.class);
    private Vector freeThreads;
    private Vector usedThreads;
    /**
     * Cap on threads in use at once; with the distributor's pool of 5 initial and 20 maximum, a
     * sixth concurrent request starts a new thread and a twenty-first waits.
     */
    private int maximumSize;
    private boolean killed;

    /**
     * Constructor
     * @throws OutOfMemoryError
     */
    public NIEventListenerThreadPool(int initialSize, int maximumSize) throws OutOfMemoryError {
        NIEventListenerThreadImpl listenerThread;
        this.maximumSize = maximumSize;
        killed = false;
        freeThreads = new Vector();
        usedThreads = new Vector();

        // Threads start before any callback, so each is already parked in wait() inside run.
        for (int i = 0; i < initialSize; i++) {
            listenerThread = new NIEventListenerThreadImpl(i);
            listenerThread.start();
            freeThreads.add(listenerThread);
        }
    }

    /** 
     * Return the specified NIEventListenerThread to the pool
     * @param nielti
     */
    public synchronized void free(NIEventListenerThreadImpl nielti) {
        // Called by the worker itself at the end of each pass through its run loop.
        usedThreads.remove(nielti);
        freeThreads.add(nielti);
        notifyAll();
    }

    /**
     * Return a free NIEventListenerThread
     */
    public synchronized NIEventListenerThread getFreeThread() {
        NIEventListenerThread nielt = null;

        while (nielt == null && !killed) {
            try {
                // remove(0) on an empty Vector throws ArrayIndexOutOfBoundsException, which is how
                // an empty free list is detected.
                nielt = (NIEventListenerThread)freeThreads.remove(0);
                usedThreads.add(nielt);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                if (usedThreads.size() < maximumSize) {
                    // The new thread is numbered by the current in-use count, so its name may
                    // repeat an existing thread's name.
                    nielt = new NIEventListenerThreadImpl(usedThreads.size());
                    ((NIEventListenerThreadImpl)nielt).start();
                    usedThreads.add(nielt);
                }
                else {
                    // all threads are in use, wait until someone is free
                    try {
                        // Woken by free's notifyAll or by shutdown; the loop then rechecks killed
                        // and the free list.
                        wait();
                    }
                    catch (InterruptedException ie) {
                        logger.throwable(ie);
                        logger.error("EventListenerThreadPool interrupted while waiting for a free thread");
                    }
                }
            }
        }
                    
        // Null only when the pool was shut down before a thread became available.
        return nielt;
    }

    /** 
    * Shutdown all the NIEventListenerThreads
    */
    public synchronized void shutdown() {
        // Set before waking a waiter so that waiter leaves the getFreeThread loop instead of
        // waiting again.
        killed = true;
        notify();
        for (NIEventListenerThreadImpl nielti : (Vector<NIEventListenerThreadImpl>) freeThreads) {    
            nielti.shutdown();
        }
        for (NIEventListenerThreadImpl nielti : (Vector<NIEventListenerThreadImpl>) usedThreads) {    
            nielti.shutdown();
        }
    }

    private class NIEventListenerThreadImpl extends Thread implements NIEventListenerThread {
        private NIEventListener listener = null;
        private NIEvent event = null;
        private NIEventDistributor distributor;
        private boolean killed;
        private boolean eventReady = false;
        private int number;

        public NIEventListenerThreadImpl(int number) {
            super("NIEventListenerThread_" + number);
            killed = false;
            this.number = number;
        }

        /**
         * Accepts work only when idle; a second call before the first pass finishes is logged and
         * its event is not delivered by this thread.
         */
        public synchronized void callback(NIEventListener listener, NIEvent evnt, NIEventDistributor distributor) {
            if (!eventReady) {
                this.listener = listener;
                this.event = evnt;
                this.distributor = distributor;
                eventReady = true;
                notify();
            }
            else {
                logger.error("callback called when already processing an event");
            }
        }

        public void shutdown() {
            killed = true;
            interrupt();
        }

        public void run() {
            while (!killed) {
                synchronized (this) {
                    try {
                        if (!eventReady) {
                            // Cleared so a thread woken without work, for example by interrupt,
                            // passes the null checks and runs no listener.
                            event = null;
                            listener = null;
                            distributor = null;
                            wait();
                        }
                        if (listener != null && event != null) {
                            // Runs while holding this thread's monitor, so a callback from another
                            // thread blocks until the listener returns.
                            listener.process(event);
                        }
                    }
                    catch (InterruptedException ie) {
                        if (!killed) {
                            ie.printStackTrace();
                        }
                    }
                    catch (Throwable t) {
                        logger.error("NIEventListenerThread_" + number + " caught "
                            + t + " from NIEventListenerThreadImpl.run()");
                    }
                    finally {
                        // The finally block runs after every wake, so the distributor is told once
                        // per handled event and the thread rejoins freeThreads even if the
                        // listener throws.
                        if (distributor != null) {
                            distributor.eventProcessed();
                        }
                        eventReady = false;
                        free(this);
                    }
                }
            }
        }
    }
}
