/*
 * Runs one pending synchronization request on its own thread, retrying until it succeeds or is
 * shut down. A subclass supplies currRequest, which must be set before start because run reads its
 * transaction type at once. Each attempt goes through the shared synchronizer. On success the
 * database helper records the outcome in the security settings and the loop ends with complete
 * set. Each failure blocks in waitForPeer for up to WAIT_TIME or until notifyPeerIsUp wakes it,
 * and needToRun and shutdown let a caller decide whether to start the thread and how to stop it.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NISynchronizationData;

/****************************************************************************/
/*                                                                          */
/* NISecurityBackgroundRequest.java                                         */
/*                                                                          */
/* This file is an abstract class for a persistent background request.      */
/*                                                                          */
/****************************************************************************/


public abstract class NISecurityBackgroundRequest extends Thread
{
    private static final Logger logger = NILoggerFactory.getLogger(NISecurityBackgroundRequest.class);
    private NISecuritySynchronizer synchronizer;
    private NISecurityDatabaseHelper repositoryHelper;
    protected NISynchronizationData currRequest;
    private boolean running;
    private boolean complete;

    /**
     * Upper bound in milliseconds on each wait between failed attempts: 1000 * 60 = 60000.
     */
    protected long WAIT_TIME = 1000 * 60; // one minute

    protected NISecurityBackgroundRequest()
    {
        // Both collaborators are fetched once here and reused by every retry in run.
        synchronizer = NISecuritySynchronizer.getSecuritySynchronizer();
        repositoryHelper = NISecurityDatabaseManager.getDatabaseHelper();
        running = false;
        complete = false;
    }

    public void run()
    {
        running = true;
        String requestName = getRequestName();
        logger.debug_general("Starting background " + requestName + " request thread");
        int failureCount = 0;
        while (true == running)
        {
            NISecurityResult result = synchronizer.performRequest(currRequest);
            if (true == result.isSuccessful())
            {
                logger.debug_general("Successfully completed " + requestName + " request");
                int rc;
                // transaction type 8 is an overwrite request
                if (currRequest.getTypeOfTransaction() == NISynchronizationData.OVERWRITE_ACC_ON_PEER)
                {
                    rc = repositoryHelper.updateOutOfSyncHMCsField(false);
                }
                else
                {
                    // Any other transaction type, such as the hash passwords request (11), marks
                    // passwords as hashed instead.
                    rc = repositoryHelper.udpatePasswordsHashedField(true);
                }
                // A failed field update is only logged; the request still counts as complete and
                // the thread exits.
                if (0 != rc)
                {
                    logger.error("Failed to update security settings field, rc = 0x" + Integer.toHexString(rc));
                }
                running = false;
                complete = true;
            }
            else
            {
                // Logs the first failure and then every thirtieth: counts 0, 30 and 60 log while 1
                // to 29 stay silent, so with one-minute waits a steady outage logs about once per
                // half hour.
                if ((0 == failureCount) || (0 == (failureCount % 30)))
                {
                    logger.error("Failed to perform request , iteration #" + failureCount + ", and return code is 0x" + Integer.toHexString(result.getCode()));
                }
                ++failureCount;
                waitForPeer();
            }
        }
        logger.debug_general("Background " + requestName + " request thread is exiting");

    }

    private String getRequestName()
    {
        String name;
        switch(currRequest.getTypeOfTransaction())
        {
            case 8:
                name = "overwrite";
                break;
            case 11:
                name = "hash passwords";
                break;
            default:
                name = "unknown";
                break;
        }
        return name;
    }

    /**
     * Waits on this object's monitor, which notifyPeerIsUp also uses, so a notify cuts the wait
     * short and the next attempt starts at once. An interrupt from shutdown is caught and logged
     * here, and the loop then sees running cleared and ends.
     */
    private synchronized void waitForPeer()
    {
        try
        {
            wait(WAIT_TIME);
        }
        catch (InterruptedException e)
        {
            logger.throwable(e);
        }
    }

    public synchronized void notifyPeerIsUp()
    {
        notify();
    }

    /**
     * True only while the thread is neither running nor done: before run starts, or after shutdown
     * stopped it before a success.
     */
    public boolean needToRun()
    {
        return !complete && !running;
    }

    public void shutdown()
    {
        logger.debug_general("Shutting down NISecurityBackgroundRequest.");
        running = false;
        interrupt();
    }
}
