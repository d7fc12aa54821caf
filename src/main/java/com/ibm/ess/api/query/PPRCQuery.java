/*
 * Builds the PPRC query for one volume around one PPRCQueryCCW. The four-argument constructor
 * covers only the given volume. The six-argument one also passes a secondary storage type and
 * ssid, which the CCW writes into its buffer and flags. Command bytes, actual size and LSS number
 * come from the wrapped CCW, and replies are parsed as PPRCQueryResult.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.query.result.PPRCQueryResult;

/** Query PPRC Information for one volume
*/
public class PPRCQuery extends ReadSubSystemData
    {
    public PPRCQuery( 
        int[] ConnectionOptions,
        int Lss,
        int ssid,
        int VolumeID ) throws CommandCreationException
        {
        super( ConnectionOptions, Lss, ssid, new int[] { VolumeID } );
        
        this.pprcQueryCCWs[0] = new PPRCQueryCCW( ConnectionOptions, Lss, ssid, VolumeID );
        this.pprcQueryCCWs[0].getCCWCommandBuffer();
        this.pprcQueryCCWs[0].getCCWBufferActualSize();
        this.pprcQueryCCWs[0].getCCWBufferTotalSize();
        }
        

    
    public PPRCQuery( 
        int[] ConnectionOptions,
        int Lss,
        int ssid,
        int VolumeID,
        String secondaryESSType,
        int secondarySsid ) throws CommandCreationException
        {
        super( ConnectionOptions, Lss, ssid, new int[] { VolumeID } );
        // Throws CommandCreationException, passed up from the PPRCQueryCCW constructor, when the
        // secondary box name cannot be encoded.
        this.pprcQueryCCWs[0] = new PPRCQueryCCW( ConnectionOptions, Lss, ssid, VolumeID, secondaryESSType, secondarySsid );
        }

        

    
    
    /** Counts the number of CCWs produced; this command always has one CCW.
        @return Number of CCWs for the command.
    */
    public int getNumberCCWs()
        {
        // Fixed at 1, matching the one-element array below.
        return 1;
        }
    
    
    public byte[] getCCWCommandBuffer()
        {
        int bufferelementSize = this.pprcQueryCCWs[0].getCCWBufferTotalSize();
        int numberOfPacks = this.pprcQueryCCWs.length;
        // Total size times the number of CCWs; the single CCW's buffer is copied into slot 0.
        byte[] finalBuffer = new byte[bufferelementSize * numberOfPacks];
    
        for ( int loop = 0; loop < numberOfPacks; loop++ )
            {
            System.arraycopy( this.pprcQueryCCWs[loop].getCCWCommandBuffer(), 0, finalBuffer, ( loop * bufferelementSize ), bufferelementSize );
            }
        return finalBuffer;
        }

    
    public int getCCWBufferActualSize()
        {
        int ccwbuffersize = this.pprcQueryCCWs[0].getCCWBufferActualSize();
        return ccwbuffersize;
        }


    public int getLSSNumber()
        {
        return this.pprcQueryCCWs[0].getLSSNumber();
        }

    
    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new PPRCQueryResult( ReturnParm, ReturnData );
        }
    
    
    private final PPRCQueryCCW[] pprcQueryCCWs = new PPRCQueryCCW[1];
    }
