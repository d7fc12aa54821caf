/*
 * Command whose execute only writes a debug message that the ESSNI server is stopping.
 */
package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * This class is here to notify ESSNI AgentServer that it should stop.
 * 
 */
public class NIStopESSNIServer extends NIConnectionCommand {

    private static final long serialVersionUID = 1L;
    /**
     * The logger is taken under NICommand's class, so these messages appear under that category.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NICommand.class);

    public void execute(NIServicesInterface serv, NIResponseInterface response) {
        logger.debug_general("Stopping ESSNI Server.");
    }

    public String toString() {
        return "NIStopESSNIServer";
    }
}
