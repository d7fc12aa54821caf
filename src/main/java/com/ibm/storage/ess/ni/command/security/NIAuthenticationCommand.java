/*
 * Carries authentication data for a client as an NICommand. The authentication info is supplied
 * through its setter and read back through its getter, while a connection token and an
 * authenticated flag are exposed read-only. toStringImpl concatenates the three values into one
 * string.
 */
package com.ibm.storage.ess.ni.command.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.NICommand;
import com.ibm.storage.ess.ni.communication.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIAuthenticationCommand extends NICommand
{
    
    private static final Logger logger = NILoggerFactory.getLogger(NIAuthenticationCommand.class);
    private static final long serialVersionUID = 1L;
    private NIAuthenticationInfo securityInfo;
    private NIClientConnectionToken token;
    private boolean authenticated;

    /**
     * Starts unauthenticated, with no info and no token, so isAuthenticated is false and getToken
     * is null until some other code changes these fields.
     */
    public NIAuthenticationCommand() {
        authenticated = false;
        securityInfo = null;
        token = null;
    }

    public void execute(NIServer server, NIClientInterface clientInterface) {
    }

    public NIClientConnectionToken getToken() {
        return token;
    }

    public void setAuthenitcationInfo(NIAuthenticationInfo authenticationInfo) {
        securityInfo = authenticationInfo;
    }

    public NIAuthenticationInfo getAuthenticationInfo() {
        return securityInfo;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * The values are appended with no separators. A fresh command with nothing set renders as
     * nullnullfalse, because StringBuffer writes a null object as null.
     */
    protected String toStringImpl() {
        StringBuffer sb = new StringBuffer();
        sb.append(securityInfo);
        sb.append(token);
        sb.append(authenticated);
        return sb.toString();
    }
}
