/*
 * Carries one client connection token as a communication object: it only holds the token, and
 * getToken returns null until setToken has been called.
 */
package com.ibm.storage.ess.ni.communication.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIGetClientTokenCommunication implements NICommunication
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIGetClientTokenCommunication.class);

    private NIClientConnectionToken token = null;
    
    public NIClientConnectionToken getToken()
    {
        return token;
    }
    
    public void setToken(NIClientConnectionToken token)
    {
        this.token = token;
    }
}
