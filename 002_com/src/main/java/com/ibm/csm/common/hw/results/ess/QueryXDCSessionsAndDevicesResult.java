/*
 * Decodes the reply to an XDC sessions-and-devices query from the bitmap held by
 * QuerySessionResult into sessions and their volume members. buildBitmapResult reads the header
 * bytes, then walks the variable-length session records, using each SessionInformation's reported
 * byte length to find where the next record starts. SessionInformation reads and stores its ID,
 * active-volume flag and state when it is built, and creates one VolumeMemberInformation per
 * volume at consecutive 6-byte offsets. Volume members keep only their offset and read each field
 * from the enclosing result's bitmap when asked. Lookups by session ID or by device number scan
 * these arrays in order and return null when nothing matches.
 */
package com.ibm.csm.common.hw.results.ess;

import java.io.Serializable;

public final class QueryXDCSessionsAndDevicesResult extends QuerySessionResult {

    private static final long serialVersionUID = 1745634564352640001L;

    private static final boolean DEBUG_MODE = false;

    public static final int SESSION_STATE_UNKNOWN = -1;
    public static final int SESSION_STATE_XD_CONSISTENCY_NORMAL = 0;
    public static final int SESSION_STATE_XDC_INCREMENT_PENDING = 1;
    public static final int SESSION_STATE_XDC_CONSISTENCY_GROUP_IN_PROGRESS = 2;

    public static final int VOLUME_STATE_SIMPLEX = 0;
    public static final int VOLUME_STATE_DUPLEX_PENDING = 1;
    public static final int VOLUME_STATE_FULL_DUPLEX = 2;
    public static final int VOLUME_STATE_SUSPENDED = 3;

    // Byte 0
    private static final int BYTE_TOTAL_DATA_LENGTH = 0;

    // Byte 2
    private static final int BYTE_NUMBER_OF_SESSIONS = 2;

    // Byte 3
    private static final int BYTE_FLAGS = 3;
    private static final int BIT_INACCESSIBILITY_OF_STRUCTURES = 4;

    /**
     * Size of one session header, bytes 4 to 9 for the first session (type, ID, flags, status,
     * two-byte volume count); the BYTE_SESSION_* positions below are for the first session and get
     * the session's offset added.
     */
    private static final int NUMBER_OF_SESSION_BYTES = 6;
    // Byte 4
    private static final int BYTE_SESSION_TYPE = 4;

    // Byte 5
    private static final int BYTE_SESSION_ID = 5;

    // Byte 6
    private static final int BYTE_SESSION_FLAGS = 6;

    // Byte 7
    private static final int BYTE_SESSION_STATUS = 7;
    private static final int BIT_NO_ACTIVE_VOLUMES_IN_SESSION = 0;
    private static final int BIT_SESSION_STATE = 1;

    // Byte 8
    private static final int BYTE_NUMBER_OF_VOLUMES_IN_SESSION = 8;

    /**
     * Size of one volume record, bytes 10 to 15 for the first volume of the first session; volume
     * records follow their session header back to back.
     */
    private static final int NUMBER_OF_VOLUME_BYTES = 6;

    // Byte 10
    private static final int BYTE_DEVICE_NUMBER_LSS = 10;

    // Byte 11
    private static final int BYTE_DEVICE_NUMBER_DEVICE = 11;

    // Byte 12
    private static final int BYTE_VOLUME_STATUS = 12;
    private static final int BIT_VOLUME_STATUS_VOLUME_IN_XDC = 0;
    private static final int BIT_VOLUME_STATUS_CASCADING_ALLOWED_STATE = 1;
    private static final int BIT_VOLUME_STATUS_XDC_JOIN_PENDING = 2;
    private static final int BIT_VOLUME_STATUS_XDC_REMOVE_PENDING = 3;
    private static final int BIT_PPRC_IN_FIRST_PASS_OF_INITIAL_COPY = 4;

    // Byte 13
    private static final int BYTE_PRIMARY_VOLUME_STATUS = 13;
    private static final int BIT_ASYNC_START_INCREMENT_FAILURES = 0;

    private static final int BIT_PRIMARY_VOLUME_STATE = 6;

    // Byte 14
    private static final int BYTE_SECONDARY_VOLUME_STATUS = 14;
    private static final int BIT_SECONDARY_VOLUME_STATE = 6;

    private int totalDataLength = 0;
    private int totalNumberOfSessions = 0;
    private boolean dataNotAccessible = false;

    /**
     * Stays null until buildBitmapResult runs with a non-null stream, which is why
     * getSessionInformation checks for null.
     */
    private SessionInformation[] theSessions = null;

    /**
     * Only the array constructor sets this; every other constructor leaves it null.
     */
    private final QueryXDCSessionsAndDevicesResult[] theResults;

    public QueryXDCSessionsAndDevicesResult() {
        super("IWNH1000I", new String[]{});
        this.theResults = null;
    }

    public QueryXDCSessionsAndDevicesResult(final QueryXDCSessionsAndDevicesResult[] theResults) {
        super("IWNH1000I", new String[]{});
        this.theResults = theResults;
    }

    public QueryXDCSessionsAndDevicesResult(final int theBitmapSize) {
        super(theBitmapSize);
        this.theResults = null;
    }

    public QueryXDCSessionsAndDevicesResult(final int[] theBitmapStream) {
        super("IWNH1000I", new String[]{});
        this.setBitmapStream(theBitmapStream);
        this.theResults = null;
    }

    public QueryXDCSessionsAndDevicesResult(final String theCode, final String[] theParameters) {
        super(theCode, theParameters);
        this.theResults = null;
    }

    public final QueryXDCSessionsAndDevicesResult[] getTheResults() {
        return this.theResults;
    }

    @Override
    protected void buildBitmapResult(final int[] theBitmapStream) {
        // With a null stream every field keeps its default and theSessions stays null.
        if (theBitmapStream == null) {
            return;
        }

        this.totalDataLength = this.getByteValue(QueryXDCSessionsAndDevicesResult.BYTE_TOTAL_DATA_LENGTH, 2);

        // One byte gives the session count, so there can be at most 255 sessions; a count of zero
        // gives an empty array rather than null.
        this.totalNumberOfSessions = this.getByteValue(QueryXDCSessionsAndDevicesResult.BYTE_NUMBER_OF_SESSIONS, 1);

        this.dataNotAccessible = this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_FLAGS, QueryXDCSessionsAndDevicesResult.BIT_INACCESSIBILITY_OF_STRUCTURES);

        int index = 0;
        // Byte offset of the current session record relative to the first one, grown by each
        // record's full length so sessions with different volume counts still line up.
        int offset = 0;
        this.theSessions = new SessionInformation[this.totalNumberOfSessions];
        for (index = 0; index < this.totalNumberOfSessions; index++) {

            // Example: a first session with 2 volumes spans 6 + 2 * 6 = 18 bytes, so the second
            // session gets offset 18 and its ID is read from byte 5 + 18 = 23.
            this.theSessions[index] = new SessionInformation(offset);
            offset += this.theSessions[index].getTotalNumberOfBytes();
        }
    }

    /** Byte 2 - Get the total number of sessions */
    public int getTotalNumberOfSessions() {
        return this.totalNumberOfSessions;
    }

    /** Byte 3, bit 4 - Is data in the sessions inaccessible */
    public boolean isDataNotAccessible() {
        return this.dataNotAccessible;
    }

    public SessionInformation[] getTheSessions() {
        return this.theSessions;
    }

    /**
     * Returns the first session whose ID matches, or null if none matches or the bitmap has not
     * been parsed.
     */
    public SessionInformation getSessionInformation(final int sessionID) {
        if (this.theSessions == null) {
            return null;
        }

        for (int index = 0; index < this.theSessions.length; index++) {
            if (this.theSessions[index].getSessionID() == sessionID) {
                return this.theSessions[index];
            }
        }

        return null;
    }

    /**
     * Being a non-static inner class, each instance reads through the result object that created
     * it, so its getters depend on that result's bitmap.
     */
    public final class SessionInformation implements Serializable {

        private static final long serialVersionUID = 113843518900002L;

        /**
         * A byte offset added to every BYTE_SESSION_* position, not the session's position in the
         * array.
         */
        private int sessionIndexIdentifier = -1;
        private int sessionID = -1;
        private boolean activeVolumesInSession = false;
        /**
         * Stays -1, the same value as SESSION_STATE_UNKNOWN, when the session reports no active
         * volumes.
         */
        private int sessionState = -1;

        private VolumeMemberInformation[] volumeMembers = null;

        private SessionInformation(final int sessionIndexIdentifier) {
            this.sessionIndexIdentifier = sessionIndexIdentifier;

            this.sessionID = QueryXDCSessionsAndDevicesResult.this.getByteValue(QueryXDCSessionsAndDevicesResult.BYTE_SESSION_ID + this.sessionIndexIdentifier, 1);
            // Bit 0 of the status byte is set when there are no active volumes, so the result is
            // negated.
            this.activeVolumesInSession = !QueryXDCSessionsAndDevicesResult.this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_SESSION_STATUS + this.sessionIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_NO_ACTIVE_VOLUMES_IN_SESSION);

            // The two-bit state starting at bit 1 is read only for sessions with active volumes.
            if (this.activeVolumesInSession) {
                this.sessionState = QueryXDCSessionsAndDevicesResult.this.getBitValue(QueryXDCSessionsAndDevicesResult.BYTE_SESSION_STATUS +
                        this.sessionIndexIdentifier, QueryXDCSessionsAndDevicesResult.BIT_SESSION_STATE, 2);
            }

            // Two-byte volume count from bytes 8 and 9 plus the offset; a negative value is
            // clamped to 0 so the array allocation below cannot throw.
            int totalNumberOfVolumes = QueryXDCSessionsAndDevicesResult.this.getByteValue(
                    QueryXDCSessionsAndDevicesResult.BYTE_NUMBER_OF_VOLUMES_IN_SESSION + this.sessionIndexIdentifier, 2);
            if (totalNumberOfVolumes < 0) {
                totalNumberOfVolumes = 0;
            }

            int index = 0;
            // Volume offsets start at the session's own offset because the BYTE_DEVICE_NUMBER_*
            // and volume status positions already point past the first session header; for a
            // session at offset 18, volumes get offsets 18 and 24, so their LSS bytes are 28 and
            // 34.
            int offset = this.sessionIndexIdentifier;
            this.volumeMembers = new VolumeMemberInformation[totalNumberOfVolumes];
            for (index = 0; index < totalNumberOfVolumes; index++) {
                this.volumeMembers[index] = new VolumeMemberInformation(offset);
                offset += QueryXDCSessionsAndDevicesResult.NUMBER_OF_VOLUME_BYTES;
            }
        }

        /** Byte 7, bit 0 - Does the session have active volumes? */
        public boolean isActiveVolumesInSession() {
            return activeVolumesInSession;
        }

        /** Byte 4 - Get the session type */
        public int getSessionType() {
            // Read from the bitmap on each call rather than stored.
            return QueryXDCSessionsAndDevicesResult.this.getByteValue(QueryXDCSessionsAndDevicesResult.BYTE_SESSION_TYPE + this.sessionIndexIdentifier, 1);
        }

        /** Byte 5 - Get the session ID */
        public int getSessionID() {
            return this.sessionID;
        }

        /** Byte 7, bits 1 - 2 - Get session state */
        public int getSessionState() {
            return this.sessionState;
        }

        /**
         * Full length of this record, header plus volumes, which buildBitmapResult adds to reach
         * the next session; with 3 volumes it is 6 + 18 = 24.
         */
        public int getTotalNumberOfBytes() {
            return QueryXDCSessionsAndDevicesResult.NUMBER_OF_SESSION_BYTES +
                    (this.volumeMembers.length * QueryXDCSessionsAndDevicesResult.NUMBER_OF_VOLUME_BYTES);
        }

        /** Get the volume members that belong to this session */
        public VolumeMemberInformation[] getVolumeMembers() {
            return this.volumeMembers;
        }

        /** Get the volume member that belong to this session and match the device numbers */
        public VolumeMemberInformation getVolumeMember(final int deviceNumberLSS, final int deviceNumberDevice) {
            if (this.volumeMembers == null) {
                return null;
            }

            for (int index = 0; index < this.volumeMembers.length; index++) {
                if ((this.volumeMembers[index].getDeviceNumberLSS() == deviceNumberLSS) && (this.volumeMembers[index].getDeviceNumberDevice() ==
                        deviceNumberDevice)) {
                    return this.volumeMembers[index];
                }
            }

            return null;
        }
    }

    /**
     * Holds only its byte offset; every getter reads the enclosing result's bitmap again on each
     * call.
     */
    public final class VolumeMemberInformation implements Serializable {

        private static final long serialVersionUID = 1699818354400002L;

        /**
         * The session's offset plus 6 for each earlier volume in that session.
         */
        private int volumeIndexIdentifier = -1;

        private VolumeMemberInformation(final int volumeIndexIdentifier) {
            this.volumeIndexIdentifier = volumeIndexIdentifier;
        }

        /** Byte 10 - Get the LSS device number for this volume */
        public int getDeviceNumberLSS() {
            return QueryXDCSessionsAndDevicesResult.this.getByteValue(QueryXDCSessionsAndDevicesResult.BYTE_DEVICE_NUMBER_LSS +
                    this.volumeIndexIdentifier, 1);
        }

        /** Byte 11 - Get the device part for this volume */
        public int getDeviceNumberDevice() {
            return QueryXDCSessionsAndDevicesResult.this.getByteValue(QueryXDCSessionsAndDevicesResult.BYTE_DEVICE_NUMBER_DEVICE +
                    this.volumeIndexIdentifier, 1);
        }

        /** Byte 12, bit 0 - Is the volume in the XDC session */
        public boolean isVolumeInXDCSession() {
            return QueryXDCSessionsAndDevicesResult.this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_VOLUME_STATUS_VOLUME_IN_XDC);
        }

        /** Byte 12, bit 1 - Can the volume have PiT Cascading? */
        public boolean isVolumeInCascadingAllowedState() {
            return QueryXDCSessionsAndDevicesResult.this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_VOLUME_STATUS_CASCADING_ALLOWED_STATE);
        }

        /** Byte 12, bit 2 - Is the volume in Join Pending State */
        public boolean isVolumeInJoinPendingState() {
            return QueryXDCSessionsAndDevicesResult.this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_VOLUME_STATUS_XDC_JOIN_PENDING);
        }

        /** Byte 12, bit 3 - Is the volume in Remove Pending State */
        public boolean isVolumeInRemovePendingState() {
            return QueryXDCSessionsAndDevicesResult.this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_VOLUME_STATUS_XDC_REMOVE_PENDING);
        }

        /** Byte 12, bit 4 - Is the ASYNC PPRC In First Pass of Initial Copy */
        public boolean isPPRCInFirstPassOfInitialCopy() {
            return QueryXDCSessionsAndDevicesResult.this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_PPRC_IN_FIRST_PASS_OF_INITIAL_COPY);
        }

        /** Byte 13, bit 0 - Does this volume contribute to increment failures */
        public boolean isVolumeCausingAsyncStartIncrementFailures() {
            // Uses the primary volume status byte, byte 13 plus the offset, not the volume status
            // byte used by the getters above.
            return QueryXDCSessionsAndDevicesResult.this.checkBitValue(QueryXDCSessionsAndDevicesResult.BYTE_PRIMARY_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_ASYNC_START_INCREMENT_FAILURES);
        }

        /** Bits 6 - 7 of Byte 13 - Primary volume state */
        public int getPrimaryVolumeState() {
            // Two-bit value taken from bit 6 onward, so it ranges from 0 to 3.
            return QueryXDCSessionsAndDevicesResult.this.getBitValue(QueryXDCSessionsAndDevicesResult.BYTE_PRIMARY_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_PRIMARY_VOLUME_STATE, 2);
        }

        /** Bits 6 - 7 of Byte 14 - Secondary volume state */
        public int getSecondaryVolumeState() {
            // Same two-bit layout as the primary state, read from byte 14 plus the offset.
            return QueryXDCSessionsAndDevicesResult.this.getBitValue(QueryXDCSessionsAndDevicesResult.BYTE_SECONDARY_VOLUME_STATUS + this.volumeIndexIdentifier,
                    QueryXDCSessionsAndDevicesResult.BIT_SECONDARY_VOLUME_STATE, 2);
        }
    }
}
