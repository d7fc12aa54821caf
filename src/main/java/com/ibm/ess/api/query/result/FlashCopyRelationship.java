package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

/**
 * Reads one FlashCopy relationship record from a response buffer; byte offsets and int offsets
 * both index the same buffer, shifted by the record number.
 */
public class FlashCopyRelationship {

    private final int[] ccwInt;

    private final byte[] responseData;

    private int peerLogicalSubsystem = -1;

    private int peerVolumeID = -1;

    private int sequenceNumber = -1;

    private int incrementBytes = 0;

    private int incrementInts = 0;

    private final int CCW_BYTES = 40;

    private final int CCW_INT = 10;

    /**
     * @param cCW
     */
    public FlashCopyRelationship(byte[] cCW, int direction) {
        responseData = cCW;
        // With direction n, every byte offset moves by n records of 40 bytes and every int offset
        // by n records of 10 ints, so 40 bytes equal 10 ints. For example, with direction 2 the
        // peer LSS byte is read at 16 + 80 = 96.
        incrementBytes = direction * CCW_BYTES;
        incrementInts = direction * CCW_INT;
        // The int view is built once here; the getters read it fresh each time and never cache a
        // value.
        ccwInt = ByteArrayConverter.buildIntArrayFromByteArray(cCW);
    }

    /**
     * @return Returns the peerLogicalSubsystem.
     */
    public int getPeerLogicalSubsystem() {
        peerLogicalSubsystem = ByteArrayConverter
                .convertByteToInt(getByteValue(PEER_LSS_START_LOCATION + incrementBytes));
        return peerLogicalSubsystem;
    }

    /**
     * @return Returns the peerVolumeID.
     */
    public int getPeerVolumeID() {
        peerVolumeID = ByteArrayConverter
                .convertByteToInt(getByteValue(PEER_VOLUME_ID_START_LOCATION + incrementBytes));
        return peerVolumeID;
    }

    public boolean isSourceRelationship() {
        // Bit 0 of the first flag byte is set for a target relationship, so it is inverted to mean
        // source.
        return !ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 0);
    }

    /**
     * Returns the full Volume Relation.
     */
    public boolean isFullVolumeRelation() {
        return ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 1);
    }

    /**
     * Returns the Back Ground Copy Performed.
     */
    public boolean isBackGroundCopyPerformed() {
        return ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 2);
    }

    /**
     * Returns if the Back Ground Copy is performing.
     */
    public boolean isBackGroundCopyActivelyPerforming() {
        return ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 3);
    }

    /**
     * Returns if this is a persistant FlashCopy Relationship.
     */
    public boolean isExtentsinPersistentFCRelationship() {
        return ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 4);
    }

    /**
     * Returns if the target extents are write protected.
     */
    public boolean isTargetExtentsWriteProtected() {
        return ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 5);
    }

    /**
     * Returns if the FlashCopy Validation is required
     */
    public boolean isValidationRequired() {
        return ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 6);
    }

    /**
     * Returns true if change recording is active.
     */
    public boolean isChangeRecordingActive() {
        return ByteFunctions.checkBitValue(
                getByteValue(FC_FLAGS_START_LOCATION + incrementBytes), 7);
    }

    /**
     * Returns true is revertible relation exists.
     */
    public boolean isRevertibleRelation() {
        // From here on, the flags are read from the second flag byte, one past the first.
        return ByteFunctions.checkBitValue(getByteValue(FC_FLAGS_START_LOCATION + 1
                + incrementBytes), 0);
    }

    /**
     * Returns true if source write is inhibited.
     */
    public boolean isSourceWriteInhibited() {
        return ByteFunctions.checkBitValue(getByteValue(FC_FLAGS_START_LOCATION + 1
                + incrementBytes), 1);
    }

    /**
     * Returns the Sequence Number.
     */
    public int getSequenceNumber() {
        // This index counts ints, not bytes: slot 5 of a record is bytes 20 to 23.
        sequenceNumber = ccwInt[SEQ_NUM_START_LOCATION + incrementInts];
        return sequenceNumber;
    }

    /**
     * Returns the target logical subsystem ssid.
     */
    public int getTargetLogicalSubsytemSSID() {
        // The SSID spans two bytes, at offsets 24 and 25 of the record, in that order.
        byte[] value = new byte[2];
        value[0] = getByteValue(TARGET_SUSSYSTEM_SSID_LOCATION + incrementBytes);
        value[1] = getByteValue(TARGET_SUSSYSTEM_SSID_LOCATION + 1 + incrementBytes);

        return ByteArrayConverter.buildIntFromTwoBytes(value);
    }

    /**
     * Returns mimber of continguous extents.
     */
    public int getNumberofContigousTracks() {
        return ccwInt[NUMBER_OF_CONTIGOUS_TRACKS_LOCATION + incrementInts];
    }

    /**
     * Returns the source start extent.
     */
    public int getSourceStartExtent() {
        return ccwInt[SOURCE_START_EXTENT_LOCATION + incrementInts];
    }

    /**
     * Returns the target start extent.
     */
    public int getTargetStartExtent() {
        return ccwInt[TARGET_START_EXTENT_LOCATION + incrementInts];
    }

    /**
     * Returns the number of tracks remaining.
     */
    public int getNumberofTracksRemaining() {
        return ccwInt[NUMBER_OF_TRACKS_REMAINING_LOCATION + incrementInts];
    }

    /**
     * Returns the percentage left
     * 
     * @return
     */
    public double getPercentageLeft() {

        int remaining = getNumberofTracksRemaining();
        int continous = getNumberofContigousTracks();
        // A zero track count returns 0.0 instead of dividing by zero. Otherwise 30 of 120 tracks
        // remaining gives 25.0.
        if (continous == 0)
            return 0.0;
        return (((double) remaining / (double) continous) * 100);

    }

    /**
     * Returns when the Relationship was established.
     */
    public int getEstablishedTimeForRelationship() {
        return ccwInt[ESTABLISHED_TIME_FOR_RELATIONSHIP_LOCATION + incrementInts];
    }

    /**
     * Returns most recent Snapshot time.
     */
    public int getMostRecentSnapShotTime() {
        return ccwInt[MOST_RECENT_SNAPSHOT_TIME_STAMP_LOCATION + incrementInts];
    }

    /**
     * Returns true if extent escapce efficent target exists.
     * 
     * @return
     */
    public boolean isExtentSpaceEfficientTarget() {

        return ByteFunctions.checkBitValue(getByteValue(FC_FLAGS_START_LOCATION + 1
                + incrementBytes), 3);

    }

    /**
     * Returns true if fail when target out of space.
     * 
     * @return
     */
    public boolean isFailWhenTargetOutOfSpace() {

        return ByteFunctions.checkBitValue(getByteValue(FC_FLAGS_START_LOCATION + 1
                + incrementBytes), 4);

    }

    /**
     * Returns true if in fail state
     * 
     * @return
     */

    public boolean isInFailedState() {
        return ByteFunctions.checkBitValue(getByteValue(FC_FLAGS_START_LOCATION + 1
                + incrementBytes), 5);
    }

    /**
     * Returns True if a OOS track is invalid
     * 
     * @return
     */
    public boolean isOOSTracksInvalid() {
        return ByteFunctions.checkBitValue(getByteValue(FC_FLAGS_START_LOCATION + 1
                + incrementBytes), 6);
    }

    /**
     * Offsets past the end of the buffer throw ArrayIndexOutOfBoundsException; nothing here checks
     * bounds.
     */
    protected final byte getByteValue(int i) {
        return responseData[i];
    }

    private final static int PEER_LSS_START_LOCATION = 16;

    private final static int PEER_VOLUME_ID_START_LOCATION = PEER_LSS_START_LOCATION + 1;

    private final static int FC_FLAGS_START_LOCATION = PEER_LSS_START_LOCATION + 2;

    private final static int SEQ_NUM_START_LOCATION = 5;

    private final static int TARGET_SUSSYSTEM_SSID_LOCATION = 24;

    private final static int NUMBER_OF_CONTIGOUS_TRACKS_LOCATION = 7;

    private final static int SOURCE_START_EXTENT_LOCATION = 8;

    private final static int TARGET_START_EXTENT_LOCATION = 9;

    private final static int NUMBER_OF_TRACKS_REMAINING_LOCATION = 10;

    private final static int ESTABLISHED_TIME_FOR_RELATIONSHIP_LOCATION = 11;

    private final static int MOST_RECENT_SNAPSHOT_TIME_STAMP_LOCATION = 12;

}
