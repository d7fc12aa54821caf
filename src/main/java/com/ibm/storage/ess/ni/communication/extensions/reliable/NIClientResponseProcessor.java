package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.ni.command.extensions.NICommand;

/**
 * Takes the responses a client receives from the server.
 */
public interface NIClientResponseProcessor {

    /**
     * The response arrives as an NICommand, with its result carried inside the command.
     */
    public void processResponse(NICommand response);

    public String getClientLabel();
}
