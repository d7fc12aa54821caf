/*
 * Answers the first communication on a newly opened event connection and lets the connecting
 * thread wait for it. The handler thread calls executeImpl, which fills a token request with the
 * client token or records failure for any other type, then wakes the waiter.
 * isConnectionEstablished, called by the connecting thread, waits on this object unless a
 * communication already arrived; the communicationReceived flag covers a reply that lands before
 * the wait starts.
 */
package com.ibm.storage.ess.ni.communication.client;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.communication.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.common.NICommunicationConstants;
import com.ibm.storage.ess.ni.communication.common.NIGetClientTokenCommunication;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NICommunicationClientExecutor extends NICommunicationExecutor implements NICommunicationConstants {

    private static final Logger logger = NILoggerFactory.getLogger(NICommunicationClientExecutor.class);

    private NIClientConnectionToken clientID = null;

    private boolean connectionEstablished = false;

    private boolean communicationReceived = false;

    public NICommunicationClientExecutor(NIClientConnectionToken clientID) {
        this.clientID = clientID;
    } // Constructor


    /**
     * For anything other than a token request the cast fails, connectionEstablished becomes false
     * and null is returned.
     */
    protected NICommunication executeImpl(NICommunication communication) {
        NIGetClientTokenCommunication getTokenComm = null;

        synchronized(this) {
            communicationReceived = true;

            try {
                getTokenComm = (NIGetClientTokenCommunication) communication;
                getTokenComm.setToken(clientID);
                connectionEstablished = true;
            } catch (ClassCastException e) {
                connectionEstablished = false;
            }

            notify();
        }

        return getTokenComm;
    } // executeImpl(NICommunication)


    public boolean isConnectionEstablished() throws NIConnectionTimeoutException {
        synchronized(this) {
            if (!communicationReceived) {
                try {
                    // Waits at most 60 * 1000 ms; both a timeout and a wake-up after a non-token
                    // communication leave the flag false and raise the timeout exception.
                    wait(60*1000);
                    
                    if (!connectionEstablished) {
                        throw new NIConnectionTimeoutException();
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the current flag is returned instead of an exception.
                    logger.throwable(e);
                }
            }
        }

        return connectionEstablished;
    } // isConnectionEstablished()

} // NICommunicationClientExecutor
