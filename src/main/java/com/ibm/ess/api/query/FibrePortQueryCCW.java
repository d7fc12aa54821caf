/*
 * Lays out the fibre port query CCW: the base read-subsystem-data buffer with suborder 0x49 in
 * byte 6 and the node-name bytes copied in from offset 8. The public four-argument constructor
 * goes through a private one that trims the buffer to 16 at the end. The constructor that takes a
 * report array does no trimming. Each path records the LSS number itself for getLSSNumber.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PathQueryOptions;
import com.ibm.ess.api.query.result.PathQueryResult;

public class FibrePortQueryCCW extends ReadSubSystemDataCCW implements PathQueryOptions
    {
    public FibrePortQueryCCW(
        int[] directives,
        int lssNumber,
        byte[] wwnnBytes,
        int volumeId
        )
        {
        // Passes PORT_QUERY_TRIM, which is 16, so the trimmed form is the default.
        this( PORT_QUERY_TRIM, directives, lssNumber, wwnnBytes, volumeId );
        }
    
    
    public FibrePortQueryCCW(
        int[] directives,
        int lssNumber,
        byte[] report,
        int bogusParm,
        byte[] wwnnBytes,
        int volumeId )
        {
        super( directives, report, bogusParm, 0, lssNumber, volumeId );
        setByteValue( 6, DSO_SUBORDER_FIBRE_PORT_QUERY );
        int valueByte = 0;
        // Byte k of the node name lands at offset 8 plus k, so an 8-byte name fills offsets 8 to
        // 15.
        for( int location = TGT_WWNN_LOCATION; valueByte < wwnnBytes.length; location++, valueByte++ )
            {
            this.setByteValue( location, wwnnBytes[valueByte] );
            }
        this.lssNumber = lssNumber;
        }
    
    
    private FibrePortQueryCCW(
            int trimLength,
            int[] directives,
            int lssNumber,
            byte[] wwnnBytes,
            int volumeId )
        {
        super( trimLength, directives, 0, lssNumber, volumeId );
        setByteValue( 6, DSO_SUBORDER_FIBRE_PORT_QUERY );
        int valueByte = 0;
        for( int offset = TGT_WWNN_LOCATION; valueByte < wwnnBytes.length; offset++, valueByte++ )
            {
            this.setByteValue( offset, wwnnBytes[valueByte] );
            }
        this.lssNumber = lssNumber;
        // Trimming runs last, after byte 6 and the name are written. A trim length of 0 leaves the
        // buffer as the base built it.
        if ( trimLength != 0 ) {
            this.trimCCWBuffer( trimLength );
            }
        }
    
    
    public int getLSSNumber()
        {
        return this.lssNumber;
        }


    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new PathQueryResult( ReturnParm, ReturnData );
        }
    
    
    private static final byte DSO_SUBORDER = 0x18;
    private static final byte DSO_SUBORDER_FIBRE_PORT_QUERY = 0x49;
    private static final int CKD_VS_FB_BYTE_INDEX_1 = 2;
    private static final byte CKD_BYTE = 0x00;
    private static final byte FB_BYTE = 0x01;
    private static final byte TGT_WWNN_LOCATION = 8;
    private static final int PORT_QUERY_TRIM = 16;
    private final int lssNumber;
    
    
    }
