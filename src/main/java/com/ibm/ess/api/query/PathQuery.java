/*
 * Builds a path query for one volume around a single PathQueryCCW. The caller's LSS number goes
 * into the base class's ssid position with 0 ahead of it, and into the CCW's ssid position with 0
 * as its LSS. Total size, command bytes, actual size and LSS number all come from the CCW, and
 * replies become a PathQueryResult.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.options.PathQueryOptions;
import com.ibm.ess.api.query.result.PathQueryResult;

/** Path query for a given volume.
*/
public class PathQuery extends ReadSubSystemData  implements PathQueryOptions
    {
    public PathQuery( 
        int[] ConnectionOptions,
        int lssNumber,
        int volumeId ) throws CommandCreationException
        {
        super( ConnectionOptions, 0, lssNumber, new int[] { volumeId } );
        
        // Trace for LSS 0x12: the CCW gets lssNumber 0 and ssid 0x12, stores 0x12 as its LSS, and
        // getLSSNumber below returns 0x12.
        this.pathQueryCCWs[0] = new PathQueryCCW( ConnectionOptions, 0, lssNumber, volumeId );
        }
    
    
    /**
     * Overridden so the reported total size is the CCW's rather than that of the outer buffer.
     */
    @Override
    public int getCCWBufferTotalSize()
        {
        return this.pathQueryCCWs[0].getCCWBufferTotalSize();
        }

    
    public byte[] getCCWCommandBuffer()
        {
        int bufferelementSize = this.pathQueryCCWs[0].getCCWBufferTotalSize();
        int numberOfPacks = this.pathQueryCCWs.length;
        byte[] finalBuffer = new byte[bufferelementSize * numberOfPacks];
    
        for ( int loop = 0; loop < numberOfPacks; loop++ )
            {
            System.arraycopy( this.pathQueryCCWs[loop].getCCWCommandBuffer(), 0, finalBuffer, ( loop * bufferelementSize ), bufferelementSize );
            }
        return finalBuffer;
        }
    
    
    /** Purpose is to count the number of CCWs produced.
        @return number CCWs
    */
    public int getNumberCCWs()
        {
        /* there is only one pathQueryCCW in this array */
        return this.pathQueryCCWs.length;
        }

    
    public int getCCWBufferActualSize()
        {
        int ccwbuffersize = this.pathQueryCCWs[0].getCCWBufferActualSize();
        return ccwbuffersize;
        }


    public int getLSSNumber()
        {
        return this.pathQueryCCWs[0].getLSSNumber();
        }

    
    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new PathQueryResult( ReturnParm, ReturnData );
        }
    
    
    /**
     * Returns the internal array, not a copy.
     */
    public PathQueryCCW[] getPathQueryCCWs()
        {
        return this.pathQueryCCWs;
        }

    
    private final PathQueryCCW[] pathQueryCCWs = new PathQueryCCW[1];
    public final static int PATH_RESULT_SIZE = 80;
    
    
    } /* end public class PathQuery extends ReadSubSystem... */
