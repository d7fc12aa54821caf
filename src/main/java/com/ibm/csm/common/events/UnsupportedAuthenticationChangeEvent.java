package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.results.CmdResult;

/**
 * UnsupportedAuthenticationChangeEvent -- is fired when an authentication type change request
 * is rejected.
 */
public class UnsupportedAuthenticationChangeEvent extends CSMEvent {

    private static final long serialVersionUID = 1L;

    /**
     * <pre>
     *   Private data
     * </pre>
     */
    private CmdResult cmdResult = new CmdResult();
    private String authType = null;

    /*
     * =====================================
     * Constructor
     * =====================================
     */
    public UnsupportedAuthenticationChangeEvent( String authType ) {
        this.setAuthenticationType( authType );
    }

    /**
     * Sets the authentication type and the message reporting it.
     */
    public void setAuthenticationType( String authType ) {
        this.authType = authType;
        // The command result is rebuilt on every set, keeping the message insert equal to
        // authType.
        cmdResult = new CmdResult( "IWNR4916W", authType );
    }

    /**
     * Gets the authentication type which has been changed...
     */
    public String getAuthenticationType() {
        return authType;
    }

    /**
     * Gets the command result (sets the message to be reported)...
     */
    public CmdResult getCmdResult() {
        return cmdResult;
    }
}
