package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;

/**
 * This class represents a placeholder for a command that is unsupported in this version of the API.
 * 
 */
public class NIUnsupportedCommand extends NICommand {

    private static final long serialVersionUID = 1L;

    /**
     * Copies the address and ID of the unsupported command.
     * 
     * @param state
     *            State of the command that is not supported.
     */
    public NIUnsupportedCommand(NICommandTransporter state) {
        setAddress(state.getAddress());
        setID(state.getID());
    }

    /**
     * @param address
     */
    public NIUnsupportedCommand(NICommandAddress address) {
        setAddress(address);
    }

    @Override
    public void checkException() throws Exception {
        throw new NIUnsupportedException(
                "Unsupported command: null returned for command by Command Agent");
    }

    protected Object executeImpl(NIServicesInterface serviceInterface) throws Exception {
        // No service is ever invoked; the null result is meaningful only together with the
        // exception raised by checkException.
        return null;
    }

    protected String toStringImpl() {
        return "NIUnsupportedCommand - command given was not serialized correctly";
    }

    protected boolean equalsImpl(Object other) {
        // Can't really compare if there isn't anything to.
        return equals(other);
    }

}
