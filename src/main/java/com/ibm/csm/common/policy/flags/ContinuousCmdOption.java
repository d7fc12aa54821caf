/*
 * Defines a fixed catalogue of continuous-copy command options as static instances. Each one pairs
 * a name, an optional array of hardware option codes and a text description, all handed to the
 * CmdFlagOption constructor. The constructor is private and the class final, so these fields are
 * the only instances of this type. Callers gather them into CmdFlags sets, either directly or
 * through the static factory methods at the end, each of which builds a new CmdFlags from a fixed
 * group of these options. CmdFlags.getHWCmdOptions then merges the codes of every option in a set,
 * and options without codes act only as markers tested with isOptionSet.
 */
package com.ibm.csm.common.policy.flags;

/**
 * ContinuousCmdOption's are the options used in Continuous Copy.
 * <p>
 * Not all Cmd Options have hexcode(s). Some options are used only within CSM. 
*/

public final class ContinuousCmdOption extends CmdFlagOption {
    /**
     * Kept fixed so that serialized option instances stay readable. Serialized CmdFlags objects
     * hold these options in their HashSet, and changing this value makes Java reject streams
     * written with the old one.
     */
    private static final long serialVersionUID = 1715376454500651L;

    /**
     * Carries the single hardware code 7. Whenever this option is in a CmdFlags set,
     * getHWCmdOptions copies 7 into its result. It belongs to both default factory sets below.
     */
    public static ContinuousCmdOption FULL_COPY = 
    	new ContinuousCmdOption("FULL_COPY",
    			new int[] {7}, "Full Copy");    	    	
  
    public static ContinuousCmdOption NO_COPY = 
    	new ContinuousCmdOption("NO_COPY",
    			new int[] {6}, "No Copy");    	
    
    /**
     * Code 8 is added to the hardware list only when RESYNC is in the set; being a separate
     * instance, it is tracked apart from FULL_COPY and NO_COPY.
     */
    public static ContinuousCmdOption RESYNC = 
        new ContinuousCmdOption("RESYNC",
    			new int[] {8}, "Resync"); 

	/**
	 * The empty code array adds nothing to getHWCmdOptions, because its copy loop runs zero times.
	 * A null array, as used further down, is skipped with continue and gives the same result, so
	 * this option only matters through isOptionSet.
	 */
	public static ContinuousCmdOption ASYNCHRONOUS =
		new ContinuousCmdOption("ASYNCHRONOUS",
			new int[] { }, "Asynchronous");

	public static ContinuousCmdOption SYNCHRONOUS   = 
		new ContinuousCmdOption("SYNCHRONOUS",
			new int[] { }, "Synchronous");
	
	/**
	 * Its code, 32, is the only code besides FULL_COPY's 7 in the asynchronous default set built
	 * by getCmdFlagsWithDefaultAsyncOptions.
	 */
	public static ContinuousCmdOption EXTENDED_DISTANCE = 
		new ContinuousCmdOption("EXTENDED_DISTANCE",
			new int[] { 32 }, "Extended Distance");
	
	// Generic Option Name
	public static ContinuousCmdOption DO_NOT_FREEZE_IF_CONFIG_LOADED =
		new ContinuousCmdOption("DO_NOT_FREEZE_IF_CONFIG_LOADED",
			null, "Only freeze directly to hardware if a load has not been completed");
	
	/**
	 * Unlike most later options, this one sends a hardware code, 10, as well as being testable
	 * with isOptionSet.
	 */
	public static ContinuousCmdOption BYPASS_MM_CHECK = 
		new ContinuousCmdOption("BYPASS_MM_CHECK",
			new int[] {10}, "Bypass hw license check on go to sync");
	
	// Generic Option Name
	public static ContinuousCmdOption THAW_ONLY_IF_FREEZE_STOP_SET =
		new ContinuousCmdOption("THAW_ONLY_IF_FREEZE_STOP_SET",
			null, "Thaw only if FreezeStop policy is set");
	
	/**
	 * These four incremental resync options carry distinct codes 44 to 47. If more than one is
	 * added to the same CmdFlags, getHWCmdOptions returns each of their codes.
	 */
	public static ContinuousCmdOption INCREMENTAL_RESYNC_INIT = 
		new ContinuousCmdOption("INCREMENTAL_RESYNC_INIT",
		new int[] {44}, "Incremental Resync Init");
	
	public static ContinuousCmdOption INCREMENTAL_RESYNC_NO_INIT = 
		new ContinuousCmdOption("INCREMENTAL_RESYNC_NO_INIT",
		new int[] {45}, "Incremental Resync No Initialization");
	
	public static ContinuousCmdOption INCREMENTAL_RESYNC = 
		new ContinuousCmdOption("INCREMENTAL_RESYNC",
		new int[] {46}, "Incremental Resync");
	
	public static ContinuousCmdOption INCREMENTAL_RESYNC_FAILBACK_FORCE = 
		new ContinuousCmdOption("INCREMENTAL_RESYNC_FAILBACK_FORCE",
		new int[] {47}, "Override Incremental Resync time sequence or partner volume check");
	
	public static ContinuousCmdOption ENABLE_SUSPENSION_ON_DUPLEX = 
		new ContinuousCmdOption("ENABLE_SUSPENSION_ON_DUPLEX",
			new int[] {36}, "Cause pair to suspend once reaching Duplex");
	
	/**
	 * Code 1 reaches the hardware list only through this option.
	 */
	public static ContinuousCmdOption ISSUE_TO_SEC = 
		new ContinuousCmdOption("ISSUE_TO_SEC",
			new int[] {1}, "Issue command to the secondary");

	/**
	 * Has no code, while CASCADING further down carries code 43, so only CASCADING changes what
	 * getHWCmdOptions returns.
	 */
	public static ContinuousCmdOption NO_CASCADING = 
		new ContinuousCmdOption("NO_CASCADING",
			null, "Do not turn on cascading");
	
	public static ContinuousCmdOption DO_NOT_STOP_XD_FOR_GM_RECOVER=
		new ContinuousCmdOption("DO_NOT_STOP_XD_FOR_GM_RECOVER",
			null, "Will cause GM recover to skip the stop XD step ");
	
	public static ContinuousCmdOption INCLUDE_SUSPENDED_PAIRS=
		new ContinuousCmdOption("INCLUDE_SUSPENDED_PAIRS",
			null, "Will cause suspended pairs to be included in the command .");
	
	public static ContinuousCmdOption ONLY_PAIRS_NOT_IN_CG=
		new ContinuousCmdOption("ONLY_PAIRS_NOT_IN_CG",
			null, "Will only issue the command to pairs that are not in the CG.");
	
	public static ContinuousCmdOption NOT_SUSPENDED_PAIRS=
		new ContinuousCmdOption("NOT_SUSPENDED_PAIRS",
			null, "Will only issue the command to Pairs that are not Suspended.");
	
	public static ContinuousCmdOption ONLY_DEFINED_PAIRS=
		new ContinuousCmdOption("ONLY_DEFINED_PAIRS",
			null, "Will only issue the command to Defined Pairs.");
	
	

		
	public static ContinuousCmdOption CLEAR_GM_INFO_ON_SUCCESS = 
		new ContinuousCmdOption("CLEAR_GM_INFO_ON_SUCCESS", null, " Clear all GM Master info on successful terminate");
	
	public static ContinuousCmdOption DO_NOT_ADD_TO_GROUP = 
		new ContinuousCmdOption("DO_NOT_ADD_TO_GROUP",
			null, "Do not add the pair to the hw cg group");
	
	public static ContinuousCmdOption DO_NOT_MAKE_DEFINED = 
		new ContinuousCmdOption("DO_NOT_MAKE_DEFINED",
			null, "Do not make the pair defined when terminate issued to secondary");
	
	public static ContinuousCmdOption TERM_FAILED_OVER_SECONDARY_ONLY = 
		new ContinuousCmdOption("TERM_FAILED_OVER_SECONDARY_ONLY",
			null, "Do not terminate the primary of a failed over pair");
	
	public static ContinuousCmdOption TERM_DEFINED_PAIRS =
		new ContinuousCmdOption("TERM_DEFINED_PAIRS",
			null, "Terminate defined pairs");
	
	public static ContinuousCmdOption TERM_ONLY_DEFINED_PAIRS =
		new ContinuousCmdOption("TERM_ONLY_DEFINED_PAIRS",
			null, "Terminate ONLY the defined pairs");
	
	public static ContinuousCmdOption TERM_IF_6K_800_IN_COPYSET =
		new ContinuousCmdOption("TERM_IF_6K_800_IN_COPYSET",
			null, "Issue terminate command if any volume in the copyset is 6k or 800");
	
	public static ContinuousCmdOption IF_6K_800_IN_COPYSET = 
		new ContinuousCmdOption("IF_6K_800_IN_COPYSET",
			null, "Issue command if any volume in the copyset is 6k or 800");

	public static ContinuousCmdOption IF_8000_ONLY_IN_COPYSET = 
		new ContinuousCmdOption("IF_8000_ONLY_IN_COPYSET",
			null, "Issue command only if all volumes in the copyset are 8000 volumes");
	
	public static ContinuousCmdOption IF_TGT_ESE = 
		new ContinuousCmdOption("IF_TGT_ESE",
			null, "Issue command only if the pair has an ESE tgt volume");

	public static ContinuousCmdOption FORCE_TERM_F12_PAIRS = 
		new ContinuousCmdOption("FORCE_TERM_F12_PAIRS",
			null, "Terminate pairs that received an F12 and we can not assimilate");

	public static ContinuousCmdOption DO_NOT_ASSIMILATE_PAIRS = 
		new ContinuousCmdOption("DO_NOT_ASSIMILATE_PAIRS",
			null, "Pairs will not be assimilated if they get an F12 error");

	public static ContinuousCmdOption TERM_6K_ESS_PAIRS_ONLY = 
		new ContinuousCmdOption("TERM_6K_ESS_PAIRS_ONLY",
			null, "Only terminate 6K or ESS pairs");
	
	public static ContinuousCmdOption MARK_SUS_AFTER_STOP = 
		new ContinuousCmdOption("MARK_SUS_AFTER_STOP",
			null, "Mark pairs suspended after the stop");
	
	public static ContinuousCmdOption CHANGE_GM_OPTIONS = 
		new ContinuousCmdOption("CHANGE_GM_OPTIONS",
			null, "Change the GM options");
	
	public static ContinuousCmdOption PATHS_NO_CG = 
		new ContinuousCmdOption("PATHS_NO_CG",
			null, "Paths with no consistency group");	
	
	public static ContinuousCmdOption PATHS_WITH_CG = 
		new ContinuousCmdOption("PATHS_WITH_CG",
			null, "Paths with  consistency group");	
	
	public static ContinuousCmdOption REESTABLISH_ALL_PATHS = 
		new ContinuousCmdOption("REESTABLISH_ALL_PATHS",
			null, "Reestablish all paths");	

	public static ContinuousCmdOption ESTABLISH_REVERSE_PATHS = 
		new ContinuousCmdOption("ESTABLISH_REVERSE_PATHS",
			null, "establish reverse paths");	

	public static ContinuousCmdOption REESTABLISH_PAIRS = 
		new ContinuousCmdOption("REESTABLISH_PAIRS",
			null, "Reestablish pairs");	


	/**
	 * The options whose names mention a sequence X hold no sequence name themselves. A string can
	 * be attached to any option with CmdFlags.setOptionParameter, which adds the option to the set
	 * and records the value, and getOptionParameter returns null when nothing was recorded. A null
	 * value makes the Hashtable put throw NullPointerException after the option has already been
	 * added.
	 */
	public static ContinuousCmdOption SEQUENCE_X_DETERMINES_FULLCOPY = 
		new ContinuousCmdOption("SEQUENCE_X_DETERMINES_FULLCOPY",
			null, "Another sequence determines fullcopy");
	
	public static ContinuousCmdOption TERM_ONLY_IF_SEQ_X_DEFINED = 
		new ContinuousCmdOption("TERM_ONLY_IF_SEQ_X_DEFINED",
			null, "Only do the terminate if the sequence specified is in a defined state");

	public static ContinuousCmdOption DO_NOT_TERM_TO_SEC_AS_SEC =
		new ContinuousCmdOption("DO_NOT_TERM_TO_SEC_AS_SEC",
			null, "Do not issue the terminate to the secondary as a secondary");
		
	public static ContinuousCmdOption SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST =
		new ContinuousCmdOption("SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST",
			null, "Another sequence must be in target available first");

	public static ContinuousCmdOption USE_SEQ_X_CONSISTENCY =
		new ContinuousCmdOption("USE_SEQ_X_CONSISTENCY",
			null, "use consistency of sequence x if the flash for the pair was successful");
	
	public static ContinuousCmdOption CHECK_SEQ_X_CONSISTENCY_FIRST =
		new ContinuousCmdOption("CHECK_SEQ_X_CONSISTENCY_FIRST",
			null, "check consistency of sequence x first");	
	
	public static ContinuousCmdOption NO_TERMINATE_MARK_TGT_DEFINED =
		new ContinuousCmdOption("NO_TERMINATE_MARK_TGT_DEFINED",
			null, "do not issue a terminate...just mark all pairs tgt defined");	

	public static ContinuousCmdOption DONT_START_ON_NEW_COPYSET =
		new ContinuousCmdOption("DONT_START_ON_NEW_COPYSET",
			null, "GM will be not be started when a new copyset is added to an active session");

	public static ContinuousCmdOption ALLOW_START_WITH_PRODUCTION_ROLE_TARGET =
		new ContinuousCmdOption("ALLOW_START_WITH_PRODUCTION_ROLE_TARGET",
			null, "allow the start even though production role is on H2");
	
	public static ContinuousCmdOption START_FPC_POLLING =
		new ContinuousCmdOption("START_FPC_POLLING",
			null, "GM will start the first pass complete poller for the XD sequence");

	public static ContinuousCmdOption GM_PAUSE_NOT_CONSISTENT =
		new ContinuousCmdOption("GM_PAUSE_NOT_CONSISTENT",
			null, "GM will mark pairs inconsistent on the pause");

	public static ContinuousCmdOption MM_CONSISTENT_AFTER_STOP =
		new ContinuousCmdOption("MM_CONSISTENT_AFTER_STOP",
			null, "MM will mark pairs consistent on the stop");
	
	public static ContinuousCmdOption TERM_GM_FC_PAIRS =
		new ContinuousCmdOption("TERM_GM_FC_PAIRS",
			null, "Terminate the GM FC journal pairs when terminating the Master");

	/**
	 * Its code, 43, is what separates it from NO_CASCADING in the merged hardware list.
	 */
	public static ContinuousCmdOption CASCADING =
		new ContinuousCmdOption("CASCADING",
			new int[] {43}, "Cascading");
	
	/**
	 * Code 2 is sent to the hardware when this option is present.
	 */
	public static ContinuousCmdOption RESET_SECONDARY_RESERVE = 
		new ContinuousCmdOption("RESET_SECONDARY_RESERVE",
			new int[] {2}, "PPRC establishments will reset any reserves on the secondary site.");
	
	public static ContinuousCmdOption ENABLE_ACCESS =
		new ContinuousCmdOption("ENABLE_ACCESS",
			null, "Will allow access to target volume and start change recording.");
	
	public static ContinuousCmdOption DISABLE_HEARTBEAT =
		new ContinuousCmdOption("DISABLE_HEARTBEAT",
			null, "Disabling heartbeat");

	public static ContinuousCmdOption ONLY_PREPARED_PAIRS =
		new ContinuousCmdOption("PREPARED_PAIRS",
			null, "Filter by pairs marked as prepared.");
	
	public static ContinuousCmdOption ONLY_PAIRS_IN_CG =
		new ContinuousCmdOption("ONLY_PAIRS_IN_CG",
			null, "Filter by pairs marked as in hardware consistency group");
	
	public static ContinuousCmdOption FORCE_REMOVE_PAIR =
		new ContinuousCmdOption("FORCE_REMOVE_PAIR",
			null, "Remove the pair even if an error occurs on the hardware");
	
	public static ContinuousCmdOption SKIP_SUSPEND_GC =
		new ContinuousCmdOption("SKIP_SUSPEND_GC",
			null, "Do not suspend the Global Copy pairs");
	
	public static ContinuousCmdOption BYPASS_PAUSE_WITH_CONSISTENCY =
		new ContinuousCmdOption("BYPASS_PAUSE_WITH_CONSISTENCY",
			null, "Bypass all options to suspend with consistency");
	
	public static ContinuousCmdOption IF_SEQ_X_FROZEN =
		new ContinuousCmdOption("IF_SEQ_X_FROZEN",
			null, "If pair in seq X is frozen then issue forced failover after unplanned hyperswap");
		
	public static ContinuousCmdOption SKIP_GM_FRR_DURING_RECOVER =
		new ContinuousCmdOption("SKIP_GM_FRR_DURING_RECOVER",
			null, "Do not run the Global Mirror FlashCopy fast reverse restore during the recover");

	public static ContinuousCmdOption SKIP_UNFENCE =
		new ContinuousCmdOption("SKIP_UNFENCE",
			null, "Do not unfence the volumes");

	public static ContinuousCmdOption XIV_START_SKIP_ACTIVATE =
		new ContinuousCmdOption("XIV_START_SKIP_ACTIVATE",
			null, "Start the XIV mirrors without activating them");

	public static ContinuousCmdOption XIV_START_ACTIVATE_ONLY =
		new ContinuousCmdOption("XIV_START_ACTIVATE_ONLY",
			null, "Only activate the XIV mirrors that were started");

	public static ContinuousCmdOption DO_NOT_TERM_GM_FC_PAIRS =
		new ContinuousCmdOption("DO_NOT_TERM_GM_FC_PAIRS",
			null, "Do not terminate the Global Mirror FlashCopy pairs");

	public static ContinuousCmdOption CASCADED_INCREMENTAL_RESYNC =
		new ContinuousCmdOption("CASCADED_INCREMENTAL_RESYNC",
			null, "Start the cascaded pairs with incremental resynchronization");

	public static ContinuousCmdOption RESUME_SEQ_X_WHEN_PAUSED =
		new ContinuousCmdOption("RESUME_SEQ_X_WHEN_PAUSED",
			null, "Resume sequence X once this sequence is paused");

	public static ContinuousCmdOption CHECK_OOS_DRAINED_FOR_CONSISTENCY =
		new ContinuousCmdOption("CHECK_OOS_DRAINED_FOR_CONSISTENCY",
			null, "Check that the out-of-sync tracks are drained before declaring consistency");

	public static ContinuousCmdOption FAILOVER_TGTAVAIL_PAIRS =
		new ContinuousCmdOption("FAILOVER_TGTAVAIL_PAIRS",
			null, "Fail over the pairs whose targets are available");

	public static ContinuousCmdOption ONLY_RUN_IF_SEQ_X_ACTIVE =
		new ContinuousCmdOption("ONLY_RUN_IF_SEQ_X_ACTIVE",
			null, "Run the command only if sequence X is active");

	/**
	 * Private, so the set of options is closed to the fields above. The arguments go straight to
	 * the CmdFlagOption constructor, and the hardware code array may be null, as many of the
	 * fields pass.
	 */
	private ContinuousCmdOption(String name, int[] hwOptionCodes,
            String optionDescription) {
        super(name, hwOptionCodes, optionDescription);
    }
		
	
	/** 
	 * get Default Command Flags
	 * @return flags with full copy and synchronous options
	 */
	public static CmdFlags getCmdFlagsWithDefaultOptions(){
		// Returns a new CmdFlags on every call, so a caller can add or remove options without
		// affecting other callers. The varargs constructor adds each option to the set.
		// getHWCmdOptions on the result yields just [7], since SYNCHRONOUS has an empty code
		// array.
		return new CmdFlags(FULL_COPY, SYNCHRONOUS );
	}
	
	/** 
	 * get Default asynchronous Command Flags
	 * @return flags with full copy, asynchronous and extended distance options
	 */
	public static CmdFlags getCmdFlagsWithDefaultAsyncOptions(){
		// Worked example: FULL_COPY gives 7, ASYNCHRONOUS gives nothing and EXTENDED_DISTANCE
		// gives 32. getHWCmdOptions therefore returns a two-element array holding 7 and 32. Their
		// order follows HashSet iteration and is not fixed.
		return new CmdFlags(FULL_COPY, ASYNCHRONOUS, EXTENDED_DISTANCE);
	}
	
	/**
	 * Flags to clean up the multi-target relationships that were not failed over: only the pairs
	 * that are prepared, removed even if the hardware reports an error.
	 */
	public static CmdFlags getCmdFlagsToCleanupMultiTgtNonFailedOverRels(){
		// Neither option has hardware codes, so getHWCmdOptions on this set returns an empty
		// array. Both options act only through isOptionSet checks.
		return new CmdFlags(ONLY_PREPARED_PAIRS, FORCE_REMOVE_PAIR);
	}

	/** 
	 * get Command Flags without options
	 * @return empty flags
	 */
	public static CmdFlags getCmdFlagsWithNoOptions(){
		// Uses the no-argument constructor. The result has an empty option set, a null timestamp,
		// useConsistencyGroup false and establishIfShadowing true. getCmdOptions and
		// getHWCmdOptions both return zero-length arrays, and isOptionSet is false for every
		// option.
		return new CmdFlags();
	}
	
	/**
	 * @return flags that thaw only if the FreezeStop policy is set
	 */
	public static CmdFlags getCmdFlagsForInternalThawOnStart() {
		// A single code-less option, so the returned set sends no hardware codes. Only code that
		// checks isOptionSet for this option is affected by it.
		return new CmdFlags(THAW_ONLY_IF_FREEZE_STOP_SET);
	}
	
	
	/**
	 * Builds a new set holding only ONLY_PAIRS_IN_CG. isOptionSet(ONLY_PAIRS_IN_CG) is true on the
	 * result, and getHWCmdOptions is empty because that option has a null code array.
	 */
	public static CmdFlags getCmdFlagsForSwapRecover() {
		return new CmdFlags(ONLY_PAIRS_IN_CG);
	}
	

}
