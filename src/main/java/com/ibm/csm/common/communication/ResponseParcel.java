/*
 * Pairs a command result with the request number passed to the base parcel. The description
 * returned by toString and by getTraceInfo holds only that number, never the result.
 */
package com.ibm.csm.common.communication;

import com.ibm.csm.common.results.CmdResult;

/** 
 * Contains the response to a request from the client
 */
public final class ResponseParcel extends BaseParcel {

    private static final long serialVersionUID = 1625894871247L;

    private final CmdResult result;

    public ResponseParcel( long number, CmdResult result ) {
        super( number );
        this.result = result;
    }

    public CmdResult getCmdResult() {
        return result;
    }

    public String toString() {
        return new StringBuffer( "ResponseParcel " ).append( super.getRequestNumber() ).toString();
    }
    
    public String getTraceInfo() {
        return new String( "Response: " + super.getRequestNumber() );
    }
}
