/*
 * Runs a background loop that, while running, waits for the configured interval and then asks the
 * communication client to check its connection, logging an error when the check fails.
 * restoreConnection disconnects the client and switches the loop into reconnect mode, where it
 * calls connect with the stored token and pauses 5 seconds after each unsuccessful attempt.
 * Reconnect mode ends on a non-null token; the thread ends on an authentication failure.
 * stopRunning and restoreConnection interrupt the wait from other threads and set skipIt so the
 * heartbeat that would follow the wake-up is dropped.
 */
package com.ibm.storage.ess.ni.communication.extensions.client;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Periodically sends a heartbeat to the server
 * @see NICommunicationClient
 */
class NIHeartbeatThread extends Thread {

    private static final Logger logger = NILoggerFactory.getLogger(NIHeartbeatThread.class);
    private NICommunicationClient commClient;
    private long interval = -1;
    private boolean running = false;
    private String label = "<client #?> ";
    private String threadID;
    private NIClientConnectionToken token;
    /**
     * Set under the monitor by stopRunning and restoreConnection, and reset just before each
     * interval wait, so only a request made during that wait skips the next heartbeat.
     */
    private boolean skipIt = false;
    private boolean reconnecting = false;
    private int numTries = 0;
    private Thread executionThread;

    /**
     * Constructor
     * @param commClient is the commClient interface
     * @param interval is the interval to send the heartbeat to the server
     */
    public NIHeartbeatThread(NICommunicationClient commClient, long interval) {
        super("NIHeartbeatThread");
        this.interval = interval;
        this.commClient = commClient;
        // Captures the thread that constructs this object, not the heartbeat thread, because run
        // has not started yet.
        this.threadID = "[" + Thread.currentThread().getName() + "@" + Thread.currentThread().hashCode() + "]";
        this.label = "<client #" + threadID + "> ";
    }

    /** {@inheritDoc} */
    public void run() {
        running = true;
        // Recorded so calls to stopRunning or restoreConnection made on this thread itself do not
        // interrupt it.
        executionThread = Thread.currentThread();
        while (running) {
            if (reconnecting) {
                try {
                    NIClientConnectionToken connToken = null;
                    try {
                        connToken = commClient.connect(token);
                        if (connToken != null) {
                            logger.debug_general(label + "connection reestablished");
                            // Clearing the flag sends the next pass to heartbeat mode; numTries
                            // keeps counting until restoreConnection resets it.
                            reconnecting = false;
                        }
                        else
                            logger.warning(label + "connect returned null, continuing");
                    } catch (NIUnavailableServerException uses) {
                        // only every 100th failed attempt is logged
                        if (numTries % 100 == 0) {
                            // numTries is 0 right after restoreConnection, so the first failure is
                            // logged, then the one at numTries 100, 200, and so on.
                            logger.debug_general(label + "reconnect attempt #" + numTries
                                    + " got unavailable server exception, trying again");
                            logger.throwable(uses);
                        }
                    } catch (NIAuthenticationFailureException ins) {
                        logger.error(label + "received authentication exception when trying to reconnect");
                        logger.throwable(ins);
                        // Returning ends the thread for good while running is still true.
                        commClient.disconnect(true);
                        return;
                    } catch (Throwable exc) {
                        logger.error(label + "caught some throwable from connect...");
                        logger.throwable(exc);
                    }
                    // After a successful connect there is no delay, and the loop goes straight to
                    // the interval wait.
                    if (reconnecting) {
                        try {
                            synchronized (this) {
                                wait(5000);
                            }
                        } catch (InterruptedException ie) {
                            logger.error(label + "interrupted while delaying before next reconnect attempt");
                        }
                    }
                    numTries++;
                    continue;
                } catch (Throwable t) {
                    logger.error(label + "caught throwable");
                    logger.throwable(t);
                    continue;
                }
            }
            try {
                synchronized (this) {
                    try {
                    	skipIt = false;
                        // wait releases the monitor, so other threads can set skipIt meanwhile; an
                        // interval of 0 waits until interrupted or notified.
                        wait(interval);
                    } catch (InterruptedException ie) {
                        logger.debug_general(label + "interrupted while sleeping for interval");
                    }
                }
            	// A stop or restore request arrived during the wait, so the loop rechecks running
            	// and reconnecting instead of heartbeating.
            	if (skipIt)
            	    continue;
                executeHeartbeat();
            } catch (Throwable t) {
                logger.warning(label + "caught throwable in HB thread");
                logger.throwable(t);
            }
        }
    }

    /**
     * Stop the thread
     */
    public synchronized void stopRunning() {
        running = false;
        skipIt = true;
        // When called on the heartbeat thread, no interrupt is needed; the loop sees running false
        // at its next check.
        if (Thread.currentThread() != executionThread) {
        	interrupt();
        }
    }

    /**
     * Execute the heartbeat
     */
    private void executeHeartbeat() {
        // A failed check is logged only while running, so failures caused by stopping stay quiet.
        if (!commClient.checkConnection(false)) {
            if (running) {
	            logger.error(label + "unable to heartbeat the server");
            }
        }
    }

    public void restoreConnection() {
        logger.debug_general(label + "restoreConnection called, reconnecting is " + reconnecting);
        // Calls made while already reconnecting are ignored, so disconnect(false) runs once per
        // outage.
        if (!reconnecting) {
            commClient.disconnect(false);
            synchronized (this) {
                reconnecting = true;
                numTries = 0;
                skipIt = true;
                if (Thread.currentThread() != executionThread) {
                    // wake the heartbeat thread so it starts reconnecting
                	interrupt();
                }
            }
        }
    }

    public void setToken(NIClientConnectionToken token) {
        this.token = token;
        // Without a token the label falls back to the constructing thread's ID; with one it shows
        // the token's hex ID.
        label = "<client #" + (token == null ? threadID : token.toString()) + "> ";
    }

    public void changeInterval(int newInterval) {
        logger.debug_general(label + "changing interval from " + interval + " to " + newInterval);
        interval = newInterval;
    }

}
