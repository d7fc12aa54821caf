/*
 * Forms the FlashCopy query CCW from the base read-subsystem-data command for the LSS, ssid and
 * volume, with byte 6 set to suborder 0x46. Both constructors write that same byte.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.query.result.FlashCopyQueryResult;

final class FlashCopyQueryCCW extends ReadSubSystemDataCCW
    {
    public FlashCopyQueryCCW(
        int[] connectionOptions,
        int lssNumber,
        int ssid,
        int volumeId
        )
        {
        super( connectionOptions, lssNumber, ssid, volumeId );
        /* modify byte 6 */
        this.setByteValue( 6, DSO_SUBORDER_FC );
        }
    

    public FlashCopyQueryCCW(
        int[] connectionOptions,
        int lssNumber,
        int ssid,
        int volumeId,
        int offset,
        int bufferReplyLength
        )
        {
        super( connectionOptions, lssNumber, ssid, volumeId );
        /* modify byte 6 */
        this.setByteValue( 6, DSO_SUBORDER_FC );
        }
    

    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new FlashCopyQueryResult( ReturnParm, ReturnData );
        }
    
    
    /**
     * Suborder written into byte 6 to make the base command a FlashCopy query.
     */
    private static final byte DSO_SUBORDER_FC = 0x46;
    }
