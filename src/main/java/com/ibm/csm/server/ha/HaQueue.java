package com.ibm.csm.server.ha;

import com.ibm.csm.server.ha.db.DbSyncMsg;
import com.ibm.csm.server.ha.msg.HaMsg;
import com.ibm.csm.server.log.RMLog;

import java.util.LinkedList;

/**
 * This implements a prioritized queue with a max of 16384 objects.
 * 
 * THREAD-SAFETY: All methods that are critical sections must be synchronized.
 */

final class HaQueue {

    /**
     * Maximum size of the HA queue of messages to the alternate server.
     */
    public static final int MAX_QUEUE_SIZE = 16 * 1024;
    /**
     * Indicates if the queue is active, it is true if it is initialized and not
     * stopped, and became false on {@link #shutdownQueue()}.
     */
    private boolean queueRunning;
    /**
     * High priority queue for HA messages.
     */
    private final LinkedList msgQueue;
    /**
     * Normal priority queue for database sync messages.
     */
    private final LinkedList syncQueue;
    /**
     * Low priority queue for database updates and low priority HA messages.
     */
    private final LinkedList updateQueue;
    /**
     * Total size of the queue (i.e. sum of all queues).
     */
    private int totalQueueSize = 0;
    /**
     * Flag to lock the low priority queue.
     */
    private boolean lockDbUpdateQueue = false;

    public HaQueue() {
        this.queueRunning = true;

        this.updateQueue = new LinkedList();
        this.syncQueue = new LinkedList();
        this.msgQueue = new LinkedList();

        // current size of the queue
        this.totalQueueSize = 0;

        // flag indicating that Database update queue is locked
        this.lockDbUpdateQueue = false;
    }

    /**
     * Stop and clears the queue.
     */
    public final synchronized void shutdownQueue() {
        // Pending messages are discarded rather than delivered, and the count is reset to match so
        // a later queueSize() reports 0.
        this.queueRunning = false;
        this.msgQueue.clear();
        this.syncQueue.clear();
        this.updateQueue.clear();

        this.totalQueueSize = 0;

        // notify all blocking dequeues
        super.notifyAll();
    }

    public final synchronized int queueSize() {
        return this.totalQueueSize;
    }

    /**
     * Dequeue an object from the queue in the following order: High Priority
     * queue, Normal Priority Queue, and Low Priority queue (unless locked). If
     * an element is not available, thread will wait until one is added to the
     * queue.
     * 
     * @return An Object from the queue, or NULL if the queue has been stopped.
     */
    public final synchronized HaObject dequeue() {
        // After shutdown, dequeue() returns null at once instead of waiting.
        if (!this.queueRunning) {
            return null;
        }
        HaObject obj = null;

        // Priority is strict: an update is only taken when both other queues are empty and the
        // update queue is not locked. While locked, HA and sync messages are still served.
        while (this.queueRunning && obj == null) {
            if (!this.msgQueue.isEmpty()) {
                // a HA message has found
                obj = (HaObject) this.msgQueue.removeFirst();
                break;
            } else if (!this.syncQueue.isEmpty()) {
                // a DB sync message has found
                obj = (HaObject) this.syncQueue.removeFirst();
                break;
            } else if (!this.lockDbUpdateQueue && !this.updateQueue.isEmpty()) {
                // a DB update message has found
                obj = (HaObject) this.updateQueue.removeFirst();
                break;
            } else if (this.queueRunning) {
                // wait until an object is added to the queue
                try {
                    // Every wakeup re-runs the checks, because notifyAll() wakes all waiters and
                    // another thread may have taken the element.
                    wait();
                } catch (InterruptedException ie) {
                    // An interrupt is only logged; the loop keeps waiting, so interrupting a
                    // consumer does not end dequeue().
                    RMLog.log.exception(this, "dequeue()", ie);
                }
            }
        }

        // The count is not decremented here, since shutdownQueue() already reset it to 0.
        if (!this.queueRunning) {
            // if queue was stopped while waiting
            return null;
        }

        this.totalQueueSize--;
        return obj;

    }

    /**
     * Lock or unlock the low priority update queue.
     */
    public final synchronized void lockUpdateQueue(boolean lock) {
        // Unlocking must notify waiters, because a consumer may be sleeping while only locked
        // updates were pending.
        this.lockDbUpdateQueue = lock;
        notifyAll();
    }

    /**
     * Ensure that the queue size is not exceeded before adding any message -
     * Normal, High, or Low priority.
     * 
     * @throws HaQueueFullException
     *             if the queue is full
     */
    private final synchronized void checkQueueSize() throws HaQueueFullException {
        // One limit covers all three queues combined, so a backlog of 16384 low priority updates
        // also rejects HA messages.
        if (this.totalQueueSize + 1 > MAX_QUEUE_SIZE) {
            throw new HaQueueFullException("The HA QUEUE is FULL with " + MAX_QUEUE_SIZE + " objects");
        }
    }

    /**
     * Add an object to a queue.
     * 
     * @param queue
     *            queue to add the object to
     * @param obj
     *            object to add to the queue
     * @throws HaQueueFullException
     *             if the queue is full
     */
    private final synchronized void addObjectToQueue(LinkedList queue, HaObject obj) throws HaQueueFullException {
        // Once stopped, objects are dropped silently with no exception.
        if (!this.queueRunning) {
            return;
        }

        // Throw HaQueueFullException if not allowed to add
        checkQueueSize();

        // Add the object to the specified queue
        queue.addLast(obj);

        // update the number of objects in queue
        this.totalQueueSize++;

        // Wakes consumers blocked in dequeue() waiting for an element.
        notifyAll();
    }

    /**
     * Added a HA Message to the high priority queue
     * 
     * @param obj
     *            The HA message to add to the queue
     * @throws HaQueueFullException
     *             if the queue is full
     */
    public final synchronized void enqueueMsg(HaMsg obj) throws HaQueueFullException {
        addObjectToQueue(this.msgQueue, obj);
    }

    /**
     * Added a DB sync message to the normal priority queue
     * 
     * @param msg
     *            The HA DB sync message to add to the queue
     * @throws HaQueueFullException
     *             if the queue is full
     */
    public final synchronized void enqueueDbSyncMsg(DbSyncMsg msg) throws HaQueueFullException {
        addObjectToQueue(this.syncQueue, msg);
    }

    /**
     * Added an HA object to the low priority queue
     * 
     * @param obj
     *            The HA object to add to the queue
     * @throws HaQueueFullException
     *             if the queue is full
     */
    public final synchronized void enqueueDbUpdateMsg(HaObject obj) throws HaQueueFullException {
        addObjectToQueue(this.updateQueue, obj);
    }

}
