/*
 * Builds the asynchronous PPRC status read for one volume by wrapping a single AsyncPPRCStatusCCW
 * and exposing its bytes, sizes and LSS through the command-buffer methods. The base class checks
 * the volume and sets up the outer buffer, the wrapped CCW supplies the command bytes, and replies
 * become an AsyncPPRCStatusResult.
 */
package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.options.AsyncPPRCStatusOptions;
import com.ibm.ess.api.query.result.AsyncPPRCStatusResult;

public class AsyncPPRCStatus extends ReadSubSystemData implements AsyncPPRCStatusOptions
    {
    public AsyncPPRCStatus( 
        int[] ConnectionOptions,
        int lssNumber,
        int ssid,
        int VolumeID ) throws CommandCreationException
        {
        super( ConnectionOptions, lssNumber, ssid, new int[] { VolumeID } );
        // Field initializers run after the super call returns, so the one-slot array already
        // exists here.
        asynchPPRCStatusCCWs[0] = new AsyncPPRCStatusCCW( ConnectionOptions, lssNumber, ssid, VolumeID );
        }


    public byte[] getCCWCommandBuffer()
        {
        int bufferelementSize = this.asynchPPRCStatusCCWs[0].getCCWBufferTotalSize();
        int numberOfPacks = this.asynchPPRCStatusCCWs.length;
        // Each CCW fills one slot of total-size bytes at offset loop times that size. With the
        // single CCW, the result is a copy of its first total-size bytes.
        byte[] finalBuffer = new byte[bufferelementSize * numberOfPacks];

        for ( int loop = 0; loop < numberOfPacks; loop++ ) {
            System.arraycopy( this.asynchPPRCStatusCCWs[loop].getCCWCommandBuffer(), 0, finalBuffer, ( loop * bufferelementSize ), bufferelementSize );
            }
        return finalBuffer;
        }


    public int getCCWBufferActualSize()
        {
        int ccwbuffersize = this.asynchPPRCStatusCCWs[0].getCCWBufferActualSize();
        return ccwbuffersize;
        }


    public int getLSSNumber()
        {
        return this.asynchPPRCStatusCCWs[0].getLSSNumber();
        }

    
    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new AsyncPPRCStatusResult( ReturnParm, ReturnData );
        }

    private final AsyncPPRCStatusCCW[] asynchPPRCStatusCCWs = new AsyncPPRCStatusCCW[1];
    }
