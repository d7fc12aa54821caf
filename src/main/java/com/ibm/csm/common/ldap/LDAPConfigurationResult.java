package com.ibm.csm.common.ldap;

import com.ibm.csm.common.results.CmdResult;

/**
 * The answer to a query of the server's directory (LDAP) configuration: the message of the query and,
 * when one is set, the configuration.
 */
public class LDAPConfigurationResult extends CmdResult {

    private static final long serialVersionUID = 1L;

    /**
     * May be null. The constructor stores whatever it is given, so callers check for null before
     * using it.
     */
    private final LDAPConfiguration configuration;

    public LDAPConfigurationResult(String msgKey, String[] inserts, LDAPConfiguration configuration) {
        super(msgKey, inserts);
        this.configuration = configuration;
    }

    /**
     * @return the configuration, or null when none is set
     */
    public LDAPConfiguration getConfiguration() {
        return configuration;
    }
}
