package com.ibm.csm.server.ha;

import com.ibm.csm.server.ha.msg.HaMessage;

/**
 * Create a connection exception for a failure calling the connect() method.
 */
public final class HaConnectionException extends Exception {
    /**
     * The message associated with this connection failure.
     */
    private final HaMessage haMsg;

    /**
     * Creates a HaConnectionException with a description and the HA message.
     * 
     * @param errMsgDesc
     *            The description of the failure.
     * @param critical
     *            The critical ha message.
     */
    public HaConnectionException( String errMsgDesc, HaMessage critical ) {
        super( errMsgDesc );
        this.haMsg = critical;
    }

    /**
     * Keeps the underlying cause for chained stack traces.
     */
    public HaConnectionException( String errMsgDesc, HaMessage critical, Throwable e ) {
        super( errMsgDesc, e );
        this.haMsg = critical;
    }

    /**
     * getHaMsg gets the message that was sent back to the client here (the real failure).
     * 
     * @return HaMessage Returns the ha message.
     */
    public final HaMessage getHaMsg() {
        return haMsg;
    }

    public final String getMessage() {
        // Adds the HA message to the text. A null haMsg would throw here, so construct this only
        // with a message.
        return new StringBuffer().append( super.getMessage() ).append( ": " ).append( haMsg.toString() ).toString();
    }
}
