/*
 * Builds a fibre port query for one target node by wrapping a single FibrePortQueryCCW that
 * carries the worldwide node name. The caller's LSS number goes into the base class's ssid
 * position with 0 in the slot before it, and the same LSS reaches the CCW, which getLSSNumber
 * reads. Total size, command bytes and actual size all come from the wrapped CCW, and replies
 * become a FibrePortQueryResult.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.options.PathQueryOptions;
import com.ibm.ess.api.query.result.FibrePortQueryResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

public class FibrePortQuery extends ReadSubSystemData implements PathQueryOptions
    {
    public FibrePortQuery( 
        int[] ConnectionOptions,
        int lssNumber,
        long wwnn,
        int volumeId ) throws CommandCreationException
        {
        super( ConnectionOptions, 0, lssNumber, new int[] { volumeId } );
        
        // ByteArrayConverter turns the 64-bit node name into bytes, and the CCW copies them into
        // its buffer starting at offset 8.
        this.portQueryCCWs[0] = new FibrePortQueryCCW( ConnectionOptions, lssNumber, ByteArrayConverter.buildByteArrayFromLong( wwnn ), volumeId );
        }
    
    
    /**
     * Overridden so the reported total size is the wrapped CCW's, not that of the outer buffer
     * that ReadSubSystemData trims to 26.
     */
    @Override
    public int getCCWBufferTotalSize()
        {
        return this.portQueryCCWs[0].getCCWBufferTotalSize();
        }

    
    public byte[] getCCWCommandBuffer()
        {
        int bufferelementSize = this.portQueryCCWs[0].getCCWBufferTotalSize();
        int numberOfPacks = this.portQueryCCWs.length;
        byte[] finalBuffer = new byte[bufferelementSize * numberOfPacks];
    
        for ( int loop = 0; loop < numberOfPacks; loop++ )
            {
            System.arraycopy( this.portQueryCCWs[loop].getCCWCommandBuffer(), 0, finalBuffer, ( loop * bufferelementSize ), bufferelementSize );
            }
        return finalBuffer;
        }
    
    
    /** Purpose is to count the number of CCWs produced.
        @return number CCWs
    */
    public int getNumberCCWs()
        {
        /* there is only one portQueryCCW in this array */
        return this.portQueryCCWs.length;
        }

    
    public int getCCWBufferActualSize()
        {
        int ccwbuffersize = this.portQueryCCWs[0].getCCWBufferActualSize();
        return ccwbuffersize;
        }


    public int getLSSNumber()
        {
        return this.portQueryCCWs[0].getLSSNumber();
        }

    
    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new FibrePortQueryResult( ReturnParm, ReturnData );
        }
    
    
    /**
     * Returns the internal array itself, not a copy, so replacing its element changes what this
     * query sends.
     */
    public FibrePortQueryCCW[] getPathQueryCCWs()
        {
        return this.portQueryCCWs;
        }

    
    private final FibrePortQueryCCW[] portQueryCCWs = new FibrePortQueryCCW[1];
    public final static int PORTS_RESULT_SIZE = 80;
    
    
    } /* end public class FibrePortQuery extends ReadSubSystem... */
