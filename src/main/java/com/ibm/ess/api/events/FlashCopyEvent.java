package com.ibm.ess.api.events;

import com.ibm.ess.api.config.ext.VolumeInfo;
import com.ibm.ess.api.tools.ByteFunctions;

/**
 * Object describing an Flash Copy event.
 * 
 */
public final class FlashCopyEvent extends Event {

    private final VolumeInfo sourceVolume;
    private final VolumeInfo targetVolume;
    private final long fcSequenceNumber;
    private final long numOutOfSyncTracks;
    private final byte[] fcFlags;

    /**
     * Constructor for a Flash Copy event.
     * 
     * @param eventSubtype Sub type of the events.
     * @param sourceVolume Source volume of the relationship.
     * @param targetVolume Target volume of the relationship.
     * @param fcSequenceNumber Id of the relationship.
     * @param numOutOfSyncTracks Out of sync track counter.
     * @param fcFlags Flags of the relationship.
     */
    public FlashCopyEvent( int eventSubtype, VolumeInfo sourceVolume, VolumeInfo targetVolume, long fcSequenceNumber,
        long numOutOfSyncTracks, byte[] fcFlags ) {
        // The flags array is passed as the event bitmap too, so getEventBitmap returns the flags
        // and toString prints them.
        super( Event.EVENTTYPE_FLASHCOPY_EVENT, eventSubtype, fcFlags );
        this.sourceVolume = sourceVolume;
        this.targetVolume = targetVolume;
        this.fcSequenceNumber = fcSequenceNumber;
        this.numOutOfSyncTracks = numOutOfSyncTracks;
        this.fcFlags = fcFlags;
    }

    public String getEventName() {
        return "FlashCopyEvent";
    }

    /**
     * @return The sourceVolume.
     */
    public VolumeInfo getSourceVolume() {
        return sourceVolume;
    }

    /**
     * @return The targetVolume.
     */
    public VolumeInfo getTargetVolume() {
        return targetVolume;
    }

    /**
     * @return The fcSequenceNumber.
     */
    public long getFcSequenceNumber() {
        return fcSequenceNumber;
    }

    /**
     * @return The numOutOfSyncTracks.
     */
    public long getNumOutOfSyncTracks() {
        return numOutOfSyncTracks;
    }

    /**
     * @return <code>true</code> if this flash copy is a persistent flash copy.
     */
    public boolean isPersistent() {
        // All the flag accessors read bits of bytes 0 and 1 and need fcFlags to hold at least two
        // bytes; a shorter or null array throws.
        return ByteFunctions.checkBitValue( fcFlags[0], 4 );
    }

    /**
     * @return <code>true</code> if out of sync bits are recorded for this relationship.
     */
    public boolean isChangeRecordingEnabled() {
        return ByteFunctions.checkBitValue( fcFlags[0], 1 );
    }

    /**
     * @return <code>true</code> if this flash copy context was originally established with a background copy.
     */
    public boolean wasEstablishedWithBackGroundCopy() {
        return ByteFunctions.checkBitValue( fcFlags[0], 3 );
    }

    /**
     * @return <code>true</code> if a background copy operation is active.
     */
    public boolean isBackGroundCopyActive() {
        return ByteFunctions.checkBitValue( fcFlags[0], 0 );
    }

    /**
     * @return <code>true</code> if host I/O's to the target volume are currently inhibited.
     */
    public boolean isTargetWriteInhibited() {
        return ByteFunctions.checkBitValue( fcFlags[1], 3 );
    }

    /**
     * @return <code>true</code> if this flash copy is revertible.
     */
    public boolean isRevertible() {
        return ByteFunctions.checkBitValue( fcFlags[0], 5 );
    }

    /**
     * @return <code>true</code> if host I/O's to the source volume are currently inhibited.
     */
    public boolean isSrcWriteInhibited() {
        return ByteFunctions.checkBitValue( fcFlags[1], 1 );
    }

    /**
     * @return <code>true</code> if the volume is a flash copy source.
     */
    public boolean isSource() {
        return ByteFunctions.checkBitValue( fcFlags[1], 0 );
    }

    /**
     * @return <code>true</code> if the volume is a flash copy target.
     */
    public boolean isTarget() {
        return ByteFunctions.checkBitValue( fcFlags[1], 2 );
    }

    /**
     * @return <code>true</code> if this flash copy is a full volume relationship.
     */
    public boolean isFullVolumeRelation() {
        return ByteFunctions.checkBitValue( fcFlags[0], 2 );
    }

    /**
     * The flags are not printed here; they already appear as the event bitmap in toString.
     */
    protected String specificToString() {
        return new StringBuffer( "SRC=" ).append( sourceVolume.toString() ).append( SEPARATOR ).append( "TGT=" ).append(
            targetVolume.toString() ).append( SEPARATOR ).append( "OOS=" ).append( numOutOfSyncTracks ).append( SEPARATOR )
            .append( "FCSN=" ).append( fcSequenceNumber ).toString();
    }
}
