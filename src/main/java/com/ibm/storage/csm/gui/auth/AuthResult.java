package com.ibm.storage.csm.gui.auth;

import com.ibm.csm.common.results.CmdResult;

/**
 * Outcome of an access check: the message of the check and the URL, relative to the
 * application, that the browser is sent to.
 */
public class AuthResult extends CmdResult
{
    /**
     * Null means no redirect, so the request goes on.
     */
    private String redirectURL = null;

    /**
     * Gives no redirect.
     */
    public AuthResult(String msgKey, String[] inserts)
    {
        super(msgKey, inserts);
    }

    public AuthResult(String msgKey, String[] inserts, String redirectURL)
    {
        super(msgKey, inserts);
        this.redirectURL = redirectURL;
    }

    public AuthResult(CmdResult result, String redirectURL)
    {
        this(result.getMsgKey(), result.getInserts(), redirectURL);
        // Carry over the type of the wrapped result, which the key-and-inserts constructor does
        // not take.
        setResultType(result.getResultType());
    }

    /** The URL to send the browser to, or null to go on with the request. */
    public String getRedirectURL()
    {
        return redirectURL;
    }
}
