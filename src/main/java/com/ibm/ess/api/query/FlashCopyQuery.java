/*
 * Builds the FlashCopy query for one volume around a single FlashCopyQueryCCW, which writes
 * suborder 0x46 into byte 6 of the base command. The base constructor checks the volume and sets
 * up the outer buffer. Command bytes and actual size then come from the wrapped CCW. getLSSNumber
 * asks the CCW, which inherits that method from ReadSubSystemDataCCW. Replies are parsed as
 * FlashCopyQueryResult.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.query.result.FlashCopyQueryResult;

/** FlashCopy query for one volume.
*/
public class FlashCopyQuery extends ReadSubSystemData
    {
    public FlashCopyQuery( 
        int[] ConnectionOptions,
        int Lss,
        int ssid,
        int VolumeID ) throws CommandCreationException
         
        {
        super( ConnectionOptions, Lss, ssid, new int[] { VolumeID } );
        
        // The array field is set up once the super call returns, so slot 0 is ready for the
        // delegating methods that follow.
        this.flashCopyCCWs[0] = new FlashCopyQueryCCW( ConnectionOptions, Lss, ssid, VolumeID );
        this.flashCopyCCWs[0].getCCWCommandBuffer();
        this.flashCopyCCWs[0].getCCWBufferActualSize();
        this.flashCopyCCWs[0].getCCWBufferTotalSize();
        }
         
    
    /** Counts the number of CCWs produced.
        @return Number of CCWs for the command.
    */
    public int getNumberCCWs()
        {
        return this.flashCopyCCWs.length;
        }

    
    public byte[] getCCWCommandBuffer()
        {
        int bufferelementSize = this.flashCopyCCWs[0].getCCWBufferTotalSize();
        int numberOfPacks = this.flashCopyCCWs.length;
        // One slot of total size per CCW. With the single element, the result is a copy of that
        // CCW's first total-size bytes.
        byte[] finalBuffer = new byte[bufferelementSize * numberOfPacks];
    
        for ( int loop = 0; loop < numberOfPacks; loop++ )
            {
            System.arraycopy( this.flashCopyCCWs[loop].getCCWCommandBuffer(), 0, finalBuffer, ( loop * bufferelementSize ), bufferelementSize );
            }
        return finalBuffer;
        }


    public int getCCWBufferActualSize()
        {
        int ccwbuffersize = this.flashCopyCCWs[0].getCCWBufferActualSize();
        return ccwbuffersize;
        }


    public int getLSSNumber()
        {
        return this.flashCopyCCWs[0].getLSSNumber();
        }

    
    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new FlashCopyQueryResult( ReturnParm, ReturnData );
        }
    
    
    private final FlashCopyQueryCCW[] flashCopyCCWs = new FlashCopyQueryCCW[1];
    }
