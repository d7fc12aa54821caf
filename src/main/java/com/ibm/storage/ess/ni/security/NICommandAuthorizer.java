package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.security.common.NIAuthorizationInfo;

/**
 * Decides whether the user who sent a command may run it.
 */
public interface NICommandAuthorizer {

    /**
     * Receives the sender's authentication and authorization info together with the command to
     * decide on.
     */
    boolean isAuthorized(NICommand command, NIAuthenticationInfo authenticationInfo,
            NIAuthorizationInfo authorizationInfo);
}
