/*
 * Describes, as data, the copy rules for a session with three roles: H1 at Site 1, and H2 and I2
 * at Site 2, linked by the H1-H2, H1-I2 and H2-I2 sequences. buildStates maps each state's user
 * commands and events to operation names. buildOperations defines those names as ordered steps of
 * hardware commands, direction changes and production role changes. The production role is the
 * state the two share: every string passed to SessionProdRoleChangeAction is also a key of a state
 * table, so an operation that changes the role also changes which commands and events apply next.
 * Every link is a plain string and must match exactly.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.PreventReflashAfterFlashOrRecover;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.StepBreakOnSuccessAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.ApplyFCOptionsCmdFlag;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.flags.PointInTimeCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A CopyRules subclass that only supplies configuration. The constructor passes names, roles,
 * sites and supported hardware to the superclass. Each overridden build method stores its part
 * through a superclass setter or an inherited table (options, sequences, states, operations).
 * Nothing in this class issues a command itself; it only defines what may run and in which state.
 */
public final class MMPracticeOneSiteRules extends CopyRules
{
	/**
	 * Java serialization stream identifier; changing it makes previously serialized instances of
	 * this class fail to deserialize.
	 */
	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * The display name and the short name, passed as the first two arguments to the superclass
	 * constructor.
	 */
	public static final String NAME = "Metro Mirror Failover/Failback w/ Practice";
	public static final String SHORT_NAME = "MMPracticeOneSite";

	/**
	 * Applied by buildLicense through setLicense rather than passed to the superclass constructor.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;

	/**
	 * Passed to the superclass constructor. The constructor also assigns requiredFeatureVersion
	 * the same value, 3, from a separate literal, so changing this constant leaves that field
	 * unchanged.
	 */
	private static final int LICENSE_VERSION = 3;

	/**
	 * Sequence names, used as keys in sequences, as prefixes of event names and as the target of
	 * every CommandAction and SequenceAction. SEQUENCEI2H2 holds "H2-I2", so strings built from it
	 * put H2 first. For example, SEQUENCEI2H2 + "_FC_COPY_COMPLETE" gives
	 * "H2-I2_FC_COPY_COMPLETE".
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH1I2 = "H1-I2";
	public static final String SEQUENCEI2H2 = "H2-I2";

	/**
	 * Production role names, joined with * from a base role plus "GC" and/or a B, C or D suffix.
	 * Each value is a key in the states table built by buildStates and is passed to
	 * SessionProdRoleChangeAction in buildOperations. Several also key per-role SequenceOptions in
	 * buildSequences. A role added in one place therefore needs matching entries in the others.
	 */
	public static final String HOST_1_B = "H1*B";
	public static final String HOST_1_C = "H1*C";
	public static final String HOST_1_D = "H1*D";
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_2_D = "H2*D";
	public static final String HOST_1_GC = "H1*GC";
	public static final String HOST_1_GC_B = "H1*GC*B";
	public static final String HOST_1_GC_C = "H1*GC*C";
	public static final String HOST_1_GC_D = "H1*GC*D";
	public static final String HOST_2_GC = "H2*GC";
	public static final String HOST_2_GC_B = "H2*GC*B";
	public static final String HOST_2_GC_C = "H2*GC*C";
	public static final String HOST_2_GC_D = "H2*GC*D";

	/**
	 * User command names read from the UserCommand.SessionCommands enum; these are the keys of
	 * each State's userCommands table. The plain and GC start commands map to different operations
	 * in most states, so each pair must be wired separately.
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H1_USERCMD.getCommandName();

	/**
	 * FLASH_USERCMD is taken from the practice-flash enum entry. The Prepared state in the H1
	 * table gates it with a prevent-flash condition; the H2-role Target Available states offer it
	 * without a condition.
	 */
	public static final String FLASH_USERCMD = UserCommand.SessionCommands.RC_PRACTICE_FLASH_USERCMD.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	public static final String UNFREEZE_USERCMD = UserCommand.SessionCommands.RC_UNFREEZE_USERCMD.getCommandName();

	/**
	 * These commands are offered only in Target Available states. Each runs an operation whose
	 * only action is a production role change, which swaps the state table and with it the
	 * available start commands. For example, in role H2, Target Available offers STARTH1H2.
	 * ENABLE_COPY_TO_SITE_1 moves the session to H2*C, whose Target Available offers STARTH2H1 and
	 * REENABLE_COPY_TO_SITE_2, which returns it to H2.
	 */
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	public static final String TERMINATEH2I2_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2I2_USERCMD.getCommandName();
	public static final String ALLOW_PRACTICE_FLASH_USERCMD = UserCommand.SessionCommands.RC_ALLOW_PRACTICE_FLASH_USERCMD.getCommandName();

	/**
	 * The 16 commands this session accepts. Every command registered on a state in buildStates
	 * appears here. The same array goes to the superclass constructor and again to setValidCmds in
	 * buildValidCommands, so a new command belongs here as well as on the states that offer it.
	 */
	public static final String[] CSRCvalidCmds = { STARTH2H1_USERCMD , STARTGCH2H1_USERCMD , STARTH1H2_USERCMD , STARTGCH1H2_USERCMD,
		SUSPEND_USERCMD , STOP_USERCMD , TERMINATE_USERCMD , RECOVER_USERCMD , FLASH_USERCMD , UNFREEZE_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
		REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD, TERMINATEH2I2_USERCMD, ALLOW_PRACTICE_FLASH_USERCMD };

	/**
	 * Site 1 holds role H1 and Site 2 holds H2 and I2. These names are the same strings used in
	 * roles, in the "H1" and "H2" state-table keys and in the role changes.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] { new SessionSiteRoleMap("Site 1" , new String[] { "H1" }), new SessionSiteRoleMap("Site 2" , new String[] { "H2" , "I2" }) };

	/**
	 * Passed to the superclass. buildSequences reads getRoles() by position, and the integer pair
	 * given to each Sequence equals the positions of the two roles it names. H1-I2, for example,
	 * passes 0 and 2 with getRoles()[0] and getRoles()[2]. Reordering this array would pair
	 * sequences with different roles.
	 */
	public static final String[] roles = new String[] { "H1" , "H2" , "I2" };

	/**
	 * The hardware types this session supports, passed to the superclass constructor.
	 */
	public static final String[] hwSupported = new String [] { "ESS" , "DS6000" , "DS8000" } ;

	/**
	 * Command names handed to CommandAction. RECOVER_HWCMD and FAILOVER_HWCMD hold the same
	 * string, "failover", so the recover operations, which use FAILOVER_HWCMD, issue exactly the
	 * command either constant names.
	 */
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "failover";
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	public static final String FLASH_HWCMD = "flash";
	public static final String ADMIN_PATH = "administerPath";
	public static final String FAILOVER_HWCMD = "failover";

	/**
	 * Keys of the operations table, used by user commands and events to refer to operations. Each
	 * value must be unique and defined in buildOperations. Several values differ from their
	 * constant names: START_OPH1 is "START_OP", TERMINATE_OP is "TERMINATE" and RECOVER_OP_H2 is
	 * "RECOVER H2". The Suspended state in the H2 table passes that last literal directly instead
	 * of the constant.
	 */
	public static final String START_OPH1 = "START_OP";
	public static final String STARTGC_OPH1 = "STARTGC_OP";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STARTGC_OPH2 = "STARTGC_OPH2";
	public static final String STOPH1P2_OP = "STOPH1P2_OP";
	public static final String STOPH1H2_OP = "STOPH1H2_OP";
	public static final String FREEZE_OP = "FREEZE_OP";
	public static final String FREEZEH1H2_OP = "FREEZEH1H2_OP";
	public static final String FREEZEH1I2_RELEASE_IO_OP = "FREEZEH1I2_RELEASE_IO_OP";
	public static final String FREEZEH1H2_RELEASE_IO_OP = "FREEZEH1H2_RELEASE_IO_OP";
	public static final String GO_CONSISTENT_OP1 = "GO_CONSISTENT_OP1";
	public static final String GO_CONSISTENT_OP2 = "GO_CONSISTENT_OP2";
	public static final String CONVERT_TO_GC_OP = "CONVERT_TO_GC_OP";
	public static final String CONVERT_TO_MM_OP = "CONVERT_TO_MM_OP";
	public static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
	public static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
	public static final String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
	public static final String FLASH_OP = "FLASH_OP";
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String STARTH1H2_H2_TEMP_OP = "STARTH1H2_H2_TEMP_OP";
	public static final String STARTGCH1H2_H2_TEMP_OP = "STARTGCH1H2_H2_TEMP_OP";
	public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
	public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
	public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
	public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
	public static final String STARTGCH1H2_H1_PHASE4_OP = "STARTGCH1H2_H1_PHASE4_OP";
	public static final String RESTART_OPH2 = "RESTART_OPH2";
	public static final String RESTARTGC_OPH2 = "RESTARTGC_OPH2";
	public static final String REFLASH_OP = "REFLASH_OP";
	public static final String THAW_OP = "THAW_OP";
	public static final String THAW_H1H2_OP = "THAW_H1H2_OP";
	public static final String ENABLE_TO_SITE_1_C_OP = "ENABLE_TO_SITE_1_C_OP";
	public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
	public static final String ENABLE_TO_SITE_1_GC_C_OP = "ENABLE_TO_SITE_1_GC_C_OP";
	public static final String ENABLE_TO_SITE_1_GC_D_OP = "ENABLE_TO_SITE_1_GC_D_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	public static final String ENABLE_TO_SITE_2_GC_OP = "ENABLE_TO_SITE_2_GC_OP";
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public static final String REENABLE_TO_SITE_1_GC_OP = "REENABLE_TO_SITE_1_GC_OP";
	public static final String REENABLE_TO_SITE_2_C_OP = "REENABLE_TO_SITE_2_C_OP";
	public static final String REENABLE_TO_SITE_2_GC_C_OP = "REENABLE_TO_SITE_2_GC_C_OP";
	public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
	public static final String REENABLE_TO_SITE_2_GC_D_OP = "REENABLE_TO_SITE_2_GC_D_OP";
	public static final String ATTEMPT_HS_LOAD = "ATTEMPT_HS_LOAD";
	public static final String ATTEMPT_HS_LOAD_H1H2 = "ATTEMPT_HS_LOAD_H1H2";
	public static final String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";
	public static final String FREE_PRACTICE_OP = "FREE_PRACTICE_OP";
	public static final String ALLOW_FLASH_OP = "ALLOW_FLASH_OP";

	/**
	 * Step names. UserCommand and Event take a step name as the point where the operation begins;
	 * the Suspending states, for example, pass FREEZE_STEP. Most operations give their first step
	 * INIT_STEP, so commands that pass INIT_STEP start them from that step.
	 */
	public static final String INIT_STEP = "INIT";
	public static final String FREEZE_STEP = "FREEZE";
	public static final String THAW_STEP = "THAW";
	public static final String FREEZE_WITH_TPCR_STEP = "FREEZE_WITH_TPCR_STEP";

	/**
	 * Event name for an unexpected suspension. States in the H1 tables, including the GC
	 * Suspending state, answer it with FREEZE_OP on H1-I2. States in the H2 tables answer it with
	 * FREEZEH1H2_OP.
	 */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

	/**
	 * Sequence-state suffix appended to "ALL " plus a sequence name, giving for example "ALL
	 * H1-I2Unknown". Preparing states move to Suspended on it only through
	 * changeStateToIfHeartbeatOn. Prepared states use a SessionStateChangeEvent built with an
	 * extra true argument.
	 */
	public static final String UNKNOWN_STATE = "Unknown";

	/**
	 * One flag set shared by the plain H1-I2 start commands in START_OPH1, STARTH1H2_H2_TEMP_OP,
	 * STARTH1H2_H2_OP and FLASH_OP. Built once from the default continuous options.
	 */
	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	// List of Partnered Sequences
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	/**
	 * Runs once during class initialization, before any constructor can read the list, so the
	 * constructor always sees both entries. H1-H2 is left out: the list holds H1-I2 and H2-I2, the
	 * same two sequences as the functionalSeqs list in buildStates.
	 */
	static
	{
		defpartSeqs.add(SEQUENCEH1I2);
		defpartSeqs.add(SEQUENCEI2H2);
	}

	/**
	 * Hands all static configuration to the superclass, including "MM", "Synchronous" and the RC
	 * action category. It then sets what the build methods do not: freeze is allowed, the required
	 * feature version, the command checker and the starting production role.
	 */
	public MMPracticeOneSiteRules()
	{
		super(NAME , SHORT_NAME , "MM", LICENSE_VERSION, CSRCvalidCmds, hwSupported, sessionSites, roles, "Synchronous", defpartSeqs , RMPermission.ActionCategory.CATEGORY_RC);
		setAllowfreeze(true);
		requiredFeatureVersion = 3;
		// The checker is named by a fully qualified class name string, which the compiler does not
		// check, so renaming that class requires updating this string.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");
		// H1 is also the role that TERMINATE_OP sets last, so a terminated session returns to the
		// role it started with. The shared Defined state is registered in the H1 table.
		setStartingProductionRole("H1");
	}

	/**
	 * Returns a new empty list on each call, so no state name is listed, and a caller that
	 * modifies the result changes nothing shared.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
	}

	/**
	 * Supplies the license through the superclass setter instead of through the constructor.
	 */
	@Override
	protected void buildLicense()
	{
		super.setLicense(LICENSE);
	}

	/**
	 * Passes the same array the constructor already gave the superclass.
	 */
	@Override
	protected void buildValidCommands()
	{
		super.setValidCmds(CSRCvalidCmds);
	}

	/**
	 * Option defaults, keyed by string. Some keys are read back by name elsewhere in this class:
	 * CheckBinarySessionOptionAction reads "FREEZE_POLICY", and checkWhether reads the
	 * reflash-prevention key. Renaming a key here breaks those reads unless they are renamed too.
	 */
	@Override
	protected void buildOptions()
	{
		// java.util.Hashtable throws NullPointerException for a null key or value, so every option
		// constant stored below must be non-null.
		Hashtable<String, Options> options = new Hashtable<String, Options>();
		options.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
		options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
		// The freeze-and-go policy is the default. The thaw steps in START_OPH2, STARTGC_OPH2,
		// STARTH1H2_H2_OP and PHASE2 are gated by a check on this key.
		options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
		options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
		// Command options for the H2-I2 sequence: persistent, incremental, no online target and
		// reset target reserve. The key is "ESSFC" + SEQUENCEI2H2, which is "ESSFCH2-I2", so
		// renaming the sequence changes the key.
		ESSFCOptions essfcH2I2 = new ESSFCOptions(SEQUENCEI2H2, new CmdFlagOption[] { ESSFCFlashCmdOption.PERSISTENT, ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET, ESSFCFlashCmdOption.RESET_TARGET_RESERVE } );
		options.put("ESSFC" + SEQUENCEI2H2, essfcH2I2);
		options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
		// Starts as false. The flash and recover operations write 13 to the H2-I2 prevent-flash
		// setting only when checkWhether finds this option true.
		options.put("Prevent Reflash of Practice volume after Flash or Recover", new PreventReflashAfterFlashOrRecover(false));
		setOptions(options);
	}

	/**
	 * Defines the three sequences and stores each in sequences under its name. H1-H2 and H1-I2 are
	 * "MM" sequences marked hyperswapable; H2-I2 is an "FC" sequence without that mark. Sorted by
	 * sequenceOrder, the order is H1-I2 (0), H2-I2 (1), H1-H2 (2). Sorted by deleteSequenceOrder,
	 * it is H1-I2 (0), H1-H2 (1), H2-I2 (2), the same order in which TERMINATE_OP terminates them.
	 */
	@Override
	protected void buildSequences()
	{
		Sequence sequenceH1H2 = new Sequence(SEQUENCEH1H2 , "MM" , "MM" , 0 , 1 , getRoles()[0] , getRoles()[1]);
		sequenceH1H2.sequenceOrder = 2;
		sequenceH1H2.deleteSequenceOrder = 1;
		sequenceH1H2.setHyperswapable(true);
		// The null key holds the default "MM" options. Each other key is a production role name
		// mapped to "GC" options with the default async flags. H1-H2 gets GC options for HOST_1_GC
		// and the four H2 GC roles; H1-I2 below gets them only for HOST_1_GC and HOST_1_GC_B.
		sequenceH1H2.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM" ));
		sequenceH1H2.addSequenceOption(HOST_1_GC, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions() , "GC" ));
		sequenceH1H2.addSequenceOption(HOST_2_GC, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions() , "GC" ));
		sequenceH1H2.addSequenceOption(HOST_2_GC_B, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions() , "GC" ));
		sequenceH1H2.addSequenceOption(HOST_2_GC_C, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions() , "GC" ));
		sequenceH1H2.addSequenceOption(HOST_2_GC_D, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions() , "GC" ));
		sequences.put(SEQUENCEH1H2 , sequenceH1H2);
		// Positions 0 and 2 match getRoles()[0] (H1) and getRoles()[2] (I2); the trailing argument
		// is not explained here.
		Sequence sequenceH1I2 = new Sequence(SEQUENCEH1I2 , "MM" , "MM" , 0 , 2 , getRoles()[0] , getRoles()[2] , 4);
		sequenceH1I2.sequenceOrder = 0;
		sequenceH1I2.deleteSequenceOrder = 0;
		sequenceH1I2.setHyperswapable(true);
		sequenceH1I2.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions() , "MM" ));
		sequenceH1I2.addSequenceOption(HOST_1_GC , new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions() , "GC" ));
		sequenceH1I2.addSequenceOption(HOST_1_GC_B , new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions() , "GC" ));
		sequences.put(SEQUENCEH1I2 , sequenceH1I2);
		// The only "FC" sequence, running from getRoles()[2] (I2) to getRoles()[1] (H2). No
		// SequenceOptions are added, so it has no per-role overrides.
		Sequence sequenceI2H2 = new Sequence(SEQUENCEI2H2 , "FC" , "FC" , 2 , 1 , getRoles()[2] , getRoles()[1] , 3);
		sequenceI2H2.sequenceOrder = 1;
		sequenceI2H2.deleteSequenceOrder = 2;
		sequences.put(SEQUENCEI2H2 , sequenceI2H2);
	}

	/**
	 * Creates one state table per production role, registers each in states, and fills it with
	 * State objects keyed by state name. Within a State, userCommands maps a command name to an
	 * operation and a starting step, and events maps an event name to an operation or a direct
	 * state change. Event names are "ALL " + sequence + state: "ALL " + SEQUENCEH1I2 + "Prepared"
	 * is "ALL H1-I2Prepared". A suffix that begins with a space, such as " COPYING BUT NOT
	 * RECOVERABLE", keeps that space.
	 */
	@Override
	protected void buildStates()
	{
		// Make the hashtables
		Hashtable<String, State> statesH1 = new Hashtable<String, State>();
		// Table keys are the production role strings. "H1" and "H2" are literals equal to the base
		// roles used in the role changes and in the constructor.
		states.put("H1", statesH1);
		Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
		states.put(HOST_1_B, statesH1_B);
		Hashtable<String, State> statesH1_C = new Hashtable<String, State>();
		states.put(HOST_1_C, statesH1_C);
		Hashtable<String, State> statesH1_D = new Hashtable<String, State>();
		states.put(HOST_1_D, statesH1_D);
		Hashtable<String, State> statesH1_GC = new Hashtable<String, State>();
		states.put(HOST_1_GC, statesH1_GC);
		Hashtable<String, State> statesH1_GC_B = new Hashtable<String, State>();
		states.put(HOST_1_GC_B, statesH1_GC_B);
		Hashtable<String, State> statesH2 = new Hashtable<String, State>();
		states.put("H2", statesH2);
		Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
		states.put(HOST_2_B, statesH2_B);
		Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
		states.put(HOST_2_C, statesH2_C);
		Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
		states.put(HOST_2_D, statesH2_D);
		Hashtable<String, State> statesH2_GC = new Hashtable<String, State>();
		states.put(HOST_2_GC, statesH2_GC);
		Hashtable<String, State> statesH2_GC_B = new Hashtable<String, State>();
		states.put(HOST_2_GC_B, statesH2_GC_B);
		Hashtable<String, State> statesH2_GC_C = new Hashtable<String, State>();
		states.put(HOST_2_GC_C, statesH2_GC_C);
		Hashtable<String, State> statesH2_GC_D = new Hashtable<String, State>();
		states.put(HOST_2_GC_D, statesH2_GC_D);

		// The participating sequences for most states in the H1-based tables. Most Preparing,
		// Prepared, Suspending and Suspended states in the H2-based tables take H1-H2 alone
		// instead.
		ArrayList<String> functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1I2);
		functionalSeqs.add(SEQUENCEI2H2);

		// One Defined object is shared by the H1, H2, H1*GC and H2*GC tables, so a change to it
		// applies in all four. From Defined, only the two start commands STARTH1H2 and STARTGCH1H2
		// are offered, running START_OPH1 or STARTGC_OPH1 from INIT_STEP.
		State stateDefined = new State("Defined");
		stateDefined.setParticipatingSeqs(functionalSeqs);
		stateDefined.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, START_OPH1 , INIT_STEP));
		stateDefined.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1 , INIT_STEP));
		statesH1.put("Defined", stateDefined);
		statesH2.put("Defined", stateDefined);
		statesH1_GC.put("Defined", stateDefined);
		statesH2_GC.put("Defined", stateDefined);

		// Preparing in the H1 table. Here STARTGCH1H2 converts the running copy with
		// CONVERT_TO_GC_OP instead of starting over as it does from Defined. Reaching Prepared
		// goes through ATTEMPT_HS_LOAD, whose "complete" transition sets Prepared, not through a
		// direct state change.
		State statePreparing = new State("Preparing");
		statePreparing.setParticipatingSeqs(functionalSeqs);
		statePreparing.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, START_OPH1 , INIT_STEP));
		statePreparing.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, CONVERT_TO_GC_OP , INIT_STEP));
		statePreparing.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1P2_OP , INIT_STEP));
		statePreparing.userCommands.put(SUSPEND_USERCMD , new UserCommand(SUSPEND_USERCMD, FREEZE_OP , INIT_STEP));
		statePreparing.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		// TERMINATEH2I2 runs FREE_PRACTICE_OP with no condition. ALLOW_PRACTICE_FLASH runs
		// ALLOW_FLASH_OP only in case H2I2_PREVENT_FLASH_ON holds.
		statePreparing.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		statePreparing.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));
		statePreparing.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZE_OP));
		statePreparing.onEvent("ALL " + SEQUENCEH1I2 + "Prepared" , Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
		statePreparing.onEvent("ALL SEQUENCES DEFINED" , Event.changeStateTo("Defined"));
		statePreparing.onEvent("ALL "+ SEQUENCEH1I2 + UNKNOWN_STATE , Event.changeStateToIfHeartbeatOn("Suspended"));
		statePreparing.onEvent("ALL "+ SEQUENCEH1I2 + "Suspended", Event.changeStateTo("Suspended"));
		// When "ALL H1-I2Target Available" arrives in Preparing, EXTERNAL_FAILOVER_OP runs. It
		// ends in Target Available with role H2*B, whose table has that state.
		statePreparing.onEvent("ALL "+ SEQUENCEH1I2 + "Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
		statesH1.put("Preparing", statePreparing);

		// The GC counterpart, in the H1*GC table. STARTH1H2 converts back with CONVERT_TO_MM_OP.
		// SUSPEND runs GO_CONSISTENT_OP1, whose success leads to Suspending. A Target Available
		// event runs RECOVER_GC_OP instead of EXTERNAL_FAILOVER_OP.
		State statePreparingGC = new State("Preparing");
		statePreparingGC.setParticipatingSeqs(functionalSeqs);
		statePreparingGC.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, CONVERT_TO_MM_OP , INIT_STEP));
		statePreparingGC.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1 , INIT_STEP));
		statePreparingGC.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1P2_OP , INIT_STEP));
		statePreparingGC.userCommands.put(SUSPEND_USERCMD , new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP1 , INIT_STEP));
		statePreparingGC.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePreparingGC.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		statePreparingGC.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));
		statePreparingGC.onEvent("ALL SEQUENCES DEFINED" , Event.changeStateTo("Defined"));
		statePreparingGC.onEvent("ALL "+ SEQUENCEH1I2 + UNKNOWN_STATE , Event.changeStateToIfHeartbeatOn("Suspended"));
		statePreparingGC.onEvent("ALL "+ SEQUENCEH1I2 + "Suspended", Event.changeStateTo("Suspended"));
		statePreparingGC.onEvent("ALL "+ SEQUENCEH1I2 + "Target Available", Event.runOp(RECOVER_GC_OP));
		statesH1_GC.put("Preparing", statePreparingGC);

		// The Preparing states for roles H1*B, H1*C and H1*D form a chain driven by H2-I2 copy
		// completion. Each maps "H2-I2_FC_COPY_COMPLETE" to the next phase operation, which moves
		// the role to the next table: H1*B runs PHASE2 (role becomes H1*C), H1*C runs PHASE3
		// (H1*D), and H1*D runs PHASE4 (back to H1). Each is marked as transitioning and offers
		// only TERMINATE and the conditional ALLOW_PRACTICE_FLASH.
		State statePreparing_H1_B = new State("Preparing");
		statePreparing_H1_B.setTransitioningState(true);
		statePreparing_H1_B.setParticipatingSeqs(functionalSeqs);
		statePreparing_H1_B.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePreparing_H1_B.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));
		statePreparing_H1_B.onEvent("ALL SEQUENCES DEFINED" , Event.changeStateTo("Defined"));
		statePreparing_H1_B.onEvent(SEQUENCEI2H2 + "_FC_COPY_COMPLETE" , Event.runOp(STARTH1H2_H1_PHASE2_OP));
		// Registers, for server startup, the same FCCopyCompletePolling action that the phase
		// operations start. The class is named by string and is not checked by the compiler.
		statePreparing_H1_B.addThreadActionforServerStartup(new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
		statesH1_B.put("Preparing", statePreparing_H1_B);

		State statePreparing_H1_C = new State("Preparing");
		statePreparing_H1_C.setTransitioningState(true);
		statePreparing_H1_C.setParticipatingSeqs(functionalSeqs);
		statePreparing_H1_C.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePreparing_H1_C.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));
		// Uses events.put with explicit SessionStateChangeEvent and Event objects where the H1*B
		// state uses onEvent, but it registers the same event names with the next phase operation
		// and INIT_STEP.
		statePreparing_H1_C.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String preping_fccopycompleteEventName_H1_C = SEQUENCEI2H2+"_FC_COPY_COMPLETE";
		statePreparing_H1_C.events.put(preping_fccopycompleteEventName_H1_C, new Event(preping_fccopycompleteEventName_H1_C ,STARTH1H2_H1_PHASE3_OP , INIT_STEP));
		statePreparing_H1_C.addThreadActionforServerStartup(new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
		statesH1_C.put("Preparing", statePreparing_H1_C);

		State statePreparing_H1_D = new State("Preparing");
		statePreparing_H1_D.setTransitioningState(true);
		statePreparing_H1_D.setParticipatingSeqs(functionalSeqs);
		statePreparing_H1_D.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePreparing_H1_D.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));
		statePreparing_H1_D.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String preping_fccopycompleteEventName_H1_D = SEQUENCEI2H2+"_FC_COPY_COMPLETE";
		statePreparing_H1_D.events.put(preping_fccopycompleteEventName_H1_D, new Event(preping_fccopycompleteEventName_H1_D ,STARTH1H2_H1_PHASE4_OP , INIT_STEP));
		statePreparing_H1_D.addThreadActionforServerStartup(new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
		statesH1_D.put("Preparing", statePreparing_H1_D);

		// Preparing in the H2 table, where H1-H2 is the participating sequence. The handlers
		// mirror the H1 table with H1-H2 operations: START_OPH2, STOPH1H2_OP, FREEZEH1H2_OP,
		// ATTEMPT_HS_LOAD_H1H2 and RECOVER_OP_H2. No practice-flash commands are offered in this
		// state.
		State statePreparingH2 = new State("Preparing");
		statePreparingH2.setParticipatingSeqs(SEQUENCEH1H2);
		statePreparingH2.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statePreparingH2.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, CONVERT_TO_GC_OPH2, INIT_STEP));
		statePreparingH2.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
		statePreparingH2.userCommands.put(SUSPEND_USERCMD , new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, INIT_STEP));
		statePreparingH2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePreparingH2.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZEH1H2_OP));
		statePreparingH2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared" , Event.runOp(ATTEMPT_HS_LOAD_H1H2, INIT_STEP));
		statePreparingH2.onEvent("ALL SEQUENCES DEFINED" , Event.changeStateTo("Defined"));
		statePreparingH2.onEvent("ALL "+SEQUENCEH1H2 + UNKNOWN_STATE , Event.changeStateToIfHeartbeatOn("Suspended"));
		statePreparingH2.onEvent("ALL "+SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
		statePreparingH2.onEvent("ALL "+ SEQUENCEH1H2 + "Target Available", Event.runOp(RECOVER_OP_H2));
		statesH2.put("Preparing", statePreparingH2);

		// GC Preparing in the H2*GC table. STARTH2H1 converts back with CONVERT_TO_MM_OPH2,
		// SUSPEND runs GO_CONSISTENT_OP2 on H1-H2, and a Target Available event runs
		// RECOVER_GC_OP_H2.
		State statePreparingGCH2 = new State("Preparing");
		statePreparingGCH2.setParticipatingSeqs(SEQUENCEH1H2);
		statePreparingGCH2.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, CONVERT_TO_MM_OPH2, INIT_STEP));
		statePreparingGCH2.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
		statePreparingGCH2.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
		statePreparingGCH2.userCommands.put(SUSPEND_USERCMD , new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP2, INIT_STEP));
		statePreparingGCH2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePreparingGCH2.onEvent("ALL SEQUENCES DEFINED" , Event.changeStateTo("Defined"));
		statePreparingGCH2.onEvent("ALL "+SEQUENCEH1H2 + UNKNOWN_STATE , Event.changeStateToIfHeartbeatOn("Suspended"));
		statePreparingGCH2.onEvent("ALL "+SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
		statePreparingGCH2.onEvent("ALL "+ SEQUENCEH1H2 + "Target Available", Event.runOp(RECOVER_GC_OP_H2));
		statesH2_GC.put("Preparing", statePreparingGCH2);

		// Prepared in the H1 table. FLASH runs FLASH_OP only in case H2I2_PREVENT_FLASH_OFF, while
		// ALLOW_PRACTICE_FLASH runs only in case H2I2_PREVENT_FLASH_ON. The two are registered
		// with opposite conditions on the same state.
		State statePrepared = new State("Prepared");
		statePrepared.setParticipatingSeqs(functionalSeqs);
		statePrepared.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, START_OPH1 , INIT_STEP));
		statePrepared.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, CONVERT_TO_GC_OP , INIT_STEP));
		statePrepared.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1P2_OP , INIT_STEP));
		statePrepared.userCommands.put(SUSPEND_USERCMD , new UserCommand(SUSPEND_USERCMD, FREEZE_OP , INIT_STEP));
		statePrepared.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePrepared.hasCommand(FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(FLASH_USERCMD, FLASH_OP, INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_OFF)));
		statePrepared.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));
		statePrepared.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		statePrepared.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP , INIT_STEP));
		statePrepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		// Gives "ALL H1-I2Unknown". The extra true argument distinguishes this change to Suspended
		// from the plain one on "ALL H1-I2Suspended" below.
		String prepunkEventName = "ALL "+SEQUENCEH1I2+UNKNOWN_STATE;
		statePrepared.events.put(prepunkEventName, new SessionStateChangeEvent(prepunkEventName, "Suspended" , true));
		String prepingnrEventNameH1 = "ALL "+SEQUENCEH1I2+"Preparing";
		statePrepared.events.put(prepingnrEventNameH1, new SessionStateChangeEvent(prepingnrEventNameH1, "Preparing"));
		// The suffix keeps its leading space, giving "ALL H1-I2 COPYING BUT NOT RECOVERABLE",
		// unlike "ALL H1-I2Preparing" just above. Both send the session back to Preparing.
		String prepingEventNameH1 = "ALL "+SEQUENCEH1I2+" COPYING BUT NOT RECOVERABLE";
		statePrepared.events.put(prepingEventNameH1, new SessionStateChangeEvent(prepingEventNameH1, "Preparing"));
		String prepsusEventNameH1 = "ALL "+SEQUENCEH1I2+"Suspended";
		statePrepared.events.put(prepsusEventNameH1, new SessionStateChangeEvent(prepsusEventNameH1, "Suspended"));
		statePrepared.onEvent("ALL "+SEQUENCEH1I2+"Target Available" , Event.runOp(EXTERNAL_FAILOVER_OP ));
		statesH1.put("Prepared", statePrepared);

		// Prepared in the H2 table, with every handler on H1-H2 instead of H1-I2. There are no
		// flash commands, and a Target Available event runs RECOVER_OP_H2.
		State statePreparedH2 = new State("Prepared");
		statePreparedH2.setParticipatingSeqs(SEQUENCEH1H2);
		statePreparedH2.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, START_OPH2 , INIT_STEP));
		statePreparedH2.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, CONVERT_TO_GC_OPH2 , INIT_STEP));
		statePreparedH2.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1H2_OP , INIT_STEP));
		statePreparedH2.userCommands.put(SUSPEND_USERCMD , new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, INIT_STEP));
		statePreparedH2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statePreparedH2.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, INIT_STEP));
		statePreparedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String prepunkEventNameH2 = "ALL "+SEQUENCEH1H2+UNKNOWN_STATE;
		statePreparedH2.events.put(prepunkEventNameH2, new SessionStateChangeEvent(prepunkEventNameH2, "Suspended" , true));
		String prepingEventNameH2 = "ALL "+SEQUENCEH1H2+"Preparing";
		statePreparedH2.events.put(prepingEventNameH2, new SessionStateChangeEvent(prepingEventNameH2, "Preparing"));
		String prepingnrEventNameH2 = "ALL "+SEQUENCEH1H2+" COPYING BUT NOT RECOVERABLE";
		statePreparedH2.events.put(prepingnrEventNameH2, new SessionStateChangeEvent(prepingnrEventNameH2, "Preparing"));
		String prepsusEventNameH2 = "ALL "+SEQUENCEH1H2+"Suspended";
		statePreparedH2.events.put(prepsusEventNameH2, new SessionStateChangeEvent(prepsusEventNameH2, "Suspended"));
		statePreparedH2.onEvent("ALL "+SEQUENCEH1H2+"Target Available" , Event.runOp(RECOVER_OP_H2 ));
		statesH2.put("Prepared", statePreparedH2);

		// Prepared under H1*GC offers only TERMINATE. Besides "ALL SEQUENCES DEFINED", it also
		// moves to Defined on "ALL H1-I2Defined", which the MM Prepared state does not handle.
		State statePreparedGC = new State("Prepared");
		statePreparedGC.setParticipatingSeqs(functionalSeqs);
		statePreparedGC.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		String prepdefEventNameGC = "ALL "+SEQUENCEH1I2+"Defined";
		statePreparedGC.events.put(prepdefEventNameGC, new SessionStateChangeEvent(prepdefEventNameGC, "Defined"));
		statePreparedGC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String prepunkEventNameGC = "ALL "+SEQUENCEH1I2+UNKNOWN_STATE;
		statePreparedGC.events.put(prepunkEventNameGC, new SessionStateChangeEvent(prepunkEventNameGC, "Suspended", true));
		String prepsusEventNameGC = "ALL "+SEQUENCEH1I2+"Suspended";
		statePreparedGC.events.put(prepsusEventNameGC, new SessionStateChangeEvent(prepsusEventNameGC, "Suspended"));
		statePreparedGC.onEvent("ALL "+SEQUENCEH1I2+"Target Available" , Event.runOp(RECOVER_GC_OP ));
		statesH1_GC.put("Prepared", statePreparedGC);

		// Prepared under H2*GC mirrors the H1*GC state with H1-H2 events and RECOVER_GC_OP_H2,
		// although its participating list is functionalSeqs.
		State statePreparedGCH2 = new State("Prepared");
		statePreparedGCH2.setParticipatingSeqs(functionalSeqs);
		statePreparedGCH2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		String prepdefEventNameGCH2 = "ALL "+SEQUENCEH1H2+"Defined";
		statePreparedGCH2.events.put(prepdefEventNameGCH2, new SessionStateChangeEvent(prepdefEventNameGCH2, "Defined"));
		statePreparedGCH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String prepunkEventNameGCH2 = "ALL "+SEQUENCEH1H2+UNKNOWN_STATE;
		statePreparedGCH2.events.put(prepunkEventNameGCH2, new SessionStateChangeEvent(prepunkEventNameGCH2, "Suspended", true));
		String prepsusEventNameGCH2 = "ALL "+SEQUENCEH1H2+"Suspended";
		statePreparedGCH2.events.put(prepsusEventNameGCH2, new SessionStateChangeEvent(prepsusEventNameGCH2, "Suspended"));
		statePreparedGCH2.onEvent("ALL "+SEQUENCEH1H2+"Target Available" , Event.runOp(RECOVER_GC_OP_H2 ));
		statesH2_GC.put("Prepared", statePreparedGCH2);

		// Registered only in the H1*GC table. In this class the session enters it through the
		// success transition of GO_CONSISTENT_OP1. On "ALL H1-I2Prepared" it runs
		// FREEZEH1I2_RELEASE_IO_OP from FREEZE_STEP, which freezes, thaws and checks consistency
		// before setting Suspended.
		State stateSuspending = new State("Suspending");
		stateSuspending.setTransitioningState(true);
		stateSuspending.setParticipatingSeqs(functionalSeqs);
		stateSuspending.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1P2_OP , INIT_STEP));
		stateSuspending.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		stateSuspending.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP , INIT_STEP));
		String pairSuspendH1I2EventName = "ALL "+SEQUENCEH1I2+"Suspending";
		stateSuspending.events.put(pairSuspendH1I2EventName, new SessionStateChangeEvent(pairSuspendH1I2EventName, "Suspending"));
		stateSuspending.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String susAllPreparedEvent = "ALL "+SEQUENCEH1I2+"Prepared";
		stateSuspending.events.put(susAllPreparedEvent, new Event(susAllPreparedEvent, FREEZEH1I2_RELEASE_IO_OP , FREEZE_STEP));   // Start at the Freeze step
		String suspendingH1SusEventName = "ALL "+SEQUENCEH1I2+"Suspended";
		stateSuspending.events.put(suspendingH1SusEventName, new SessionStateChangeEvent(suspendingH1SusEventName, "Suspended"));
		stateSuspending.onEvent("ALL "+SEQUENCEH1I2+"Target Available" , Event.runOp(RECOVER_GC_OP ));
		statesH1_GC.put("Suspending", stateSuspending);

		// The H2*GC counterpart, entered through GO_CONSISTENT_OP2. On "ALL H1-H2Prepared" it runs
		// FREEZEH1H2_RELEASE_IO_OP from FREEZE_STEP.
		State stateSuspendingH2 = new State("Suspending");
		stateSuspendingH2.setTransitioningState(true);
		stateSuspendingH2.setParticipatingSeqs(SEQUENCEH1H2);
		stateSuspendingH2.userCommands.put(STOP_USERCMD , new UserCommand(STOP_USERCMD, STOPH1H2_OP , INIT_STEP));
		stateSuspendingH2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		stateSuspendingH2.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP , INIT_STEP));
		String pairSuspendH2H1EventName = "ALL "+SEQUENCEH1H2+"Suspending";
		stateSuspendingH2.events.put(pairSuspendH2H1EventName, new SessionStateChangeEvent(pairSuspendH2H1EventName, "Suspending"));
		stateSuspendingH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String susAllPreparedEventH2 = "ALL "+SEQUENCEH1H2+"Prepared";
		stateSuspendingH2.events.put(susAllPreparedEventH2, new Event(susAllPreparedEventH2, FREEZEH1H2_RELEASE_IO_OP , FREEZE_STEP));   // Start at the Freeze step
		String suspendingH2SusEventName = "ALL "+SEQUENCEH1H2+"Suspended";
		stateSuspendingH2.events.put(suspendingH2SusEventName, new SessionStateChangeEvent(suspendingH2SusEventName, "Suspended"));
		stateSuspendingH2.onEvent("ALL "+SEQUENCEH1H2+"Target Available" , Event.runOp(RECOVER_GC_OP_H2 ));
		statesH2_GC.put("Suspending", stateSuspendingH2);

		// Suspended in the H1 table holds the recovery entry point: RECOVER runs RECOVER_OP, whose
		// last step sets role H2. UNFREEZE runs THAW_OP on H1-I2, and both start commands restart
		// copying from INIT_STEP. Events reporting Prepared or Preparing change the state
		// directly, without running an operation.
		State stateSuspendedH1 = new State("Suspended");
		stateSuspendedH1.setParticipatingSeqs(functionalSeqs);
		stateSuspendedH1.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, START_OPH1 , INIT_STEP));
		stateSuspendedH1.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1 , INIT_STEP));
		stateSuspendedH1.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		stateSuspendedH1.userCommands.put(RECOVER_USERCMD , new UserCommand(RECOVER_USERCMD, RECOVER_OP , INIT_STEP ));
		stateSuspendedH1.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		stateSuspendedH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		stateSuspendedH1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP , INIT_STEP));
		stateSuspendedH1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String susprepEventName = "ALL "+SEQUENCEH1I2+"Prepared";
		stateSuspendedH1.events.put(susprepEventName, new SessionStateChangeEvent(susprepEventName, "Prepared"));
		String susprepingEventName = "ALL "+SEQUENCEH1I2+"Preparing";
		stateSuspendedH1.events.put(susprepingEventName, new SessionStateChangeEvent(susprepingEventName, "Preparing"));
		String suspreingEventName = "ALL "+SEQUENCEH1I2+" COPYING BUT NOT RECOVERABLE";
		stateSuspendedH1.events.put(suspreingEventName, new SessionStateChangeEvent(suspreingEventName, "Preparing"));
		stateSuspendedH1.onEvent("ALL "+SEQUENCEH1I2+"Target Available" , Event.runOp(EXTERNAL_FAILOVER_OP ));
		statesH1.put("Suspended", stateSuspendedH1);

		// Suspended in the H2 table. STARTH2H1 runs RESTART_OPH2, which lacks the thaw, terminate
		// and flash-marking steps of the START_OPH2 used from Preparing and Prepared. RECOVER
		// passes the literal "RECOVER H2", equal to RECOVER_OP_H2, and UNFREEZE thaws H1-H2.
		State stateSuspendedH2 = new State("Suspended");
		stateSuspendedH2.setParticipatingSeqs(SEQUENCEH1H2);
		stateSuspendedH2.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, INIT_STEP));
		stateSuspendedH2.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, INIT_STEP));
		stateSuspendedH2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		stateSuspendedH2.userCommands.put(RECOVER_USERCMD , new UserCommand(RECOVER_USERCMD, "RECOVER H2" , INIT_STEP ));
		stateSuspendedH2.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP , INIT_STEP, new int[] { 3 } ));
		stateSuspendedH2.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, INIT_STEP));
		stateSuspendedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String susprepH2EventName = "ALL "+SEQUENCEH1H2+"Prepared";
		stateSuspendedH2.events.put(susprepH2EventName, new SessionStateChangeEvent(susprepH2EventName, "Prepared"));
		String susprepingH2EventName = "ALL "+SEQUENCEH1H2+"Preparing";
		stateSuspendedH2.events.put(susprepingH2EventName, new SessionStateChangeEvent(susprepingH2EventName, "Preparing"));
		String suspreingH2EventName = "ALL "+SEQUENCEH1H2+" COPYING BUT NOT RECOVERABLE";
		stateSuspendedH2.events.put(suspreingH2EventName, new SessionStateChangeEvent(suspreingH2EventName, "Preparing"));
		stateSuspendedH2.onEvent("ALL "+SEQUENCEH1H2+"Target Available" , Event.runOp(RECOVER_OP_H2 ));
		statesH2.put("Suspended", stateSuspendedH2);

		// GC Suspended under H1*GC. The start commands match the H1 table, RECOVER runs
		// RECOVER_GC_OP, and there is no UNFREEZE command or UNEXPECTED_SUSPEND handler.
		State stateSuspendedGCH1 = new State("Suspended");
		stateSuspendedGCH1.setParticipatingSeqs(functionalSeqs);
		stateSuspendedGCH1.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, START_OPH1 , INIT_STEP));
		stateSuspendedGCH1.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1 , INIT_STEP));
		stateSuspendedGCH1.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		stateSuspendedGCH1.userCommands.put(RECOVER_USERCMD , new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP , INIT_STEP ));
		stateSuspendedGCH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		String susdefEventNameGC = "ALL "+SEQUENCEH1I2+"Defined";
		stateSuspendedGCH1.events.put(susdefEventNameGC, new SessionStateChangeEvent(susdefEventNameGC, "Defined"));
		stateSuspendedGCH1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String susprepingEventNameGC = "ALL "+SEQUENCEH1I2+"Preparing";
		stateSuspendedGCH1.events.put(susprepingEventNameGC, new SessionStateChangeEvent(susprepingEventNameGC, "Preparing"));
		String suspreingEventNameGC = "ALL "+SEQUENCEH1I2+" COPYING BUT NOT RECOVERABLE";
		stateSuspendedGCH1.events.put(suspreingEventNameGC, new SessionStateChangeEvent(suspreingEventNameGC, "Preparing"));
		stateSuspendedGCH1.onEvent("ALL "+SEQUENCEH1I2+"Target Available" , Event.runOp(RECOVER_GC_OP ));
		statesH1_GC.put("Suspended", stateSuspendedGCH1);

		// GC Suspended under H2*GC. The start commands restart H1-H2 through RESTART_OPH2 or
		// RESTARTGC_OPH2, and RECOVER runs RECOVER_GC_OP_H2.
		State stateSuspendedGCH2 = new State("Suspended");
		stateSuspendedGCH2.setParticipatingSeqs(SEQUENCEH1H2);
		stateSuspendedGCH2.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, INIT_STEP));
		stateSuspendedGCH2.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, INIT_STEP));
		stateSuspendedGCH2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		stateSuspendedGCH2.userCommands.put(RECOVER_USERCMD , new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP_H2 , INIT_STEP ));
		String susdefEventNameGCH2 = "ALL "+SEQUENCEH1H2+"Defined";
		stateSuspendedGCH2.events.put(susdefEventNameGCH2, new SessionStateChangeEvent(susdefEventNameGCH2, "Defined"));
		stateSuspendedGCH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String susprepingGCH2EventName = "ALL "+SEQUENCEH1H2+"Preparing";
		stateSuspendedGCH2.events.put(susprepingGCH2EventName, new SessionStateChangeEvent(susprepingGCH2EventName, "Preparing"));
		String suspreingGCH2EventName = "ALL "+SEQUENCEH1H2+" COPYING BUT NOT RECOVERABLE";
		stateSuspendedGCH2.events.put(suspreingGCH2EventName, new SessionStateChangeEvent(suspreingGCH2EventName, "Preparing"));
		stateSuspendedGCH2.onEvent("ALL "+SEQUENCEH1H2+"Target Available" , Event.runOp(RECOVER_GC_OP_H2 ));
		statesH2_GC.put("Suspended", stateSuspendedGCH2);

		// Target Available under role H1, where RECOVER_OP_H2 leaves the session. STARTH2H1 runs
		// RESTART_OPH2. ENABLE_COPY_TO_SITE_2 switches to H1*B, whose Target Available offers
		// STARTH1H2 instead. If H1-H2 reports Preparing or Prepared here, START_OPH2 runs.
		State statetgtAvail_H1 = new State("Target Available");
		statetgtAvail_H1.setParticipatingSeqs(SEQUENCEH1H2 );
		statetgtAvail_H1.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, INIT_STEP));
		statetgtAvail_H1.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, INIT_STEP));
		statetgtAvail_H1.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD , new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP , INIT_STEP, 5002 ));
		statetgtAvail_H1.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H1.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H1.onEvent("ALL "+SEQUENCEH1H2+"Preparing", Event.runOp(START_OPH2));
		statetgtAvail_H1.onEvent("ALL "+SEQUENCEH1H2+"Prepared", Event.runOp(START_OPH2));
		statesH1.put("Target Available", statetgtAvail_H1);

		// Reached from H1 through ENABLE_COPY_TO_SITE_2. STARTH1H2 runs STARTH1H2_H2_TEMP_OP, and
		// REENABLE_COPY_TO_SITE_1 returns the role to H1.
		State statetgtAvail_H1_B = new State("Target Available");
		statetgtAvail_H1_B.setParticipatingSeqs(SEQUENCEH1H2 );
		statetgtAvail_H1_B.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP , INIT_STEP));
		statetgtAvail_H1_B.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP , INIT_STEP));
		statetgtAvail_H1_B.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD , new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP , INIT_STEP, 5002 ));
		statetgtAvail_H1_B.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H1_B.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H1_B.onEvent("ALL "+SEQUENCEH1H2+"Preparing", Event.runOp(START_OPH2));
		statetgtAvail_H1_B.onEvent("ALL "+SEQUENCEH1H2+"Prepared", Event.runOp(START_OPH2));
		statesH1_B.put("Target Available", statetgtAvail_H1_B);

		// Target Available under role H2, where RECOVER_OP leaves the session. STARTH1H2 runs
		// STARTH1H2_H2_OP. FLASH runs REFLASH_OP with no prevent-flash condition.
		// ENABLE_COPY_TO_SITE_1 moves the session to H2*C. H1-I2 reporting Preparing or Prepared
		// also runs STARTH1H2_H2_OP.
		State statetgtAvail_H2 = new State("Target Available");
		statetgtAvail_H2.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
		statetgtAvail_H2.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
		statetgtAvail_H2.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD , new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_C_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTH1H2_H2_OP));
		statetgtAvail_H2.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(STARTH1H2_H2_OP));
		statesH2.put("Target Available", statetgtAvail_H2);

		// Under H2*B, the role set by EXTERNAL_FAILOVER_OP and by the flash step of RECOVER_OP. It
		// matches the H2 state, except that ENABLE_COPY_TO_SITE_1 moves the session to H2*D.
		State statetgtAvail_H2_B = new State("Target Available");
		statetgtAvail_H2_B.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2_B.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
		statetgtAvail_H2_B.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
		statetgtAvail_H2_B.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD , new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2_B.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2_B.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2_B.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2_B.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTH1H2_H2_OP));
		statetgtAvail_H2_B.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(STARTH1H2_H2_OP));
		statesH2_B.put("Target Available", statetgtAvail_H2_B);

		// Under H2*C, reached by ENABLE_COPY_TO_SITE_1 from H2. The start commands now run
		// START_OPH2 or STARTGC_OPH2, and REENABLE_COPY_TO_SITE_2 goes back to H2. Events still
		// run STARTH1H2_H2_OP.
		State statetgtAvail_H2_C = new State("Target Available");
		statetgtAvail_H2_C.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2_C.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statetgtAvail_H2_C.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
		statetgtAvail_H2_C.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD , new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_C_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2_C.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2_C.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2_C.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2_C.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTH1H2_H2_OP));
		statetgtAvail_H2_C.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(STARTH1H2_H2_OP));
		statesH2_C.put("Target Available", statetgtAvail_H2_C);

		// Under H2*D, reached from H2*B. It matches H2*C, except that REENABLE_COPY_TO_SITE_2
		// returns the role to H2*B.
		State statetgtAvail_H2_D = new State("Target Available");
		statetgtAvail_H2_D.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2_D.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statetgtAvail_H2_D.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
		statetgtAvail_H2_D.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD , new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2_D.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2_D.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2_D.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2_D.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTH1H2_H2_OP));
		statetgtAvail_H2_D.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(STARTH1H2_H2_OP));
		statesH2_D.put("Target Available", statetgtAvail_H2_D);

		// GC Target Available under H1*GC, where RECOVER_GC_OP_H2 leaves the session.
		// ENABLE_COPY_TO_SITE_2 moves the session to H1*GC*B. A Preparing event runs STARTGC_OPH2,
		// but a Prepared event runs the plain START_OPH2.
		State statetgtAvail_GCH1 = new State("Target Available");
		statetgtAvail_GCH1.setParticipatingSeqs(SEQUENCEH1H2 );
		statetgtAvail_GCH1.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, INIT_STEP));
		statetgtAvail_GCH1.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, INIT_STEP));
		statetgtAvail_GCH1.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD , new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_GC_OP , INIT_STEP, 5002 ));
		statetgtAvail_GCH1.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_GCH1.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_GCH1.onEvent("ALL "+SEQUENCEH1H2+"Preparing", Event.runOp(STARTGC_OPH2));
		statetgtAvail_GCH1.onEvent("ALL "+SEQUENCEH1H2+"Prepared", Event.runOp(START_OPH2));
		statesH1_GC.put("Target Available", statetgtAvail_GCH1);

		// Under H1*GC*B. The start commands use the two TEMP operations, and
		// REENABLE_COPY_TO_SITE_1 returns the role to H1*GC.
		State statetgtAvail_H1_GC_B = new State("Target Available");
		statetgtAvail_H1_GC_B.setParticipatingSeqs(SEQUENCEH1H2 );
		statetgtAvail_H1_GC_B.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP , INIT_STEP));
		statetgtAvail_H1_GC_B.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP , INIT_STEP));
		statetgtAvail_H1_GC_B.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD , new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_GC_OP , INIT_STEP, 5002 ));
		statetgtAvail_H1_GC_B.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H1_GC_B.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H1_GC_B.onEvent("ALL "+SEQUENCEH1H2+"Preparing", Event.runOp(STARTGC_OPH2));
		statetgtAvail_H1_GC_B.onEvent("ALL "+SEQUENCEH1H2+"Prepared", Event.runOp(START_OPH2));
		statesH1_GC_B.put("Target Available", statetgtAvail_H1_GC_B);

		// Under H2*GC, the last role set by RECOVER_GC_OP. STARTGCH1H2 runs STARTGC_OPH1, and
		// ENABLE_COPY_TO_SITE_1 moves the session to H2*GC*C. H1-I2 Preparing runs STARTGC_OPH1,
		// while Prepared runs STARTH1H2_H2_OP.
		State statetgtAvail_H2_GC = new State("Target Available");
		statetgtAvail_H2_GC.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2_GC.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
		statetgtAvail_H2_GC.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
		statetgtAvail_H2_GC.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD , new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_GC_C_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2_GC.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2_GC.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2_GC.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2_GC.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTGC_OPH1));
		statetgtAvail_H2_GC.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(STARTH1H2_H2_OP));
		statesH2_GC.put("Target Available", statetgtAvail_H2_GC);

		// Under H2*GC*B, the role set in the flash step of RECOVER_GC_OP. It matches H2*GC, except
		// that ENABLE_COPY_TO_SITE_1 moves the session to H2*GC*D.
		State statetgtAvail_H2_GC_B = new State("Target Available");
		statetgtAvail_H2_GC_B.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2_GC_B.userCommands.put(STARTH1H2_USERCMD , new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
		statetgtAvail_H2_GC_B.userCommands.put(STARTGCH1H2_USERCMD , new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
		statetgtAvail_H2_GC_B.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD , new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_GC_D_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2_GC_B.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2_GC_B.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2_GC_B.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2_GC_B.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTGC_OPH1));
		statetgtAvail_H2_GC_B.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(STARTH1H2_H2_OP));
		statesH2_GC_B.put("Target Available", statetgtAvail_H2_GC_B);

		// Under H2*GC*C. The start commands run START_OPH2 or STARTGC_OPH2, and
		// REENABLE_COPY_TO_SITE_2 returns the role to H2*GC. A Prepared event runs START_OPH1
		// here, not STARTH1H2_H2_OP.
		State statetgtAvail_H2_GC_C = new State("Target Available");
		statetgtAvail_H2_GC_C.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2_GC_C.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statetgtAvail_H2_GC_C.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
		statetgtAvail_H2_GC_C.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD , new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_GC_C_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2_GC_C.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2_GC_C.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2_GC_C.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2_GC_C.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTGC_OPH1));
		statetgtAvail_H2_GC_C.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(START_OPH1));
		statesH2_GC_C.put("Target Available", statetgtAvail_H2_GC_C);

		// Under H2*GC*D. It matches H2*GC*C, except that REENABLE_COPY_TO_SITE_2 returns the role
		// to H2*GC*B.
		State statetgtAvail_H2_GC_D = new State("Target Available");
		statetgtAvail_H2_GC_D.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
		statetgtAvail_H2_GC_D.userCommands.put(STARTH2H1_USERCMD , new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statetgtAvail_H2_GC_D.userCommands.put(STARTGCH2H1_USERCMD , new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
		statetgtAvail_H2_GC_D.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD , new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_GC_D_OP , INIT_STEP, 5002 ));
		statetgtAvail_H2_GC_D.userCommands.put(TERMINATE_USERCMD , new UserCommand(TERMINATE_USERCMD, TERMINATE_OP , INIT_STEP ));
		statetgtAvail_H2_GC_D.userCommands.put(FLASH_USERCMD , new UserCommand(FLASH_USERCMD, REFLASH_OP , INIT_STEP ));
		statetgtAvail_H2_GC_D.userCommands.put(UNFREEZE_USERCMD , new UserCommand(UNFREEZE_USERCMD, THAW_OP , INIT_STEP, new int[] { 3 } ));
		statetgtAvail_H2_GC_D.onEvent("ALL "+SEQUENCEH1I2+"Preparing", Event.runOp(STARTGC_OPH1 ));
		statetgtAvail_H2_GC_D.onEvent("ALL "+SEQUENCEH1I2+"Prepared", Event.runOp(START_OPH1 ));
		statesH2_GC_D.put("Target Available", statetgtAvail_H2_GC_D);

	}

	/**
	 * Defines every operation that buildStates names. An Operation holds Steps in the order they
	 * are added, and a Step holds actions. addStateTransition names the session state for an
	 * outcome key, "complete" or "success". Operations built without a transition, such as the
	 * phase, reflash, enable, thaw and practice operations, set no state through one. The names
	 * given to Step constructors are the step names that commands and events pass.
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException
	{
		// ------operations for START Command------
		Operation activeModeInit = new Operation(START_OPH1);
		// Start from H1: set both H1-I2 and H1-H2 to direction value 2, set role H1, establish the
		// H1-H2 paths, then start H1-I2 with defaultCreateFlags and post a waiting-for-Prepared
		// message. The role is set before the start, as in the phase operations.
		activeModeInit.addStateTransition("complete", "Preparing");

		Step startH1_dirChangeStep = new Step(INIT_STEP);
		startH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		startH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		activeModeInit.steps.add(startH1_dirChangeStep);

		Step start_prodRoleChangeStepH1 = new Step("Change prod role HOST 1");
		start_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		activeModeInit.steps.add(start_prodRoleChangeStepH1);

		Step startoph1_establishpathh2h1Step = new Step("establish h2 to h1 paths");
		// These path flags include ALLOW_BYPASS_OF_REMOTE_PATH_ESTABLISH. The path steps in the
		// TEMP operations and in STARTH1H2_H2_OP use PATHS_NO_CG without the bypass.
		CommandAction startoph1_establishpathh2h1Action = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.ALLOW_BYPASS_OF_REMOTE_PATH_ESTABLISH));
		startoph1_establishpathh2h1Step.actions.add(startoph1_establishpathh2h1Action);
		activeModeInit.steps.add(startoph1_establishpathh2h1Step);

		Step activeModeInitStepInit = new Step("Issue Start");

		CommandAction startABAction = new CommandAction(START_HWCMD,SEQUENCEH1I2, defaultCreateFlags);
		activeModeInitStepInit.actions.add(startABAction);
		activeModeInitStepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
		activeModeInit.steps.add(activeModeInitStepInit);
		operations.put(START_OPH1 , activeModeInit);

		// The GC start from H1: the same direction step, role H1*GC, then an async H1-I2 start. It
		// posts no waiting message and has no path step.
		Operation activeModeInitGC = new Operation(STARTGC_OPH1);
		activeModeInitGC.addStateTransition("complete", "Preparing");

		Step startGCH1_dirChangeStep = new Step(INIT_STEP);
		startGCH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		startGCH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		activeModeInitGC.steps.add(startGCH1_dirChangeStep);

		Step start_prodRoleChangeStepGCH1 = new Step("Change prod role HOST 1 GC");
		start_prodRoleChangeStepGCH1.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
		activeModeInitGC.steps.add(start_prodRoleChangeStepGCH1);

		Step activeModeInitStepInitGC = new Step("Issue Start");

		CmdFlags startGCActionParms = new CmdFlags(ContinuousCmdOption.FULL_COPY , ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.ALLOW_BYPASS_OF_REMOTE_PATH_ESTABLISH );
		CommandAction startABActionGC = new CommandAction(START_HWCMD,SEQUENCEH1I2, startGCActionParms);
		activeModeInitStepInitGC.actions.add(startABActionGC);
		activeModeInitGC.steps.add(activeModeInitStepInitGC);
		operations.put(STARTGC_OPH1 , activeModeInitGC);

		// ======================================================================================================

		Operation starth1h2_h2_temp_op = new Operation(STARTH1H2_H2_TEMP_OP);
		starth1h2_h2_temp_op.addStateTransition("complete", "Preparing");

		Step starth1h2_h2_temp_op_dirChangeStep = new Step(INIT_STEP);
		starth1h2_h2_temp_op_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		starth1h2_h2_temp_op_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		starth1h2_h2_temp_op.steps.add(starth1h2_h2_temp_op_dirChangeStep);

		Step starth1h2_h2_temp_op_termh1h2Step = new Step("Terminate h1h2 ");
		CommandAction starth1h2_h2_temp_op_termh1h2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,	ContinuousCmdOption.getCmdFlagsWithNoOptions());
		starth1h2_h2_temp_op_termh1h2Step.actions.add(starth1h2_h2_temp_op_termh1h2Action);
		starth1h2_h2_temp_op.steps.add(starth1h2_h2_temp_op_termh1h2Step);

		Step starth1h2_h2_temp_op_termh1i2Step = new Step("Terminate h1i2 ");
		CommandAction starth1h2_h2_temp_op_termh1i2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		starth1h2_h2_temp_op_termh1i2Step.actions.add(starth1h2_h2_temp_op_termh1i2Action);
		starth1h2_h2_temp_op.steps.add(starth1h2_h2_temp_op_termh1i2Step);

		Step starth1h2_h2_temp_op_establishpathh2h1Step = new Step("establish h2 to h1 paths");
		CommandAction starth1h2_h2_temp_op_establishpathh2h1Action = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		starth1h2_h2_temp_op_establishpathh2h1Step.actions.add(starth1h2_h2_temp_op_establishpathh2h1Action);
		starth1h2_h2_temp_op.steps.add(starth1h2_h2_temp_op_establishpathh2h1Step);

		Step starth1h2_h2_temp_op_prodRoleChangeStepH1 = new Step("Change prod role HOST 1");
		starth1h2_h2_temp_op_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		starth1h2_h2_temp_op.steps.add(starth1h2_h2_temp_op_prodRoleChangeStepH1);

		Step starth1h2_h2_temp_op_starth1i2Step = new Step("Issue Start");
		CommandAction starth1h2_h2_temp_op_starth1i2Action = new CommandAction(START_HWCMD,SEQUENCEH1I2, defaultCreateFlags);
		starth1h2_h2_temp_op_starth1i2Step.actions.add(starth1h2_h2_temp_op_starth1i2Action);
		starth1h2_h2_temp_op_starth1i2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
		starth1h2_h2_temp_op.steps.add(starth1h2_h2_temp_op_starth1i2Step);
		operations.put(STARTH1H2_H2_TEMP_OP , starth1h2_h2_temp_op);

		// ======================================================================================================

		Operation startGCh1h2_h2_temp_op = new Operation(STARTGCH1H2_H2_TEMP_OP);
		startGCh1h2_h2_temp_op.addStateTransition("complete", "Preparing");
		Step startGCh1h2_h2_temp_op_dirChangeStep = new Step(INIT_STEP);
		startGCh1h2_h2_temp_op_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		startGCh1h2_h2_temp_op_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		startGCh1h2_h2_temp_op.steps.add(startGCh1h2_h2_temp_op_dirChangeStep);

		Step startGCh1h2_h2_temp_op_termh1h2Step = new Step("Terminate h1h2 ");
		CommandAction startGCh1h2_h2_temp_op_termh1h2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,	ContinuousCmdOption.getCmdFlagsWithNoOptions());
		startGCh1h2_h2_temp_op_termh1h2Step.actions.add(startGCh1h2_h2_temp_op_termh1h2Action);
		startGCh1h2_h2_temp_op.steps.add(startGCh1h2_h2_temp_op_termh1h2Step);

		Step startGCh1h2_h2_temp_op_termh1i2Step = new Step("Terminate h1i2 ");
		CommandAction startGCh1h2_h2_temp_op_termh1i2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		startGCh1h2_h2_temp_op_termh1i2Step.actions.add(startGCh1h2_h2_temp_op_termh1i2Action);
		startGCh1h2_h2_temp_op.steps.add(startGCh1h2_h2_temp_op_termh1i2Step);

		Step startGCh1h2_h2_temp_op_establishpathh2h1Step = new Step("establish h2 to h1 paths");
		CommandAction startGCh1h2_h2_temp_op_establishpathh2h1Action = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		startGCh1h2_h2_temp_op_establishpathh2h1Step.actions.add(startGCh1h2_h2_temp_op_establishpathh2h1Action);
		startGCh1h2_h2_temp_op.steps.add(startGCh1h2_h2_temp_op_establishpathh2h1Step);

		Step startGCh1h2_h2_temp_op_prodRoleChangeStepH1 = new Step("Change prod HOST 1 GC");
		startGCh1h2_h2_temp_op_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
		startGCh1h2_h2_temp_op.steps.add(startGCh1h2_h2_temp_op_prodRoleChangeStepH1);

		Step startGCh1h2_h2_temp_op_starth1i2Step = new Step("Issue Start");
		CmdFlags startGCH2ActionParms = new CmdFlags(ContinuousCmdOption.FULL_COPY , ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction startGCh1h2_h2_temp_op_starth1i2Action = new CommandAction(START_HWCMD,SEQUENCEH1I2, startGCH2ActionParms);
		startGCh1h2_h2_temp_op_starth1i2Step.actions.add(startGCh1h2_h2_temp_op_starth1i2Action);
		startGCh1h2_h2_temp_op.steps.add(startGCh1h2_h2_temp_op_starth1i2Step);
		operations.put(STARTGCH1H2_H2_TEMP_OP , startGCh1h2_h2_temp_op);

		// ======================================================================================================

		// Practice W Preserve
		Operation starth1h2_h2_op = new Operation(STARTH1H2_H2_OP);
		// Run from Target Available in the H2, H2*B, H2*GC and H2*GC*B tables. The order is: thaw
		// H1-I2 if the policy check passes, terminate H1-H2, set both directions to 2,
		// re-establish the H1-H2 paths, set role H1, then start H1-I2. H1-I2 itself is not
		// terminated first.
		starth1h2_h2_op.addStateTransition("complete", "Preparing" );

		// Thaw H1-I2 only when the freeze policy option is set
		Step starth1h2_h2_thawh1i2Step = new Step(INIT_STEP);
		// The check reads the same "FREEZE_POLICY" key that buildOptions stores and sits ahead of
		// the thaw in the same step. The thaw is flagged to act on all affected drivers and to
		// ignore errors.
		starth1h2_h2_thawh1i2Step.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
		CommandAction starth1h2_h2_thawh1i2Action = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		starth1h2_h2_thawh1i2Action.setAllAffectedDrivers(true);
		starth1h2_h2_thawh1i2Action.setIgnoreErrors(true);
		starth1h2_h2_thawh1i2Step.actions.add(starth1h2_h2_thawh1i2Action);
		starth1h2_h2_op.steps.add(starth1h2_h2_thawh1i2Step);

		Step starth1h2_h2_termh1h2Step = new Step("Terminate h1h2 ");
		CommandAction starth1h2_h2_termh1h2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,	ContinuousCmdOption.getCmdFlagsWithNoOptions());
		starth1h2_h2_termh1h2Step.actions.add(starth1h2_h2_termh1h2Action);
		starth1h2_h2_op.steps.add(starth1h2_h2_termh1h2Step);

		Step starth1h2_h2_dirChangeStep = new Step("Direction Change After Recover");
		starth1h2_h2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		starth1h2_h2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		starth1h2_h2_op.steps.add(starth1h2_h2_dirChangeStep);

		Step starth1h2_h2_establishpathh2h1Step = new Step("establish h2 to h1 paths");
		CommandAction starth1h2_h2_establishpathh2h1Action = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		starth1h2_h2_establishpathh2h1Step.actions.add(starth1h2_h2_establishpathh2h1Action);
		starth1h2_h2_op.steps.add(starth1h2_h2_establishpathh2h1Step);

		Step starth1h2_h2_prodRoleChangeStepH1 = new Step("Change prod role HOST 1");
		starth1h2_h2_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		starth1h2_h2_op.steps.add(starth1h2_h2_prodRoleChangeStepH1);

		Step starth1h2_h2_starth1p2Step = new Step("Issue Start");
		CommandAction starth1h2_h2_starth1p2Action = new CommandAction(START_HWCMD,SEQUENCEH1I2, defaultCreateFlags);
		starth1h2_h2_starth1p2Step.actions.add(starth1h2_h2_starth1p2Action);
		starth1h2_h2_starth1p2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
		starth1h2_h2_op.steps.add(starth1h2_h2_starth1p2Step);
		operations.put(STARTH1H2_H2_OP , starth1h2_h2_op);

		// ======================================================================================================

		Operation starth1h2_h1_op = new Operation(STARTH1H2_H1_OP);
		// The first of four chained operations: set H1-I2 to 2, establish H1-I2 paths, force a
		// failover on H1-I2, set H1-I2 to 3, and start polling the H2-I2 copy. It then moves the
		// role to H1*B so that the next copy-complete event reaches statePreparing_H1_B.
		starth1h2_h1_op.addStateTransition("complete", "Preparing");

		Step starth1h2_h1_dirChangeStep = new Step(INIT_STEP);
		starth1h2_h1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		starth1h2_h1_op.steps.add(starth1h2_h1_dirChangeStep);

		Step starth1h2_h1_establishPathh1i2Step = new Step("establish h1i2 paths");
		CommandAction starth1h2_h1_establishPathh1i2Action = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		starth1h2_h1_establishPathh1i2Step.actions.add(starth1h2_h1_establishPathh1i2Action);
		starth1h2_h1_op.steps.add(starth1h2_h1_establishPathh1i2Step);

		// Force failover h1 to i2
		Step starth1h2_h1_failoverh1i2Step = new Step("failover h1 to i2 force");
		// The force flag is INCREMENTAL_RESYNC_FAILBACK_FORCE, the same flag the forced H1-H2
		// failovers in the recover operations use.
		CommandAction starth1h2_h1_failoverh1i2Action = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
		starth1h2_h1_failoverh1i2Step.actions.add(starth1h2_h1_failoverh1i2Action);
		starth1h2_h1_op.steps.add(starth1h2_h1_failoverh1i2Step);

		Step starth1h2_h1_h1i2dirChangeStep = new Step(INIT_STEP);
		starth1h2_h1_h1i2dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
		starth1h2_h1_op.steps.add(starth1h2_h1_h1i2dirChangeStep);

		// Poll the H2-I2 background copy for completion
		Step starth1h2_reverse_fccopycompleteStep = new Step(INIT_STEP);
		ThreadAction starth1h2_reverse_fccopycompleteAction = new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
		starth1h2_reverse_fccopycompleteStep.actions.add(starth1h2_reverse_fccopycompleteAction);
		starth1h2_h1_op.steps.add(starth1h2_reverse_fccopycompleteStep);

		Step starth1h2_h1_prodRoleChangeStepH1_B = new Step("Change Production Role H1 B");
		starth1h2_h1_prodRoleChangeStepH1_B.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
		starth1h2_h1_op.steps.add(starth1h2_h1_prodRoleChangeStepH1_B);
		operations.put(STARTH1H2_H1_OP , starth1h2_h1_op);

		// ======================================================================================================
		Operation starth1h2_h1_phase2_op = new Operation(STARTH1H2_H1_PHASE2_OP);

		// PHASE2, run on copy completion in H1*B. It sets H2-I2 to 3, optionally thaws H1-H2,
		// flashes H2-I2 with RESTORE and ALLOW_PPRC_PRIMARY, moves the role to H1*C and polls
		// again. No state transition is registered.
		Step starth1h2_h1_phase2_dirChangeStep = new Step(INIT_STEP);
		starth1h2_h1_phase2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEI2H2, 3));
		starth1h2_h1_phase2_op.steps.add(starth1h2_h1_phase2_dirChangeStep);

		// Thaw h2h1 if the freeze policy option is set
		Step starth1h2_h1_thawh1i2Step = new Step("Thaw h2h1 if necessary at h2");
		// The same "FREEZE_POLICY" gate as the H1-I2 thaws, here applied to H1-H2 with errors
		// ignored.
		starth1h2_h1_thawh1i2Step.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
		CommandAction starth1h2_h1_thawh1i2Action = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		starth1h2_h1_thawh1i2Action.setAllAffectedDrivers(true);
		starth1h2_h1_thawh1i2Action.setIgnoreErrors(true);
		starth1h2_h1_thawh1i2Step.actions.add(starth1h2_h1_thawh1i2Action);
		starth1h2_h1_phase2_op.steps.add(starth1h2_h1_thawh1i2Step);

		Step starth1h2_h1_phase2_rvflash_h2p2Step = new Step("Reverse Flash H2 to P2");
		CommandAction starth1h2_h1_phase2_rvflash_h2p2Action = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY));
		starth1h2_h1_phase2_rvflash_h2p2Step.actions.add(starth1h2_h1_phase2_rvflash_h2p2Action);
		starth1h2_h1_phase2_op.steps.add(starth1h2_h1_phase2_rvflash_h2p2Step);

		Step starth1h2_h1_phase2_prodRoleChangeStepH1_C = new Step("Change Production Role H1 C");
		starth1h2_h1_phase2_prodRoleChangeStepH1_C.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
		starth1h2_h1_phase2_op.steps.add(starth1h2_h1_phase2_prodRoleChangeStepH1_C);

		Step starth1h2_h1_phase2_reverse_fccopycompleteStep = new Step("Wait for H2->P2 background copy complete");
		ThreadAction starth1h2_h1_phase2_reverse_fccopycompleteAction = new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
		starth1h2_h1_phase2_reverse_fccopycompleteStep.actions.add(starth1h2_h1_phase2_reverse_fccopycompleteAction);
		starth1h2_h1_phase2_op.steps.add(starth1h2_h1_phase2_reverse_fccopycompleteStep);
		operations.put(STARTH1H2_H1_PHASE2_OP , starth1h2_h1_phase2_op);

		// ======================================================================================================
		Operation starth1h2_h1_phase3_op = new Operation(STARTH1H2_H1_PHASE3_OP);

		// PHASE3, run from H1*C. It matches PHASE2 except that H2-I2 is set to value 2 instead of
		// 3 and no thaw step is present.
		Step starth1h2_h1_phase3_dirChangeStep = new Step(INIT_STEP);
		starth1h2_h1_phase3_dirChangeStep.actions.add(new SequenceAction(SEQUENCEI2H2, 2));
		starth1h2_h1_phase3_op.steps.add(starth1h2_h1_phase3_dirChangeStep);

		Step starth1h2_h1_phase3_rvflash_h2p2Step = new Step("Reverse Flash H2 to P2");
		CommandAction starth1h2_h1_phase3_rvflash_h2p2Action = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY));
		starth1h2_h1_phase3_rvflash_h2p2Step.actions.add(starth1h2_h1_phase3_rvflash_h2p2Action);
		starth1h2_h1_phase3_op.steps.add(starth1h2_h1_phase3_rvflash_h2p2Step);

		// As in PHASE2 the role changes to H1*D before the wait starts, so the copy-complete
		// event is handled in H1*D.
		Step starth1h2_h1_phase3_prodRoleChangeStepH1_D = new Step("Change Production Role H1 D");
		starth1h2_h1_phase3_prodRoleChangeStepH1_D.actions.add(new SessionProdRoleChangeAction(HOST_1_D));
		starth1h2_h1_phase3_op.steps.add(starth1h2_h1_phase3_prodRoleChangeStepH1_D);

		Step starth1h2_h1_phase3_reverse_fccopycompleteStep = new Step("Wait for H2->P2 background copy complete");
		ThreadAction starth1h2_h1_phase3_reverse_fccopycompleteAction = new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
		starth1h2_h1_phase3_reverse_fccopycompleteStep.actions.add(starth1h2_h1_phase3_reverse_fccopycompleteAction);
		starth1h2_h1_phase3_op.steps.add(starth1h2_h1_phase3_reverse_fccopycompleteStep);
		operations.put(STARTH1H2_H1_PHASE3_OP, starth1h2_h1_phase3_op);

		// ======================================================================================================

		Operation starth1h2_h1_phase4_op = new Operation(STARTH1H2_H1_PHASE4_OP);
		// PHASE4, run from H1*D, ends the chain. It sets H1-I2 to 2 and H1-H2 to 3, terminates
		// H1-H2 with errors ignored, sets the role back to H1, and starts H1-I2 with forced
		// incremental resync and full copy. Returning to H1 makes later events land in the H1
		// table's Preparing state.
		Step starth1h2_h1_phase4_dirChangeh1i2Step = new Step(INIT_STEP);
		starth1h2_h1_phase4_dirChangeh1i2Step.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		starth1h2_h1_phase4_op.steps.add(starth1h2_h1_phase4_dirChangeh1i2Step);

		Step starth1h2_h1_phase4_dirChangeStep = new Step("change seq dir h2->h1");
		starth1h2_h1_phase4_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		starth1h2_h1_phase4_op.steps.add(starth1h2_h1_phase4_dirChangeStep);

		Step starth1h2_h1_phase4_termh2h1Step = new Step("Terminate H2 H1");
		CommandAction starth1h2_h1_phase4_termh2h1Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		starth1h2_h1_phase4_termh2h1Action.setIgnoreErrors(true);
		starth1h2_h1_phase4_termh2h1Step.actions.add(starth1h2_h1_phase4_termh2h1Action);
		starth1h2_h1_phase4_op.steps.add(starth1h2_h1_phase4_termh2h1Step);

		Step starth1h2_h1_phase4_prodRoleChangeStepH1 = new Step("Change Production Role H1");
		starth1h2_h1_phase4_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		starth1h2_h1_phase4_op.steps.add(starth1h2_h1_phase4_prodRoleChangeStepH1);

		Step starth1h2_h1_phase4_starth1p2Step = new Step("start h1->i2");
		CommandAction starth1h2_h1_phase4_starth1p2Action = new CommandAction(START_HWCMD,SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY));
		starth1h2_h1_phase4_starth1p2Step.actions.add(starth1h2_h1_phase4_starth1p2Action);
		starth1h2_h1_phase4_starth1p2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
		starth1h2_h1_phase4_op.steps.add(starth1h2_h1_phase4_starth1p2Step);
		operations.put(STARTH1H2_H1_PHASE4_OP, starth1h2_h1_phase4_op);

		// ---------------------------------------------

		Operation startOpH2 = new Operation(START_OPH2);
		// Start from H2, run from the H2 Preparing and Prepared states, the C and D Target
		// Available states, and Target Available events under H1 roles. It optionally thaws H1-I2,
		// terminates H1-I2 if H1-H2 is defined, sets H1-H2 to 3, sets role H2, then starts H1-H2
		// with a waiting message.
		startOpH2.addStateTransition("complete", "Preparing");

		// Thaw H1-I2 only when the freeze policy option is set
		Step startOpH2_thawh1i2Step = new Step(INIT_STEP);
		startOpH2_thawh1i2Step.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
		CommandAction startOpH2_thawh1i2Action = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		startOpH2_thawh1i2Action.setAllAffectedDrivers(true);
		startOpH2_thawh1i2Action.setIgnoreErrors(true);
		startOpH2_thawh1i2Step.actions.add(startOpH2_thawh1i2Action);
		startOpH2.steps.add(startOpH2_thawh1i2Step);

		// "terminate" and "H1-I2" are literals equal to TERMINATE_HWCMD and SEQUENCEH1I2. The
		// terminate runs only when H1-H2 is a defined sequence.
		startOpH2.addStep(SessionSteps.multiActionStep("term I2->H1 if h1h2 defined"
				,SessionSteps.runCmdAction("terminate", "H1-I2", new CmdFlags()).onlyIfTheFollowingSeqIsDefined(SEQUENCEH1H2)));

		Step startH2_dirChangeStep = new Step("Direction Change After Recover h2->h1");
		startH2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		startOpH2.steps.add(startH2_dirChangeStep);

		Step start_prodRoleChangeStepH2 = new Step("Change prod role HOST 2");
		start_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
		startOpH2.steps.add(start_prodRoleChangeStepH2);

		Step startOpH2StepInit = new Step("Issue Start");
		CommandAction startABActionH2 = new CommandAction(START_HWCMD,SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY));
		startOpH2StepInit.actions.add(startABActionH2);
		startOpH2StepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		startOpH2.steps.add(startOpH2StepInit);

		// Runs after the start and ignores errors, so a failure to mark H2-I2 does not stop the
		// following flash-permission step.
		Step startOph2_marki2h2inconsistent_step = new Step ("Mark I2 to H2");
		CommandAction startOph2_marki2h2inconsistent_action = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT));
		startOph2_marki2h2inconsistent_action.setIgnoreErrors(true);
		startOph2_marki2h2inconsistent_step.actions.add(startOph2_marki2h2inconsistent_action);
		startOpH2.steps.add(startOph2_marki2h2inconsistent_step);
		// step to allow practice flash after starting from site 2
		// NOTE: 14 is a magic number that indicates the allow flash state
		startOpH2.addStep(SessionSteps.multiActionStep("allow flash since we started from site 2",
				SessionSteps.setSeqPreventflash(SEQUENCEI2H2, 14),
				new ForceStateMgrUpdateAction()));
		operations.put(START_OPH2 , startOpH2);

		// ======================================================================================================

		Operation activeModeInitH2GC = new Operation(STARTGC_OPH2);
		// The GC form of START_OPH2, with the same thaw gate and conditional terminate. It sets
		// H1-H2 to 3, sets role H2*GC before the start, and starts async with forced resync, full
		// copy, extended distance and path re-establishment.
		activeModeInitH2GC.addStateTransition("complete", "Preparing");

		Step startOpGCH2_thawh1i2Step = new Step(INIT_STEP);
		startOpGCH2_thawh1i2Step.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
		CommandAction startOpGCH2_thawh1i2Action = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		startOpGCH2_thawh1i2Action.setAllAffectedDrivers(true);
		startOpGCH2_thawh1i2Action.setIgnoreErrors(true);
		startOpGCH2_thawh1i2Step.actions.add(startOpGCH2_thawh1i2Action);
		activeModeInitH2GC.steps.add(startOpGCH2_thawh1i2Step);

		// The same conditional terminate as in START_OPH2, written with the SEQUENCEH1I2 constant
		// and the literal "terminate".
		Step startOpH2_termi2h1Step =
			SessionSteps.multiActionStep("Term i2->h1",
					SessionSteps.runCmdAction("terminate", SEQUENCEH1I2, new CmdFlags()).onlyIfTheFollowingSeqIsDefined(SEQUENCEH1H2));
		activeModeInitH2GC.steps.add(startOpH2_termi2h1Step);

		Step startGCH2_dirChangeStep = new Step("Direction Change After Recover");
		startGCH2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		activeModeInitH2GC.steps.add(startGCH2_dirChangeStep);

		Step start_prodRoleChangeStepGCH2 = new Step("Change prod role HOST 2 GC");
		start_prodRoleChangeStepGCH2.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
		activeModeInitH2GC.steps.add(start_prodRoleChangeStepGCH2);

		Step activeModeInitStepInitGCH2 = new Step("Issue Start");

		CmdFlags startGCActionParmsH2 = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction startABActionGCH2 = new CommandAction(START_HWCMD,SEQUENCEH1H2, startGCActionParmsH2);
		activeModeInitStepInitGCH2.actions.add(startABActionGCH2);
		activeModeInitH2GC.steps.add(activeModeInitStepInitGCH2);

		Step startOpGCh2_marki2h2inconsistent_step = new Step ("Mark I2 to H2");
		CommandAction startOpGCh2_marki2h2inconsistent_action = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT));
		startOpGCh2_marki2h2inconsistent_action.setIgnoreErrors(true);
		startOpGCh2_marki2h2inconsistent_step.actions.add(startOpGCh2_marki2h2inconsistent_action);
		activeModeInitH2GC.steps.add(startOpGCh2_marki2h2inconsistent_step);
		// step to allow practice flash after starting from site 2
		// NOTE: 14 is a magic number that indicates the allow flash state
		activeModeInitH2GC.addStep(SessionSteps.multiActionStep("allow flash since we started from site 2",
				SessionSteps.setSeqPreventflash(SEQUENCEI2H2, 14),
				new ForceStateMgrUpdateAction()));
		operations.put(STARTGC_OPH2 , activeModeInitH2GC);

		// ======================================================================================================
		Operation restartOpH2 = new Operation(RESTART_OPH2);
		// Restart from H2, run by STARTH2H1 in the H2 Suspended state and the H1 and H1*GC Target
		// Available states. Unlike START_OPH2, the role changes last, after the start and the wait
		// for Prepared. The first step's name is the literal "INIT", equal to the INIT_STEP that
		// those commands pass.
		restartOpH2.addStateTransition("complete","Preparing");

        restartOpH2.addStep(SessionSteps.changeSeqDirStep("INIT",
        		SEQUENCEH1H2, 3));

        restartOpH2.addStep(SessionSteps.multiActionStep("Issue Start",
        		SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.FULL_COPY)),
        		SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));

        restartOpH2.addStep(SessionSteps.changeProdRoleStep("Change prod role HOST 2", "H2"));

		operations.put(RESTART_OPH2 , restartOpH2);

		Operation restartGCOpH2 = new Operation(RESTARTGC_OPH2);
		// GC restart: the same three steps with async, full copy, extended distance and path
		// flags, ending in role H2*GC.
		restartGCOpH2.addStateTransition("complete","Preparing");

        restartGCOpH2.addStep(SessionSteps.changeSeqDirStep("INIT",
        		SEQUENCEH1H2, 3));

        restartGCOpH2.addStep(SessionSteps.multiActionStep("Issue Start",
        		SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.FULL_COPY	, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
        		SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));

        restartGCOpH2.addStep(SessionSteps.changeProdRoleStep("Change prod role HOST 2", HOST_2_GC));

		operations.put(RESTARTGC_OPH2 , restartGCOpH2);

		// ------operations for GO_CONSISTENT FROM SUSPENDING------
		Operation goConstOp1 = new Operation(GO_CONSISTENT_OP1);
		// Run by SUSPEND in the H1*GC Preparing state. It restarts H1-I2 synchronously with pairs
		// and paths re-established, the MM check bypassed and the heartbeat disabled, and posts a
		// waiting-for-consistent message. Success moves the session to Suspending, whose Prepared
		// event then runs the freeze.
		goConstOp1.addStateTransition("success", "Suspending");
		Step goConstStepInit1 = new Step(INIT_STEP);
		CmdFlags goConstActionParms1 = new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT);
		CommandAction goConstAction1 = new CommandAction(START_HWCMD,SEQUENCEH1I2, goConstActionParms1);
		goConstStepInit1.actions.add(goConstAction1);
		goConstStepInit1.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1I2)));
		goConstOp1.steps.add(goConstStepInit1);
		operations.put(GO_CONSISTENT_OP1 , goConstOp1);

		Operation goConstOp2 = new Operation(GO_CONSISTENT_OP2);
		// The H1-H2 form, run by SUSPEND in the H2*GC Preparing state; success also leads to
		// Suspending.
		goConstOp2.addStateTransition("success", "Suspending");
		Step goConstStepInit2 = new Step(INIT_STEP);
		CmdFlags goConstActionParms2 = new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT);
		CommandAction goConstAction2 = new CommandAction(START_HWCMD,SEQUENCEH1H2, goConstActionParms2);
		goConstStepInit2.actions.add(goConstAction2);
		goConstStepInit2.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1H2)));
		goConstOp2.steps.add(goConstStepInit2);
		operations.put(GO_CONSISTENT_OP2 , goConstOp2);

		// ======================================================================================================
		// ------operations for Convert MM to GC Command------
		Operation activeModeInitMMToGC = new Operation(CONVERT_TO_GC_OP);
		// Run by STARTGCH1H2 in the H1 Preparing and Prepared states. All in one step: stop H1-I2,
		// restart it async with pairs re-established, clear the waiting-for-Prepared message that
		// START_OPH1 posts, then switch the role to H1*GC, whose Preparing state offers the
		// conversion back.
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		Step activeModeInitStepInitMMToGC = new Step(INIT_STEP);
		CommandAction stopABActionMMToGC = new CommandAction(STOP_HWCMD,SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		activeModeInitStepInitMMToGC.actions.add(stopABActionMMToGC);
		CmdFlags startMMToGCActionParms = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE );
		CommandAction startABActionMMToGC = new CommandAction(START_HWCMD,SEQUENCEH1I2, startMMToGCActionParms);
		activeModeInitStepInitMMToGC.actions.add(startABActionMMToGC);
		activeModeInitStepInitMMToGC.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));

		SessionProdRoleChangeAction changeMMToGCAction = new SessionProdRoleChangeAction(HOST_1_GC);
		activeModeInitStepInitMMToGC.actions.add(changeMMToGCAction);
		activeModeInitMMToGC.steps.add(activeModeInitStepInitMMToGC);
		operations.put(CONVERT_TO_GC_OP , activeModeInitMMToGC);

		Operation activeModeInitMMToGCH2 = new Operation(CONVERT_TO_GC_OPH2);
		// The H1-H2 form, run from the H2 Preparing and Prepared states, ending in role H2*GC.
		activeModeInitMMToGCH2.addStateTransition("complete", "Preparing");
		Step activeModeInitStepInitMMToGCH2 = new Step(INIT_STEP);
		CommandAction stopABActionMMToGCH2 = new CommandAction(STOP_HWCMD,SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		activeModeInitStepInitMMToGCH2.actions.add(stopABActionMMToGCH2);
		CmdFlags startMMToGCActionParmsH2 = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE );
		CommandAction startABActionMMToGCH2 = new CommandAction(START_HWCMD,SEQUENCEH1H2, startMMToGCActionParmsH2);
		activeModeInitStepInitMMToGCH2.actions.add(startABActionMMToGCH2);
		activeModeInitStepInitMMToGCH2.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		SessionProdRoleChangeAction changeMMToGCActionH2 = new SessionProdRoleChangeAction(HOST_2_GC);
		activeModeInitStepInitMMToGCH2.actions.add(changeMMToGCActionH2);
		activeModeInitMMToGCH2.steps.add(activeModeInitStepInitMMToGCH2);
		operations.put(CONVERT_TO_GC_OPH2 , activeModeInitMMToGCH2);

		// ======================================================================================================
		// ------operations for Convert GC to MM Command------
		Operation activeModeInitGCToMM = new Operation(CONVERT_TO_MM_OP);
		// The reverse conversion, run by STARTH1H2 in the H1*GC Preparing state. It starts H1-I2
		// synchronously with full copy and pairs re-established, returns the role to H1 and posts
		// the message that CONVERT_TO_GC_OP clears. No stop is issued first.
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		Step activeModeInitStepInitGCToMM = new Step(INIT_STEP);
		CmdFlags startGCToMMActionParms = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS);
		CommandAction startABActionGCToMM = new CommandAction(START_HWCMD,SEQUENCEH1I2, startGCToMMActionParms);
		activeModeInitStepInitGCToMM.actions.add(startABActionGCToMM);
		SessionProdRoleChangeAction changeGCToMMAction = new SessionProdRoleChangeAction("H1");
		activeModeInitStepInitGCToMM.actions.add(changeGCToMMAction);
		activeModeInitStepInitGCToMM.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
		activeModeInitGCToMM.steps.add(activeModeInitStepInitGCToMM);
		operations.put(CONVERT_TO_MM_OP , activeModeInitGCToMM);

		Operation activeModeInitGCToMMH2 = new Operation(CONVERT_TO_MM_OPH2);
		// The H1-H2 form, ending in role H2.
		activeModeInitGCToMMH2.addStateTransition("complete", "Preparing");
		Step activeModeInitStepInitGCToMMH2 = new Step(INIT_STEP);
		CmdFlags startGCToMMActionParmsH2 = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS);
		CommandAction startABActionGCToMMH2 = new CommandAction(START_HWCMD,SEQUENCEH1H2, startGCToMMActionParmsH2);
		activeModeInitStepInitGCToMMH2.actions.add(startABActionGCToMMH2);
		SessionProdRoleChangeAction changeGCToMMActionH2 = new SessionProdRoleChangeAction("H2");
		activeModeInitStepInitGCToMMH2.actions.add(changeGCToMMActionH2);
		activeModeInitStepInitGCToMMH2.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		activeModeInitGCToMMH2.steps.add(activeModeInitStepInitGCToMMH2);
		operations.put(CONVERT_TO_MM_OPH2 , activeModeInitGCToMMH2);

		// ======================================================================================================
		// ------operations for Suspend Command------
		FreezeOperation activeModeFreeze = new FreezeOperation(FREEZE_OP, SEQUENCEH1I2);
		// The freeze on H1-I2 comes from FreezeOperation itself. Here it only gains a "complete"
		// transition to Suspended and is registered without an explicit key. SUSPEND and
		// UNEXPECTED_SUSPEND in the H1 tables run it.
		activeModeFreeze.addStateTransition("complete", "Suspended");
		registerOperation(activeModeFreeze);

		// Started at FREEZE_STEP by the H1*GC Suspending state when H1-I2 reports Prepared. It
		// freezes and then thaws H1-I2 on all affected drivers, then runs CheckMMConsistency.
		Operation activeModeFreezeH1I2 = new Operation(FREEZEH1I2_RELEASE_IO_OP);
		activeModeFreezeH1I2.addStateTransition("complete", "Suspended");
		Step activeModeFreezeStepFreezeH1I2 = new Step(FREEZE_STEP);
		CommandAction freezeActionH1P2 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		freezeActionH1P2.setAllAffectedDrivers(true);
		activeModeFreezeStepFreezeH1I2.actions.add(freezeActionH1P2);
		activeModeFreezeH1I2.steps.add(activeModeFreezeStepFreezeH1I2);
		Step activeModeFreezeStepThawH1I2 = new Step(THAW_STEP);
		CommandAction thawABActionH1I2 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		thawABActionH1I2.setAllAffectedDrivers(true);
		activeModeFreezeStepThawH1I2.actions.add(thawABActionH1I2);
		activeModeFreezeH1I2.steps.add(activeModeFreezeStepThawH1I2);

		// Check consistency before going to Suspended
		Step checkconsistencyStepH1I2 = new Step("Check H1P2 consistency");
		ThreadAction checkconsistencyActionH1I2 = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
		checkconsistencyStepH1I2.actions.add(checkconsistencyActionH1I2);
		activeModeFreezeH1I2.steps.add(checkconsistencyStepH1I2);
		operations.put(FREEZEH1I2_RELEASE_IO_OP , activeModeFreezeH1I2);

		// ======================================================================================================
		// ------operations for Freeze h1h2 command------

		FreezeOperation freezeh1h2_op = new FreezeOperation(FREEZEH1H2_OP, SEQUENCEH1H2);
		// The same construction for H1-H2, run by SUSPEND and UNEXPECTED_SUSPEND in the H2 tables.
		freezeh1h2_op.addStateTransition("complete", "Suspended");
		registerOperation(freezeh1h2_op);

		// The H1-H2 form of the freeze-thaw-check operation, started at FREEZE_STEP by the H2*GC
		// Suspending state.
		Operation freezeH1H2_op= new Operation(FREEZEH1H2_RELEASE_IO_OP);
		freezeH1H2_op.addStateTransition("complete", "Suspended");
		Step freezeStepH1H2 =new Step(FREEZE_STEP);
		CommandAction freezeActionH1H2 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		freezeActionH1H2.setAllAffectedDrivers(true);
		freezeStepH1H2.actions.add(freezeActionH1H2);
		freezeH1H2_op.steps.add(freezeStepH1H2);

		Step thawStepH1H2 = new Step(THAW_STEP);
		CommandAction thawActionH1H2 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		thawActionH1H2.setAllAffectedDrivers(true);
		thawStepH1H2.actions.add(thawActionH1H2);
		freezeH1H2_op.steps.add(thawStepH1H2);

		// added check consistency
		Step freezecheckconsistencyStepH1H2 = new Step("Check H1H2 consistency");
		ThreadAction freezecheckconsistencyActionH1H2 = new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
		freezecheckconsistencyStepH1H2.actions.add(freezecheckconsistencyActionH1H2);
		freezeH1H2_op.steps.add(freezecheckconsistencyStepH1H2);

		operations.put(FREEZEH1H2_RELEASE_IO_OP, freezeH1H2_op);

		// ======================================================================================================
		// ------operations for Thaw h1h2 command------

		Operation thawH1H2_op = new ThawOperation(THAW_H1H2_OP, SEQUENCEH1H2);
		// Registered without a state transition. UNFREEZE runs it from the H2 Suspended state and
		// from the Target Available states under H1-based roles.
		registerOperation(thawH1H2_op);

		// ======================================================================================================
		// ------operations for Thaw h1i2 command------
		Operation activeModeThaw = new ThawOperation(THAW_OP, SEQUENCEH1I2);
		// UNFREEZE runs it from the H1 Suspended state and from every Target Available state under
		// an H2-based role.
		registerOperation(activeModeThaw);

		// ======================================================================================================
		// ------operations for Stop Command------
		Operation activeModeStop = new Operation(STOPH1P2_OP);
		// Run by STOP in the H1-table and H1*GC Preparing, Prepared and Suspending states; it
		// stops H1-I2 and then sets Suspended.
		activeModeStop.addStateTransition("complete", "Suspended");
		Step activeModeStopStepInit = new Step(INIT_STEP);
		CommandAction stopABAction = new CommandAction(STOP_HWCMD,SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		activeModeStopStepInit.actions.add(stopABAction);
		activeModeStop.steps.add(activeModeStopStepInit);
		operations.put(STOPH1P2_OP , activeModeStop);

		Operation stoph1h2_op = new Operation(STOPH1H2_OP);
		// The H1-H2 form, run by STOP in the H2-based tables.
		stoph1h2_op.addStateTransition("complete", "Suspended");
		Step stoph1h2_stoph1h2Step = new Step(INIT_STEP);
		CommandAction stoph1h2_stoph1h2Action = new CommandAction(STOP_HWCMD,SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		stoph1h2_stoph1h2Step.actions.add(stoph1h2_stoph1h2Action);
		stoph1h2_op.steps.add(stoph1h2_stoph1h2Step);
		operations.put(STOPH1H2_OP , stoph1h2_op);

		// ----------------------------------------------------
		// ------operations for Terminate Command------
		Operation terminateOP = new Operation(TERMINATE_OP);
		// Offered by every state except Defined, and success leads to Defined. First the purge on
		// H1-I2 and then on H1-H2, each followed in its step by stopRunningOpIfAnErrorHasOccurred.
		// Then H1-I2, H1-H2 and H2-I2 are terminated in that order, the same order
		// deleteSequenceOrder gives.
		terminateOP.addStateTransition("success", "Defined");
		terminateOP.addStep(SessionSteps.multiActionStep(INIT_STEP,
								SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(SEQUENCEH1I2),
								SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		terminateOP.addStep(SessionSteps.multiActionStep("Purge H1H2",
								SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(SEQUENCEH1H2),
								SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		Step termop_termh1p2Step = new Step("Terminate H1I2");
		CommandAction termop_termh1p2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termh1p2Step.actions.add(termop_termh1p2Action);
		terminateOP.steps.add(termop_termh1p2Step);

		Step termop_termh1h2Step = new Step("Terminate h1h2");
		CommandAction termop_termh1h2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termh1h2Step.actions.add(termop_termh1h2Action);
		terminateOP.steps.add(termop_termh1h2Step);

		Step termop_termp2h2Step = new Step("Term p2h2");
		// H2-I2 is terminated with DO_NOT_FREE_SE_SPACE, unlike FREE_PRACTICE_OP, which terminates
		// it with no options.
		CommandAction termop_termp2h2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCTerminateCmdOption.DO_NOT_FREE_SE_SPACE ));
		termop_termp2h2Step.actions.add(termop_termp2h2Action);
		terminateOP.steps.add(termop_termp2h2Step);

		// Direction set after a potential stop due to an error in a previous step.
        //  This ensures that the proper sequence direction is set for SM to calculate the state
        //  that may be entered later on in this operation.
        terminateOP.addStep(SessionSteps.multiActionStep("Direction change after terminate",
                SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
                SessionSteps.setSeqDirForward(SEQUENCEH1H2),
                SessionSteps.setSeqDirForward(SEQUENCEH1I2),
                SessionSteps.setSeqDirForward(SEQUENCEI2H2)));

		// StepBreakOnErrorAction comes before the role change in this step. Resetting to H1
		// matches the starting production role set in the constructor, which keeps the shared
		// Defined state in the H1 table in use.
		Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change");
		terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
		terminate_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
		terminateOP.steps.add(terminate_prodRoleChangeStepH2);

		operations.put(TERMINATE_OP , terminateOP);

		// ======================================================================================================
		// the pair was failed over externally
		Operation externalFailoverOp = new Operation(EXTERNAL_FAILOVER_OP);
		// Run by the H1 Preparing, Prepared and Suspended states on "ALL H1-I2Target Available".
		// It sets H1-I2 backward, flashes H2-I2 with NO_FLASH_EXTERNAL_FAILOVER, and sets role
		// H2*B in the same step before Target Available.
		externalFailoverOp.addStateTransition("complete", "Target Available");
		externalFailoverOp.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDirBackward(SEQUENCEH1I2)));
		externalFailoverOp.addStep(SessionSteps.multiActionStep("Flash I2 to H2",
				SessionSteps.runCmdAction("flash", SEQUENCEI2H2, new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER)),
				SessionSteps.changeProdRole(HOST_2_B)));
		registerOperation(externalFailoverOp);

		// ======================================================================================================
		// ------operations for Recover Command------
		Operation recoverOP = new Operation(RECOVER_OP);
		// Run by RECOVER from the H1 Suspended state. It fails over H1-I2 and sets it to 3,
		// flashes H2-I2, optionally locks the practice flash, and then reverses H1-H2: direction
		// 2, paths, forced failover, direction 3. The last step sets role H2, whose Target
		// Available offers STARTH1H2.
		recoverOP.addStateTransition("complete", "Target Available");

		Step recoverStepInit = new Step(INIT_STEP);
		CommandAction recoverAction = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverStepInit.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
		recoverOP.steps.add(recoverStepInit);

		Step recoverop_flashp2h2Step = new Step("Flash P2 to H2");
		CmdFlags recoverop_flashp2h2Step_CmdFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
		// Both parameters name H1-I2, so the H2-I2 flash takes its consistency from H1-I2 and
		// checks it there first. FLASH_OP and REFLASH_OP set only the first parameter.
		recoverop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		recoverop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH1I2);
		CommandAction recoverop_flashp2h2Action = new CommandAction(FLASH_HWCMD,SEQUENCEI2H2,recoverop_flashp2h2Step_CmdFlags);
		recoverop_flashp2h2Step.actions.add(recoverop_flashp2h2Action);
		recoverop_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
		recoverop_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
		recoverOP.steps.add(recoverop_flashp2h2Step);

        // Reads the option by the key string stored in buildOptions. The value 13 is written only
        // when that option is true and differs from the 14 written by ALLOW_FLASH_OP,
        // FREE_PRACTICE_OP and the two H2 start operations.
        recoverOP.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEI2H2 , 13)));

		Step recoverop_changeddirh1h2Step = new Step("Direction Change H1->H2");
		// Each of the three H1-H2 steps that follow begins with StepBreakOnErrorAction, while
		// their path and failover commands are set to ignore errors.
		recoverop_changeddirh1h2Step.actions.add(new StepBreakOnErrorAction());
		recoverop_changeddirh1h2Step.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		recoverOP.steps.add(recoverop_changeddirh1h2Step);

		Step recoverop_establishPathh2h1Step = new Step("establish h2 to h1 paths");
		recoverop_establishPathh2h1Step.actions.add(new StepBreakOnErrorAction());
		CommandAction recoverop_establishPathh2h1Action = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		recoverop_establishPathh2h1Action.setIgnoreErrors(true);

		recoverop_establishPathh2h1Step.actions.add(recoverop_establishPathh2h1Action);
		recoverOP.steps.add(recoverop_establishPathh2h1Step);

		// Force failover h2 to h1 and change direction
		Step recoverop_failoverh2h1Step = new Step("failover h2 to h1 force");
		recoverop_failoverh2h1Step.actions.add(new StepBreakOnErrorAction());
		CommandAction recoverop_failoverh2h1Action = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
		recoverop_failoverh2h1Action.setIgnoreErrors(true);
		recoverop_failoverh2h1Step.actions.add(recoverop_failoverh2h1Action);
		recoverop_failoverh2h1Step.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		recoverOP.steps.add(recoverop_failoverh2h1Step);

		Step rec_prodRoleChangeStepH1 = new Step("Production Role Change");
		rec_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H2"));
		recoverOP.steps.add(rec_prodRoleChangeStepH1);

		operations.put(RECOVER_OP , recoverOP);

		Operation recoverGCOP = new Operation(RECOVER_GC_OP);
		// The GC recover, run by RECOVER from the H1*GC Suspended state and by Target Available
		// events in the H1*GC states. It fails over H1-I2 async, flashes H2-I2 with role H2*GC*B,
		// optionally locks the practice flash, sets H1-H2 to 2, and establishes paths and forces
		// the H1-H2 failover with errors ignored. Then both directions go to 3 and the role to
		// H2*GC. Unlike RECOVER_OP, H1-I2's direction is set only at the end and no step carries
		// StepBreakOnErrorAction.
		recoverGCOP.addStateTransition("complete", "Target Available");

		Step recoverGCStepInit = new Step(INIT_STEP);
		CmdFlags recoverGCFlags = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction recoverGCAction = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2, recoverGCFlags);
		recoverGCStepInit.actions.add(recoverGCAction);
		recoverGCOP.steps.add(recoverGCStepInit);

		Step recovergcop_flashp2h2Step = new Step("Flash P2 to H2");
		CmdFlags recovergcop_flashp2h2Step_CmdFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
		recovergcop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		recovergcop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH1I2);
		CommandAction recovergcop_flashp2h2Action = new CommandAction(FLASH_HWCMD,SEQUENCEI2H2,recovergcop_flashp2h2Step_CmdFlags);
		recovergcop_flashp2h2Step.actions.add(recovergcop_flashp2h2Action);
		recovergcop_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
		recovergcop_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_B));
		recoverGCOP.steps.add(recovergcop_flashp2h2Step);

        recoverGCOP.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEI2H2 , 13)));

		Step recoverop_changeddirgch1h2Step = new Step("Direction Change H1->H2");
		recoverop_changeddirgch1h2Step.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		recoverGCOP.steps.add(recoverop_changeddirgch1h2Step);

		Step recoverop_establishPathgch2h1Step = new Step("establish h2 to h1 paths");
		CmdFlags establishGCFlags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction recoverop_establishPathgch2h1Action = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, establishGCFlags);
		recoverop_establishPathgch2h1Action.setIgnoreErrors(true);
		recoverop_establishPathgch2h1Step.actions.add(recoverop_establishPathgch2h1Action);
		recoverGCOP.steps.add(recoverop_establishPathgch2h1Step);

		// Force failover h2 to h1
		Step recovergcop_failoverh2h1Step = new Step("failover h2 to h1 force");
		CommandAction recovergcop_failoverh2h1Action = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.EXTENDED_DISTANCE));
		recovergcop_failoverh2h1Action.setIgnoreErrors(true);
		recovergcop_failoverh2h1Step.actions.add(recovergcop_failoverh2h1Action);
		recoverGCOP.steps.add(recovergcop_failoverh2h1Step);

		Step recovergcop_dirChangeStep = new Step("Direction Change After Recover");
		recovergcop_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
		recovergcop_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		recoverGCOP.steps.add(recovergcop_dirChangeStep);

		Step rec_prodRoleChangeStepGCH1 = new Step("Production Role Change");
		rec_prodRoleChangeStepGCH1.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
		recoverGCOP.steps.add(rec_prodRoleChangeStepGCH1);

		operations.put(RECOVER_GC_OP , recoverGCOP);

		Operation recoverOPH2 = new Operation(RECOVER_OP_H2);
		// Run by RECOVER (the literal "RECOVER H2") from the H2 Suspended state and by H1-H2
		// Target Available events in the H2 states. It sets H1-I2 to 3, establishes H1-I2 paths,
		// fails over H1-H2, sets H1-H2 to 2 and sets role H1. No H2-I2 flash is issued in this
		// direction.
		recoverOPH2.addStateTransition("complete", "Target Available");

		Step recoverOPH2_dirChangei2h1Step = new Step(INIT_STEP);
		recoverOPH2_dirChangei2h1Step.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
		recoverOPH2.steps.add(recoverOPH2_dirChangei2h1Step);

		Step recoverOPH2_establishPathh1i2Step = new Step("establish h1i2 paths");
		CommandAction recoverOPH2_establishPathh1i2Action = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		recoverOPH2_establishPathh1i2Step.actions.add(recoverOPH2_establishPathh1i2Action);
		recoverOPH2.steps.add(recoverOPH2_establishPathh1i2Step);

		Step recoverStepInitH2 = new Step("recover h1h2");
		CommandAction recoverActionH2 = new CommandAction(FAILOVER_HWCMD,SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInitH2.actions.add(recoverActionH2);
		recoverOPH2.steps.add(recoverStepInitH2);

		Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
		rec_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		recoverOPH2.steps.add(rec_dirChangeStepH2);

		Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
		rec_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
		recoverOPH2.steps.add(rec_prodRoleChangeStepH2);

		operations.put(RECOVER_OP_H2 , recoverOPH2);

		Operation recoverGCOPH2 = new Operation(RECOVER_GC_OP_H2);
		// The GC form, run from the H2*GC states. It differs from RECOVER_OP_H2 in setting H1-I2
		// to value 2 instead of 3, in async path and failover flags, and in ending in role H1*GC.
		recoverGCOPH2.addStateTransition("complete", "Target Available");

		Step recoverGCOPH2_dirChangei2h1Step = new Step(INIT_STEP);
		recoverGCOPH2_dirChangei2h1Step.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		recoverGCOPH2.steps.add(recoverGCOPH2_dirChangei2h1Step);

		Step recoverGCOPH2_establishPathh1i2Step = new Step("establish h1i2 paths");
		CommandAction recoverGCOPH2_establishPathh1i2Action = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE));
		recoverGCOPH2_establishPathh1i2Step.actions.add(recoverGCOPH2_establishPathh1i2Action);
		recoverGCOPH2.steps.add(recoverGCOPH2_establishPathh1i2Step);

		Step recoverStepInitGCH2 = new Step("recover h1h2");
		CmdFlags recoverGCH2Flags = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction recoverActionGCH2 = new CommandAction(FAILOVER_HWCMD,SEQUENCEH1H2, recoverGCH2Flags);
		recoverStepInitGCH2.actions.add(recoverActionGCH2);
		recoverGCOPH2.steps.add(recoverStepInitGCH2);

		Step rec_dirChangeStepGCH2 = new Step("Direction Change After Recover");
		rec_dirChangeStepGCH2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		recoverGCOPH2.steps.add(rec_dirChangeStepGCH2);

		Step rec_prodRoleChangeStepGCH2 = new Step("Production Role Change");
		rec_prodRoleChangeStepGCH2.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
		recoverGCOPH2.steps.add(rec_prodRoleChangeStepGCH2);

		operations.put(RECOVER_GC_OP_H2 , recoverGCOPH2);

		// ======================================================================================================
		// ------operations for Flash Command------
		FreezeOperation flash_op = new FreezeOperation(FLASH_OP, SEQUENCEH1I2);
		// Run by FLASH in the H1 Prepared state only when H2I2_PREVENT_FLASH_OFF holds. It is
		// built as a FreezeOperation on H1-I2 with three steps added: flash H2-I2 with full copy
		// using H1-I2 consistency, lock if the option is true, and start H1-I2 again with
		// defaultCreateFlags. Complete returns it to Preparing.
		flash_op.addStateTransition("complete", "Preparing");
		Step flashop_flashp2h2Step = new Step("Flash P2 to H2");
		// Unlike the recover flashes, these flags omit ALLOW_PPRC_PRIMARY and the
		// check-consistency-first parameter.
		CmdFlags flashop_flashp2h2Action_Cmdflags = new CmdFlags( ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY);
		flashop_flashp2h2Action_Cmdflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction flashop_flashp2h2Action = new CommandAction(FLASH_HWCMD,SEQUENCEI2H2,flashop_flashp2h2Action_Cmdflags);
		flashop_flashp2h2Step.actions.add(flashop_flashp2h2Action);
		flash_op.steps.add(flashop_flashp2h2Step);

        flash_op.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEI2H2 , 13)));

		Step flashop_starth1p2Step = new Step("Issue Start h1p2");
		CommandAction flashop_starth1p2Action = new CommandAction(START_HWCMD,SEQUENCEH1I2, defaultCreateFlags);
		flashop_starth1p2Step.actions.add(flashop_starth1p2Action);
		flash_op.steps.add(flashop_starth1p2Step);
		operations.put(FLASH_OP , flash_op);

        // ======================================================================================================
        // ------operations for Flash Command when in TARGET_AVAILABLE state------
        Operation reflash_op = new Operation(REFLASH_OP);

    	// Run by FLASH in every Target Available state under an H2-based role, with no
    	// prevent-flash condition and no state transition. The first step flashes H2-I2 with full
    	// copy and ALLOW_PPRC_PRIMARY. The second puts break-on-error, H1-H2 direction 2, path
    	// establishment, forced failover with extended distance, and direction 3 into one step. No
    	// practice-flash lock is applied.
    	Step reflashop_flashp2h2Step = new Step(INIT_STEP);
		CmdFlags reflashop_flashp2h2Action_Cmdflags = new CmdFlags( ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY , ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
		reflashop_flashp2h2Action_Cmdflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction reflashop_flashp2h2Action = new CommandAction(FLASH_HWCMD,SEQUENCEI2H2,reflashop_flashp2h2Action_Cmdflags);
		reflashop_flashp2h2Step.actions.add(reflashop_flashp2h2Action);
		reflash_op.steps.add(reflashop_flashp2h2Step);

		Step flashp2h2_failoverh2h1Step = new Step("failover h2 to h1 force");
		flashp2h2_failoverh2h1Step.actions.add(new StepBreakOnErrorAction());
		flashp2h2_failoverh2h1Step.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		CommandAction rflashp2h2_establishPathh2h1Action = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG,ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		flashp2h2_failoverh2h1Step.actions.add(rflashp2h2_establishPathh2h1Action);
		CommandAction  flashp2h2_failoverh2h1Action = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
		flashp2h2_failoverh2h1Step.actions.add(flashp2h2_failoverh2h1Action);
		flashp2h2_failoverh2h1Step.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		reflash_op.steps.add(flashp2h2_failoverh2h1Step);

		operations.put(REFLASH_OP, reflash_op);
		// ======================================================================================================
		// ------operations for Enable Copy to Site 1 Command------
		Operation enable_to_site_1_c_op = new Operation(ENABLE_TO_SITE_1_C_OP);
		// Each enable and re-enable operation is one step holding only a role change, with no
		// command and no state transition. The new role selects the table whose Target Available
		// state supplies the next commands. The pairs are H2 and H2*C, H2*B and H2*D, H2*GC and
		// H2*GC*C, H2*GC*B and H2*GC*D, H1 and H1*B, and H1*GC and H1*GC*B.
		Step enable_to_site_1_c_step = new Step(INIT_STEP);
		enable_to_site_1_c_step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
		enable_to_site_1_c_op.steps.add(enable_to_site_1_c_step);
		operations.put(ENABLE_TO_SITE_1_C_OP, enable_to_site_1_c_op);

		Operation enable_to_site_1__gc_c_op = new Operation(ENABLE_TO_SITE_1_GC_C_OP);
		Step enable_to_site_1_gc_c_step = new Step(INIT_STEP);
		enable_to_site_1_gc_c_step.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_C));
		enable_to_site_1__gc_c_op.steps.add(enable_to_site_1_gc_c_step);
		operations.put(ENABLE_TO_SITE_1_GC_C_OP, enable_to_site_1__gc_c_op);

		Operation enable_to_site_1_d_op = new Operation(ENABLE_TO_SITE_1_D_OP);
		Step enable_to_site_1_d_step = new Step(INIT_STEP);
		enable_to_site_1_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
		enable_to_site_1_d_op.steps.add(enable_to_site_1_d_step);
		operations.put(ENABLE_TO_SITE_1_D_OP, enable_to_site_1_d_op);

		Operation enable_to_site_1_gc_d_op = new Operation(ENABLE_TO_SITE_1_GC_D_OP);
		Step enable_to_site_1_gc_d_step = new Step(INIT_STEP);
		enable_to_site_1_gc_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_D));
		enable_to_site_1_gc_d_op.steps.add(enable_to_site_1_gc_d_step);
		operations.put(ENABLE_TO_SITE_1_GC_D_OP, enable_to_site_1_gc_d_op);

		// ======================================================================================================
		// ------operations for Enable Copy to Site 2 Command------
		Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
		// Moves from H1 to H1*B, whose Target Available offers STARTH1H2 through the TEMP
		// operation.
		Step enable_to_site_2_step = new Step(INIT_STEP);
		enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
		enable_to_site_2_op.steps.add(enable_to_site_2_step);
		operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);

		Operation enable_to_site_2_gc_op = new Operation(ENABLE_TO_SITE_2_GC_OP);
		Step enable_to_site_2_gc_step = new Step(INIT_STEP);
		enable_to_site_2_gc_step.actions.add(new SessionProdRoleChangeAction(HOST_1_GC_B));
		enable_to_site_2_gc_op.steps.add(enable_to_site_2_gc_step);
		operations.put(ENABLE_TO_SITE_2_GC_OP, enable_to_site_2_gc_op);

		// ======================================================================================================
		// ------operations for Re-Enable Copy to Site 1 Command------
		Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);
		// Moves from H1*B back to H1.
		Step reenable_to_site_1_step = new Step(INIT_STEP);
		reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
		operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);

		Operation reenable_to_site_1_gc_op = new Operation(REENABLE_TO_SITE_1_GC_OP);
		Step reenable_to_site_1_gc_step = new Step(INIT_STEP);
		reenable_to_site_1_gc_step.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
		reenable_to_site_1_gc_op.steps.add(reenable_to_site_1_gc_step);
		operations.put(REENABLE_TO_SITE_1_GC_OP, reenable_to_site_1_gc_op);

		// ======================================================================================================
		// ------operations for Re-Enable Copy to Site 2 Command------
		Operation reenable_to_site_2_c_op = new Operation(REENABLE_TO_SITE_2_C_OP);
		// Moves from H2*C back to H2.
		Step reenable_to_site_2_c_step = new Step(INIT_STEP);
		reenable_to_site_2_c_step.actions.add(new SessionProdRoleChangeAction("H2"));
		reenable_to_site_2_c_op.steps.add(reenable_to_site_2_c_step);
		operations.put(REENABLE_TO_SITE_2_C_OP, reenable_to_site_2_c_op);

		Operation reenable_to_site_2_gc_c_op = new Operation(REENABLE_TO_SITE_2_GC_C_OP);
		Step reenable_to_site_2_gc_c_step = new Step(INIT_STEP);
		reenable_to_site_2_gc_c_step.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
		reenable_to_site_2_gc_c_op.steps.add(reenable_to_site_2_gc_c_step);
		operations.put(REENABLE_TO_SITE_2_GC_C_OP, reenable_to_site_2_gc_c_op);

		Operation reenable_to_site_2_d_op = new Operation(REENABLE_TO_SITE_2_D_OP);
		// Moves from H2*D back to H2*B.
		Step reenable_to_site_1_d_step = new Step(INIT_STEP);
		reenable_to_site_1_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
		reenable_to_site_2_d_op.steps.add(reenable_to_site_1_d_step);
		operations.put(REENABLE_TO_SITE_2_D_OP, reenable_to_site_2_d_op);

		Operation reenable_to_site_2_gc_d_op = new Operation(REENABLE_TO_SITE_2_GC_D_OP);
		Step reenable_to_site_1_gc_d_step = new Step(INIT_STEP);
		reenable_to_site_1_gc_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_B));
		reenable_to_site_2_gc_d_op.steps.add(reenable_to_site_1_gc_d_step);
		operations.put(REENABLE_TO_SITE_2_GC_D_OP, reenable_to_site_2_gc_d_op);

		// ----------------------------------------------------
		Operation preparedh1h2_reached_op = new Operation(ATTEMPT_HS_LOAD);
		// Run on "ALL H1-I2Prepared" in the H1 Preparing state. It starts hyperswapLoadAsync on
		// H1-I2, then complete sets Prepared. From Preparing, this operation is the only route to
		// Prepared; from Suspended the same event changes the state directly.
		preparedh1h2_reached_op.addStateTransition("complete", "Prepared");

		preparedh1h2_reached_op.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP, SEQUENCEH1I2));
		operations.put(ATTEMPT_HS_LOAD, preparedh1h2_reached_op);

		Operation hs_load_H1H2_op = new Operation(ATTEMPT_HS_LOAD_H1H2);
		// The H1-H2 form, run by the H2 Preparing state.
		hs_load_H1H2_op.addStateTransition("complete", "Prepared");

		hs_load_H1H2_op.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP, SEQUENCEH1H2));
		operations.put(ATTEMPT_HS_LOAD_H1H2, hs_load_H1H2_op);

		// ------------------------------------------------------------------------------

		Operation freePracticeOp = new Operation(FREE_PRACTICE_OP);

		// Run by TERMINATEH2I2 in the H1 and H1*GC Preparing, Prepared and Suspended states. It
		// terminates H2-I2 with no options, then writes 14 and forces the state-manager update,
		// with no state transition.
		freePracticeOp.addStep(SessionSteps.singleCmdStep(INIT_STEP, "terminate", SEQUENCEI2H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// NOTE: 14 is a magic number that indicates the allow flash state
		freePracticeOp.addStep(SessionSteps.multiActionStep("allow practice flash",
				SessionSteps.setSeqPreventflash(SEQUENCEI2H2, 14),
				new ForceStateMgrUpdateAction()));

        // Registered without an explicit key.
        registerOperation(freePracticeOp);

        // ------------------------------------------------------------------------------

        Operation allowFlashOp = new Operation(ALLOW_FLASH_OP);

		// NOTE: 14 is a magic number that indicates the allow flash state
		allowFlashOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.setSeqPreventflash(SEQUENCEI2H2, 14),
				new ForceStateMgrUpdateAction()));

        // Run by ALLOW_PRACTICE_FLASH under H2I2_PREVENT_FLASH_ON. Unlike FREE_PRACTICE_OP, it
        // issues no hardware command and only writes 14 and forces the update.
        registerOperation(allowFlashOp);

    }
}
