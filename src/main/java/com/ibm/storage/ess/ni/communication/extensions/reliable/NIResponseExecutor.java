package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Executor designed to hand response objects to the response processor.
 *
 */
class NIResponseExecutor extends NICommunicationExecutor 
{
    /**
     * The actual object that processes the returned responses.
     */
    private NIClientResponseProcessor rp;
    
    /**
     * A reference to a common {@link Logger} object.
     */
    private static final Logger logger = NILoggerFactory
            .getLogger(com.ibm.storage.ess.ni.communication.extensions.reliable.NIResponseExecutor.class);
    
    /**
     * Standard constructor
     * @param rp - NIClientResponseProcessor, where responses are returned.
     */
    public NIResponseExecutor(NIClientResponseProcessor rp)
    {
        this.rp = rp;
    }
    
    /**
     * This method is overridden to handle the specific needs of the
     * reliable commands facility.
     * @param item a NICommunication object, hopefully a command response.
     * @return the NICommunication object that we just processed.
     */
    protected NICommunication executeImpl(NICommunication item)
    {
        // Only NICommand items reach the response processor; anything else is logged and returned
        // unprocessed.
        if (item instanceof NICommand)
        {
            logger.debug_general( rp.getClientLabel() + "Received response: " + item);
            rp.processResponse((NICommand)item);
        }
        else
        {
            logger.error(  "ResponseExecutor received non-NICommand NICommunication " + item);
        }
        // The item is returned whether or not it was processed.
        return item;
    }
}
