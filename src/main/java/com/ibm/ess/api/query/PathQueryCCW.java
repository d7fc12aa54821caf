/*
 * Lays out the path query CCW with suborder 0x0F in byte 6 of the base read-subsystem-data
 * command. Each constructor saves its ssid argument as the LSS number that getLSSNumber returns,
 * while the parameter named lssNumber or bogusLss goes to the base unchanged. The four-argument
 * constructor goes through the private one with a trim length of 12. The one taking a reporting
 * environment passes no trim length.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PathQueryOptions;
import com.ibm.ess.api.query.result.PathQueryResult;

public class PathQueryCCW extends ReadSubSystemDataCCW implements PathQueryOptions
    {
    public PathQueryCCW(
        int[] ConnectionArray,
        int lssNumber,
        int ssid,
        int VolumeID
        )
        {
        // PATH_QUERY_TRIM is 12, so the four-argument form always asks for the trimmed buffer.
        this( PATH_QUERY_TRIM, ConnectionArray, lssNumber, ssid, VolumeID );
        }
    
    
    public PathQueryCCW(
        int[] ConnectionArray,
        int bogusLss,
        byte[] ReportingEnvironment,
        int Offset,
        int ssid,
        int VolumeID )
        {
        super( ConnectionArray, ReportingEnvironment, Offset, bogusLss, ssid, VolumeID );
        this.setByteValue( 6, DSO_SUBORDER_PATH_QUERY );
        this.lssNumber = ssid;
        }
    
    
    private PathQueryCCW(
            int trimLength,
            int[] ConnectionArray,
            int bogusLss,
            int ssid,
            int VolumeID )
        {
        // The trim length is handed to the base constructor rather than applied in this class.
        super( trimLength, ConnectionArray, bogusLss, ssid, VolumeID );
        this.setByteValue( 6, DSO_SUBORDER_PATH_QUERY );
        this.lssNumber = ssid;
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
    private static final int CKD_VS_FB_BYTE_INDEX_1 = 2;
    private static final byte CKD_BYTE = 0x00;
    private static final byte FB_BYTE = 0x01;
    private static final byte DSO_SUBORDER_PATH_QUERY = 0x0F;
    private static final int PATH_QUERY_TRIM = 12;
    private final int lssNumber;
    
    
    }
