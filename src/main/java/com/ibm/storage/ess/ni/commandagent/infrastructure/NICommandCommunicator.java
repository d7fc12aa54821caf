package com.ibm.storage.ess.ni.commandagent.infrastructure;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;

import java.io.IOException;

/**
 * The channel a command agent receives its commands on and sends its responses over.
 */
public interface NICommandCommunicator {

    /**
     * Its exceptions cover the router, an interrupt, the stream, and an unknown class while
     * deserializing.
     */
    public NICommand receive() throws NIMessageRouterException, InterruptedException, IOException, ClassNotFoundException;

    public boolean send(NICommand command);

    public boolean connect() throws NIMessageRouterException;

    public boolean disconnect();
}
