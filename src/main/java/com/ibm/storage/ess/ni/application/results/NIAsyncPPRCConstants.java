package com.ibm.storage.ess.ni.application.results;

/**
 * Provides constants needed for inspecting the asynchronous PPRC status.
 */
public interface NIAsyncPPRCConstants {

    /**
     * Indicates that the Async PPRC master is in "running" state.
     * The master may be still waiting for the activation
     * of its first CGinterval. The CG Interval is specified on the PPRC
     * CG Interval option.
     * If the master is in the running state, it is still active
     * in an unpaused normal running state
     * and performing CG operations.
     */
    public static final int AXDC_STATE_RUNNING = 0x01;

    /**
     * Indicates that the Async PPRC master is in "paused" state.
     * After pausing, a master stays active but is no longer
     * performing CG operations.
     * Thus, data does not form an asynchronous PPRC CG.
     * This state is the method for telling an Async PPRC master
     * that you want it to stop CG processing
     * without issuing a PPRC master terminate.
     */
    public static final int AXDC_STATE_PAUSED = 0x02;

    /**
      * Indicates that the Async PPRC master is in "fatal" state.
      * If the master is in the fatal state, it was unable to recover from an error.
      * In this state, it may have attempted to revert the CG FlashCopy with a transient error
      * and retry, but it is likely that a conflicting hardware or software condition exists on
      * this LSS (logical subsystem) that is creating this error.
      * The storage subsystem has determined that it can no longer
      * produce consistent CGs if it remains operational, and
      * therefore, it has placed itself in this "fatal" state.
      * If this error state persists, all CG attempts will be incomplete.
      * Until the error condition is corrected and the AXDC master for this LSS is restarted,
      * the recovery point for the entire Async PPRC system reflects the time of the first
      * failure on this LSS.
      */
     public static final int AXDC_STATE_FATAL = 0x03;

    /**
     * Indicates that a running Async PPRC master
     * is in the process of paused.
     * When the master subsequently ends Pause processing,
     * it will transition to the PAUSED state.
     */
    public static final int AXDC_STATE_PAUSE_IN_PROGRESS = 0x04;

    /**
     * Indicates no fatal error exists.
     */
    public static final int FATAL_REASON_NOT_FATAL = 0x00;

    /**
     * Indicates that the asynchronous PPRC (AxDC) consistency group (CG)
     * has terminates because a FlashCopy Revert failed.
     */
    public static final int FATAL_REASON_REVERT_FLC_FAILED = 0x01;

    /**
     * Indicates that the AxDC CG has terminated because it is
     * inaccessible or has failed.
     */
    public static final int FATAL_REASON_INACCESSIBLE_OR_FAILED = 0x02;

    /**
     * Indicates that the AxDC CG has terminated because a
     * consistency check failed.
     */
    public static final int FATAL_REASON_CONSIST_CHECK_FAILED = 0x03;

    /**
     * Indicates that the AxDC CG has terminated because
     * the session ID is invalid.
     */
    public static final int FATAL_REASON_INVALID_SESSION_ID = 0x04;

    /**
     * Indicates that the AxDC CG has terminated because
     * its CG information is corrupted.
     */
    public static final int FATAL_REASON_CG_CORRUPTED = 0x05;

    /**
     * Indicates that the AxDC CG has terminated because
     * of a time out.
     */
    public static final int FATAL_REASON_TIMEOUT = 0x06;

    /**
     * Indicates that the AxDC CG has terminated because
     * a communication failure occurred.
     */
    public static final int FATAL_REASON_COMMUNIC_FAILURE = 0x07;

    /**
     * Indicates that  AxDC CG has terminated because
     * a consistency check was not completed
     */
    public static final int FATAL_REASON_CONSIST_CHECK_NOT_COMPLETED = 0x08;

    /**
     * Indicates that the AxDC CG has terminated because
     * the device configuration is preventing a consistency
     * check from completing.
     */
    public static final int FATAL_REASON_BUSY_COND_PREVENTING = 0x09;

    /**
     * Indicates that the asynchronous PPRC CG
     * has terminated because a Revert of the CG FlashCopy failed and
     * caused a time out.
     */
    public static final int FATAL_REASON_REVERT_FLC_FAILED_TIMEOUT = 0x0A;




    /**
     * Indicates that an asynchronous PPRC master has been resumed.
     */
    public static final int ASYNC_PPRC_EVENT_RESUMED = 209;

    /**
     * Indicates that the first CG for an asynchronous PPRC master was successful.
     */
    public static final int ASYNC_PPRC_EVENT_FIRST_SUCCESSFUL_CG = 210;

    /**
     * Indicates that an asynchronous PPRC master has terminated
     * and no longer exists.
     */
    public static final int ASYNC_PPRC_EVENT_FATAL = 211;

    /**
     * Indicates that a CG is attempting a retry
     * for an asynchronous PPRC master
     * (this retry has been requested by the user through a REDRIVE CG command).
     */
    public static final int ASYNC_PPRC_EVENT_CG_FAIL_RETRY = 212;

    /**
     * Indicates that a CG attempt
     * for an asynchronous PPRC master
     * was recovered after a previous failure
     * (this recovery has been successful in forming a CG).
     */
    public static final int ASYNC_PPRC_EVENT_CG_SUCCESSFUL_RECOVERY = 213;

    /**
     * Indicates that a master has been terminated
     * by the user specifying an option other
     * than GROUP on the PPRC command.
     */
    public static final int ASYNC_PPRC_EVENT_MASTER_TERMINATED = 214;

    /**
     * Indicates that a CG attempt failed
     * for an asynchronous PPRC master
     * because a FlashCopy Revert timed out and could not be
     * recovered within the amount of time specified on the
     * Max Coordination Time option.
     */
    public static final int ASYNC_PPRC_EVENT_REMOTE_FLC_FAIL = 215;

    /**
     * Indicates that a master has been terminated
     * due to a failure in terminating
     * a subordinate.
     */
    public static final int ASYNC_PPRC_EVENT_SUBORDINATE_TERMINATION_FAIL = 216;

    /**
     * Indicates that an asychronous PPRC session has been paused
     * by the user specifying the PAUSE master option on the PPRC command.
     */
    public static final int ASYNC_PPRC_EVENT_PAUSED = 217;

    /**
     * Indicates that an asynchronous PPRC master
     * has exceeded the percentage of failed CG attempts
     * allowed for the 60 minute period immediately preceeding the current CG attempt.
     */
    public static final int ASYNC_PPRC_EVENT_CG_FAIL_THRESHOLD = 218;

    /**
     * Indicates that asynchronous PPRC master
     * that exceeded the percentage of failed CG attempts allowed
     * for 60 minutes immediately preceeding the current CG attempt
     * has terminated, successfully formed one CG, and is attempting
     * formation of another.
     */
    public static final int ASYNC_PPRC_EVENT_CG_RECOVER = 219;

    /**
     * Indicates that an asynchronous PPRC master
     * has exceeded the FlashCopy Revert failure percentage allowed
     * for the 60 minute period immediately preceeding the current CG attempt.
     */
    public static final int ASYNC_PPRC_EVENT_FLC_FAIL_THRESHOLD = 220;

}
