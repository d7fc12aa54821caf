/*
 * Prepares the read-subsystem-data CCW for asynchronous PPRC status: it takes the base CCW for the
 * given LSS, ssid and volume and overwrites byte 6 with suborder 0x51.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.AsyncPPRCStatusOptions;
import com.ibm.ess.api.query.result.AsyncPPRCStatusResult;
import com.ibm.ess.api.tools.Logger;

final class AsyncPPRCStatusCCW extends ReadSubSystemDataCCW implements AsyncPPRCStatusOptions
    {
    private static final byte DSO_SUBORDER_BYTE_6 = 0x51;    //read async pprc status is 0x51

    private static final int BOX_LEVEL_BYTE = 0x01;
    private static final int BOX_LEVEL_BIT = 0x04;
    private static final byte XDC_QUERY_VAL = 0x40;
    private static final int XDC_QUERY_BYTE = 8;
    private static final int SESSIONID_BYTE = 9;
    private static final int RETURN_OOS_BYTE = 10;
    private static final int RETURN_OOS_BIT = 0x01;
    private static final int RETURN_CG_FLAGS_BYTE = 10;
    private static final int RETURN_CG_FLAGS_BIT = 0x02;
    private static final int RETURN_FC_SEQNUM_BYTE = 10;
    private static final int RETURN_FC_SEQNUM_BIT = 0x03;

    public AsyncPPRCStatusCCW(
        int[] directives,
        int lssNumber,
        int ssid,
        int volumeId
        )
        {
        super( directives, lssNumber, ssid, volumeId );
        // Byte 6 is written after the base constructor finishes, so the suborder replaces what the
        // base laid down there.
        this.setByteValue( 6, DSO_SUBORDER_BYTE_6 );  
        // String concatenation prints the byte in decimal, so the log reads 81, not 0x51.
        Logger.info(this, "constructor", "Setting Byte 6 to " + DSO_SUBORDER_BYTE_6 );
        }
    
    
    /**
     * Replies are parsed as AsyncPPRCStatusResult, the same type the outer AsyncPPRCStatus builds.
     */
    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new AsyncPPRCStatusResult( ReturnParm, ReturnData );
        }
    }
