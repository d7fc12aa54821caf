package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.tools.ByteArrayConverter;

/** Base class of the read subsystem data queries. It validates the volume ID input and trims the
    command buffer.
 */

public abstract class ReadSubSystemData extends CCWBuffer
    {
    public ReadSubSystemData(
        int[] connectionOptions,
        int bufferReplyLength,
        int ssid,
        int[] volumeId ) throws CommandCreationException
        {
        // Command code 2; the volume IDs become the payload bytes before the checks below run.
        super( 2, (byte) 0x00, connectionOptions, ByteArrayConverter.buildByteArrayFromIntArray( volumeId ) );
        /* The code will verify that volumeID does not equal null nor is of zero length.  If either is true, we have an erroneous issue. */
        if ( volumeId == null ) {
            throw new CommandCreationException( "volumeID input is null" );
            }
        if ( volumeId.length == 0 ) {
            throw new CommandCreationException( "volumeID/TargetVolumeID length is zero" );
            }
        // Every read-subsystem-data command starts from a buffer trimmed to 26 bytes; subclasses
        // may replace it with their own CCW.
        this.trimCCWBuffer( 26 );
        }
    }
