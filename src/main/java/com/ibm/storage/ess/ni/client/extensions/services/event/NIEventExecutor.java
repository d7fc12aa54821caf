package com.ibm.storage.ess.ni.client.extensions.services.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Executor for receiving events.
 */
public class NIEventExecutor extends NICommunicationExecutor {
    private NIEventDistributor distributor;
    private static final Logger logger = NILoggerFactory.getLogger(NIEventExecutor.class);

    /**
     * Constructor that sets the NIEventDistributor for this
     * NIEventExecutor
     */
    public NIEventExecutor(NIEventDistributor listener) {
        super();
        distributor = listener;
    }

    /**
     * Sets the NIEventDistributor for this NIEventExecutor
     * @param listener
     */
    public void setDistributor(NIEventDistributor listener) {
        this.distributor = listener;
    }

    public NIEventDistributor getDistributor() {
        return distributor;
    }

    /**
     * Returns the received communication unchanged whatever happens to it; null input is returned
     * without any logging.
     */
    protected NICommunication executeImpl(NICommunication comm) {
        if (comm != null) {
            if (comm instanceof NIEventImpl) {
                logger.debug_general("Received event: " + comm);
                // With no distributor set, the event is logged and dropped. setDistributor can
                // attach one later.
                if (distributor != null) {
                    distributor.enqueue((NIEventImpl)comm);
                }
                else { 
                    logger.error("Received event, but don't have an event"
                        + " distributor... .bad news");
                }
            }
            else {
                eventUnknown();
            }
        }

        return comm;
    }

    /**
     * Called when the received communication is not an NIEventImpl.
     * Subclasses may override it for custom processing.
     */
    public void eventUnknown() {
        logger.error("EventExecutor eventUnknown called... received weird event type");
    }
}
