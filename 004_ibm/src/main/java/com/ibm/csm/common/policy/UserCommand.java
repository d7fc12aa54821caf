/*
 * Describes one command a user can issue against a session and how it is to be run: a name, the
 * operation and step it starts, numeric check codes, conditions, alternative sub-commands and the
 * states to move to afterwards. Instances come from the static factories commandRuns, run and
 * otherwiseRun. They are then shaped by chained calls such as withChecks, inCategory, inCase,
 * allowIfNoCopysets and onSuccess, onError or onCompletion, each of which returns the same object.
 * A parent built from several commands keeps them in conditionalCmds, and each child carries its
 * own CmdConditional list. The nested SessionCommands enum pairs each user-visible command name
 * with an action category and an RMPermission action.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.common.permission.RMPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The class {@code UserCommand} represents all the commands that can be executed from a user
 * perspective.
 */
public class UserCommand implements Serializable, IOperation,Cloneable {

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * streams written with the old value fail to load.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * Integer check codes that a command keeps in its cmdChecks array, set through withChecks or a
	 * constructor. The values run from 1 to 22 without gaps or repeats, and they stay apart from
	 * the category values 5000 to 5004 declared further down.
	 */
	public static final int SVC_ONLY = 1;
	public static final int IF_SHARK_VOLS = 2;
	public static final int CHK_FOR_FREEZE_AND_STOP = 3;
	public static final int NOT_MANAGED_BY_HS = 4;
	public static final int MANAGED_BY_OPENSWAP = 5;
	public static final int IF_RECOVERABLE = 6;
	public static final int HS_CMD_AVAIL = 7;
	public static final int HS_CMD_AVAIL_H1H2 = 8;
	public static final int HS_CMD_AVAIL_H1H3 = 9;
	public static final int HS_CMD_AVAIL_H2H3 = 10;
	public static final int HS_CMD_AVAIL_H3H4 = 11;
	
	public static final int HS_CMD_AVAIL_XIV_H1H2 = 12;
	public static final int HS_CMD_AVAIL_H1H4 = 13;

	//
	// properties check
	// allows changes to user commands based on the target system's properties
	//
	public static final int CHK_FOR_PROPERTY = 14;

	
	/**
	 * Check if Metro Mirror is disabled for this session
	 */
	public static final int CHK_IF_MM_DISABLED_FOR_SESSION = 15;
	
	/**
	 * Check if a migration session
	 */
	public static final int CHK_IF_MIGRATION_SESSION = 16;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////// SHARED SYSPLEX CHECKS/////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Check if a warning should be raised for a shared sysplex
	 */
	public static final int CHK_IF_SHARED_SYSPLEX_WARNING = 17;
	/**
	 * Check if a warning should be raised for non-shared sysplex sessions
	 */
	public static final int CHK_IF_NO_SHARED_SYSPLEX_WARNING = 18;
	
	/**
	 * Check if the shared sysplex sessions are ready to swap
	 */
	public static final int CHK_IF_SHARED_SESSIONS_READY_TO_SWAP = 19;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////// END OF SHARED SYSPLEX CHECKS//////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Check if the session is capable of HyperSwap
	 */
	public static final int HS_CAPABLE = 20;
	/**
	 * Check if the session is not capable of HyperSwap
	 */
	public static final int NOT_HS_CAPABLE = 21;
	
	/**
	 * Highest check code so far; a new code that reused an existing number would be
	 * indistinguishable from it inside cmdChecks.
	 */
	public static final int CHK_IF_HYPERSWAP_NOT_DEGRADED = 22;
	
	/**
	 * Each constant holds a display name, an action category and the RMPermission action tied to
	 * the command. Constants are looked up by name together with category, because one display
	 * name can appear under more than one category.
	 */
	public static enum SessionCommands {
		// undefined command
		UNDEFINED_COMMAND("", RMPermission.ActionCategory.CATEGORY_UNDEFINED, RMPermission.Actions.ACTIONS_UNDEFINED_ACTION),
		
		// RC commands
		RC_START_USERCMD("Start", RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
		/**
		 * Every Start, StartGC and StartGM variant in this group maps to ACTION_CREATE_RC_RELS,
		 * whatever its direction, so the direction makes no difference to the action returned.
		 */
		RC_STARTH1H2_USERCMD("Start H1->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTH1H3_USERCMD("Start H1->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_STARTGC_USERCMD("StartGC", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH1H2_USERCMD("StartGC H1->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGM_USERCMD("StartGM", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH1H3_USERCMD("StartGC H1->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGMH1H3_USERCMD("StartGM H1->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_STARTH1H2H3_USERCMD("Start H1->H2->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTH1H2H1H3_USERCMD("Start H1->H2 H1->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH1H2H1H3_USERCMD("StartGC H1->H2 H1->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_STARTH2H1_USERCMD("Start H2->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTH2H3_USERCMD("Start H2->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH2H1_USERCMD("StartGC H2->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH2H3_USERCMD("StartGC H2->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGMH2H3_USERCMD("StartGM H2->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),	
		
		RC_STARTH2H1H3_USERCMD("Start H2->H1->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTH2H1H2H3_USERCMD("Start H2->H1 H2->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH2H1H2H3_USERCMD("StartGC H2->H1 H2->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_STARTH3H1_USERCMD("Start H3->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),	
		RC_STARTH3H2_USERCMD("Start H3->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),	
		RC_STARTH3H4_USERCMD("Start H3->H4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),	
		
		RC_STARTGCH3H1_USERCMD("StartGC H3->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH3H2_USERCMD("StartGC H3->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH3H4_USERCMD("StartGC H3->H4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGMH3H1_USERCMD("StartGM H3->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGMH3H2_USERCMD("StartGM H3->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
				
		RC_STARTH3H1H2_USERCMD("Start H3->H1->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),			
		RC_STARTGCH3H1H2_USERCMD("StartGC H3->H1->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH3H2H1_USERCMD("StartGC H3->H2->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGMH3H1H2_USERCMD("StartGM H3->H1->H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGMH3H2H1_USERCMD("StartGM H3->H2->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_STARTH3H4H3H1_USERCMD("Start H3->H4 H3->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH3H4H3H1_USERCMD("StartGC H3->H4 H3->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_STARTH4H1_USERCMD("Start H4->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTH4H3_USERCMD("Start H4->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH4H1_USERCMD("StartGC H4->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH4H3_USERCMD("StartGC H4->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGMH4H1_USERCMD("StartGM H4->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_STARTH4H1H4H3_USERCMD("Start H4->H1 H4->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTH4H3H4H1_USERCMD("Start H4->H3 H4->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH4H1H4H3_USERCMD("StartGC H4->H1 H4->H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_STARTGCH4H3H4H1_USERCMD("StartGC H4->H3 H4->H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_RESUMEGM_USERCMD("ResumeGM", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		RC_PREPARE_FOR_SECONDARY_MIGRATION_USERCMD("Prepare for Secondary Migration", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		RC_VALIDATE_FOR_SECONDARY_MIGRATION_USERCMD ("Validate for Secondary Migration", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_CREATE_RC_RELS),
		
		/**
		 * The Stop and Suspend variants, the "When Drained" forms and "Release I/O" below all
		 * share ACTION_SUSPEND_RC_RELS.
		 */
		RC_STOP_USERCMD("Stop", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH1H2_USERCMD("StopH1H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH1H3_USERCMD("StopH1H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH2H1_USERCMD("StopH2H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH2H3_USERCMD("StopH2H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH3H1_USERCMD("StopH3H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH3H2_USERCMD("StopH3H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH3H4_USERCMD("StopH3H4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH4H1_USERCMD("StopH4H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOPH4H3_USERCMD("StopH4H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_STOP_WHEN_DRAINED_USERCMD("Stop When Drained", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
				
		RC_SUSPEND_USERCMD("Suspend", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH1H3_USERCMD("SuspendH1H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH1H2_USERCMD("SuspendH1H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH2H3_USERCMD("SuspendH2H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH2H1_USERCMD("SuspendH2H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH3H1_USERCMD("SuspendH3H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH3H2_USERCMD("SuspendH3H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH3H4_USERCMD("SuspendH3H4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH4H1_USERCMD("SuspendH4H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPENDH4H3_USERCMD("SuspendH4H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		RC_SUSPEND_WHEN_DRAINED_USERCMD("Suspend When Drained", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		
		RC_UNFREEZE_USERCMD("Release I/O", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
		
		/**
		 * "Free Journal Space" is grouped with the Terminate variants and maps to the same
		 * ACTION_TERMINATE_RC_RELS action.
		 */
		RC_TERMINATE_USERCMD("Terminate", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH1H2_USERCMD("TerminateH1H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH1H3_USERCMD("TerminateH1H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH1H4_USERCMD("TerminateH1H4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH2H3_USERCMD("TerminateH2H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH2H1_USERCMD("TerminateH2H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH2I2_USERCMD("TerminateH2I2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH1I1_USERCMD("TerminateH1I1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH3I3_USERCMD("TerminateH3I3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH3H4_USERCMD("TerminateH3H4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH3H1_USERCMD("TerminateH3H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH3H2_USERCMD("TerminateH3H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH4H1_USERCMD("TerminateH4H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_TERMINATEH4H3_USERCMD("TerminateH4H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		RC_FREE_JOURNAL_SPACE_USERCMD("Free Journal Space", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
		
		/**
		 * Recover, Failover, HyperSwap, Sync, Swap, the clip commands and "Migrate Secondary" all
		 * map to ACTION_FAILOVER_RC_RELS.
		 */
		RC_RECOVER_USERCMD("Recover", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_RECOVERH1_USERCMD("RecoverH1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_RECOVERH2_USERCMD("RecoverH2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_RECOVERH3_USERCMD("RecoverH3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_RECOVERH4_USERCMD("RecoverH4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
	
	    RC_FAILOVER_USERCMD("Failover", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_FAILOVERH1_USERCMD("FailoverH1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_FAILOVERH2_USERCMD("FailoverH2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_FAILOVERH3_USERCMD("FailoverH3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_FAILOVERH4_USERCMD("FailoverH4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		
		RC_HYPERSWAP_USERCMD("HyperSwap", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_HYPERSWAP_H1_USERCMD("HyperSwap H1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_HYPERSWAP_H2_USERCMD("HyperSwap H2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_HYPERSWAP_H3_USERCMD("HyperSwap H3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_HYPERSWAP_H4_USERCMD("HyperSwap H4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		
		RC_SYNC_AND_SWAP_USERCMD("Sync And Swap", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_SYNC_USERCMD("Sync", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_SWAP_USERCMD("Swap", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_UNFENCE_AND_CLIP_USERCMD("Unfence and Clip", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_UNDO_CLIP_USERCMD("Undo Clip", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		RC_MIGRATE_SECONDARY_USERCMD("Migrate Secondary", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
		
		/**
		 * Within CATEGORY_RC, "Flash" and "Initiate Background Copy" reuse names that the
		 * CATEGORY_FC_SGC group also declares, so only the category passed to the lookup tells the
		 * two groups apart.
		 */
		RC_PRACTICE_FLASH_USERCMD("Flash", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FLASH_PRACTICE),
		RC_ALLOW_PRACTICE_FLASH_USERCMD("Allow Practice Flash", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FLASH_PRACTICE),
		RC_INITIATE_BACKGROUND_COPY_USERCMD("Initiate Background Copy", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_FLASH_PRACTICE),
		
		/**
		 * The Enable, Re-enable, Set Production and Confirm Production commands all share
		 * ACTION_MODIFY_DIRECTION.
		 */
		RC_ENABLE_COPY_TO_SITE_1_USERCMD("Enable Copy to Site 1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_ENABLE_COPY_TO_SITE_2_USERCMD("Enable Copy to Site 2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_ENABLE_COPY_TO_SITE_3_USERCMD("Enable Copy to Site 3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		
		RC_REENABLE_COPY_TO_SITE_1_USERCMD("Re-enable Copy to Site 1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_REENABLE_COPY_TO_SITE_2_USERCMD("Re-enable Copy to Site 2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_REENABLE_COPY_TO_SITE_3_USERCMD("Re-enable Copy to Site 3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_REENABLE_ORIG_DIR_USERCMD("Re-enable Original Direction", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
				
		RC_SET_PRODUCTION_TO_SITE_1_USERCMD("Set Production to Site 1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_SET_PRODUCTION_TO_SITE_2_USERCMD("Set Production to Site 2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_SET_PRODUCTION_TO_SITE_3_USERCMD("Set Production to Site 3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_SET_PRODUCTION_TO_SITE_4_USERCMD("Set Production to Site 4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		
		RC_CONFIM_PROD_AT_SITE_1_USERCMD("Confirm Production at Site 1", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_CONFIM_PROD_AT_SITE_2_USERCMD("Confirm Production at Site 2", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_CONFIM_PROD_AT_SITE_3_USERCMD("Confirm Production at Site 3", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
		RC_CONFIM_PROD_AT_SITE_4_USERCMD("Confirm Production at Site 4", RMPermission.ActionCategory.CATEGORY_RC,  RMPermission.Actions.ACTION_MODIFY_DIRECTION),
	    
		// FC/SGC commands
		PIT_START_USERCMD ("Start", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		/**
		 * "Start", "Flash", "Terminate" and "Initiate Background Copy" in this group have the same
		 * names as RC constants. For example, a lookup of "start" with CATEGORY_FC_SGC returns
		 * PIT_START_USERCMD, while the same name with CATEGORY_RC returns RC_START_USERCMD.
		 */
		PIT_FLASH_USERCMD ("Flash", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_INITBG_USERCMD("Initiate Background Copy", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_DISCOVER_USERCMD("Discover", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_CREATE_SNAPSHOT_USERCMD        ("Create Snapshot",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_DISBAND_XIV_SNAPGROUP_USERCMD        ("Disband",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_DUPLICATE_XIV_SNAPGROUP_USERCMD        ("Duplicate",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_LOCK_XIV_SNAPGROUP_USERCMD        ("Lock",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_OVERWRITE_XIV_SNAPGROUP_USERCMD        ("Overwrite",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_Rename_XIV_SNAPGROUP_USERCMD        ("Rename",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_SET_PRIORITY_XIV_SNAPGROUP_USERCMD        ("Set Priority",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),
		PIT_UNLOCK_XIV_SNAPGROUP_USERCMD        ("Unlock",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_PIT_RELS),

		/**
		 * These two PIT commands map to ACTION_CREATE_SGC_RELS rather than ACTION_CREATE_PIT_RELS,
		 * although their category is still CATEGORY_FC_SGC.
		 */
		PIT_BACKUP_USERCMD                 ("Backup",                  RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_CREATE_SGC_RELS),
		PIT_CREATE_SAFEGUARDED_SNAPSHOT_USERCMD ("Create Safeguarded Snapshot", RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_SGC_RELS),
		
		PIT_TERMINATE_USERCMD("Terminate", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_TERMINATE_PIT_RELS),

		PIT_DELETE_SNAPSHOT_USERCMD        ("Delete Snapshot",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_TERMINATE_PIT_RELS),
		PIT_DELETE_XIV_SNAPGROUP_USERCMD        ("Delete",         RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_TERMINATE_PIT_RELS),
		
		/**
		 * Terminating the H1R1 relationships and deleting a thin clone share
		 * ACTION_TERMINATE_SGC_REC_RELS; "Expire Backup" has a separate ACTION_EXPIRE_SGC.
		 */
		PIT_TERMINATEH1R1_USERCMD ("TerminateH1R1", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_TERMINATE_SGC_REC_RELS),
		PIT_TERMINATEH1R1_KEEP_R1_USERCMD ("TerminateH1R1 Keep R1", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_TERMINATE_SGC_REC_RELS),
		PIT_DELETE_THIN_CLONE_USERCMD ("Delete Thin Clone", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_TERMINATE_SGC_REC_RELS),
		PIT_EXPIRE_BACKUP_USERCMD ("Expire Backup", RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_EXPIRE_SGC),
		
    	/**
    	 * Plain "Restore" maps to ACTION_RESTORE_PIT, while the two production-restore commands
    	 * map to ACTION_RESTORE_SGC.
    	 */
    	PIT_RESTORE_USERCMD                ("Restore",                 RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_RESTORE_PIT),
    	PIT_RESTORE_SGC_USERCMD ("Restore Backup to Production", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_RESTORE_SGC),
    	PIT_RESTART_COPY_TO_PROD_USERCMD ("Restart Copy To Production", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_RESTORE_SGC),

    	PIT_RECOVER_BACKUP_USERCMD ("Recover Backup", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_RECOVER_SGC),
		PIT_CLONE_SNAPSHOT_BACKUP_USERCMD ("Clone Snapshot", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_RECOVER_SGC),
		PIT_THIN_CLONE_SNAPSHOT_BACKUP_USERCMD ("Thin Clone Snapshot", RMPermission.ActionCategory.CATEGORY_FC_SGC,   RMPermission.Actions.ACTION_RECOVER_SGC),
		
		// Monitor commands
		START_MONITOR_USERCMD("Start Monitor", RMPermission.ActionCategory.CATEGORY_MISC,   RMPermission.Actions.ACTION_MANAGE_ESESIZER),
		/**
		 * The monitor commands are the only ones in CATEGORY_MISC. The semicolon after the last
		 * constant ends the list, so any new constant must go before it.
		 */
		STOP_MONITOR_USERCMD("Stop Monitor", RMPermission.ActionCategory.CATEGORY_MISC,   RMPermission.Actions.ACTION_MANAGE_ESESIZER),
		RESET_MONITOR_USERCMD("Reset Monitor", RMPermission.ActionCategory.CATEGORY_MISC,   RMPermission.Actions.ACTION_MANAGE_ESESIZER);
    	
    	/**
    	 * Set once by the constructor and never changed afterwards, since the enum has no setters.
    	 */
    	private String commandName;
    	private RMPermission.ActionCategory allowedActionsCategory;
    	private RMPermission.Actions actionAuthCheck; 
    	
    	/**
    	 * Enum constructors run once per constant when the enum class is initialized; the three
    	 * values passed in come straight from the constant list above.
    	 */
    	SessionCommands(String commandName, RMPermission.ActionCategory allowedActionsCategory, RMPermission.Actions actionAuthCheck) {
    		this.commandName = commandName;
    		this.allowedActionsCategory = allowedActionsCategory;
    		this.actionAuthCheck = actionAuthCheck;
    	}
    	
    	public String getCommandName() {
    		return commandName;
    	}
    	
    	public RMPermission.ActionCategory getAllowedActionsCategory() {
    		return allowedActionsCategory;
    	}
    	
    	/**
    	 * Returns the RMPermission action stored with this constant, for example
    	 * ACTION_SUSPEND_RC_RELS for any Stop or Suspend variant.
    	 */
    	public RMPermission.Actions getWhichActionToCheckUserAuthForCommand() {
    		return actionAuthCheck;
    	}
    	
    	/**
    	 * Scans the constants in declaration order and returns the first one whose name matches
    	 * without regard to case and whose category is the same enum constant. A null commandName
    	 * throws NullPointerException at the toLowerCase call.
    	 */
    	public static SessionCommands getByCommandNameAndAllowedActionCategory(String commandName, RMPermission.ActionCategory allowedActionCategory) {
    		for (SessionCommands command : SessionCommands.values()) {
    			// The category is compared with ==, which is enough for enum constants.
    			// UNDEFINED_COMMAND also takes part in the scan, so the pair ("",
    			// CATEGORY_UNDEFINED) finds it as a regular match.
    			if (command.getCommandName().toLowerCase().equalsIgnoreCase(commandName.toLowerCase()) && command.getAllowedActionsCategory() == allowedActionCategory) {
    				return command;
    			}
    		}
    		
    		// An unknown name, or a known name under the wrong category, returns this constant
    		// rather than null, so callers can always call the getters on the result.
    		return UNDEFINED_COMMAND;
    	}
	}
	

	
	/**
	 * Set only by allowIfNoCopysets() and read by isAllowedIfNoCopysets(); it starts false.
	 */
	private boolean allowIfNoCopysets = false;
	
	/**
	 * Copy-mode suffixes passed to the CmdConditional builders below. They begin with an
	 * underscore so that appending one to a sequence code gives a constant name: "H1H2" plus
	 * SHADOWING becomes "H1H2_SHADOWING".
	 */
	public static final String SHADOWING = "_SHADOWING";
	public static final String NOT_SHADOWING = "_NOT_SHADOWING";
	public static final String SHADOWING_GC = "_SHADOWING_GC";
	public static final String SHADOWING_MM = "_SHADOWING_MM";
	public static final String ACTIVATED = "_ACTIVATED";
	public static final String NOT_ACTIVATED = "_NOT_ACTIVATED";
	public static final String EXISTS = "_EXISTS";
	public static final String DOES_NOT_EXIST = "_DOES_NOT_EXIST";
	/**
	 * Sequence codes returned by getCmdConditionalSequenceName for the dashed names "H1-H2",
	 * "H1-H3" and so on; they form the first part of every CmdConditional name built here.
	 */
	public static final String CMDCOND_H1H2 = "H1H2";
	public static final String CMDCOND_H1H3 = "H1H3";
	public static final String CMDCOND_H2H3 = "H2H3";
	public static final String CMDCOND_H1I3 = "H1I3";
	public static final String CMDCOND_H2I3 = "H2I3";
	public static final String CMDCOND_H1J3 = "H1J3";
	public static final String CMDCOND_H2J3 = "H2J3";
	public static final String CMDCOND_H3H4 = "H3H4";
	public static final String CMDCOND_H3J1 = "H3J1";
	public static final String CMDCOND_H4J1 = "H4J1";
	public static final String CMDCOND_H1H4 = "H1H4";
	public static final String CMDCOND_SEPARATOR = "_";
	public static final String CMDCOND_OR = "_OR_";
	/**
	 * Stays null for commands built by commandRuns or otherwiseRun, because those paths never call
	 * setName.
	 */
	private String name;
	private String operationName;
	/**
	 * The factories that take no step argument use "INIT".
	 */
	private String step;
	/**
	 * The static builders ifAllSequenceInMode, ifEitherSequenceInMode and ifBothSequencesInMode
	 * produce constants from this enum with valueOf, so a built name has to match a constant here
	 * exactly; renaming a constant makes the matching build throw IllegalArgumentException.
	 */
	public static enum CmdConditional {
		NONE,
		// H1->H2 GC, MM Copysets
		nullGC,
		/**
		 * Names starting with "null" come from an unrecognised sequence name:
		 * getCmdConditionalSequenceName returns null, and StringBuilder.append writes that as the
		 * text "null", so "XYZ" with copy mode "GC" builds "nullGC".
		 */
		nullMM,
		H1H2GC,
		H1H2MM,
		H1H3GC,
		H1I3GC,
		H1H3MM,
		H1I3MM,
		H2H3GC,
		H2H3MM,
		H2I3GC,
		H2I3MM,
		H3H4GC,
		H3H4MM,
		H1H4GC,
		H1H4MM,
	    // Multi conditions.
		nullMM_nullGC,
		/**
		 * Two-part names joined by an underscore, such as those built by ifAllSequenceInMode with
		 * two sequence names or by ifBothSequencesInMode, which lets each sequence have its own
		 * mode.
		 */
		nullMM_H1H3GC,
		H1H2GC_H1H3GC,
		H1H2GC_H1I3GC,
		H1H2MM_H1H3MM,
		H1H2MM_H1I3MM,
		H1H2GC_H2H3GC,
		H1H2MM_H2H3MM,
		H1H3GC_H2H3GC,
		H1I3GC_H2H3GC,
		H1H3MM_H2H3MM,
		H1I3MM_H2H3MM,
		H1H2GC_H2I3GC,
		H1H2MM_H2I3MM,
		H1H3GC_H2I3GC,
		H1I3GC_H2I3GC,
		H1H3MM_H2I3MM,
		H1I3MM_H2I3MM,
		H3H4MM_H1H3MM,
		H3H4GC_H1H3GC,
		H1H2GC_H1H3MM,
		H1H2GC_H1I3MM,
		H1H2MM_H1H3GC,
		H1H2MM_H1I3GC,
		H1H2GC_H2H3MM,
		H1H2MM_H2H3GC,
		H1H3GC_H2H3MM,
		H1I3GC_H2H3MM,
		H1H3MM_H2H3GC,
		H1I3MM_H2H3GC,
		H1H2GC_H2I3MM,
		H1H2MM_H2I3GC,
		H1H3GC_H2I3MM,
		H1I3GC_H2I3MM,
		H1H3MM_H2I3GC,
		H1I3MM_H2I3GC,
		H3H4GC_H1H3MM,
		H3H4MM_H1H3GC,
		H3H4MM_H1H4GC,
		H3H4GC_H1H4GC,
		H3H4MM_H1H4MM,
		H1H4MM_H3H4GC,
		H1H4GC_H3H4GC,
		H1H4GC_H3H4MM,
		H1H4MM_H3H4MM,
		
		/**
		 * Names formed from a sequence code and a suffix constant such as SHADOWING, ACTIVATED or
		 * EXISTS; the suffix already supplies the underscore.
		 */
		null_SHADOWING,
		H1H2_SHADOWING,
		H1H3_SHADOWING,
		H1I3_SHADOWING,
		H2H3_SHADOWING,
		H2I3_SHADOWING,
		H1J3_SHADOWING,
		H2J3_SHADOWING,
		H3H4_SHADOWING,
		H1H4_SHADOWING,
		H3J1_SHADOWING,
		H4J1_SHADOWING,
		H1H3_NOT_TA_OR_DEFINED,
		H2H3_NOT_TA_OR_DEFINED,
		H1H2_SHADOWING_GC,
		H1H3_SHADOWING_GC,
		H1I3_SHADOWING_GC,
		H2H3_SHADOWING_GC,
		H2I3_SHADOWING_GC,
		H3H4_SHADOWING_GC,
		H1H4_SHADOWING_GC,
		H1H2_SHADOWING_MM,
		H1H3_SHADOWING_MM,
		H1H4_SHADOWING_MM,
		H1I3_SHADOWING_MM,
		H2H3_SHADOWING_MM,
		H2I3_SHADOWING_MM,
		H3H4_SHADOWING_MM,
		null_NOT_SHADOWING,
		H1H2_NOT_SHADOWING,
		H1H3_NOT_SHADOWING,
		H1I3_NOT_SHADOWING,
		H2H3_NOT_SHADOWING,
		H2I3_NOT_SHADOWING,
		H1J3_NOT_SHADOWING,
		H2J3_NOT_SHADOWING,
		H3H4_NOT_SHADOWING,
		H3J1_NOT_SHADOWING,
		H4J1_NOT_SHADOWING,
		H4H1_NOT_SHADOWING,		
		H1H4_NOT_SHADOWING,
		H1H2_ACTIVATED,
		H1H3_ACTIVATED,
		H1I3_ACTIVATED,
		H2H3_ACTIVATED,
		H2I3_ACTIVATED,
		H3H4_ACTIVATED,
		H4H1_ACTIVATED,
		H1H4_ACTIVATED,
		H1H3_H2H3_ACTIVATED,
		H1I3_H2I3_ACTIVATED,
		H1H2_NOT_ACTIVATED,
		H1H3_NOT_ACTIVATED,
		H2H3_NOT_ACTIVATED,
		H1I3_NOT_ACTIVATED,
		H2I3_NOT_ACTIVATED,
		H1H3_NOT_ACTIVATED_H2H3_NOT_ACTIVATED,
		H1I3_NOT_ACTIVATED_H2I3_NOT_ACTIVATED,
		H1H3_ACTIVATED_H2H3_ACTIVATED,
		H1I3_ACTIVATED_H2I3_ACTIVATED,
		H1H2_ACTIVATED_H1H3_ACTIVATED,
		H1H2_ACTIVATED_H1I3_ACTIVATED,
		H1H2_ACTIVATED_H2H3_ACTIVATED,
		H1H2_ACTIVATED_H2I3_ACTIVATED,
		H3I3_EXISTS,
		H3I3_DOES_NOT_EXIST,
		H3H4_DOES_NOT_EXIST,
		H1J1_EXISTS,
		H2J2_EXISTS,
		H3H4_EXISTS,
		H2H3_EXISTS,
		H1H3_EXISTS,
		H1H3_DOES_NOT_EXIST,
		H2H3_DOES_NOT_EXIST,
		H1J1_DOES_NOT_EXIST,
		SESS_START_ROLE_H1,
		SESS_START_ROLE_H2,
		SESS_START_ROLE_H3,
		SESS_START_ROLE_H4,
		/**
		 * Names of the form code_OR_code_mode, the shape ifEitherSequenceInMode builds; "H1-H2",
		 * "H1-H3" with mode "MM" gives H1H2_OR_H1H3_MM.
		 */
		null_OR_null_MM,
		null_OR_H1H3_MM,
		H1H2_OR_H1H3_MM,
		H1H2_OR_H1I3_MM,
		H1H2_OR_H2H3_MM,
		H1H3_OR_H2H3_MM,
		H1I3_OR_H2H3_MM,
		H1H2_OR_H2I3_MM,
		H1H3_OR_H2I3_MM,
		H1I3_OR_H2I3_MM,
		H3H4_OR_H1H3_MM,
		H3H4_OR_H1H4_MM,
		H1H4_OR_H1H3_MM,
		H1H4_OR_H3H4_MM,
		H1J3_GCONLYMODE_IS_DISABLED,
		H2J3_GCONLYMODE_IS_DISABLED,
		H1J2_GCONLYMODE_IS_ENABLED,
		H1J3_GCONLYMODE_IS_ENABLED,
		H2J3_GCONLYMODE_IS_ENABLED,
		H2J1_GCONLYMODE_IS_ENABLED,
		H2J1_GCONLYMODE_IS_DISABLED,
		H3J1_GCONLYMODE_IS_ENABLED, 
		H3J1_GCONLYMODE_IS_DISABLED,
		H4J1_GCONLYMODE_IS_ENABLED,
		H4J1_GCONLYMODE_IS_DISABLED,
		H3J2_GCONLYMODE_IS_DISABLED,
		H1J3_PREPARED,
		H2J3_PREPARED,
		H1H2_NOT_PREPARING,
		H1H3_NOT_PREPARING,
		H2H3_NOT_PREPARING,
		H1H2_NOT_TA,
		H1H3_NOT_TA,
		H2H3_NOT_TA,
		H1I3_NOT_TA,
		H2I3_NOT_TA,
		H1H4_NOT_TA,
		H1I2_NOT_TA,
		LAST_SESS_START_ROLE_H1,
		LAST_SESS_START_ROLE_H2,
		LAST_SESS_START_ROLE_H3,
		LAST_SESS_START_ROLE_H4,
		LAST_START_ROLE_NOT_H4,
		LAST_START_ROLE_NOT_H2,
		H1J3_GM_LEG_SUSPENDED,       // check if session H1J3 legs suspended
		H2J3_GM_LEG_SUSPENDED,       // check if session H2J3 legs suspended
	    H3J1_GM_LEG_SUSPENDED,   // check if session H3J1 legs suspended
	    H4J1_GM_LEG_SUSPENDED,     // check if session H4J1 legs suspended
	    H1J3_GM_LEG_NOT_SUSPENDED,       // check if session H1J3 legs are not suspended
		H2J3_GM_LEG_NOT_SUSPENDED,       // check if session H2J3 legs are not suspended
	    H3J1_GM_LEG_NOT_SUSPENDED,   // check if session H3J1 legs are not suspended
	    H4J1_GM_LEG_NOT_SUSPENDED,     // check if session H4J1 legs are not suspended
	    
	    FIRSTPASSPOLLERNOTRUNNING,   // Check if firstPassPoller is not running
	    H1T1_FRR,
	    H1T1_FC_PERSISTENT,
	    AUTO_RESTART_AFTER_SWAP_ENABLED, 
	    SUSPEND_TIME_H1H2_WITHIN_X_MINS,
	    SUSPEND_TIME_H1H3_WITHIN_X_MINS,
	    SUSPEND_TIME_H2H3_WITHIN_X_MINS,
        H3I3_PREVENT_FLASH_ON, 
        H3I3_PREVENT_FLASH_OFF,
        H2I2_PREVENT_FLASH_ON, 
        H2I2_PREVENT_FLASH_OFF,
        H1I1_PREVENT_FLASH_ON, 
        H1I1_PREVENT_FLASH_OFF
	};

	/**
	 * Starts as an empty array rather than null, so a command built without checks still returns a
	 * usable array from getCmdChecks.
	 */
	private int[] cmdChecks = new int[0];
	/**
	 * Defaults to the single value NONE; inCase replaces the whole array.
	 */
	private CmdConditional[] conditionalStatements = {CmdConditional.NONE};
	/**
	 * Set true by the varargs constructor and by the single-argument inCase; the varargs inCase
	 * leaves it unchanged.
	 */
	private boolean conditionalCmdsUsed = false;
	/**
	 * Filled only by the varargs constructor; for any other command it stays the empty list
	 * created here.
	 */
	private ArrayList<UserCommand> conditionalCmds = new ArrayList<UserCommand>();
	private String endingState = null;
	
	/**
	 * Name prefixes that setName tests to mark a command as clean-up; the check uses startsWith
	 * and is case-sensitive, so "terminate H1" does not match.
	 */
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String FREE_USERCMD = "Free";
	public static final String DELETE_USERCMD = "Delete";
	/**
	 * Category codes 5000 to 5004. subCategory takes one of them through setName, inCategory or a
	 * constructor, while category keeps COMMAND_CATEGORY.
	 */
	public static final int ACTIONS_CATEGORY = 5000;
	public static final int CLEANUP_CATEGORY = 5001;
	public static final int SITE_SWITCH_CATEGORY = 5002;
	public static final int COMMAND_CATEGORY = 5003;
	public static final int MIGRATE_CATEGORY = 5004;
	/**
	 * No method in this class assigns category after initialization, so getCategory returns 5003
	 * for every instance built here.
	 */
	private int category =  COMMAND_CATEGORY;
	/**
	 * Stays ACTIONS_CATEGORY unless setName sees a clean-up prefix or a category is given
	 * explicitly.
	 */
	private int subCategory = ACTIONS_CATEGORY;

	/**
	 * Leaves every field at its default: name, operationName and step are null, with no checks and
	 * condition NONE.
	 */
	public UserCommand() {
	}
	/**
	 * Because setName runs, a name such as "Terminate H1" sets subCategory to CLEANUP_CATEGORY
	 * (5001).
	 */
	public UserCommand(String name, String operationName, String step) {
		this.setName(name);
		this.setOperationName(operationName);
		this.setStep(step);
	}
	/**
	 * setName runs first, so a clean-up name still sets CLEANUP_CATEGORY; the checks array is
	 * stored as given.
	 */
	public UserCommand(String name, String operationName, String step, int[] cmdChecks) {
		this.setName(name);
		this.setOperationName(operationName);
		this.setStep(step);
		this.setCmdChecks(cmdChecks);
	}
	/**
	 * The order matters. setName may set CLEANUP_CATEGORY, and the explicit category set
	 * afterwards overrides it; for example "Delete X" with SITE_SWITCH_CATEGORY ends with 5002.
	 */
	public UserCommand(String name, String operationName, String step, int category) {
		this.setName(name);
		this.setOperationName(operationName);
		this.setStep(step);
		this.setSubCategory(category);
	}
	/**
	 * As in the four-argument constructor, the explicit category is set last and wins over any
	 * clean-up category derived from the name.
	 */
	public UserCommand(String name, String operationName, String step, int category, int[] cmdChecks) {
		this.setName(name);
		this.setOperationName(operationName);
		this.setStep(step);
		this.setCmdChecks(cmdChecks);
		this.setSubCategory(category);
	}
	/**
	 * Builds an unnamed command; commandRuns with a step and checks comes through here.
	 */
	public UserCommand(String operationName, String step, int[] cmdChecks) {
		this.setOperationName(operationName);
		this.setStep(step);
		this.setCmdChecks(cmdChecks);
	}
	/**
	 * commandRuns(operation, step) and otherwiseRun build through this constructor, so the
	 * resulting command has a null name and keeps the default subCategory.
	 */
	public UserCommand(String operationName, String step) {
		this.setOperationName(operationName);
		this.setStep(step);
		this.setCmdChecks(cmdChecks);
	}
	
	/**
	 * Makes a parent that holds the given commands in the order passed. Its own name, operation
	 * and step stay null, and the flag is set even when the list is empty.
	 */
	public UserCommand(UserCommand... cmdList) {
		this.conditionalCmdsUsed = true;
		// With no arguments the empty list from the field initializer is kept; otherwise a list
		// sized to the argument count replaces it.
		if (cmdList.length > 0) {
			this.conditionalCmds = new ArrayList<UserCommand>(cmdList.length);
		}
		for (UserCommand cmd : cmdList) {
			this.conditionalCmds.add(cmd);
		}
	}
	
	/**
	 * A null name throws NullPointerException at startsWith. A name without a clean-up prefix
	 * leaves subCategory as it was instead of resetting it to ACTIONS_CATEGORY.
	 */
	public void setName(String name) {
		this.name = name;
		if (this.name.startsWith(TERMINATE_USERCMD) || this.name.startsWith(FREE_USERCMD) || 
		    this.name.startsWith(DELETE_USERCMD)) {
			this.setSubCategory(CLEANUP_CATEGORY);
		}
	}
	public String getName() {
		return this.name;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public String getOperationName() {
		return this.operationName;
	}

	public void setStep(String step) {
		this.step = step;
	}
	public String getStep() {
		return this.step;
	}
	
	/**
	 * Prints name, operation and step on separate lines using the platform line separator. For a
	 * parent it then adds one line for each condition of each child command, but not the
	 * children's names or checks.
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("UserCommand name: " + this.getName() + System.getProperty("line.separator"));
		strBuf.append("\t\t\t\t\tUserCommand operationName: " + this.getOperationName() + System.getProperty("line.separator"));
		strBuf.append("\t\t\t\t\tUserCommand step: " + this.getStep() + System.getProperty("line.separator"));
		
		// Only children are shown here; the parent's own conditionalStatements are not printed.
		if (!this.getConditionalCmds().isEmpty()) {
			for (UserCommand command : this.getConditionalCmds()) {
				for (CmdConditional condition : command.getConditionalStatements()) {
					strBuf.append("\t\t\t\t\t\tUserCommand condition statement: " + condition + System.getProperty("line.separator"));
				}
			}
			
		}
		
		return strBuf.toString();
	}
	
	public int[] getCmdChecks() {
		return cmdChecks;
	}
	/**
	 * Keeps the caller's array itself; a later change to that array is visible through this
	 * command.
	 */
	public void setCmdChecks(int[] cmdChecks) {
		this.cmdChecks = cmdChecks;
	}


	public int getCategory() {
		return category;
	}

	public int getSubCategory() {
		return subCategory;
	}
	/**
	 * Private, so outside code can change subCategory only through inCategory or a name passed to
	 * setName.
	 */
	private void setSubCategory(int category) {
		this.subCategory = category;
	}
	
	/**
	 * Replaces any earlier checks instead of adding to them: withChecks(1).withChecks(2) leaves
	 * {2}. With no arguments it stores an empty array.
	 */
	public UserCommand withChecks(int ...integers) {
		this.setCmdChecks(integers);
		return this;
	}
	
	/**
	 * Any int is accepted; nothing here limits it to the five category constants. A later setName
	 * with a clean-up prefix would overwrite it.
	 */
	public UserCommand inCategory(int category) {
		this.setSubCategory(category);
		return this;
	}

	/**
	 * A call with one argument resolves to this overload instead of the varargs one, and only this
	 * overload marks conditionalCmdsUsed.
	 */
	public UserCommand inCase(CmdConditional condition) {
		this.conditionalCmdsUsed = true;
		this.setConditionalStatement(condition);
		return this;
	}

	/**
	 * Null entries are dropped: inCase(A, null, B) stores {A, B}, and if every entry is null the
	 * stored array is empty, which also removes the NONE default.
	 */
	public UserCommand inCase(CmdConditional... conditions) {
		ArrayList<CmdConditional> condList = new ArrayList<CmdConditional>();
		for (CmdConditional cond : conditions) {
			if (cond != null) {
				condList.add(cond);
			}
		}
		this.setConditionalStatement(condList.toArray(new CmdConditional[condList.size()]));
		return this;
	}

	/**
	 * Maps "success", "error" or "complete" to a target state string; each instance owns one
	 * table, and clone gives the copy its own.
	 */
	private Hashtable<String, String> stateTransition = new Hashtable<String, String>();
	/**
	 * Enforces that "complete" excludes "success" and "error". onSuccess then onError is allowed,
	 * but adding onCompletion afterwards throws. A second onCompletion also throws, since the
	 * table already holds one entry.
	 */
	private void addStateTransition(String transitionName, String state) throws CopyRulesFormationException {
		if (transitionName.equals("complete")) {
			if (stateTransition.size() > 0) {
				throw new CopyRulesFormationException("Can't add a upon completion rule when success/error already defined");
			}
		} else if (stateTransition.containsKey("complete")) {
			throw new CopyRulesFormationException("Can't add success/error when upon completion is already defined");
		}
		// A repeated "success" or "error" replaces the earlier state. Hashtable.put throws
		// NullPointerException on a null state.
		stateTransition.put(transitionName, state);
	}
	
	/**
	 * Throws CopyRulesFormationException if a completion state already exists, so a chain that
	 * mixes the two styles fails at the point where they meet.
	 */
	public UserCommand onSuccess(String state) throws CopyRulesFormationException {
		addStateTransition("success", state);
		return this;
	}

	/**
	 * Only valid as the sole transition; any earlier success, error or completion entry makes it
	 * throw.
	 */
	public UserCommand onCompletion(String state) throws CopyRulesFormationException {
		addStateTransition("complete", state);
		return this;
	}

	public UserCommand onError(String state) throws CopyRulesFormationException {
		addStateTransition("error", state);
		return this;
	}

	/**
	 * Returns the live table, so a caller that modifies it bypasses the rules in
	 * addStateTransition.
	 */
	public Hashtable<String, String> getStateTransitions() {
		return stateTransition;
	}
	
	/**
	 * Returns the stored array itself; it holds NONE unless inCase has run.
	 */
	public UserCommand.CmdConditional[] getConditionalStatements() {
		return conditionalStatements;
	}
	
	/**
	 * With several children this builds the parent through the varargs constructor; each child
	 * normally carries its own inCase condition.
	 */
	public static UserCommand commandRuns(UserCommand... cmdList) {
		return new UserCommand(cmdList);
	}
	
	/**
	 * The checks array goes straight into cmdChecks; calling it with no checks stores an empty
	 * array.
	 */
	public static UserCommand commandRuns(String operationName, String stepName, int... cmdChecks) {
		return new UserCommand(operationName, stepName, cmdChecks);
	}
	
	/**
	 * With no check arguments, overload resolution picks commandRuns(String, String), giving an
	 * unnamed command whose step is "INIT".
	 */
	public static UserCommand commandRuns(String operationName) {
		return commandRuns(operationName, "INIT");
	}

	/**
	 * Forwards to the three-argument form with step "INIT", so commandRuns("X", 3, 7) stores the
	 * checks {3, 7}.
	 */
	public static UserCommand commandRuns(String operationName, int... cmdChecks) {
		return commandRuns(operationName, "INIT", cmdChecks);
	}

	public static UserCommand commandRuns(String operationName, String stepName) {
		return new UserCommand(operationName, stepName);
	}

	/**
	 * The only factories that set a name, so these are the only ones whose name can mark the
	 * command as CLEANUP_CATEGORY.
	 */
	public static UserCommand run(String name, String operationName, String stepName) {
		return new UserCommand(name, operationName, stepName);
	}

	public static UserCommand run(String name, String operationName) {
		return new UserCommand(name, operationName, "INIT");
	}

	/**
	 * Same result as commandRuns(operationName): no name, step "INIT" and condition NONE unless
	 * inCase is chained.
	 */
	public static UserCommand otherwiseRun(String operationName) {
		return new UserCommand(operationName, "INIT");
	}

	/**
	 * Stores the varargs array as it is; both inCase overloads end here.
	 */
	private void setConditionalStatement(UserCommand.CmdConditional ...conditions ) {
		this.conditionalStatements = conditions;
	}

	/**
	 * True for parents made by the varargs constructor and for commands given a single-argument
	 * inCase.
	 */
	public boolean areConditionalCmdsUsed() {
		return conditionalCmdsUsed;
	}
	
	public ArrayList<UserCommand> getConditionalCmds() {
		return conditionalCmds;
	}
	
	/**
	 * Returns this so it can be chained with the other builder calls.
	 */
	public UserCommand allowIfNoCopysets() {
		this.allowIfNoCopysets = true;
		return this;
	}
	
	public boolean isAllowedIfNoCopysets() {
		return allowIfNoCopysets;
	}

	/**
	 * Builds a new HashMap on each call. It exports category, not subCategory, and leaves out
	 * conditions, child commands and state transitions.
	 */
	public Map<String, Object> buildJSONMap(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("name", name);
		map.put("operationname", operationName);
		map.put("step", step);
		map.put("catagory", category);
		// The value is the cmdChecks array itself rather than a list or a copy.
		map.put("cmdchecks", cmdChecks);
		return map;
	}
	
	/**
	 * Turns a dashed sequence name into the code used inside CmdConditional names, for example
	 * "H3-J1" gives "H3J1". The match is exact and case-sensitive.
	 */
	public static final String getCmdConditionalSequenceName(String seqName){
		if ("H1-H2".equals(seqName)){
			return (CMDCOND_H1H2);
		} else if ("H1-H3".equals(seqName)){
			return (CMDCOND_H1H3);
		} else if ("H2-H3".equals(seqName)){
			return (CMDCOND_H2H3);
		} else if ("H1-I3".equals(seqName)){
			return (CMDCOND_H1I3);
		} else if ("H2-I3".equals(seqName)){
			return (CMDCOND_H2I3);
		} else if ("H1-J3".equals(seqName)){
			return (CMDCOND_H1J3);
		} else if ("H2-J3".equals(seqName)){
			return (CMDCOND_H2J3);
		} else if ("H3-H4".equals(seqName)){
			return (CMDCOND_H3H4);
		} else if ("H3-J1".equals(seqName)){
			return (CMDCOND_H3J1);
		} else if ("H4-J1".equals(seqName)){
			return (CMDCOND_H4J1);
		} else if ("H1-H4".equals(seqName)){
			return (CMDCOND_H1H4);
		} else {
			// A null result is appended as "null" by the builders below, which is the form the
			// null-prefixed CmdConditional constants match.
			return (null);
		}
	}

	/**
	 * Joins code plus copyMode for each sequence with "_". For example, "_ACTIVATED" with "H1-H3"
	 * and "H2-H3" gives H1H3_ACTIVATED_H2H3_ACTIVATED, and "GC" with "H1-H2" and "H1-H3" gives
	 * H1H2GC_H1H3GC.
	 */
	public static final CmdConditional ifAllSequenceInMode(String copyMode, String... sequenceNames){
		StringBuilder 	builder = new StringBuilder();

		// The single-name branch builds the same text the loop would produce for one name.
		if (sequenceNames.length == 1){
			builder.append(getCmdConditionalSequenceName(sequenceNames[0])).append(copyMode);
		} else {
			int index = 0;
			for (String seqName : sequenceNames){
				if (index != 0){
					builder.append("_");
				}
				builder.append(getCmdConditionalSequenceName(seqName)).append(copyMode);
				index++;
			}
		}
		// valueOf throws IllegalArgumentException when the text names no constant; with no
		// sequence names the builder stays empty and that happens too.
		return (CmdConditional.valueOf(builder.toString()));
	}

	/**
	 * copyMode is appended after its own underscore here, so pass a bare mode such as "MM":
	 * "H1-H2" and "H1-H3" give H1H2_OR_H1H3_MM. Passing "_SHADOWING" would double the underscore
	 * and match no constant.
	 */
	public static final CmdConditional ifEitherSequenceInMode(String copyMode, String seqName1, String seqName2){
		StringBuilder 	builder = new StringBuilder();

		builder.append(getCmdConditionalSequenceName(seqName1)).append(CMDCOND_OR).append(getCmdConditionalSequenceName(seqName2)).append("_").append(copyMode);
		return (CmdConditional.valueOf(builder.toString()));
	}

	/**
	 * Each sequence takes its own mode: ("GC", "H1-H2", "MM", "H1-H3") builds H1H2GC_H1H3MM.
	 */
	public static final CmdConditional ifBothSequencesInMode(String copyMode1, String seqName1, String copyMode2, String seqName2){
		StringBuilder 	builder = new StringBuilder();

		// The modes attach directly to the codes, so modes that already start with an underscore,
		// such as ACTIVATED, give names like H1H2_ACTIVATED_H2H3_ACTIVATED.
		builder.append(getCmdConditionalSequenceName(seqName1)).append(copyMode1).append("_").append(getCmdConditionalSequenceName(seqName2)).append(copyMode2);
		return (CmdConditional.valueOf(builder.toString()));
	}
	
	/**
	 * The copy gets its own stateTransition table; conditionalCmds, cmdChecks and
	 * conditionalStatements are shared with the source object. The catch is empty because the class implements
	 * Cloneable.
	 */
	@Override
	public UserCommand clone() {
		UserCommand userCommand = null;
		try {
			userCommand = (UserCommand) super.clone();
			// The table holds only String keys and values, so copying its entries is enough for
			// onSuccess, onError or onCompletion on one object to leave the other unchanged.
			userCommand.stateTransition = new Hashtable<String, String>(this.stateTransition);
		} catch (CloneNotSupportedException e) {
		}
		return userCommand;
	}
}
