package com.ibm.storage.ess.ni.commandagent;

/**
 * A command agent could not start: 1 when no local node address is set, 2 when it cannot
 * connect to the message router.
 */
public class NICommandAgentStartupException extends Exception {

    private static final long serialVersionUID = 1L;

    public NICommandAgentStartupException(int reason) {
        // Other reasons keep their number in the message. For example, 3 gives "command agent
        // startup failed (3)".
        super(reason == 1 ? "command agent has no local node address"
                : reason == 2 ? "command agent cannot connect to the message router"
                : "command agent startup failed (" + reason + ")");
    }
}
