package com.ibm.storage.ess.ni.commandagent.common;

import com.ibm.storage.ess.ni.command.extensions.NICommand;

/**
 * Sends a command (a response or a message to another agent) on from a command agent; true when
 * it was delivered.
 */
public interface NIResponseInterface {

    /**
     * Failure to deliver is reported as false, not as an exception.
     */
    public boolean send(NICommand command);
}
