/*
 * Asks HAStatusHandler to reconnect the HA servers through the current client and records the
 * result when one is returned.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.system.HAStatusHandler;

/**
 * Attempt to reconnect CSM HA servers
 */
public class HAReconnectCommand extends Command {

    public HAReconnectCommand() {
        super();
    }

    @Override
    public void doWork() {
        logger.entry("doWork");

        // A null result is not recorded, so the task then finishes with no result from this call.
        GUIXMLResult result = HAStatusHandler.reconnectHAServers(getClient());

        if (result != null) {
            addResult(result);
        }

        logger.exit("doWork");
    }

}
