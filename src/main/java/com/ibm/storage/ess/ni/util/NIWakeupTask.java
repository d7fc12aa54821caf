package com.ibm.storage.ess.ni.util;

import com.ibm.storage.ess.logging.Logger;

/**
 * A wakeup scheduled with NIWatchdogManager: the thread to interrupt at wakeupTime (milliseconds
 * since the epoch), and the logger of the class that asked for it.
 */
public class NIWakeupTask
{
    final Logger logger;

    final Thread thread;

    final long wakeupTime;

    /**
     * It is volatile so that a cancel set by another thread is seen by the thread reading the
     * task, without locking.
     */
    volatile boolean cancelled = false;

    NIWakeupTask(Logger logger, Thread thread, long wakeupTime)
    {
        this.logger = logger;
        this.thread = thread;
        this.wakeupTime = wakeupTime;
    }
}
