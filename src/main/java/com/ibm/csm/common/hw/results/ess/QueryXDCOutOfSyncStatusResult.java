/*
 * Wraps an XDC out-of-sync status reply whose raw bitmap is held by QuerySessionResult. The
 * getters read bit flags from byte 0, reason bits from byte 1, and small counts from bytes 4 to 7.
 * Nothing is cached: buildBitmapResult does nothing and each getter reads the bitmap when it is
 * called. Bytes 2 and 3 are never read.
 */
package com.ibm.csm.common.hw.results.ess;

/**
 * Reads an XDC out-of-sync status reply from the bitmap; byte 0 holds state flags and byte 1 holds
 * reason bits.
 */
public final class QueryXDCOutOfSyncStatusResult extends QuerySessionResult {

    private static final long serialVersionUID = 1783457585635670001L;

    // Byte 0
    private static final int BYTE_FLAGS = 0;
    private static final int BIT_ALL_VOLUMES_READY_FOR_CGROUP_CREATION = 0;
    /**
     * Bits 0 and 1 share byte 0 with bits 4 and 5. Each is read on its own, so more than one of
     * these flags can be set at once.
     */
    private static final int BIT_SESSION_IN_INVALID_CGROUP_FORMATION_STATE = 1;
    /**
     * Bits 2 and 3 of byte 0 have no accessor here.
     */
    private static final int BIT_INACCESSIBILITY_OF_STRUCTURES = 4;
    private static final int BIT_ASYNC_PPRC_NOT_STARTED = 5;

    // Byte 1
    private static final int BYTE_REASON_CODES = 1;
    /**
     * Reason bits 0 to 4 of byte 1 each have one accessor below; bits 5 to 7 of byte 1 are never
     * read.
     */
    private static final int BIT_SOME_VOLUMES_ARE_DOING_SOMETHING = 0;
    private static final int BIT_CHANGE_RECORDING_CANNOT_BE_ACTIVATED = 1;
    private static final int BIT_SOME_VOLUMES_IN_BAD_STATE = 2;
    private static final int BIT_SOME_VOLUMES_IN_INCORRECT_STATE = 3;
    private static final int BIT_PRIMARY_PPRC_HAS_ESCON_PATHS = 4;

    // Byte 4
    private static final int BYTE_SESSION_TYPE = 4;

    // Byte 5
    private static final int BYTE_SESSION_ID = 5;

    // Byte 6
    private static final int BYTE_VOLUME_COUNT_NOT_ZEROED_OOS = 6;

    /**
     * Uses the same code and empty parameters as the array constructor below, but sets no bitmap.
     */
    public QueryXDCOutOfSyncStatusResult() {
        super("IWNH1000I", new String[]{});
    }

    public QueryXDCOutOfSyncStatusResult(final int[] theBitmapStream) {
        super("IWNH1000I", new String[]{});
        // Runs after super() has returned, so every getter called later reads this stream.
        this.setBitmapStream(theBitmapStream);
    }

    /**
     * Passes only a size to the parent, with none of the code or parameters the constructors above
     * pass.
     */
    public QueryXDCOutOfSyncStatusResult(final int theBitmapSize) {
        super(theBitmapSize);
    }

    public QueryXDCOutOfSyncStatusResult(final String theCode, final String[] theParameters) {
        super(theCode, theParameters);
    }

    /**
     * Left empty because every getter reads its value straight from the bitmap.
     */
    @Override
    protected void buildBitmapResult(final int[] theBitmapStream) {

    }

    public boolean areAllVolumesReadyForCGroupCreation() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_FLAGS, QueryXDCOutOfSyncStatusResult.BIT_ALL_VOLUMES_READY_FOR_CGROUP_CREATION);
    }

    public boolean isSessionInInvalidCGroupFormationState() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_FLAGS, QueryXDCOutOfSyncStatusResult.BIT_SESSION_IN_INVALID_CGROUP_FORMATION_STATE);
    }

    public boolean areStructuresInaccessible() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_FLAGS, QueryXDCOutOfSyncStatusResult.BIT_INACCESSIBILITY_OF_STRUCTURES);
    }

    /**
     * True when bit 5, the bit set while async PPRC is not started, is read and clear.
     */
    public boolean hasAsyncPPRCBeenStarted() {
        // Unlike the checkBitValue getters, this compares a one-bit read with 0, which inverts the
        // stored flag: a stored 1 gives false and a stored 0 gives true.
        return this.getBitValue(QueryXDCOutOfSyncStatusResult.BYTE_FLAGS, QueryXDCOutOfSyncStatusResult.BIT_ASYNC_PPRC_NOT_STARTED, 1) == 0;
    }

    public boolean areSomeVolumesDoingSomething() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_REASON_CODES, QueryXDCOutOfSyncStatusResult.BIT_SOME_VOLUMES_ARE_DOING_SOMETHING);
    }

    public boolean canChangeRecordingNotBeActivated() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_REASON_CODES, QueryXDCOutOfSyncStatusResult.BIT_CHANGE_RECORDING_CANNOT_BE_ACTIVATED);
    }

    public boolean areSomeVolumesInBadState() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_REASON_CODES, QueryXDCOutOfSyncStatusResult.BIT_SOME_VOLUMES_IN_BAD_STATE);
    }

    public boolean areSomeVolumesInIncorrectState() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_REASON_CODES, QueryXDCOutOfSyncStatusResult.BIT_SOME_VOLUMES_IN_INCORRECT_STATE);
    }

    public boolean doSomeVolumesInPPRCUseEsconPaths() {
        return this.checkBitValue(QueryXDCOutOfSyncStatusResult.BYTE_REASON_CODES, QueryXDCOutOfSyncStatusResult.BIT_PRIMARY_PPRC_HAS_ESCON_PATHS);
    }

    public int getSessionType() {
        // Reads a single byte at offset 4.
        return this.getByteValue(QueryXDCOutOfSyncStatusResult.BYTE_SESSION_TYPE, 1);
    }

    public int getSessionID() {
        return this.getByteValue(QueryXDCOutOfSyncStatusResult.BYTE_SESSION_ID, 1);
    }

    /**
     * Reads 2 bytes starting at offset 6.
     */
    public int getVolumeCountForNonZeroedOOSBitmap() {
        // Covers offsets 6 and 7, the highest offsets this class reads, so a stream that spans
        // offsets 0 to 7 holds every value it reads.
        return this.getByteValue(QueryXDCOutOfSyncStatusResult.BYTE_VOLUME_COUNT_NOT_ZEROED_OOS, 2);
    }
}
