package com.ibm.storage.ess.logging;

import java.util.LinkedList;

/**
* 
* This thread processes queued log entries and is associated with a LogManager.
* 
*/
public class LogProcessor extends Thread {

    // create the queue
    private LinkedList queue = new LinkedList();

    // termination variable
    private boolean running;

    LogProcessor() {
        super("LogProcessor");
        // A low-priority daemon thread, so it never keeps the JVM alive; the shutdown hook flushes
        // the queue.
        setPriority(Thread.MIN_PRIORITY);
        setDaemon(true);
    }

    public void run() {
        running = true;
        LogEntry le = null;
        while (running) {

            // wait for entries while the queue is empty
            synchronized (this) {
                if (queue.isEmpty()) {
                    try {
                        // A notify with an empty queue falls through to the empty check and loops
                        // again.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // double check and retrieve the entry
                if (!queue.isEmpty()) {
                    le = (LogEntry) queue.removeFirst();
                    // Entries are logged while holding the lock, so enqueueMessage blocks until
                    // this finishes.
                    le.getLogger().log(le);
                }
            }
        }
    }

    synchronized void enqueueMessage(LogEntry le) {

        queue.addLast(le);
        notify();
    }

    /**
     * Runs on the caller's thread and drains the remaining entries there, since running is false
     * and the loop ends.
     */
    synchronized void stopProcessing() {
        running = false;
        // if the running thread is waiting, then it must be signalled
        notify();
        LogEntry le = null;
        while (!queue.isEmpty()) {
            le = (LogEntry) queue.removeFirst();
            le.getLogger().log(le);
        }

    }
}
