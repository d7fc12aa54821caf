package com.ibm.ess.api.events;

import com.ibm.ess.api.config.ext.VolumeInfo;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.RelationshipStateConstants;

/**
 * PPRC Relationship Information.
 */

public final class PPRCEvent extends Event implements RelationshipStateConstants {

    /**
     * False boolean value.
     */
    public static final int BOOLEAN_FALSE = 0;

    /**
     * True boolean value.
     */
    public static final int BOOLEAN_TRUE = 1;

    /**
     * Invalid boolean state.
     */
    public static final int BOOLEAN_INVALID = -1;

    /**
     * Unkown boolean state.
     */
    public static final int BOOLEAN_UNKNOWN = 2;

    private final VolumeInfo sourceVolume;
    private final VolumeInfo targetVolume;
    private final int firstPassState;
    private final long outOfSyncTracks;
    /**
     * Stores a BOOLEAN_* value (0, 1, -1 or 2) rather than a Java boolean, so it can also mean
     * invalid or unknown.
     */
    private final int isSourceCascadingEnabled;
    private final int isTargetCascadingEnabled;
    private final int pprcState;
    private final int suspendReasonCode;
    private final byte[] pprcFlags;

    /**
     * Constructor for a PPRC event.
     * 
     * @param eventSubtype Event subtype.
     * @param sourceVolume Source of the relationship.
     * @param targetVolume End point of the relationship.
     * @param firstPassState State of the first pass for the relationship.
     * @param outOfSyncTracks Out of sync tracks counter.
     * @param isSourceCascadingEnabled Indicates whether or not a PPRC target volume is enabled for cascading as a PPRC
     *            source.
     * @param isTargetCascadingEnabled Indicates whether or not a source volume is a PPRC target.
     * @param pprcState PPRC state of the relationship.
     * @param suspendReasonCode Reason of suspension.
     * @param pprcFlags Flags of the relationship.
     */
    public PPRCEvent( int eventSubtype, VolumeInfo sourceVolume, VolumeInfo targetVolume, int firstPassState,
        long outOfSyncTracks, int isSourceCascadingEnabled, int isTargetCascadingEnabled, int pprcState, int suspendReasonCode,
        byte[] pprcFlags ) {
        // The flags are passed as the event bitmap too, so they appear in toString and take part
        // in equality.
        super( Event.EVENTTYPE_PPRC_EVENT, eventSubtype, pprcFlags );
        this.sourceVolume = sourceVolume;
        this.targetVolume = targetVolume;
        this.firstPassState = firstPassState;
        this.outOfSyncTracks = outOfSyncTracks;
        this.isSourceCascadingEnabled = isSourceCascadingEnabled;
        this.isTargetCascadingEnabled = isTargetCascadingEnabled;
        this.pprcState = pprcState;
        this.suspendReasonCode = suspendReasonCode;
        this.pprcFlags = pprcFlags;
    }

    public String getEventName() {
        return "PPRCEvent";
    }

    /**
     * Source volume of this PPRC relationship.
     * 
     * @return Returns the sourceVolume.
     */
    public VolumeInfo getSourceVolume() {
        return sourceVolume;
    }

    /**
     * End point volume of this PPRC relationship.
     * 
     * @return Returns the targetVolume.
     */
    public VolumeInfo getTargetVolume() {
        return targetVolume;
    }

    /**
     * State of the first pass for the relationship.
     * 
     * @return Returns the firstPassState.
     */
    public int getFirstPassState() {
        return firstPassState;
    }

    /**
     * Indicates whether or not a PPRC target volume is enabled for cascading as a PPRC source.
     * 
     * @see #isTargetCascadingEnabled()
     * 
     * @return Returns the isSourceCascadingEnabled.
     */
    public int isSourceCascadingEnabled() {
        // Returns a BOOLEAN_* code; compare it against those constants and do not treat it as a
        // flag.
        return isSourceCascadingEnabled;
    }

    /**
     * Indicates whether or not the source volume is a PPRC target.
     * 
     * @see #isSourceCascadingEnabled()
     * 
     * @return Returns the isTargetCascadingEnabled.
     */
    public int isTargetCascadingEnabled() {
        return isTargetCascadingEnabled;
    }

    /**
     * Out of sync tracks counter.
     * 
     * @return Returns the outOfSyncTracks.
     */
    public long getOutOfSyncTracks() {
        return outOfSyncTracks;
    }

    /**
     * PPRC state of the relationship.
     * 
     * @see com.ibm.ess.api.tools.RelationshipStateConstants
     * 
     * @return Returns the pprcState.
     */
    public int getPprcState() {
        return pprcState;
    }

    /**
     * Reason of suspension.
     * 
     * @see com.ibm.ess.api.tools.RelationshipStateConstants
     * 
     * @return Returns the suspendReasonCode.
     */
    public int getSuspendReasonCode() {
        return suspendReasonCode;
    }

    /**
     * @return True if this PPRC relationship is an Extended Distance one.
     */
    public boolean isExtendedDistance() {
        // Every flag accessor reads bits of bytes 0 and 1 and needs pprcFlags to hold at least two
        // bytes, otherwise it throws.
        return ByteFunctions.checkBitValue( pprcFlags[0], 3 );
    }

    /**
     * @return True if this PPRC relationship is a synchronous one.
     */
    public boolean isSynchronous() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 7 );
    }

    /**
     * @return True if this PPRC relationship is enabled for host read operations against the secondary volume.
     */
    public boolean isSecondaryReadEnabled() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 3 );
    }

    /**
     * @return True if this PPRC relationship is eligible for auto unsuspend.
     */
    public boolean isEligibleForAutoUnsuspend() {
        return ByteFunctions.checkBitValue( pprcFlags[0], 2 );
    }

    /**
     * @return True if this PPRC relationship is marked trusted primed for resync.
     */
    public boolean isTrustedPrimedForResync() {
        return ByteFunctions.checkBitValue( pprcFlags[0], 5 );
    }

    /**
     * @return True if this PPRC relationship has the primary volume addressed.
     */
    public boolean isPrimaryVolAddressed() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 1 );
    }

    /**
     * @return True if this PPRC relationship has at least one active PPRC path.
     */
    public boolean isPPRCPathActive() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 0 );
    }

    /**
     * @return True if this PPRC relationship has Secondary Request Retransmission Activated.
     */
    public boolean isSecRequestRetransmission() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 4 );
    }

    /**
     * @return True if the Secondary is Critical Write State.
     */
    public boolean isCriticalWriteState() {
        return ByteFunctions.checkBitValue( pprcFlags[0], 1 );
    }

    /**
     * @return True if VPD is set for this PPRC relationship.
     */
    public boolean isVPDSet() {
        return ByteFunctions.checkBitValue( pprcFlags[0], 6 );
    }

    /**
     * @return True if this PPRC volume belongs to a PPRC Consistency  Group.
     */
    public boolean isPPRCConsistencyGroup() {
        return ByteFunctions.checkBitValue( pprcFlags[0], 4 );
    }

    /**
     * @return True if this PPRC volume is CKD.
     */
    public boolean isCKD() {
        return ByteFunctions.checkBitValue( pprcFlags[0], 0 );
    }

    /**
     * @return True if this PPRC volume is in Synchronization.
     */
    public boolean isSynchronization() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 6 );
    }

    /**
     * @return True if this PPRC volume is allowed to be a Secondary volume;
     */
    public boolean isSecondaryAllowed() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 2 );
    }

    /**
     * @return True if the suspension applies to an entire consistency group PPRC relationship.
     */
    public boolean isSuspendConsistencyGroup() {
        return ByteFunctions.checkBitValue( pprcFlags[1], 5 );
    }

    /**
     * Both volumes must be non-null or toString, equals and hashCode throw; the flags show only
     * through the bitmap part.
     */
    protected String specificToString() {
        return new StringBuffer( "SRC=" ).append( sourceVolume.toString() ).append( SEPARATOR ).append( "TGT=" ).append(
            targetVolume.toString() ).append( SEPARATOR ).append( "FPS=" ).append( firstPassState ).append( SEPARATOR )
            .append( "OOS=" ).append( outOfSyncTracks ).append( SEPARATOR ).append( "isSCE=" ).append( isSourceCascadingEnabled )
            .append( SEPARATOR ).append( "isTCE=" ).append( isTargetCascadingEnabled ).append( SEPARATOR ).append( "state=" )
            .append( pprcState ).append( SEPARATOR ).append( "susRC=" ).append( suspendReasonCode ).toString();
    }
}
