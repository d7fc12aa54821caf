package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Communication that carries a client connection token.
 */
public class NIGetClientTokenCommunication implements NICommunication {

    /** this is to identify the serial version of this class */
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIGetClientTokenCommunication.class);
    /**
     * The token is null until setToken is called, so getToken returns null before then. This class
     * carries no other state.
     */
    private NIClientConnectionToken token = null;

    /**
     * Constructor
     */
    public NIGetClientTokenCommunication() {
    }

    public NIClientConnectionToken getToken() {
        return token;
    }

    public void setToken(NIClientConnectionToken t) {
        token = t;
    }

}
