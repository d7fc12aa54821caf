package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.results.CmdResult;

/**
 * AuthenticationChangeEvent -- is fired when an authentication type change request
 * is accepted.
 */
public class AuthenticationChangeEvent extends CSMEvent {

    private static final long serialVersionUID = 1L;

     /**
     * <pre>
     *   Private data
     * </pre>
     */
     private CmdResult cmdResult = null;
     private String authType = null;

    /*
     * =====================================
     * Constructor
     * =====================================
     */
    public AuthenticationChangeEvent( String msgKey, String msgInserts ) {
        // Goes through the public setter, so a later setMsgKey call replaces both the command
        // result and the authentication type together.
        this.setMsgKey( msgKey, msgInserts );
    }

    /**
     * Sets the message key associated with this authentication change event.
     */
     public void setMsgKey( String msgKey, String msgInserts ) {
         cmdResult = new CmdResult( msgKey, msgInserts );
         // The inserts string doubles as the authentication type, so the reported type is whatever
         // was passed as the message insert.
         this.authType = msgInserts;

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
