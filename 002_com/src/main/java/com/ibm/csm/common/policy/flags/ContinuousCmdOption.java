/*
 * Defines the fixed set of options for continuous-copy commands. Each option pairs a name with an
 * op-code array and a readable description. Two options, ASYNCHRONOUS and SYNCHRONOUS, pass an
 * empty array. Many others pass null, and the comment near the end groups such options as not part
 * of the command. The static factory methods wrap chosen constants in a new CmdFlags for common
 * cases: default synchronous full copy, default asynchronous extended-distance copy, no options,
 * internal thaw on start, and swap recover.
 */
package com.ibm.csm.common.policy.flags;

public final class ContinuousCmdOption extends CmdFlagOption {

	/**
	 * Fixed value so that serialized option instances keep matching this class under Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1715376454500651L;

	/**
	 * FULL_COPY is in both default sets below. Changing its op code (7) changes what
	 * getCmdFlagsWithDefaultOptions and getCmdFlagsWithDefaultAsyncOptions carry.
	 */
	public static ContinuousCmdOption FULL_COPY = new ContinuousCmdOption("FULL_COPY", new int[] { 7 }, "Full Copy");
	public static ContinuousCmdOption NO_COPY = new ContinuousCmdOption("NO_COPY", new int[] { 6 }, "No Copy");
	public static ContinuousCmdOption RESYNC = new ContinuousCmdOption("RESYNC", new int[] { 8 }, "Resync");
	// No opcode for asynchronous
	public static ContinuousCmdOption ASYNCHRONOUS = new ContinuousCmdOption("ASYNCHRONOUS", new int[] {}, "Asynchronous");
	// No opcode for synchronous
	public static ContinuousCmdOption SYNCHRONOUS = new ContinuousCmdOption("SYNCHRONOUS", new int[] {}, "Synchronous");
	/**
	 * Written in hex, unlike the decimal codes around it: 0x20 is decimal 32. It is the third
	 * option in the default asynchronous set.
	 */
	public static ContinuousCmdOption EXTENDED_DISTANCE = new ContinuousCmdOption("EXTENDED_DISTANCE", new int[] { 0x20 }, "Extended Distance");
	public static ContinuousCmdOption BYPASS_MM_CHECK = new ContinuousCmdOption("BYPASS_MM_CHECK", new int[] { 10 }, "Bypass hw license check on go to sync");
	/**
	 * Has no op code. It is the only option in the set returned by
	 * getCmdFlagsForInternalThawOnStart.
	 */
	public static ContinuousCmdOption THAW_ONLY_IF_FREEZE_STOP_SET = new ContinuousCmdOption("THAW_ONLY_IF_FREEZE_STOP_SET", null, "Thaw only if FreezeStop policy is set");
	/**
	 * The incremental resync codes run consecutively: 0x2C, 0x2D and 0x2E here (decimal 44, 45,
	 * 46), then 0x2F (47) for the failback force option.
	 */
	public static ContinuousCmdOption INCREMENTAL_RESYNC_INIT = new ContinuousCmdOption("INCREMENTAL_RESYNC_INIT", new int[] { 0x2C }, "Incremental Resync Init");
	public static ContinuousCmdOption INCREMENTAL_RESYNC_NO_INIT = new ContinuousCmdOption("INCREMENTAL_RESYNC_NO_INIT", new int[] { 0x2D }, "Incremental Resync No Initialization");
	public static ContinuousCmdOption INCREMENTAL_RESYNC = new ContinuousCmdOption("INCREMENTAL_RESYNC", new int[] { 0x2E }, "Incremental Resync");

	public static ContinuousCmdOption INCREMENTAL_RESYNC_FAILBACK_FORCE = new ContinuousCmdOption("INCREMENTAL_RESYNC_FAILBACK_FORCE", new int[] { 0x2F }, "Override Incremental Resync time sequence or partner volume check");

	/**
	 * Given in decimal. 36 is 0x24, so it does not collide with the 0x2C to 0x2F range above.
	 */
	public static ContinuousCmdOption ENABLE_SUSPENSION_ON_DUPLEX = new ContinuousCmdOption("ENABLE_SUSPENSION_ON_DUPLEX", new int[] { 36 }, "Cause pair to suspend once reaching Duplex");
	/**
	 * Op code 0x01 is decimal 1, distinct from the decimal codes 2, 6, 7, 8, 10, 36 and 43 used
	 * elsewhere in this class.
	 */
	public static ContinuousCmdOption ISSUE_TO_SEC = new ContinuousCmdOption("ISSUE_TO_SEC", new int[] { 0x01 }, "Issue command to the secondary");
	/**
	 * Carries no op code, unlike CASCADING, which carries 43.
	 */
	public static ContinuousCmdOption NO_CASCADING = new ContinuousCmdOption("NO_CASCADING", null, "Do not turn on cascading");
	public static ContinuousCmdOption DO_NOT_STOP_XD_FOR_GM_RECOVER = new ContinuousCmdOption("DO_NOT_STOP_XD_FOR_GM_RECOVER", null, "Will cause GM recover to skip the stop XD step ");
	public static ContinuousCmdOption INCLUDE_SUSPENDED_PAIRS = new ContinuousCmdOption("INCLUDE_SUSPENDED_PAIRS", null, "Will cause suspended pairs to be included in the command .");
	public static ContinuousCmdOption ONLY_PAIRS_NOT_IN_CG = new ContinuousCmdOption("ONLY_PAIRS_NOT_IN_CG", null, "Will only issue the command to pairs that are not in the CG.");
	public static ContinuousCmdOption NOT_SUSPENDED_PAIRS = new ContinuousCmdOption("NOT_SUSPENDED_PAIRS", null, "Will only issue the command to Pairs that are not Suspended.");
	public static ContinuousCmdOption ONLY_DEFINED_PAIRS = new ContinuousCmdOption("ONLY_DEFINED_PAIRS", null, "Will only issue the command to Defined Pairs.");
	public static ContinuousCmdOption CLEAR_GM_INFO_ON_SUCCESS = new ContinuousCmdOption("CLEAR_GM_INFO_ON_SUCCESS", null, " Clear all GM Master info on successful terminate");
	public static ContinuousCmdOption DO_NOT_ADD_TO_GROUP = new ContinuousCmdOption("DO_NOT_ADD_TO_GROUP", null, "Do not add the pair to the hw cg group");
	public static ContinuousCmdOption DO_NOT_MAKE_DEFINED = new ContinuousCmdOption("DO_NOT_MAKE_DEFINED", null, "Do not make the pair defined when terminate issued to secondary");
	public static ContinuousCmdOption TERM_FAILED_OVER_SECONDARY_ONLY = new ContinuousCmdOption("TERM_FAILED_OVER_SECONDARY_ONLY", null, "Do not terminate the primary of a failed over pair");
	public static ContinuousCmdOption TERM_DEFINED_PAIRS = new ContinuousCmdOption("TERM_DEFINED_PAIRS", null, "Terminate defined pairs");
	public static ContinuousCmdOption TERM_ONLY_DEFINED_PAIRS = new ContinuousCmdOption("TERM_ONLY_DEFINED_PAIRS", null, "Terminate ONLY the defined pairs");
	public static ContinuousCmdOption TERM_IF_6K_800_IN_COPYSET = new ContinuousCmdOption("TERM_IF_6K_800_IN_COPYSET", null, "Issue terminate command if any volume in the copyset is 6k or 800");
	public static ContinuousCmdOption IF_6K_800_IN_COPYSET = new ContinuousCmdOption("IF_6K_800_IN_COPYSET", null, "Issue command if any volume in the copyset is 6k or 800");
	public static ContinuousCmdOption IF_8000_ONLY_IN_COPYSET = new ContinuousCmdOption("IF_8000_ONLY_IN_COPYSET", null, "Issue command only if all volumes in the copyset are 8000 volumes");
	public static ContinuousCmdOption FORCE_TERM_F12_PAIRS = new ContinuousCmdOption("FORCE_TERM_F12_PAIRS", null, "Terminate pairs that received an F12 and we can not assimilate");
	public static ContinuousCmdOption DO_NOT_ASSIMILATE_PAIRS = new ContinuousCmdOption("DO_NOT_ASSIMILATE_PAIRS", null, "Pairs will not be assimilated if they get an F12 error");
	public static ContinuousCmdOption TERM_6K_ESS_PAIRS_ONLY = new ContinuousCmdOption("TERM_6K_ESS_PAIRS_ONLY", null, "Only terminate 6K or ESS pairs");
	public static ContinuousCmdOption MARK_SUS_AFTER_STOP = new ContinuousCmdOption("MARK_SUS_AFTER_STOP", null, "Mark pairs suspended after the stop");

	/**
	 * The path options in this block carry no op code, so any effect they have comes from code
	 * that checks for them in a CmdFlags, not from a code value.
	 */
	public static ContinuousCmdOption CHANGE_GM_OPTIONS = new ContinuousCmdOption("CHANGE_GM_OPTIONS", null, "Change the GM options");
	public static ContinuousCmdOption PATHS_NO_CG = new ContinuousCmdOption("PATHS_NO_CG", null, "Paths with no consistency group");
	public static ContinuousCmdOption PATHS_WITH_CG = new ContinuousCmdOption("PATHS_WITH_CG", null, "Paths with  consistency group");
	public static ContinuousCmdOption REESTABLISH_ALL_PATHS = new ContinuousCmdOption("REESTABLISH_ALL_PATHS", null, "Reestablish all paths");
	public static ContinuousCmdOption ESTABLISH_REVERSE_PATHS = new ContinuousCmdOption("ESTABLISH_REVERSE_PATHS", null, "establish reverse paths");
	public static ContinuousCmdOption REESTABLISH_PAIRS = new ContinuousCmdOption("REESTABLISH_PAIRS", null, "Reestablish pairs");

	/**
	 * These options pass null op codes. Their descriptions refer to another sequence, but the
	 * constants themselves hold no sequence identifier.
	 */
	public static ContinuousCmdOption SEQUENCE_X_DETERMINES_FULLCOPY = new ContinuousCmdOption("SEQUENCE_X_DETERMINES_FULLCOPY", null, "Another sequence determines fullcopy");
	public static ContinuousCmdOption TERM_ONLY_IF_SEQ_X_DEFINED = new ContinuousCmdOption("TERM_ONLY_IF_SEQ_X_DEFINED", null, "Only do the terminate if the sequence specified is in a defined state");
	public static ContinuousCmdOption DO_NOT_TERM_TO_SEC_AS_SEC = new ContinuousCmdOption("DO_NOT_TERM_TO_SEC_AS_SEC", null, "Do not issue the terminate to the secondary as a secondary");
	public static ContinuousCmdOption SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST = new ContinuousCmdOption("SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST", null, "Another sequence must be in target available first");
	public static ContinuousCmdOption USE_SEQ_X_CONSISTENCY = new ContinuousCmdOption("USE_SEQ_X_CONSISTENCY", null, "use consistency of sequence x if the flash for the pair was successful");
	public static ContinuousCmdOption CHECK_SEQ_X_CONSISTENCY_FIRST = new ContinuousCmdOption("CHECK_SEQ_X_CONSISTENCY_FIRST", null, "check consistency of sequence x first");

	public static ContinuousCmdOption DONT_START_ON_NEW_COPYSET = new ContinuousCmdOption("DONT_START_ON_NEW_COPYSET", null, "GM will be not be started when a new copyset is added to an active session");
	public static ContinuousCmdOption ALLOW_START_WITH_PRODUCTION_ROLE_TARGET = new ContinuousCmdOption("ALLOW_START_WITH_PRODUCTION_ROLE_TARGET", null, "allow the start even though production role is on H2");
	public static ContinuousCmdOption START_FPC_POLLING = new ContinuousCmdOption("START_FPC_POLLING", null, "GM will start the first pass complete poller for the XD sequence");
	public static ContinuousCmdOption GM_PAUSE_NOT_CONSISTENT = new ContinuousCmdOption("GM_PAUSE_NOT_CONSISTENT", null, "GM will mark pairs inconsistent on the pause");
	public static ContinuousCmdOption MM_CONSISTENT_AFTER_STOP = new ContinuousCmdOption("MM_CONSISTENT_AFTER_STOP", null, "MM will mark pairs consistent on the stop");
	public static ContinuousCmdOption TERM_GM_FC_PAIRS = new ContinuousCmdOption("TERM_GM_FC_PAIRS", null, "Terminate the GM FC journal pairs when terminating the Master");

	/**
	 * 43 is 0x2B, one below the first incremental resync code 0x2C.
	 */
	public static ContinuousCmdOption CASCADING = new ContinuousCmdOption("CASCADING", new int[] { 43 }, "Cascading");
	/**
	 * Op code 2. The description states that establishments reset reserves on the secondary site.
	 */
	public static ContinuousCmdOption RESET_SECONDARY_RESERVE = new ContinuousCmdOption("RESET_SECONDARY_RESERVE", new int[] { 2 },
			"PPRC establishments will reset any reserves on the secondary site.");

	public static ContinuousCmdOption ENABLE_ACCESS = new ContinuousCmdOption("ENABLE_ACCESS", null, "Will allow access to target volume and start change recording.");

	public static ContinuousCmdOption DISABLE_HEARTBEAT = new ContinuousCmdOption("DISABLE_HEARTBEAT", null, "Disabling heartbeat");

	// Options that are not part of the command (no op codes)
	public static ContinuousCmdOption ONLY_PREPARED_PAIRS = new ContinuousCmdOption("PREPARED_PAIRS", null, "Filter by pairs marked as prepared.");
	/**
	 * Used alone by getCmdFlagsForSwapRecover, so that set contains an option without an op code.
	 */
	public static ContinuousCmdOption ONLY_PAIRS_IN_CG = new ContinuousCmdOption("ONLY_PAIRS_IN_CG", null, "Filter by pairs marked as in hardware consistency group");
	public static ContinuousCmdOption FORCE_REMOVE_PAIR = new ContinuousCmdOption("FORCE_REMOVE_PAIR", null, "Remove the pair even if an error occurs on the hardware");
	public static ContinuousCmdOption SKIP_SUSPEND_GC = new ContinuousCmdOption("SKIP_SUSPEND_GC", null, "Do not suspend the Global Copy pairs");

	/**
	 * Constructor
	 * 
	 * @param name
	 *            the name of the object
	 * @param opCodes
	 *            the associated op codes if any
	 * @param desc
	 *            the description of the object
	 */
	private ContinuousCmdOption(String name, int[] opCodes, String desc) {
		// The constructor is private, so the constants above are the only instances. Null and
		// empty op-code arrays are both handed unchanged to CmdFlagOption.
		super(name, opCodes, desc);
	}

	/**
	 * Each call builds a new CmdFlags from a new two-element array. FULL_COPY contributes op code
	 * 7; SYNCHRONOUS contributes an empty array.
	 */
	public static CmdFlags getCmdFlagsWithDefaultOptions() {
		CmdFlags flags = new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS });
		return flags;
	}

	/**
	 * Three options: FULL_COPY (7), ASYNCHRONOUS (empty array) and EXTENDED_DISTANCE (0x20). Only
	 * two of them carry an op code.
	 */
	public static CmdFlags getCmdFlagsWithDefaultAsyncOptions() {
		CmdFlags flags = new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE });
		return flags;
	}

	/**
	 * Uses the no-argument CmdFlags constructor instead of passing an option array.
	 */
	public static CmdFlags getCmdFlagsWithNoOptions() {
		CmdFlags flags = new CmdFlags();
		return flags;
	}

	/**
	 * A new single-option set each call, holding only THAW_ONLY_IF_FREEZE_STOP_SET.
	 */
	public static CmdFlags getCmdFlagsForInternalThawOnStart() {
		CmdFlags flags = new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.THAW_ONLY_IF_FREEZE_STOP_SET });
		return flags;
	}

	/**
	 * A new single-option set each call, holding only ONLY_PAIRS_IN_CG.
	 */
	public static CmdFlags getCmdFlagsForSwapRecover() {
		CmdFlags flags = new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.ONLY_PAIRS_IN_CG });
		return flags;
	}
}
