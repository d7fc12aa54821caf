/*
 * Checked exception that carries an integer reason code, which callers read back with
 * getReasonCode. The RC_ constants 1 to 7 name unavailable endpoints and lost or closed
 * connections.
 */
package com.ibm.storage.ess.ni.exception;

public class NIIOException extends Exception
{
    public final static int RC_UNAVAILABLE_FASTCCW_SERVER = 1;

    public final static int RC_UNAVAILABLE_NI_AGENT = 2;

    public final static int RC_UNAVAILABLE_NI_SERVER = 3;
    
    public final static int RC_UNAVAILABLE_NI_CLIENT = 4;

    public final static int RC_CONNECTION_LOST = 5;

    public final static int RC_CONNECTION_CLOSED_BY_PEER = 6;

    public final static int RC_CONNECTION_CLOSED = 7;

    private static final long serialVersionUID = 1L;

    private int reasonCode;

    public NIIOException(int rc)
    {
        // The message includes the raw code, so reason code 5 gives "rc: 5".
        super("rc: " + rc);
        this.reasonCode = rc;
    }

    public int getReasonCode()
    {
        return reasonCode;
    }
}
