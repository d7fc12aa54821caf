package com.ibm.storage.ess.ni.application.results;

/**
 * Represents information about
 * the reason for a consistency group (CG) invocation failure
 * for an Asynchronous Peer-to-Peer Remote Copy (Async PPRC) session.
 */

public interface NIAsyncPPRCCGFailureInfo {

    /********************************************************************************/
    /**
     * Returns the Enterprise Storage Server (ESS) serial number.
     *
     * @return String
     */
    public String getESSSequence();

    /********************************************************************************/
    /**
     * Returns the failing logical storage
     * subsystem (LSS) number.
     *
     * @return int
     */
    public int getFailingLSS();

    /********************************************************************************/
    /**
      * Indicates that the consistency group (CG) creation was successful.
      */
     public static final int NO_ERROR = 0x0010;

    /**
     * Indicates that the consistency group (CG) creation failed.
     */
    public static final int ERROR = 0x0011;

    /**
     * Status value reported for a failover IML.
     */
    public static final int FO_IML = 0x0012;

    /********************************************************************************/
    /**
     * Returns the status of this CG failure.
     *
     * @return int
     */
    public int getStatus();

    /********************************************************************************/
    /**
     * Indicates that the specified volumes are not accessible (potentially due to path failures and
     * the loaded definitions could have been derived from external sources, e.g. S/390 CU definitions
     * for the MVS system or configuration files for an open systems host).
     */
    public static final int ERR_NOT_ACCESSIBLE = 0x01;

    /********************************************************************************/
    /**
     * Indicates that a communication path failure has occurred.
     */
    public static final int ERR_COMMUN_PATH_FAILURE = 0x02;

    /********************************************************************************/
    /**
     * Indicates that either the primary or a secondary is not in the correct state
     * (e.g. Revertible) necessary to proceed.
     */
    public static final int ERR_MEMBERS_INCORRECT_STATE = 0x03;

    /********************************************************************************/
    /**
     * Indicates that the maximum drain time for the CG has been exceeded.
     */
    public static final int ERR_MAX_DRAINTIME_EXCEEDED = 0x04;


    /********************************************************************************/
    /**
     * Indicates miscellaneous errors, such as a reserved field being non-zero.
     */
    public static final int ERR_INVALID_PARAM = 0x0400;

    /********************************************************************************/
    /**
     * Indicates that there is a microcode logic error in the storage server.
     */
    public static final int ERR_MICROCODE_LOGIC = 0x07000;

    /********************************************************************************/
    /**
     * Indicates that the requested a resources are temporarily unavailable
     * and cannot be serviced at this time.
     */
    public static final int ERR_TEMPORARILY_UNAVAILABLE = 0x0F005;

    /********************************************************************************/
    /**
     * Indicates that the connected long busy condition persisted beyond the return interval.
     */
    public static final int ERR_LONG_BUSY = 0x0F01D;

    /********************************************************************************/
     /**
     * A reason code does not support for this enum.
     */
    public static final int ERR_REASON_UNKNOWN = 0xFFFF;

    /********************************************************************************/

    /**
     * Indicates that the consistency group (CG) is stalling because PPRC pause
     * or termination processing is in progress on the primary storage server.
     */
    public static final int STATE_PAUSETERM_GMIR_INPROGRESS = 0x1;
    /**
     * Shares the value 0x1 with STATE_PAUSETERM_GMIR_INPROGRESS, so a master state of 1 matches
     * both names and cannot tell the two apart.
     */
    public static final int STATE_PAUSETERM_XRC_INPROGRESS = 0x1;

    /**
     * Indicates that the CG is stalling
     * because an ESS system has been started or resumed on the primary.
     */
    public static final int STATE_STARTRESUME_GMIR_INPROGRESS = 0x2;
    /**
     * Same value as STATE_STARTRESUME_GMIR_INPROGRESS; a switch over master states cannot use both
     * as separate case labels.
     */
    public static final int STATE_STARTRESUME_XRC_INPROGRESS = 0x2;

    /**
     * Indicates that the CG is not currently
     * being formed and is in between CG formation processes.
     */
    public static final int STATE_BETWEEN_CG_FORMATIONS = 0x3;

    /**
     * Indicates that the CG is forming or if forming is in progress and pairing the current session.
     */
    public static final int STATE_GMIR_START_INCR_INPROGRESS = 0x4;
    /**
     * Aliases STATE_GMIR_START_INCR_INPROGRESS at 0x4; comparing getMasterState() against either
     * name gives the same result.
     */
    public static final int STATE_XRC_START_INCR_INPROGRESS = 0x4;

    /**
     * Indicates that a master dynamic address changes associated with a master
     * FlashCopy relationship of a bitmap for the CG
     * is in progress on the primary.
     */
    public static final int STATE_GMIR_RUN_INPROGRESS = 0x5;
    /**
     * Aliases STATE_GMIR_RUN_INPROGRESS at 0x5, so the two names always compare equal.
     */
    public static final int STATE_XRC_RUN_INPROGRESS = 0x5;

    /**
     * Indicates that a master data mover is
     * draining all the existing CGs.
     */
    public static final int STATE_DRAIN_IN_PROGRESS = 0x6;

    /**
     * Indicates that a master making an Establish FlashCopy on all of the
     * subordinates as part of the CG formation process or
     * committing or reverting these FlashCopies after the CG
     * has been successfully formed.
     */
    public static final int STATE_EST_FLC_REVERT_INPROGRESS = 0x7;

    /**
     * Indicates that the consistency check (i.e. Change Recording (CR)) query commands or
     * a withdraw command is in progress on a subordinate or a CG commit
     * command is in progress on the primary or subordinate.
     */
    public static final int STATE_WDRAW_FLC_COMMIT_INPROGRESS = 0x8;

    /**
     * Indicates that the incremental copy
     * that is associated with the CG has started successfully
     * and is forming.
     */
    public static final int STATE_GMIR_INCR_COMPLETE_INPROGRESS = 0x9;
    /**
     * Aliases STATE_GMIR_INCR_COMPLETE_INPROGRESS at 0x9; keep the pair in step if either value
     * changes.
     */
    public static final int STATE_XRC_INCR_COMPLETE_INPROGRESS = 0x9;

    /**
     * Indicates that a CG revert, plan revert, or a withdraw command is IN progress
     * on a subordinate system.
     */
    public static final int STATE_WDRAW_FLC_REVERT_INPROGRESS = 0xa;

    /**
     * Indicates that a subordinate is
     * successfully paused the Async PPRC session.
     */
    public static final int STATE_ASYNCH_PPRC_PAUSED = 0xb;

    /**
     * Indicates that the storage subsystem has successfully formed a complete CG and
     * the master completed post CG formation tasks (e.g. updated status).
     */
    public static final int STATE_POST_CONS_GRP_TASKS = 0xc;


    /**
     * Indicates that a master is stalling and asynchronous PPRC
     * is paused for this session or a session that was paused but
     * not restarted in the specified time interval.
     */
    public static final int STATE_FATAL_ASYNCH_PPRC = 0xd;


    /**
     * Indicates that the storage subsystem's CG formation attempts are
     * stalling, and the master and subordinate recovery
     * and are attempting recovery of this session.
     */
    public static final int STATE_ERR_RECOVERY = 0xe;

    /********************************************************************************/
    /**
     * Returns an integer that represents the
     * error reason associated with the consistency
     * group error.
     *
     * @see #ERR_NOT_ACCESSIBLE ERR_NOT_ACCESSIBLE
  * @see #ERR_COMMUN_PATH_FAILURE ERR_COMMUN_PATH_FAILURE
  * @see #ERR_MEMBERS_INCORRECT_STATE ERR_MEMBERS_INCORRECT_STATE
     * @return status
     */
    public int getErrorReason();

    /********************************************************************************/
    /**
     * Returns the master state that indicates it's current state.
     *
     * @return state
     */
    public int getMasterState();

    /********************************************************************************/
    /**
     * Indicates whether the failure is
     * for a reason of 0F byte.
     *
     * @return is0FErrorReason
     */
    public boolean is0FErrorReason();

    /********************************************************************************/
    /**
     * Returns a four character String indicating the control unit type.
     *
     * @return controlUnitType
     */
    public String getControlUnitType();

    /********************************************************************************/
    /**
     * Returns a two character String indicating the plant of manufacture.
     *
     * @return plantOfManufacture
     */
    public String getPlantOfManufacture();

} /* end NIAsyncPPRCCGFailureInfo */
