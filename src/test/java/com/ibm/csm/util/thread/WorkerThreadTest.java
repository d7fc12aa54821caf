package com.ibm.csm.util.thread;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A caller waits for queued work; at shutdown the pool interrupts its threads and leaves the queue.
 */
public class WorkerThreadTest {

    @Test(timeout = 20000)
    public void interruptedWaitForWorkThatNeverRunsEnds() throws Exception {
        // never run, as work left in the queue of a pool that shuts down
        final WorkerThread queued = new WorkerThread() {
            protected void performWork() {
            }
        };
        Thread caller = new Thread(queued::waitForComplete);
        // As a daemon, a caller that stays stuck does not keep the JVM running.
        caller.setDaemon(true);
        caller.start();
        // The interrupt may land before or after the wait begins, and waitForComplete must return
        // either way.
        caller.interrupt();
        caller.join(5000);
        assertFalse("the caller stops waiting", caller.isAlive());
    }
}
