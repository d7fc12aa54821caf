package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;

/**
 * The server cannot give the client the connection token it asked for.
 */
public class NITokenUnavailableException extends NIUnavailableServerException {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed message; the subclass lets callers tell a missing token apart from other
     * unavailable-server failures.
     */
    public NITokenUnavailableException() {
        super("Client connection token unavailable");
    }
}
