package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Throttled updater for the peer cache.  
 * When told to update, this thread sleeps for a little while before updating
 * to ensure that we're not updating too often.
 */
public class NIAgentCacheUpdateThread extends Thread {

    // Create the logger to use
    private static final Logger logger = NILoggerFactory.getLogger(NIAgentCacheUpdateThread.class);

    // Time to delay updates (5s)
    private static final long THROTTLE_TIME = 5 * 1000;

    // Are we still running?
    private boolean running = false;

    // Time of the last update in ms.
    private long lastUpdateTime = System.currentTimeMillis();

    // Time last request was received.
    private long lastRequestTime = 0;

    // Should we notify our peer before updating ourself?
    private boolean peerNotifyNeeded;


    /**
     * Main working loop of the update thread 
     */
    public void run() {
        running = true;

        // Used to determine if an update is desired
        boolean updateRequested = false;

        logger.debug_general("starting","NIAgentCacheUpdateThread","run",null);
        while (running) {
            try {
                // Wait for the next update request
                synchronized(this) {
                    try {
                        if (!isUpdatePending()) {
                            // We should wait for someone to notify us
                            wait();
                        } else {
                            // We should wait for the throttle time
                            wait(THROTTLE_TIME);
                        }
                    } catch (InterruptedException e) {
                        logger.debug_general("interrupted...shutting down","NIAgentCacheUpdateThread","run",null);
                        return;
                    }
                    // Updates only if more than THROTTLE_TIME has passed since the last one; an
                    // early wakeup loops back and waits again.
                    updateRequested = ((System.currentTimeMillis() - lastUpdateTime) > THROTTLE_TIME);
                }
                // The peer is told before the update so it knows this side is changing.
                if (peerNotifyNeeded) {
                   // Notify our peer (if any) that the cache is updating
                   NIPeerMonitor.PEER_MONITOR.notifyPeerOfUpdate(false);
                   peerNotifyNeeded = false;
                }
                
                if (updateRequested) {
                    // Retrieve the latest agent cache
                    NIAgentCache.CACHE.update();
                    // Taken after the update finishes, so the throttle counts from the end of the
                    // previous update.
                    lastUpdateTime = System.currentTimeMillis();
                    logger.debug_general("cache updated","NIAgentCacheUpdateThread","run",null);

                    // Notify the peer if a notification was requested during the update
                    if (peerNotifyNeeded) {
                        NIPeerMonitor.PEER_MONITOR.notifyPeerOfUpdate(false);
                        peerNotifyNeeded = false;
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and the loop continues; only an interrupt during a wait
                // ends the thread.
                logger.error("Unknown exception caught, update failed, thread continuing");
                logger.throwable(e);
            }
        } // End of while
    }

    /**
     * Causes a given update request. 
     * 
     * @param peerNotify - determine if kona peer needs to know about new information
     */
    public synchronized void update(boolean peerNotify) {
        logger.debug_general("updating cache...waking up thread","NIAgentCacheUpdateThread","update",null);

        lastRequestTime = System.currentTimeMillis();

        // Record the notify flag, keeping any notification still pending
        this.peerNotifyNeeded = this.peerNotifyNeeded || peerNotify;
        // Wakes the waiting run loop; the throttle still delays the actual update.
        notify();
    }

    /**
     * Checks if an update request is waiting to be handled.
     * 
     * @return true if the last update happened less than twice THROTTLE_TIME after the last request
     */
    public boolean isUpdatePending() {
        // lastRequestTime starts at 0, so at startup the gap is large and no request is pending. A
        // request made 1s after an update gives a negative gap, so the loop waits with a timeout.
        return (lastUpdateTime - lastRequestTime) < (THROTTLE_TIME * 2);
    }

    /**
     * Stops the updater thread.
     */ 
    public synchronized void stopRunning() {
        running = false;

        // Interrupting makes the wait in run() throw and return; clearing running alone would not
        // wake a thread that waits with no timeout.
        this.interrupt();
        try {
            // If this is called from the update thread itself, join waits on its own thread and
            // never returns.
            this.join();
        } catch (InterruptedException e) {
            logger.error("join call interrupted",
                    "NIAgentCacheUpdateThread","stopRunning",null);
            logger.throwable(e);
        }
    }
}
