package com.ibm.csm.common.msgs;

public final class DriverMsgs extends RMMsg {
    /**
     * Return: RC=0 Create pair was successful.
     */
    public static final String CREATE_PAIR_SUCCESSFUL = "IWNR2001I";
    /**
     * Return: RC=0 Delete pair was successful.
     */
    public static final String DEL_PAIR_SUCCESSFUL = "IWNR2002I";
    /**
     * Return: RC=0 Delete pair already scheduled for delete as BG copy has not completed.
     */
    public static final String DEL_PAIR_FAILED_BGCOPY_NOT_DONE = "IWNR2003E";

    /**
     * Return: RC=0 Start of pair was successful.
     */
    public static final String START_SUCCESSFUL = "IWNR2011I";
    /**
     * Return: RC=0 Stop of pair was successful.
     */
    public static final String STOP_SUCCESSFUL = "IWNR2012I";
    /**
     * Return: RC=0 Terminate of pair was successful.
     */
    public static final String TERMINATE_SUCCESSFUL = "IWNR2013I";
    /**
     * Return: RC=0 Freeze for Enterprise Storage was successful.
     */
    public static final String FREEZE_SUCCESSFUL = "IWNR2014I";
    /**
     * Return: RC=0 Thaw for Enterprise Storage was successful.
     */
    public static final String THAW_SUCCESSFUL = "IWNR2015I";
    /**
     * Return: RC=0 Flash of pair was successful.
     */
    public static final String FLASH_SUCCESSFUL = "IWNR2016I";
    /**
     * Return: RC=0 Pause of pair was successful.
     */
    public static final String PAUSE_SUCCESSFUL = "IWNR2017I";
    /**
     * Return: RC=0 Resume of pair was successful.
     */
    public static final String RESTORE_SUCCESSFUL = "IWNR2018I";
    /**
     * Return: RC=0 Commit of pair was successful.
     */
    public static final String COMMIT_SUCCESSFUL = "IWNR2019I";
    /**
     * Return: RC=0 Revert of pair was successful.
     */
    public static final String REVERT_SUCCESSFUL = "IWNR2020I";
    /**
     * Return: RC=0 Failover of pair was successful.
     */
    public static final String FAILOVER_SUCCESSFUL = "IWNR2021I";

    /**
     * Return: RC=0 FlashCopy operation was successful.
     */
    public static final String FLASH_SUCCESSFUL_NO_DETAIL = "IWNR2022I";
    /**
     * Return: RC=0 CG Start operation was successful.
     */
    public static final String START_SUCCESSFUL_NO_DETAIL = "IWNR2023I";
    /**
     * Return: RC=0 Terminate operation was successful.
     */
    public static final String TERMINATE_SUCCESSFUL_NO_DETAIL = "IWNR2024I";
    /**
     * Return: RC=0 Suspend operation was successful.
     */
    public static final String STOP_SUCCESSFUL_NO_DETAIL = "IWNR2025I";
    /**
     * Return: RC=0 Recover operation was successful.
     */
    public static final String RECOVER_SUCCESSFUL_NO_DETAIL = "IWNR2026I";
    /**
     * Return: RC=0 Suspend operation was successful.
     */
    public static final String SUSPEND_SUCCESSFUL_NO_DETAIL = "IWNR2027I";

    /**
     * Return: RC=0 Terminate of pair was successful.
     */
    public static final String TERMINATE_SUCCESSFUL_HSIB = "IWNR2028E";

    /**
     * Return: RC=0 Unable to Close HW Consistency Group"
     */
    public static final String UNABLE_TO_CLOSE_HW_CG = "IWNR2030E";

    /**
     * Return: RC=0 Unable to remove pair from HW consistency Group otherwise remove pair operation fails
     */
    public static final String UNABLE_TO_REMOVE_PAIR_FROM_HW_CG = "IWNR2031E";

    /**
     * Return: RC=0 Terminate of pair was successful.
     */
    public static final String TERMINATE_MASTER_SUCCESSFUL = "IWNR2032I";

    /**
     * Return: RC=0 Flash failed Seq {0} not all consistent
     */
    public static final String FLASH_FAILED_SEQ_X_NOT_ALL_CONSISTENT = "IWNR2033E";

    /**
     * suspend failure event detected - pair suspended outside of RM
     */
    public static final String PAIR_SUS_BY_CMD_OUTSIDE_OF_RM = "IWNR2050E";
    /**
     * Suspend pair received - consistency state of pairs unknown
     */
    public static final String PAIR_SUS_CONSISTENCY_UNKNOWN = "IWNR2051W";
    /**
     * Pair suspended by host driver - consistency group still consistent.
     */
    public final static String PAIR_SUS_BY_HW_CONSISTENT = "IWNR2052W";
    /**
     * Start of pair detected - does not occur in RM. Consistency state of pair at time of start unknown.
     */
    public final static String PAIR_UNKNOWN_START = "IWNR2053W";
    /**
     * Suspend in progress. Wait for process to complete before acting. Could initiate an action out of sequence.
     */
    public final static String PAIR_SUS_IN_PROGRESS = "IWNR2054W";
    /**
     * Suspend pair received before reaching DUP. Consistency group consistent unknown.
     */
    public final static String PAIR_SUS_BY_HW_BEFORE_REACHING_DUP = "IWNR2055W";
    /**
     * An out of space condition occurred at the hardware level that caused the pairs in the set to suspend. Add additional space to the set of
     * disks where the repository is placed at each site.
     */
    public final static String PAIR_FAILED_NO_BACKENDSPACE = "IWNR2056E";

    /**
     * The repository is full.
     */
    public final static String REPOSITORY_FULL = "IWNR2057W";

    /**
     * The repository is nearly full. Resize the current repository volume or add a new repository volume to this set.
     */
    public final static String REPOSITORY_ALMOST_FULL = "IWNR2058W";

    /**
     * ------- Pair state events
     * ***********************************************************************************
     */

    /**
     * A start command occurred for a pair outside of RM.
     */
    public final static String PAIR_STARTED_OUT_SIDE_OF_RM = "IWNR2070E";

    /**
     * The pair state value reflects the current reported state of this pair
     */
    public final static String PAIR_STATE_UPDATED = "IWNR2071I";

    /**
     * Pairs with a defined of this value should never exist in RM!!!
     */
    public final static String PAIR_STATE_DEFINED_UNEXPECTED = "IWNR2072E";

    /**
     * This represents a failure of a storage layer command. The command fails.
     */
    public static final String CMD_FAILURE = "IWNR2101E";


    /**
     * A communication exception occurred communicating with the storage hardware.
     */
    public static final String DRIVER_COMMUNICATION_EXCEPTION = "IWNR2103E";

    /**
     * The driver is unable to determine unique name from elementKey sent to driver.
     */
    public final static String UNABLE_TO_DETERMINE_CCA = "IWNR2104E";

    /**
     * The driver passed a NULL value in the place of a password.
     */
    public final static String NULL_PASSWORD = "IWNR2105E";

    /**
     * The driver passed a NULL value in the place of a user name.
     */
    public final static String NULL_USERNAME = "IWNR2106E";

    /**
     * Error used when the driver cannot create its proxy; it is numbered next to the NULL_USERNAME
     * and NULL_PASSWORD checks.
     */
    public static final String UNABLE_TO_CREATE_PROXY = "IWNR2107E";

    /**
     * A storge maintenance task initiated by an FTP package causes microcode on the subsystem to fall back to a lower version than the TPC/RM
     * and CCSS supported levels. The microcode will need to be upgraded to a higher level. See the client logs for more information.
     */
    public final static String HW_LEVEL_ERROR = "IWNR2108E";

    /**
     * Error for a failure reported back by the hardware layer, as opposed to a driver-side
     * exception.
     */
    public final static String HWLAYER_ERROR_RETURNED = "IWNR2109E";
    /**
     * Error for when the driver cannot work out a pair's state.
     */
    public final static String UNABLE_TO_DETERMINE_PAIR_STATE = "IWNR2110E";

    /**
     * The start operation was stopped before it was started - there is no partner pair
     */
    public final static String UNABLE_TO_START_NO_PARTNER = "IWNR2111E";

    /**
     * An exception occurred while determining if a communication exception occurred. A communication exception during this call will not
     * trigger a "no path" or "HM restart" condition. Check logs for further information.
     */
    public final static String PATH_ADMIN_NEVER_HAD_EXCEPTION = "IWNR2302E";

    /**
     * A communication exception occurred while determining if a communication exception occurred. Check logs for further information.
     */
    public final static String PATH_ADMIN_FAIL_TO_ESTABLISH = "IWNR2303E";

    /**
     * An invalid command was sent to HP Driver.
     */
    public final static String INVALID_CMD = "IWNR2304E";

    /**
     * Null Pointer Exception occurred. This problem is likely a code defect.
     */
    public final static String PROXY_NULLPOINTER_EXCEPTION = "IWNR2310E";

    /**
     * Other exception. This problem is likely a code defect.
     */
    public final static String PROXY_OTHER_EXCEPTION = "IWNR2311E";

    /**
     * No socket opened. This problem is likely a code defect.
     */
    public final static String PROXY_CANNOT_OPEN_SOCKET = "IWNR2312E";

    /**
     * Proxy target servlet not configured. Install and configure the proxy application.
     */
    public final static String PROXY_TARGET_SERVLET_NOT_CONFIGURED = "IWNR2313E";

    /**
     * No deserializer was found for the object received. Check logs for further information.
     */
    public final static String PROXY_NO_DESERIALIZER_FOUND = "IWNR2314E";

    /**
     * Hardware path commands with sense return link error Check logs for further information.
     */
    public final static String HW_PATH_CMD_ERROR_WITH_SENSE = "IWNR2320W";

    /**
     * Hardware path command error.
     */
    public final static String HW_PATH_CMD_ERROR = "IWNR2321W";

    /**
     * Hardware path commands with sense return link error. Check logs for further information.
     */
    public final static String HW_PATH_QUERY_ERROR_WITH_SENSE = "IWNR2322W";

    /**
     * Hardware path query error
     */
    public final static String HW_PATH_QUERY_ERROR = "IWNR2323W";

    /**
     * Operation failed - consistency group still preparing
     */
    public final static String CG_STILL_PREPARING = "IWNR2324E";

    /**
     * Not all pairs in CG for flash operation
     */
    public final static String FLASH_ERROR_NOT_ALL_PAIRS_IN_CG = "IWNR2325E";

    /**
     * Consistency Group has exceeded the max attempts. The delay time will be doubled for each attempt. This is the additive to the set delay to
     * cause the attempt failed. Resubmit the command and this counter will reset
     */
    public final static String HW_CGROUP_MAX_ERROR = "IWNR2326E";

    /**
     * At least one volume is not in a Consistency Group and no Consistency Group can be found on the hardware for the other volumes in that
     * session. These volumes require attention and the link to the secondary will need to be suspended and re-established.
     */
    public final static String HW_CGROUP_UNCONTROLED_VOL = "IWNR2327E";

    /**
     * Error for a control class that cannot be found; it is the only ID in the 2400 range.
     */
    public static final String CONTROL_CLASS_NOT_FOUND = "IWNR2401E";

    // RM Definitions
    //
    public final static String TERMINATE_MASTER_FAILED = "IWNR2700E";
    /**
     * The RM definitions from here use the 2700 range, and each suffix must match the severity the
     * message is raised with.
     */
    public final static String RECOVER_FAILED_DRIVERISSHADOWING = "IWNR2701E";
    /**
     * Ends in I, so a recover that was not needed is reported as information, not as an error.
     */
    public final static String RECOVER_NOT_NEEDED = "IWNR2702I";
    /**
     * Recover is refused while the pair is not suspended.
     */
    public final static String RECOVER_FAILED_PAIRNOTSUSPENDED = "IWNR2703E";
    /**
     * Error for a failed pause of the master.
     */
    public final static String PAUSE_MASTER_FAILED = "IWNR2704E";
    /**
     * Error for a failed master selection.
     */
    public final static String SELECT_MASTER_FAILED = "IWNR2705E";
    /**
     * Error for a failed query during master selection; the timed-out case has its own ID, 2730.
     */
    public final static String SELECTMASTER_QUERY_FAILED = "IWNR2706E";
    /**
     * Error for a failed check of the master connection.
     */
    public final static String CHECK_MASTER_CONFAILED = "IWNR2707E";
    /**
     * Recover fails when steps arrive out of sequence.
     */
    public final static String RECOVER_FAILED_BADSEQUENCE = "IWNR2708E";
    /**
     * Recover fails when its query fails.
     */
    public final static String RECOVER_FAILED_QUERYFAILED = "IWNR2709E";
    /**
     * Ends in W, so a failed prior-start indication does not stop the operation.
     */
    public final static String START_PRIOR_INDICATION_FAILED = "IWNR2710W";
    /**
     * Warning for when only one control path is present.
     */
    public final static String ONE_CONTROL_PATH = "IWNR2711W";
    /**
     * Error for a path failure found by the master connection check.
     */
    public final static String CHECKMASTERCONNECTION_PATH_FAILURE = "IWNR2712E";
    /**
     * Error for a path missing from the master connection check.
     */
    public final static String CHECKMASTERCONNECTION_MISSING_PATH = "IWNR2713E";
    /**
     * Error for a failed terminate; the 0F52 variant has its own ID, 2729.
     */
    public final static String TERMINATE_AC_FAILED = "IWNR2714E";
    /**
     * Error for when a master terminate is still pending.
     */
    public final static String TERMINATE_MASTER_PENDING = "IWNR2715E";
    /**
     * Failure counterpart of CREATE_PAIR_SUCCESSFUL (2001I).
     */
    public final static String CREATE_PAIR_FAILED = "IWNR2716E";
    /**
     * Generic event outcome IDs: failed, fatal and successful, with severities E, E and I.
     */
    public final static String FAILED_EVENT = "IWNR2717E";
    public final static String FATAL_EVENT = "IWNR2718E";
    public final static String SUCCESSFUL_EVENT = "IWNR2719I";
    /**
     * Set-policy outcomes: success is information, and a missing group is only a warning.
     */
    public final static String SUCCESSFUL_SET_POLICY = "IWNR2720I";
    public final static String SET_POLICY_NOGROUP = "IWNR2721W";
    /**
     * Error for when a pause of the master is still pending.
     */
    public final static String PAUSE_MASTER_PENDING = "IWNR2722E";
    /**
     * Error for a recover that failed in its BC step.
     */
    public final static String RECOVER_FAILED_BCFAILED = "IWNR2723E";
    /**
     * Success counterpart of the RECOVER_FAILED_* errors.
     */
    public final static String SUCCESSFUL_RECOVER = "IWNR2724I";
    /**
     * Error for a failed start of the master.
     */
    public final static String START_ACMASTER_FAILED = "IWNR2725E";
    /**
     * Error for a recover that is still active.
     */
    public final static String RECOVER_STILL_ACTIVE = "IWNR2726E";
    /**
     * Like ONE_CONTROL_PATH, but for when no master is present.
     */
    public final static String ONE_CONTROL_PATH_NOMASTER = "IWNR2727W";
    /**
     * Error for a fatal condition on the master.
     */
    public final static String MASTER_FATAL = "IWNR2728E";
    /**
     * Terminate failure with the 0F52 detail, kept separate from TERMINATE_AC_FAILED.
     */
    public final static String TERMINATE_AC_FAILED_0F52 = "IWNR2729E";
    /**
     * Timed-out case of SELECTMASTER_QUERY_FAILED.
     */
    public static final String SELECTMASTER_QUERY_FAILED_TIMED_OUT = "IWNR2730E";
    /**
     * Master selection fails when every box is already a master.
     */
    public static final String SELECTMASTER_ALL_BOXES_MASTERS = "IWNR2731E";

    /**
     * Lost and regained form a pair: losing the connection is an error, regaining it is
     * information.
     */
    public final static String CONNECTION_TO_MASTER_LOST = "IWNR2732E";
    public final static String CONNECTION_TO_MASTER_REGAINED = "IWNR2733I";

    /**
     * Catch-all driver error at the top of the range, 2999, so it cannot collide with the specific
     * IDs.
     */
    public final static String DRIVER_INTERNAL_EXCEPTION = "IWNR2999E";
}
