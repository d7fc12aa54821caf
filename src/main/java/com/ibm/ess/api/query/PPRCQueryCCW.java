/*
 * Lays out the PPRC query CCW: suborder 0x0F goes in byte 6, then the option-driven flags are set.
 * When secondary data is given, bit 0x01 of byte 1 is set, the secondary ssid is written at offset
 * 12, and the box name goes through setBoxNameBytes with 10 and 14. Both constructors call
 * setQueryOptions last.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.query.result.PPRCQueryResult;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;

final class PPRCQueryCCW extends ReadSubSystemDataCCW
    {
    public PPRCQueryCCW(
        int[] ConnectionArray,
        int lssNumber,
        int ssid,
        int VolumeID
        )
        {
        super( ConnectionArray, lssNumber, ssid, VolumeID );
            /* modify byte 6 */
            this.setByteValue( 6, DSO_SUBORDER_BYTE_6 );
        setQueryOptions( ConnectionArray );
        }
    public PPRCQueryCCW(
        int[] ConnectionArray,
        int lssNumber,
        int ssid,
        int VolumeID,
        String secondaryESSType,
        int secondarySsid
        ) throws CommandCreationException
        {
        super( ConnectionArray, lssNumber, ssid, VolumeID );
            /* modify byte 6 */
            this.setByteValue( 6, DSO_SUBORDER_BYTE_6 );
        // flag that secondary data is supplied
        this.setBitValue( 1, 0x01, true );
        
        try
            {
            // secondary SSID and secondary box name
            this.setSSIDBytes( secondarySsid, 12 );
            this.setBoxNameBytes( secondaryESSType, 10, 14 );
            }
        catch ( UnsupportedEncodingException uee )
            {
            Logger.exception( this, "setBytes", uee );
            // An encoding failure is logged and rethrown as CommandCreationException with the
            // original as its cause, so the constructor never returns a partly filled CCW.
            throw new CommandCreationException( "UnsupportedEncodingException: " + uee.getMessage(), uee );
            }
        
        setQueryOptions( ConnectionArray );
        }


    private void setQueryOptions( int[] ConnectionArray )
        {
        // Option 7 sets byte 7 to 1, and option 3 sets bit 0x02 of byte 1.
        if ( hasOption( 7 ) )
            {
            setByteValue( 7, (byte) 1 );
            }

        if ( hasOption( 3 ) )
            {
            setBitValue( 1, 0x02, true );
            }

        }
    

    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new PPRCQueryResult( ReturnParm, ReturnData );
        }
    
    
    private static final byte DSO_SUBORDER_BYTE_6 = (byte) 0x0F; //PPRC Query suborder is 0x0F
    }
