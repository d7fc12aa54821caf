/*
 * Exposes the fields of an XDC increment-status reply as getters that read from the bitmap held by
 * QuerySessionResult at fixed byte positions. Nothing is parsed or stored ahead of time:
 * buildBitmapResult is empty, so each getter reads the current bitmap again. Byte 0 holds status
 * flags, byte 1 consistency-group and FlashCopy revertibility flags, and later bytes hold the
 * session type, session ID and counters read as 4-byte ints or 8-byte longs.
 */
package com.ibm.csm.common.hw.results.ess;

public final class QueryXDCIncrementStatusResult extends QuerySessionResult {

    private static final long serialVersionUID = 1788737846578240001L;

    // Byte 0
    private static final int BYTE_FLAGS = 0;
    /**
     * Bit positions within byte 0; each is tested by one getter below through checkBitValue.
     */
    private static final int BIT_NO_VOLUMES_IN_THE_SPECIFIED_SESSION = 0;
    private static final int BIT_VALID_SESSION_ID_AND_OUTOFSYNC_TRACK_SUMMATION = 1;
    private static final int BIT_VALID_CG_AND_SESSION_ID_AND_FC_SEQUENCE_NUMBER = 2;
    private static final int BIT_VALID_CG_CORRUPTED_BIT_AND_SESSION_ID_AND_FC_INFO = 3;
    private static final int BIT_INACCESSIBILITY_OF_STRUCTURES = 4;
    private static final int BIT_ASYNC_PPRC_NOT_STARTED = 5;

    // Byte 1
    private static final int BYTE_CONSISTENCY_GROUP_FLAGS = 1;
    /**
     * Bit positions within byte 1, each tested by one getter below.
     */
    private static final int BIT_AT_LEASE_ONE_NOT_REVERTIBLE_FC_IN_SESSION = 0;
    private static final int BIT_ALL_VOLUMES_NOT_REVERTIBLE_IN_SESSION = 1;
    private static final int BIT_REVERTIBLE_AND_NOT_REVERTIBLE_VOLUMES_IN_SESSION = 2;
    private static final int BIT_ALL_VOLUMES_REVERTIBLE_IN_SESSION = 3;
    private static final int BIT_CONSISTENCY_GROUP_CORRUPTED = 4;

    // Byte 2
    private static final int BYTE_SESSION_TYPE = 2;

    // Byte 3
    private static final int BYTE_SESSION_ID = 3;

    // Byte 4
    private static final int BYTE_ALL_OUT_OF_SYNC_TRACKS = 4;

    // Byte 12
    private static final int BYTE_OFFLOAD_DATA_RATE_IN_MBPS = 12;

    // Byte 16
    private static final int BYTE_PREDICTED_TIME_TO_OFFLOAD_DATA = 16;

    // Byte 36
    private static final int BYTE_FLASH_COPY_TRACKS_LEFT_TO_COPY = 36;

    // Byte 44
    private static final int BYTE_FLASH_COPY_SEQUENCE_NUMBER_FOR_LAST_CG_ATTEMPTED = 44;

    public QueryXDCIncrementStatusResult() {
        super("IWNH1000I", new String[]{});
    }

    public QueryXDCIncrementStatusResult(final int[] theBitmapStream) {
        super("IWNH1000I", new String[]{});
        this.setBitmapStream(theBitmapStream);
    }

    public QueryXDCIncrementStatusResult(final int theBitmapSize) {
        super(theBitmapSize);
    }

    public QueryXDCIncrementStatusResult(final String theCode, final String[] theParameters) {
        super(theCode, theParameters);
    }

    /**
     * Left empty because every getter reads its field on demand, so there is nothing to derive
     * when the stream is set.
     */
    @Override
    protected void buildBitmapResult(final int[] theBitmapStream) {

    }

    public boolean hasNoVolumesInSpecifiedSession() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_FLAGS, QueryXDCIncrementStatusResult.BIT_NO_VOLUMES_IN_THE_SPECIFIED_SESSION);
    }

    public boolean areSessionIDAndOutOfSyncTracksValid() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_FLAGS, QueryXDCIncrementStatusResult.BIT_VALID_SESSION_ID_AND_OUTOFSYNC_TRACK_SUMMATION);
    }

    public boolean areGCFlagsSessionIDAndFCSequenceNumberValid() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_FLAGS, QueryXDCIncrementStatusResult.BIT_VALID_CG_AND_SESSION_ID_AND_FC_SEQUENCE_NUMBER);
    }

    public boolean areGCCorruptedBitSessionIDAndFCInformationValid() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_FLAGS, QueryXDCIncrementStatusResult.BIT_VALID_CG_CORRUPTED_BIT_AND_SESSION_ID_AND_FC_INFO);
    }

    public boolean areStructuresInaccessible() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_FLAGS, QueryXDCIncrementStatusResult.BIT_INACCESSIBILITY_OF_STRUCTURES);
    }

    /**
     * True when bit 5 of byte 0, the bit set while async PPRC is not started, is read and clear.
     */
    public boolean hasAsyncPPRCBeenStarted() {
        // The flag is read as a one-bit value and compared to 0, so the result is the inverse of
        // the bit.
        return this.getBitValue(QueryXDCIncrementStatusResult.BYTE_FLAGS, QueryXDCIncrementStatusResult.BIT_ASYNC_PPRC_NOT_STARTED, 1) == 0;
    }

    public boolean hasAtLeastOneNotRevertibleFCInSession() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_CONSISTENCY_GROUP_FLAGS, QueryXDCIncrementStatusResult.BIT_AT_LEASE_ONE_NOT_REVERTIBLE_FC_IN_SESSION);
    }

    public boolean hasAllFCRelationsNotRevertibleInSession() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_CONSISTENCY_GROUP_FLAGS, QueryXDCIncrementStatusResult.BIT_ALL_VOLUMES_NOT_REVERTIBLE_IN_SESSION);
    }

    public boolean hasRevertibleAndNotRevertibleFCRelationsInSession() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_CONSISTENCY_GROUP_FLAGS, QueryXDCIncrementStatusResult.BIT_REVERTIBLE_AND_NOT_REVERTIBLE_VOLUMES_IN_SESSION);
    }

    public boolean hasAllFCRelationsAsRevertibleInSession() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_CONSISTENCY_GROUP_FLAGS, QueryXDCIncrementStatusResult.BIT_ALL_VOLUMES_REVERTIBLE_IN_SESSION);
    }

    public boolean isConsistencyGroupCorrupted() {
        return this.checkBitValue(QueryXDCIncrementStatusResult.BYTE_CONSISTENCY_GROUP_FLAGS, QueryXDCIncrementStatusResult.BIT_CONSISTENCY_GROUP_CORRUPTED);
    }

    public int getSessionType() {
        return this.getByteValue(QueryXDCIncrementStatusResult.BYTE_SESSION_TYPE, 1);
    }

    public int getSessionID() {
        return this.getByteValue(QueryXDCIncrementStatusResult.BYTE_SESSION_ID, 1);
    }

    /**
     * Returned as a long because the field is 8 bytes wide.
     */
    public long getAllOutOfSyncTracks() {
        return this.getByteLongValue(QueryXDCIncrementStatusResult.BYTE_ALL_OUT_OF_SYNC_TRACKS, 8);
    }

    public int getOffloadDataRate() {
        return this.getByteValue(QueryXDCIncrementStatusResult.BYTE_OFFLOAD_DATA_RATE_IN_MBPS, 4);
    }

    public int getPredictedTimeToOffloadData() {
        return this.getByteValue(QueryXDCIncrementStatusResult.BYTE_PREDICTED_TIME_TO_OFFLOAD_DATA, 4);
    }

    /**
     * Also 8 bytes wide, so it is read as a long like the out-of-sync track total.
     */
    public long getFCTracksLeftToCopy() {
        return this.getByteLongValue(QueryXDCIncrementStatusResult.BYTE_FLASH_COPY_TRACKS_LEFT_TO_COPY, 8);
    }

    public int getFCSequenceNumber() {
        return this.getByteValue(QueryXDCIncrementStatusResult.BYTE_FLASH_COPY_SEQUENCE_NUMBER_FOR_LAST_CG_ATTEMPTED, 4);
    }
}
