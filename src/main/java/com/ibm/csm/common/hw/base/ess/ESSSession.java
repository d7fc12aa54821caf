package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.ConsistencyGroup;

/**
 * <p>
 * ESSSession - ESS Session information.
 * </p>
 */
public class ESSSession extends ConsistencyGroup {
    /**
     * Invalid WWNN value. Any value smaller than this may be invalid.
     */
    public static final long INVALID_WWNN             = -1;

    /**
     * Required SerialVersionUID
     */
    private static final long serialVersionUID        = 14225676457600001L;

    /**
     * Asynchronous PPRC session type. Stored in the session type field of the
     * storage VQuery response.
     */
    public static final int SESSION_TYPE_XDC          = 0x40;
    /**
     * Flash Copy session type. Stored in the session type field of the storage
     * VQuery response.
     */
    public static final int SESSION_TYPE_FLASH_COPY   = 0x30;
    /**
     * PPRC session type. Stored in the session type field of the storage VQuery
     * response.
     */
    public static final int SESSION_TYPE_PPRC         = 0x20;
    /**
     * Asynchronous PPRC session type. Stored in the session type field of the
     * storage VQuery response.
     */
    public static final int SESSION_TYPE_XRC          = 0x10;

    /**
     * Async PPRC state. Reserved value.
     */
    public static final int AXDC_STATE_UNKNOWN        = -1;
    /**
     * Async PPRC state. Running.
     */
    public static final int AXDC_STATE_RUNNING        = 0x1;
    /**
     * Async PPRC state. Paused.
     */
    public static final int AXDC_STATE_PAUSED         = 0x2;
    /**
     * Async PPRC state. Fatal.
     */
    public static final int AXDC_STATE_FATAL          = 0x3;
    /**
     * Async PPRC state. Pause in progress.
     */
    public static final int AXDC_STATE_PAUSE_IN_PROGRESS = 0x4;
    /**
     * Async PPRC fatal reason. Reserved value.
     */
    public static final int FATAL_REASON_UNKNOWN      = -1;
    /**
     * Async PPRC fatal reason. Not a fatal condition.
     */
    public static final int FATAL_REASON_NOT_FATAL    = 0x00;
    /**
     * Async PPRC fatal reason. Reverse Flash Copy failed.
     */
    public static final int FATAL_REASON_REVERT_FLC_FAILED = 0x01;
    /**
     * Async PPRC fatal reason. Inaccessible or Failed.
     */
    public static final int FATAL_REASON_INACCESSIBLE_OR_FAILED = 0x02;
    /**
     * Async PPRC fatal reason. Consistency check failed.
     */
    public static final int FATAL_REASON_CONSIST_CHECK_FAILED = 0x03;
    /**
     * Async PPRC fatal reason. Invalid session id.
     */
    public static final int FATAL_REASON_INVALID_SESSION_ID = 0x04;
    /**
     * Async PPRC fatal reason. Consistent group corrupted.
     */
    public static final int FATAL_REASON_CG_CORRUPTED = 0x05;
    /**
     * Async PPRC fatal reason. Timeout.
     */
    public static final int FATAL_REASON_TIMEOUT      = 0x06;
    /**
     * Async PPRC fatal reason. Communication Failure.
     */
    public static final int FATAL_REASON_COMMUNIC_FAILURE = 0x07;
    /**
     * Async PPRC fatal reason. Consistency check not completed.
     */
    public static final int FATAL_REASON_CONSIST_CHECK_NOT_COMPLETED = 0x08;
    /**
     * Async PPRC fatal reason. Busy condition preventing execution.
     */
    public static final int FATAL_REASON_BUSY_COND_PREVENTING = 0x09;
    /**
     * Async PPRC fatal reason. Timeout during a Reverse Flash Copy.
     */
    public static final int FATAL_REASON_REVERT_FLC_FAILED_TIMEOUT = 0x0A;

    /**
     * The master ESS WWNN.
     */
    private final long masterWwnn;

    /**
     * The session number.
     */
    private final int sessionNumber;

    /**
     * The session type for this session.
     */
    private final int sessionType;

    /**
     * The Asynchronous PPRC state for this session.
     */
    private final int asyncPprcState;
    /**
     * The Asynchronous PPRC fatal reason for this session.
     */
    private final int asyncPprcFatalReason;

    /**
     * The ESS name of the subordinate ESS in EzCopy.
     */
    private final String subordinateEssName;

    /**
     * The WWNN of the subordinate ESS in EzCopy.
     */
    private final long subordinateEssWwnn;

    /**
     * Create an ESS Session ojbect.
     * 
     * @param acopyType
     *            The session type.
     * @param acgName
     *            The string name of the CG, which is the master ESS name.
     * @param aMasterWwnn
     *            The WWNN of the master ESS.
     * @param aSessionNumber
     *            The session number.
     * @param state
     *            The state of the Asynchronous PPRC session.
     * @param reason
     *            The reason of the Asynchronous PPRC session, when it is fatal.
     * @param subordinateEssName
     *            The subordinate ESS name, if any.
     * @param subordinateEssWwnn
     *            The subordinate ESS wwnn, if any.
     */
    public ESSSession(int acopyType, String acgName, long aMasterWwnn,
        int aSessionNumber, int state, int reason, String subordinateEssName,
        long subordinateEssWwnn) {
        // The state also is used for this cg state.
        super(acgName, Integer.toString(aSessionNumber), state);

        // The state was already passed to the superclass as the group state, so getGroupState and
        // getAsyncPprcState return the same value for a plain session.
        masterWwnn = aMasterWwnn;
        // The session type is also what getCopyType returns, so a copy type and a session type
        // always hold the same value for this object.
        sessionType = acopyType;
        sessionNumber = aSessionNumber;
        asyncPprcState = state;
        asyncPprcFatalReason = reason;
        this.subordinateEssName = subordinateEssName;
        this.subordinateEssWwnn = subordinateEssWwnn;
    }

    /**
     * Returns the copy type for this consistent grouping.
     * 
     * @return The copy type for this consistent grouping
     */
    public final int getCopyType() {
        // Return the overloaded sessionType value.
        return sessionType;
    }

    /**
     * Returns the session number.
     * 
     * @return The session number.
     */
    public final int getSessionNumber() {
        return sessionNumber;
    }

    /**
     * Returns the session type for this session.
     * 
     * @return The session type for this session.
     * @see SESSION_TYPE_XRC
     * @see SESSION_TYPE_PPRC
     * @see SESSION_TYPE_FLASH_COPY
     */
    public final int getSessionType() {
        return sessionType;
    }

    /**
     * Returns the WWNN of the master ESS.
     * 
     * @return The WWNN of the master ESS.
     */
    public final long getMasterEssWwnn() {
        // Return the overloaded masterWwnn value.
        return masterWwnn;
    }

    /**
     * Returns the fatal reason code for an Asynchronous PPRC session.
     * 
     * @return The fatal reason code for an Asynchronous PPRC session.
     */
    public final int getAsyncPprcFatalReason() {
        return asyncPprcFatalReason;
    }

    /**
     * Returns the session state.
     * 
     * @return Returns the session state.
     * @see AXDC_STATE_RUNNING
     * @see AXDC_STATE_PAUSED
     * @see AXDC_STATE_FATAL
     */
    public final int getAsyncPprcState() {
        // Return the overloaded asyncPprcState value.
        return asyncPprcState;
    }

    /**
     * Return the subordinate ESS name. This is valid for EzCopy sessions. For
     * Asynchronous PPRC sessions, this value is null.
     * 
     * @return The subordinate ESS name.
     */
    public final String getSubordinateEssName() {
        return subordinateEssName;
    }

    /**
     * Returns the subordinate ESS WWNN. This is valid for EzCopy sessions. For
     * Asynchronous PPRC sessions, this value is INVALID_WWNN.
     * 
     * @return The subordinate ESS WWNN.
     */
    public final long getSubordinateEssWwnn() {
        return subordinateEssWwnn;
    }

    /**
     * Builds the text used to show this session. The fields are fixed at construction, so the text
     * never changes for one object.
     */
    protected String deviceString() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append(getGroupState()).append(SEPARATOR);
        // The type is shown in hex, so SESSION_TYPE_PPRC prints as 0x20.
        strBuf.append("0x").append(Integer.toHexString(getSessionType()));
        strBuf.append(SEPARATOR).append(getSystemName());
        strBuf.append(SEPARATOR).append("wwnn=0x");
        strBuf.append(Long.toHexString(masterWwnn));
        // The session number is appended in decimal after the "0x" label, so session 16 prints as
        // "session=0x16" rather than "session=0x10".
        strBuf.append(SEPARATOR).append("session=0x");
        strBuf.append(getSessionNumber());
        strBuf.append(SEPARATOR).append("state=0x");
        strBuf.append(Integer.toHexString(asyncPprcState));
        // An unknown reason prints as fatal=0xffffffff, because Integer.toHexString of -1 gives
        // eight f digits.
        strBuf.append(SEPARATOR).append("fatal=0x");
        strBuf.append(Integer.toHexString(asyncPprcFatalReason));

        // Do not display the subordinate EssName if it is not set.
        if (subordinateEssName != null) {
            // The subordinate WWNN is only shown when a subordinate name is also set; with a null
            // name the WWNN is never printed, whatever its value.
            strBuf.append(SEPARATOR).append("subEss=").append(subordinateEssName);
            // Do not display the subordinate WWNN if it is not set.
            if (subordinateEssWwnn != INVALID_WWNN) {
                strBuf.append(SEPARATOR).append("subWwnn=0x");
                strBuf.append(Long.toHexString(subordinateEssWwnn));
            }
        }

        return strBuf.toString();
    }
}
