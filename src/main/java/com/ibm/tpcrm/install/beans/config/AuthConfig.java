/*
 * Reads the authentication choices, local OS or LDAP, and the LDAP user ID by resolving $V tokens
 * through the given CommandEnvironment.
 */
package com.ibm.tpcrm.install.beans.config;

import com.ibm.tpcrm.install.beans.CommandEnvironment;

public class AuthConfig {

    public static final String USE_LOCAL_OS = "$V(RMAuth_useLocalOS)";
    public static final String USE_LDAP = "$V(RMAuth_useLDAP)";
    public static final String LDAP_USER_ID = "$V(RMAuthLDAP_userID)";

    public static final boolean isLDAP(CommandEnvironment cmdEnv) {
        // Boolean.valueOf gives true only for "true" in any case; any other resolved text,
        // including null, reads as false.
        return (Boolean.valueOf(cmdEnv.resolve(USE_LDAP)).booleanValue());
    }

    public static final boolean isLocalOS(CommandEnvironment cmdEnv) {
        return (Boolean.valueOf(cmdEnv.resolve(USE_LOCAL_OS)).booleanValue());
    }

    public static final String getLDAPUser(CommandEnvironment cmdEnv) {
        return cmdEnv.resolve(LDAP_USER_ID);
    }

}
