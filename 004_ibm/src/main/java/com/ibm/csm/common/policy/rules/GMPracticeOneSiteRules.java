/*
 * Defines the copy rules of a Global Mirror failover/failback session with a practice copy at site
 * 2. String constants become options, five sequences, per-role state tables and operations, all
 * held in inherited maps. States and operations are linked only by name: a state maps a user
 * command or event name to an operation name and a start step. An operation's steps run hardware
 * commands, set sequence directions, start polling threads or change the production role. The role
 * names given to role-change actions are the keys under which buildStates files its tables, so
 * each role change picks which table's commands and events apply next.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.PreventReflashAfterFlashOrRecover;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.permission.RMPermission;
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
import com.ibm.csm.common.policy.lib.cmds.InitiateBGCopyUserCommand;
import com.ibm.csm.common.policy.lib.ops.InitiateBGCopyOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Stores the info required to create the One Site Global Mirror failover/failback copy pattern, along with the
 * practice sequence at site 2.
 *
 */
public final class GMPracticeOneSiteRules extends CopyRules
{
	/**
	 * Serialization id for this class; changing it stops previously serialized instances of these
	 * rules from being read back.
	 */
	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * Display name and short identifier of this copy pattern, both handed to the base constructor.
	 */
	public static final String NAME = "Global Mirror Failover/Failback w/ Practice";
	public static final String SHORT_NAME = "GMPracticeOneSite";
	/**
	 * Feature license passed to the base class by buildLicense; together with LICENSE_VERSION,
	 * which the constructor stores in requiredFeatureVersion, it sets the licence level a session
	 * of this pattern needs.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;

	private static final int LICENSE_VERSION = 3;

	/**
	 * Sequence names, each a source-target role pair as built in buildSequences. They key the
	 * sequences map and are what every SequenceAction, command action and flag parameter refers
	 * to. The literal event strings in buildStates repeat these values (for example "ALL
	 * H1-J2Prepared"), so a changed value here must be mirrored in those strings by hand.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEI2J2 = "I2-J2";
	public static final String SEQUENCEH1J2 = "H1-J2";
	public static final String SEQUENCEH1I2 = "H1-I2";
	public static final String SEQUENCEH2I2 = "H2-I2";

	/**
	 * Production role names with a suffix. buildStates keys one state table under each of these
	 * plus plain "H1" and "H2", and operations move between them with role-change actions. The
	 * suffix lets one state name, such as "Target Available", offer different commands. H2*B
	 * offers enable-copy-to-site-1, while H2*D, reached through that command, offers start H2 to
	 * H1 and re-enable instead.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_2_D = "H2*D";
	public static final String HOST_2_E = "H2*E";
	public static final String HOST_1_B = "H1*B";
	public static final String HOST_1_GC = "H1*GC";
	public static final String HOST_2_GC = "H2*GC";
	public static final String HOST_2_GC_B = "H2*GC*B";

	/**
	 * User command names come from the shared command enum, so the name the user sends and the key
	 * a state registers are the same string. Each state accepts only the subset it puts in its own
	 * command table.
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String RESUMEGM_USERCMD = UserCommand.SessionCommands.RC_RESUMEGM_USERCMD.getCommandName();
	public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	/**
	 * Resolves to the same command name as SUSPEND_USERCMD, so it needs no entry of its own in
	 * CSRCvalidCmds. In the states that register it (H1*GC Preparing, H2 Preparing and H2
	 * Suspending), the suspend command runs a go-consistent operation. The H1 states map the same
	 * name to PAUSE_OP or STOP_OPH1 instead.
	 */
	public static final String GO_CONSISTENT_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String FLASH_USERCMD = UserCommand.SessionCommands.RC_PRACTICE_FLASH_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	public static final String FREE_JOURNAL_SPACE_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_USERCMD.getCommandName();
	public static final String TERMINATEH2I2_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2I2_USERCMD.getCommandName();
	public static final String ALLOW_PRACTICE_FLASH_USERCMD = UserCommand.SessionCommands.RC_ALLOW_PRACTICE_FLASH_USERCMD.getCommandName();
	public static final String INITIATE_BACKGROUND_COPY_USERCMD = UserCommand.SessionCommands.RC_INITIATE_BACKGROUND_COPY_USERCMD.getCommandName();

	/**
	 * Every user command this pattern accepts. The array goes both to the base constructor and to
	 * setValidCmds in buildValidCommands. Each command name that buildStates registers through a
	 * constant appears in this list, with GO_CONSISTENT_USERCMD covered by the SUSPEND_USERCMD
	 * entry because the two names are equal.
	 */
	public static final String[] CSRCvalidCmds =
	{ STARTH1H2_USERCMD, STARTH2H1_USERCMD, RESUMEGM_USERCMD, SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD,
			ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD,
			REENABLE_COPY_TO_SITE_2_USERCMD, STOP_USERCMD, INITIATE_BACKGROUND_COPY_USERCMD, STARTGCH1H2_USERCMD, FREE_JOURNAL_SPACE_USERCMD, TERMINATEH2I2_USERCMD,
			ALLOW_PRACTICE_FLASH_USERCMD};

	/**
	 * Site layout: H1 alone at site 1, and H2, I2 and J2 at site 2. Here I2 is the H1-I2 copy
	 * target and J2 is the target of the I2-J2 flash that the journal commands free or re-flash.
	 */
	public static final SessionSiteRoleMap[] sessionSites =
	{
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2", "J2" })
	};
	/**
	 * The order of this array matters because buildSequences picks roles by index: 0 is H1, 1 is
	 * H2, 2 is J2 and 3 is I2, with J2 placed before I2. The H1-I2 sequence, for example, is built
	 * from indices 0 and 3. Reordering this array would change the endpoints of every sequence.
	 */
	public static final String[] roles =
	{ "H1", "H2", "J2", "I2" };
	/**
	 * Storage families this pattern accepts, passed to the base constructor.
	 */
	public static final String[] hwSupported = new String[]
			{ "ESS", "DS6000", "DS8000" };

	/**
	 * Hardware command names carried by CommandAction, runCmdAction and singleCmdStep in
	 * buildOperations. Each one is paired there with a sequence name and a set of command flags.
	 */
	public static final String START_HWCMD = "start";
	public static final String PAUSE_HWCMD = "pause";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	public static final String STOP_HWCMD = "stop";
	public static final String FLASH_HWCMD = "flash";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String THAW_HWCMD = "thaw";
	public static final String ADMIN_PATH = "administerPath";
	public static final String FAILOVER_HWCMD = "failover";
	public static final String RESUMEGM_HWCMD = "resumegm";

	/**
	 * Operation names, used as keys of the operations map and as the targets that user commands
	 * and events name. The string value is the key, not the constant's name, and several differ:
	 * GO_CONSISTENT_H1H2_OP is "GO_CONSISTENT_H1_OP", STARTH1H2GC_H2_OP is "STARTH1H2GC_OPH1_H2"
	 * and TERMINATE_OP is "TERMINATE". Always refer through the constant. Two constants with equal
	 * values would overwrite each other in the map.
	 */
	public static final String START_OPH1 = "START_OPH1";
	public static final String STARTGC_OPH1 = "STARTGC_OPH1";
	public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
	public static final String START_OPH2 = "START_OPH2";
	public static final String START_OPH2_PHASE2 = "START_OPH2_PHASE2";
	public static final String START_OPH2_PHASE3 = "START_OPH2_PHASE3";
	public static final String RESTART_OPH2 = "RESTART_OPH2";
	public static final String STOP_OPH1 = "STOP_OPH1";
	public static final String STOPGC_OPH1 = "STOPGC_OPH1";
	public static final String STOP_OPH2 = "STOP_OPH2";
	public static final String STOPGC_OPH2 = "STOPGC_OPH2";
	public static final String PAUSE_OP = "PAUSE_OP";
	public static final String PAUSE_OP_B = "PAUSE_OP_B";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	public static final String GO_CONSISTENT_OP = "GO CONSISTENT";
	public static final String GO_CONSISTENT_H1H2_OP = "GO_CONSISTENT_H1_OP";
	public static final String SUSPEND_GC_H1_OP = "SUSPEND_GC_H1_OP";
	public static final String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";
	public static final String FLASHP2H2_OP = "FLASHP2H2_OP";
	public static final String FLASHGCP2H2_OP = "FLASHGCP2H2_OP";
	public static final String FLASHP2H2_H1_OP = "FLASHP2H2_H1_OP";
	public static final String FLASH_OP = "FLASH_OP";
	public static final String STARTH1H2_REVERSE_OP = "STARTH1H2_REVERSE_OP";
	public static final String STARTGCH1H2_REVERSE_OP = "STARTGCH1H2_REVERSE_OP";
	public static final String STARTH1H2_REVERSE_PHASE2_OP = "STARTH1H2_REVERSE_PHASE2_OP";
	public static final String STARTH1H2_REVERSE_PHASE3_OP = "STARTH1H2_REVERSE_PHASE3_OP";
	public static final String STARTH1H2_REVERSE_PHASE4_OP = "STARTH1H2_REVERSE_PHASE4_OP";
	public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String STARTH1H2GC_H2_OP = "STARTH1H2GC_OPH1_H2";
	public static final String FLASH_PHASE2_OP = "FLASH_PHASE2_OP";
	public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
	public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
	public static final String ENABLE_TO_SITE_1_E_OP = "ENABLE_TO_SITE_1_E_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	public static final String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
	public static final String REENABLE_TO_SITE_2_E_OP = "REENABLE_TO_SITE_2_E_OP";
	public static final String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";
	public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_GC_SUS_H1_OP = "MOVE_BACK_TO_GC_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
	public static final String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";
	public static final String FREE_JOURNAL_OP = "FREE_JOURNAL_OP";
	public static final String FREE_PRACTICE_OP = "FREE_PRACTICE_OP";
	public static final String ALLOW_FLASH_OP = "ALLOW_FLASH_OP";
	public static final String RESUMEGM_H1H3_OP = "RESUMEGM_H1H3_OP";


	/**
	 * Name given to the first step of every operation constructed in buildOperations. User
	 * commands and events that name a start step pass this value, so each of them begins at that
	 * first step.
	 */
	public static final String INIT_STEP = "INIT";

	/**
	 * Participating sequences handed to the base constructor: all sequences except H1-H2. These
	 * are the same four that the H1-side states list.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static
	{
		defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
	}

	/**
	 * One background-copy operation bound to H2-I2 and one user command wrapping it, created once
	 * per class load. buildStates adds the same command object to many states, and buildOperations
	 * registers the same operation under its own name. Every instance of these rules therefore
	 * shares the two objects.
	 */
	private static InitiateBGCopyOperation initiateBGCopyOperation;
	private static UserCommand initiateBGCopyUserCommand;

	/**
	 * Static blocks run in textual order, so this runs after defpartSeqs is filled. The command is
	 * constructed from the operation, so the operation must be created first.
	 */
	static
	{
		initiateBGCopyOperation = new InitiateBGCopyOperation(SEQUENCEH2I2);
		initiateBGCopyUserCommand = new InitiateBGCopyUserCommand(initiateBGCopyOperation);
	}

	/**
	 * constructor that calls base class constructor
	 */
	public GMPracticeOneSiteRules()
	{
		// Passes the pattern's names, command list, hardware families, sites, roles, default
		// participating sequences and permission category to CopyRules.
		super(NAME, SHORT_NAME, "GM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles,
				"Asynchronous", defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);
		// After the base constructor: freeze is allowed, licence version 3 is required, and the
		// command checker is named by its full class name string, so renaming that class means
		// editing this literal. H1-J2 is passed to setSeqForOptions. Sessions start in role H1,
		// whose table holds the shared Defined state.
		setAllowfreeze(true);
		requiredFeatureVersion = LICENSE_VERSION;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteCmdChecker");
		setSeqForOptions(SEQUENCEH1J2);
		setStartingProductionRole("H1");

	}

	/**
	 * build the license
	 */
	@Override
	protected void buildLicense()
	{
		// Hands the class-wide advanced-feature license to the base class.
		super.setLicense(LICENSE);
	}

	/**
	 * array of the valid commands
	 */
	@Override
	protected void buildValidCommands()
	{
		// Sets the same array that the constructor already passed to the base class, so both paths
		// see one command list.
		super.setValidCmds(CSRCvalidCmds);
	}

	/**
	 * build the options
	 */
	@Override
	protected void buildOptions()
	{
		// Build all the options that can be modified for the session.
		Hashtable<String, Options> options = new Hashtable<String, Options>();

		// RPO with its warning and severe thresholds, then consistency-group drain time and
		// coordination interval. Each is a new option object on every call to this method.
		Options rpo = new RPOOption();
		options.put("RPO", rpo);

		Options rpoThresholdWarning = new RPOWarningLevelThresholdOption();
		options.put("RPO_WARNING_LEVEL_THRESHOLD", rpoThresholdWarning);

		Options rpoThresholdSevere = new RPOSevereLevelThresholdOption();
		options.put("RPO_SEVERE_LEVEL_THRESHOLD", rpoThresholdSevere);

		Options maxcg = new MaxCGDrainTimeOption();
		options.put("MaxCGDrainTime", maxcg);

		Options xdccoord = new XDCCoordinationIntervalOption();
		options.put("XDCCoordinationInterval", xdccoord);

		// Shared constant option values rather than new objects: the fail-if-target-online option
		// is set, and secondary reserve reset is disabled.
		options.put(
				"FAIL_IF_TGT_ONLINE",
				MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
		options.put(
				"RESET_SECONDARY_RESERVE",
				ResetSecondaryReserveOption.DISABLED);
		// Flash settings for the H2-I2 sequence: persistent, no copy, incremental, no online
		// target and reset target reserve. The key embeds the sequence name and would have to
		// follow any change to SEQUENCEH2I2.
		options.put(
				"ESSFCH2-I2",
				new ESSFCOptions(
						SEQUENCEH2I2,
						new CmdFlagOption[]
						{
								ESSFCFlashCmdOption.PERSISTENT,
								ESSFCFlashCmdOption.NO_COPY,
								ESSFCFlashCmdOption.INCREMENTAL,
								ESSFCFlashCmdOption.NO_ONLINE_TARGET,
								ESSFCFlashCmdOption.RESET_TARGET_RESERVE
						}));

		// Default true. Recover phase 2 re-flashes I2 onto J2 when checkWhether finds this key
		// true, and terminates I2-J2 when it is false. The key text is repeated literally in those
		// two checks, so the strings must stay identical.
		options.put(
				"Re-flash journal after recover",
				new FlashToJournalAfterRecoverOption(true));
		// Default false. When true, the GC recover, recover phase 2 and flash-from-H1 operations
		// each call setSeqPreventflash on H2-I2 with 13 after their flash. The key text is
		// repeated literally in those checks.
		options.put(
				"Prevent Reflash of Practice volume after Flash or Recover",
				new PreventReflashAfterFlashOrRecover(false));

		// Stores the finished table through setOptions once all entries are in place.
		setOptions(options);
	}

	/**
	 * build the sequences and all the sequence options
	 */
	@Override
	protected void buildSequences()
	{
		// Build all the copysets.
		Sequence sequenceH1H2 =
				new Sequence(SEQUENCEH1H2, "GC", "GC", 0, 1,
						getRoles()[0], getRoles()[1]);
		// used for create and delete ordering
		sequenceH1H2.sequenceOrder = 4;
		// Across the five sequences, sequenceOrder is I2-J2 0, H1-I2 1, H1-J2 2, H2-I2 3 and H1-H2
		// 4. deleteSequenceOrder is H1-I2 0, I2-J2 1, H1-J2 2, H1-H2 3 and H2-I2 4. A new sequence
		// needs values that fit into both rankings.
		sequenceH1H2.deleteSequenceOrder = 3;
		// The initial H1-H2 copy is an extended-distance full copy. H1-I2 below uses the same two
		// flags.
		CmdFlags h1h2createFlags =
				new CmdFlags(
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.FULL_COPY);
		// A null first argument is passed to addSequenceOption here and for every other sequence
		// in this method.
		sequenceH1H2.addSequenceOption(null, new SequenceOptions(true, h1h2createFlags, "GC"));
		// Job names group sequences: H1-H2 and H1-I2 share GM_XD_RELATIONSHIP. The
		// relatedSequences maps are keyed by these job names.
		sequenceH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
		sequences.put(SEQUENCEH1H2, sequenceH1H2);

		// Index 3 is I2, so this sequence runs H1 to I2. Unlike H1-H2, its constructor takes an
		// extra argument, 4.
		Sequence sequenceH1P2 =
				new Sequence(SEQUENCEH1I2, "GC", "GC", 0, 3,
						getRoles()[0], getRoles()[3], 4);

		// used for create and delete ordering
		sequenceH1P2.sequenceOrder = 1;
		sequenceH1P2.deleteSequenceOrder = 0;
		CmdFlags h1p2createFlags =
				new CmdFlags(
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.FULL_COPY);
		// Names I2-J2 as the parameter of the must-be-target-available-first option, which ties
		// creation of H1-I2 to the I2-J2 flash sequence.
		h1p2createFlags.setOptionParameter(
				ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
				SEQUENCEI2J2);
		sequenceH1P2.addSequenceOption(null, new SequenceOptions(true, h1p2createFlags, "GC"));

		sequenceH1P2.setSequenceJob("GM_XD_RELATIONSHIP");
		// Links H1-I2 back to the master H1-J2 under the master's job name. The master links to
		// the other three sequences the same way below.
		sequenceH1P2.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J2);
		sequences.put(SEQUENCEH1I2, sequenceH1P2);

		// FLASH COPY
		Sequence sequenceP2J2 =
				new Sequence(SEQUENCEI2J2, "FC", "FC", 3, 2, getRoles()[3],
						getRoles()[2]);
		// I2-J2 is an incremental, no-copy flash onto J2 with space-efficient flash enabled,
		// failing when that space runs out, and FLASH_ALWAYS_SET_ISCONSISTENT_FALSE set.
		sequenceP2J2.addSequenceOption(
				null,
				new SequenceOptions(
						false,
						new CmdFlags(
								ESSFCFlashCmdOption.INCREMENTAL,
								ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
								ESSFCFlashCmdOption.NO_COPY,
								ESSFCFlashCmdOption.ENABLE_SEFC,
								ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE),
						"FC"));

		// Ranked first for creation and second for deletion. I2-J2 is the only sequence here with
		// setIgnoreOOS(true).
		sequenceP2J2.sequenceOrder = 0;
		sequenceP2J2.deleteSequenceOrder = 1;
		sequenceP2J2.setIgnoreOOS(true);
		sequenceP2J2.setSequenceJob("GM_FC_RELATIONSHIP");
		sequences.put(SEQUENCEI2J2, sequenceP2J2);

		// FLASH COPY FOR PRACTICE
		Sequence sequenceH2P2 =
				new Sequence(SEQUENCEH2I2, "FC", "FC", 1, 3, getRoles()[1],
						getRoles()[3], 2);
		// Declared from H2 to I2 but with direction false. Every "Flash P2 to H2" path in
		// buildOperations first sets this sequence with 3 and then flashes it.
		sequenceH2P2.setSequenceDirection(false);
		sequenceH2P2.sequenceOrder = 3;
		sequenceH2P2.deleteSequenceOrder = 4;
		sequenceH2P2.setSequenceJob("GM_FC_PRACTICE");
		sequences.put(SEQUENCEH2I2, sequenceH2P2);

		// MASTER Sequence H1J2
		Sequence sequenceH1J2 =
				new Sequence(SEQUENCEH1J2, "GM", "GM", 0, 2, getRoles()[0],
						getRoles()[2]);
		// The master H1-J2 has no image of its own and is flagged as the master sequence.
		sequenceH1J2.setNoImage(true);
		sequenceH1J2.sequenceOrder = 2;
		sequenceH1J2.deleteSequenceOrder = 2;
		sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH1J2.setMasterSequence(true);
		// These lines read the job names set earlier for H1-I2, I2-J2 and H2-I2. If one of those
		// setSequenceJob calls moved below this point, getSequenceJob would not yet return the job
		// name set for it, and the map key would differ from the job name.
		sequenceH1J2.relatedSequences.put(sequenceH1P2.getSequenceJob(), sequenceH1P2.getName());
		sequenceH1J2.relatedSequences.put(sequenceP2J2.getSequenceJob(), sequenceP2J2.getName());
		sequenceH1J2.relatedSequences.put(sequenceH2P2.getSequenceJob(), sequenceH2P2.getName());
		// Master options: the sequence is not started when a copy set is added, and FPC polling is
		// started.
		sequenceH1J2.addSequenceOption(null, new SequenceOptions(
				false,
				new CmdFlags(
						ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
						ContinuousCmdOption.START_FPC_POLLING),
				"GM"));

		// Master is stored last, after every sequence it refers to has been built.
		sequences.put(SEQUENCEH1J2, sequenceH1J2);

	}

	/**
	 * array of the valid commands states transitions and the command driven states for the states of each host
	 */
	@Override
	protected void buildStates()
	{
		// Build all the states of the copy rules.
		// Define the hosts states
		Hashtable<String, State> statesH1 = new Hashtable<String, State>();
		// One table per production role, each mapping a state name to a State. There are ten
		// tables, keyed by "H1", "H2" and the HOST_* constants. Several tables hold a different
		// State under the same name, so the current role decides which version's commands and
		// events apply.
		this.states.put("H1", statesH1);

		Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
		this.states.put(HOST_1_B, statesH1_B);

		Hashtable<String, State> statesH1_GC = new Hashtable<String, State>();
		this.states.put(HOST_1_GC, statesH1_GC);


		Hashtable<String, State> statesH2 = new Hashtable<String, State>();
		this.states.put("H2", statesH2);

		Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
		this.states.put(HOST_2_B, statesH2_B);

		Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
		this.states.put(HOST_2_C, statesH2_C);

		Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
		this.states.put(HOST_2_D, statesH2_D);

		Hashtable<String, State> statesH2_E = new Hashtable<String, State>();
		this.states.put(HOST_2_E, statesH2_E);

		Hashtable<String, State> statesH2_GC = new Hashtable<String, State>();
		this.states.put(HOST_2_GC, statesH2_GC);

		Hashtable<String, State> statesH2_GC_B = new Hashtable<String, State>();
		this.states.put(HOST_2_GC_B, statesH2_GC_B);


		// Defined: shared by the H1, H2 and H1*GC roles
		State stateDefined = new State("Defined");
		// Defined lists the same four participating sequences as defpartSeqs.
		ArrayList<String> defined_seqs = new ArrayList<String>();
		defined_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		defined_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		defined_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		defined_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		stateDefined.setParticipatingSeqs(defined_seqs);

		// User Commands
		stateDefined.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

		// hasCommand with commandRuns names only the operation. The userCommands.put form above
		// also names INIT_STEP as the start step. Both forms are used throughout this method.
		stateDefined.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));

		// The same State object goes into three tables (H1, H2 and H1*GC), so any change to it
		// shows in all three. The other seven tables have no Defined entry.
		statesH1.put("Defined", stateDefined);
		statesH2.put("Defined", stateDefined);
		statesH1_GC.put("Defined", stateDefined);

		// STATE - PREPARING IN SITE 1
		State statePreparingH1 = new State("Preparing");
		// Preparing under role H1, the role that phase 2 sets once it has started H1-J2.
		ArrayList<String> preparingH1_seqs = new ArrayList<String>();
		preparingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		preparingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		preparingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		preparingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		statePreparingH1.setParticipatingSeqs(preparingH1_seqs);
		// STARTH1H2 stays available here and re-runs START_OPH1 from its first step.
		statePreparingH1.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		// Suspend runs PAUSE_OP, which pauses H1-J2 and succeeds into Suspending.
		statePreparingH1.userCommands.put(
				SUSPEND_USERCMD,
				new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
		statePreparingH1.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		// These two commands free the practice flash (H2-I2) or the journal flash (I2-J2) by
		// terminating that sequence.
		statePreparingH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		statePreparingH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));
		// ALLOW_PRACTICE_FLASH runs only while the H2-I2 prevent-flash condition is on. The FLASH
		// command in Prepared is gated by the opposite condition, H2I2_PREVENT_FLASH_OFF.
		statePreparingH1.hasCommand(
				ALLOW_PRACTICE_FLASH_USERCMD,
				UserCommand.commandRuns(
						UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP)
								.inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));

		// The shared background-copy command object, also added to most other states.
		statePreparingH1.addUserCommand(initiateBGCopyUserCommand);

		// Events
		String eventNameH1 = "ALL H1-J2Prepared";
		// Event keys are literal strings. Most have the form "ALL " + sequence + state with no
		// space before the state; a few are special names such as "ALL SEQUENCES DEFINED" and
		// "H1-I2_FIRST_PASS_COMPLETE". A key must match the name the session raises character for
		// character. Here, H1-J2 prepared switches to Prepared in the same table.
		statePreparingH1.events.put(
				eventNameH1,
				new SessionStateChangeEvent(eventNameH1, "Prepared"));
		statePreparingH1.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

		// An unknown H1-J2 or H1-I2 runs SUS_SESSION_STATE_OP, which sets role H1 and completes
		// into Suspended, rather than changing state directly.
		String prepingunkh1j2EventName = "ALL H1-J2Unknown";
		statePreparingH1.events.put(
				prepingunkh1j2EventName,
				new Event(prepingunkh1j2EventName, SUS_SESSION_STATE_OP, INIT_STEP));

		// A suspended H1-J2 changes state directly, with no operation and no role change.
		String prepingsusEventName = "ALL H1-J2Suspended";
		statePreparingH1.events.put(
				prepingsusEventName,
				new SessionStateChangeEvent(prepingsusEventName, "Suspended"));

		String prepingunkh1i2EventName = "ALL H1-I2Unknown";
		statePreparingH1.events.put(
				prepingunkh1i2EventName,
				new Event(prepingunkh1i2EventName, SUS_SESSION_STATE_OP, INIT_STEP));

		// When the first pass of H1-I2 completes, phase 2 runs: it starts H1-J2 and disables
		// GC-only mode on H1-I2 and H1-J2.
		String preping_firstpasscompleteEventName = "H1-I2_FIRST_PASS_COMPLETE";
		statePreparingH1.events.put(
				preping_firstpasscompleteEventName,
				new Event(preping_firstpasscompleteEventName, START_PHASE2_OPH1, INIT_STEP));

		// Registered for server startup so the first-pass poll on H1-I2 runs again after a
		// restart. It uses the same thread class that START_OPH1 launches in its last step.
		statePreparingH1.addThreadActionforServerStartup(
				new ThreadAction(
						SEQUENCEH1I2,
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));

		// H1's Preparing entry. The H1*B and H1*GC tables each get their own Preparing below.
		statesH1.put("Preparing", statePreparingH1);

		// STATE - PREPARING, H1 in GC only mode
		State statePreparingH1_GC = new State("Preparing");
		// In GC-only mode only H1-I2 and H2-I2 take part, since H1-J2 has not been started.
		statePreparingH1_GC.setParticipatingSeqs(SEQUENCEH1I2, SEQUENCEH2I2);

		// STARTH1H2 here runs phase 2 directly. H1-I2 is already copying, so starting H1-J2 and
		// disabling GC-only mode moves the session into Global Mirror without a new full copy.
		statePreparingH1_GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_PHASE2_OPH1));

		statePreparingH1_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));

		statePreparingH1_GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOPGC_OPH1));
		// The suspend command name runs GO_CONSISTENT_H1H2_OP here. That operation starts H1-I2
		// synchronous and succeeds into Suspending, where the H1*GC table runs SUSPEND_GC_H1_OP on
		// "ALL H1-I2Prepared".
		statePreparingH1_GC.hasCommand(GO_CONSISTENT_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_H1H2_OP));

		// Terminate runs the common TERMINATE_OP, which succeeds into Defined and sets role H1.
		statePreparingH1_GC.hasCommand(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		statePreparingH1_GC.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		statePreparingH1_GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		statePreparingH1_GC.addUserCommand(initiateBGCopyUserCommand);

		statePreparingH1_GC.hasCommand(
				ALLOW_PRACTICE_FLASH_USERCMD,
				UserCommand.commandRuns(
						UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP)
								.inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));

		// onEvent with Event.changeStateTo is the shorter equivalent of putting a
		// SessionStateChangeEvent into events, which other states do.
		statePreparingH1_GC.onEvent(
				"ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		statePreparingH1_GC.onEvent(
				"ALL H1-I2Suspended",
				Event.changeStateTo("Suspended"));

		// H1-I2 becoming target available runs EXTERNAL_FAILOVER_OP. It sets H1-I2 and H1-J2
		// backward, flashes H2-I2 with NO_FLASH_EXTERNAL_FAILOVER, switches to H2*GC and completes
		// into Target Available.
		statePreparingH1_GC.onEvent(
				"ALL H1-I2Target Available",
				Event.runOp(EXTERNAL_FAILOVER_OP));

		statesH1_GC.put("Preparing", statePreparingH1_GC);

		// STATE - PREPARING, H1*B
		State statePreparingH1_B = new State("Preparing");
		// Preparing under H1*B, the role that START_OPH1, STARTH1H2_H2_OP and the reverse start
		// set while only H1-I2 is copying.
		ArrayList<String> preparingH1_B_seqs = new ArrayList<String>();
		preparingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		preparingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		preparingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		preparingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		statePreparingH1_B.setParticipatingSeqs(preparingH1_B_seqs);
		statePreparingH1_B.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

		statePreparingH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));

		// Under H1*B, suspend runs STOP_OPH1 instead of PAUSE_OP. That operation stops H1-J2 and
		// resets the role to H1, so Suspended is reached in the plain H1 table.
		statePreparingH1_B.userCommands.put(
				SUSPEND_USERCMD,
				new UserCommand(SUSPEND_USERCMD, STOP_OPH1, INIT_STEP));
		statePreparingH1_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		// Practice and journal release work here as in H1's Preparing.
		statePreparingH1_B.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		statePreparingH1_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		statePreparingH1_B.addUserCommand(initiateBGCopyUserCommand);

		statePreparingH1_B.hasCommand(
				ALLOW_PRACTICE_FLASH_USERCMD,
				UserCommand.commandRuns(
						UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP)
								.inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));

		// Events
		String eventNameH1_B = "ALL H1-J2Prepared";
		// H1-J2 prepared under H1*B runs ALL_H1J2_PREPARED_H1_OP. It resets the role to H1 and
		// completes into Prepared, so the session lands in H1's Prepared state, not H1*B's.
		statePreparingH1_B.onEvent(eventNameH1_B, Event.runOp(ALL_H1J2_PREPARED_H1_OP, INIT_STEP));

		String prepingunkh1j2EventName_B = "ALL H1-J2Unknown";
		statePreparingH1_B.events.put(
				prepingunkh1j2EventName_B,
				new Event(prepingunkh1j2EventName_B, SUS_SESSION_STATE_OP, INIT_STEP));

		String prepingunkh1i2EventName_B = "ALL H1-I2Unknown";
		statePreparingH1_B.events.put(
				prepingunkh1i2EventName_B,
				new Event(prepingunkh1i2EventName_B, SUS_SESSION_STATE_OP, INIT_STEP));

		// Suspended and target-available H1-I2 both run SUS_SESSION_STATE_OP here, returning to
		// role H1 in Suspended.
		statePreparingH1_B.onEvent(
				"ALL H1-I2Suspended",
				Event.runOp(SUS_SESSION_STATE_OP));

		statePreparingH1_B.onEvent(
				"ALL H1-I2Target Available",
				Event.runOp(SUS_SESSION_STATE_OP));

		statePreparingH1_B.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

		// As under H1, first pass complete runs phase 2, whose last step sets role H1 and so
		// leaves the H1*B table.
		String preping_firstpasscompleteEventName_B = "H1-I2_FIRST_PASS_COMPLETE";
		statePreparingH1_B.events.put(
				preping_firstpasscompleteEventName_B,
				new Event(preping_firstpasscompleteEventName_B, START_PHASE2_OPH1, INIT_STEP));

		// Same startup poll as H1's Preparing, so a restart during the first pass is still
		// followed by phase 2.
		statePreparingH1_B.addThreadActionforServerStartup(
				new ThreadAction(
						SEQUENCEH1I2,
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));

		statesH1_B.put("Preparing", statePreparingH1_B);


		// STATE - PREPARING from the H2 perspective, copying H2 to H1
		State statePreparingH2 = new State("Preparing");
		// Only H1-H2 participates while H2 copies back to H1.
		statePreparingH2.setDescription("Copying H2 to H1, ready for the user to drive to sync.");
		ArrayList<String> preparingH2_seqs = new ArrayList<String>();
		preparingH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		statePreparingH2.setParticipatingSeqs(preparingH2_seqs);
		// Start H2 to H1 runs phase 3 from its first step, the same operation the "ALL H1-I2 TGT
		// AVAIL OR DEFINED" event runs below.
		statePreparingH2.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE3, INIT_STEP));
		statePreparingH2.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Stop runs STOPGC_OPH2, which stops H1-H2, keeps role H2 and completes into Suspended.
		statePreparingH2.userCommands.put(
				STOP_USERCMD,
				new UserCommand(STOP_USERCMD, STOPGC_OPH2, INIT_STEP));
		// The suspend command name runs GO_CONSISTENT_OP, which starts H1-H2 synchronous with a
		// waiting-for-consistent status message.
		statePreparingH2.userCommands.put(
				GO_CONSISTENT_USERCMD,
				new UserCommand(GO_CONSISTENT_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
		statePreparingH2.addUserCommand(initiateBGCopyUserCommand);

		// Prepared H1-H2 runs PAUSE_OP_B, which freezes and thaws H1-H2, checks its consistency
		// and completes into Suspended.
		String eventNameH2 = "ALL H1-H2Prepared";
		statePreparingH2.events.put(
				eventNameH2,
				new Event(eventNameH2, PAUSE_OP_B, INIT_STEP));


		// onEvent also accepts a SessionStateChangeEvent built the long way.
		statePreparingH2.onEvent(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

		statePreparingH2.onEvent(
				"ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));

		// Target available on H1-H2 runs RECOVER_OP_H2. It fails H1-H2 over, resets two
		// directions, sets role H1 and completes into the H1 table's Target Available.
		statePreparingH2.onEvent(
				"ALL H1-H2Target Available",
				Event.runOp(RECOVER_OP_H2));

		// H1-I2 turning target available or defined runs phase 3, which starts the copy from H2
		// back to H1.
		statePreparingH2.onEvent(
				"ALL H1-I2 TGT AVAIL OR DEFINED",
				Event.runOp(START_OPH2_PHASE3, INIT_STEP));

		statesH2.put("Preparing", statePreparingH2);

		// STATE - PREPARING IN SITE 2, force failback requested
		State statePreparingH2_B = new State("Preparing");
		// Role H2*B is set by START_OPH2, which starts H1-I2 from I2 to H1 and ends by polling for
		// its OOS to drain.
		statePreparingH2_B.setDescription("Copying I2 to H1 in order to force failback H2 back to H1");
		// Marked as transitioning, like H2*C Preparing and the Suspending, Flashing and Recovering
		// states.
		statePreparingH2_B.setTransitioningState(true);
		ArrayList<String> preparingH2_B_seqs = new ArrayList<String>();
		preparingH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		preparingH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		statePreparingH2_B.setParticipatingSeqs(preparingH2_B_seqs);

		// Re-sending the start command restarts START_OPH2 from its first step.
		statePreparingH2_B.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statePreparingH2_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statePreparingH2_B.addUserCommand(initiateBGCopyUserCommand);

		statePreparingH2_B.onEvent(
				"ALL H1-I2Suspended",
				Event.changeStateTo("Suspended"));

		// The OOS drain-complete event continues with phase 2, which switches to H2*C and fails
		// H1-I2 over.
		statePreparingH2_B.onEvent(
				"H1-I2_OOS_DRAIN_COMPLETE",
				Event.runOp(START_OPH2_PHASE2, INIT_STEP));

		statePreparingH2_B.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		statesH2_B.put("Preparing", statePreparingH2_B);

		// STATE - PREPARING IN SITE 2, temporary state while failing over I2 to H1
		State statePreparingH2_C = new State("Preparing");
		// Phase 2 sets this role before failing over H1-I2.
		statePreparingH2_C.setDescription("Temporary state - failing over I2 to H1 in order to start the copy H2 to H1");
		ArrayList<String> preparingH2_C_seqs = new ArrayList<String>();
		preparingH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		preparingH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		statePreparingH2_C.setParticipatingSeqs(preparingH2_C_seqs);
		statePreparingH2_C.setTransitioningState(true);

		// Start here re-runs phase 2 if the failover has not yet produced one of the events below.
		statePreparingH2_C.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE2, INIT_STEP));
		statePreparingH2_C.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statePreparingH2_C.addUserCommand(initiateBGCopyUserCommand);

		statePreparingH2_C.onEvent(
				"ALL H1-I2Suspended",
				Event.changeStateTo("Suspended"));

		statePreparingH2_C.onEvent(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

		// Each possible outcome of that failover continues with phase 3: target available, target
		// available or defined, and defined.
		statePreparingH2_C.onEvent(
				"ALL H1-I2Target Available",
				Event.runOp(START_OPH2_PHASE3, INIT_STEP));

		statePreparingH2_C.onEvent(
				"ALL H1-I2 TGT AVAIL OR DEFINED",
				Event.runOp(START_OPH2_PHASE3, INIT_STEP));
		statePreparingH2_C.onEvent(
				"ALL H1-I2Defined",
				Event.runOp(START_OPH2_PHASE3, INIT_STEP));

		statesH2_C.put("Preparing", statePreparingH2_C);

		// STATE - PREPARED IN SITE 1
		State statePreparedH1 = new State("Prepared");
		// Prepared under H1: all four sequences participate, and the practice FLASH becomes
		// available.
		ArrayList<String> preparedH1_seqs = new ArrayList<String>();
		preparedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		preparedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		preparedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		preparedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		statePreparedH1.setParticipatingSeqs(preparedH1_seqs);
		// Start here runs phase 2 again, re-issuing the H1-J2 start.
		statePreparedH1.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1, INIT_STEP));
		statePreparedH1.userCommands.put(
				SUSPEND_USERCMD,
				new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
		statePreparedH1.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		// FLASH runs only when the H2-I2 prevent-flash condition is off. FLASH_OP pauses H1-J2
		// without suspending Global Copy, switches to H1*B and succeeds into Flashing.
		statePreparedH1.hasCommand(
				FLASH_USERCMD,
				UserCommand.commandRuns(
						UserCommand.run(FLASH_USERCMD, FLASH_OP, INIT_STEP)
								.inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_OFF)));

		statePreparedH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		statePreparedH1.addUserCommand(initiateBGCopyUserCommand);

		statePreparedH1.hasCommand(
				ALLOW_PRACTICE_FLASH_USERCMD,
				UserCommand.commandRuns(
						UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP)
								.inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));

		// Every state in this method reacts to "ALL SEQUENCES DEFINED" by going to Defined.
		statePreparedH1.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String prepsusEventName = "ALL H1-J2Suspended";
		statePreparedH1.events.put(
				prepsusEventName,
				new SessionStateChangeEvent(prepsusEventName, "Suspended"));

		// Unlike in Preparing, unknown and defined H1-J2 change straight to Suspended here,
		// without an operation or a role change.
		String prepunkh1j2EventName = "ALL H1-J2Unknown";
		statePreparedH1.events.put(
				prepunkh1j2EventName,
				new SessionStateChangeEvent(prepunkh1j2EventName, "Suspended"));

		String prepdefh1j2EventName = "ALL H1-J2Defined";
		statePreparedH1.events.put(
				prepdefh1j2EventName,
				new SessionStateChangeEvent(prepdefh1j2EventName, "Suspended"));

		// The first-pass event still runs phase 2 in this state.
		String preped_firstpasscompleteEventName = "H1-I2_FIRST_PASS_COMPLETE";
		statePreparedH1.events.put(
				preped_firstpasscompleteEventName,
				new Event(preped_firstpasscompleteEventName, START_PHASE2_OPH1, INIT_STEP));

		statesH1.put("Prepared", statePreparedH1);

		// STATE - PREPARED, H1*B
		State statePreparedH1_B = new State("Prepared");
		// Prepared under H1*B offers only terminate and allow practice flash, and it reacts to no
		// events.
		ArrayList<String> preparedH1_B_seqs = new ArrayList<String>();
		preparedH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		preparedH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		preparedH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		preparedH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		statePreparedH1_B.setParticipatingSeqs(preparedH1_B_seqs);

		statePreparedH1_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		statePreparedH1_B.hasCommand(
				ALLOW_PRACTICE_FLASH_USERCMD,
				UserCommand.commandRuns(
						UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_OP, INIT_STEP)
								.inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));

		statesH1_B.put("Prepared", statePreparedH1_B);

		// STATE - SUSPENDING
		State stateSuspending_H1 = new State("Suspending");
		// Transitioning state reached by PAUSE_OP. The STOP command carries an extra int array
		// {2}, as the STOP commands of the other two Suspending states do.
		stateSuspending_H1.setTransitioningState(true);
		ArrayList<String> suspendingH1_seqs = new ArrayList<String>();
		suspendingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		suspendingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		suspendingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		suspendingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		stateSuspending_H1.setParticipatingSeqs(suspendingH1_seqs);
		// Stop runs STOP_OPH1, which stops H1-J2 and sets role H1.
		stateSuspending_H1.userCommands.put(
				STOP_USERCMD,
				new UserCommand(
						STOP_USERCMD,
						STOP_OPH1,
						INIT_STEP,
						new int[]
						{ 2 }));
		stateSuspending_H1.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		stateSuspending_H1.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		// Either a suspended or a defined H1-J2 ends the suspend in Suspended.
		String susing_suspendH1J2EventName = "ALL H1-J2Suspended";
		stateSuspending_H1.events.put(
				susing_suspendH1J2EventName,
				new SessionStateChangeEvent(susing_suspendH1J2EventName, "Suspended"));
		String susdefh1j2EventName = "ALL H1-J2Defined";
		stateSuspending_H1.events.put(
				susdefh1j2EventName,
				new SessionStateChangeEvent(susdefh1j2EventName, "Suspended"));

		statesH1.put("Suspending", stateSuspending_H1);


		// STATE - SUSPENDING GC at H1
		State stateSuspending_H1_GC = new State("Suspending");
		// Suspending under H1*GC, reached through GO_CONSISTENT_H1H2_OP; only H1-I2 and H2-I2 take
		// part.
		stateSuspending_H1_GC.setTransitioningState(true);
		stateSuspending_H1_GC.setParticipatingSeqs(SEQUENCEH1I2, SEQUENCEH2I2);

		// Stop runs STOPGC_OPH1, which stops H1-I2 and succeeds into Suspended.
		stateSuspending_H1_GC.hasCommand(
				STOP_USERCMD,
				new UserCommand(
						STOP_USERCMD,
						STOPGC_OPH1,
						INIT_STEP,
						new int[]
						{ 2 }));

		stateSuspending_H1_GC.hasCommand(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		stateSuspending_H1_GC.onEvent(
				"ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));

		stateSuspending_H1_GC.onEvent(
				"ALL H1-I2Suspended",
				Event.changeStateTo("Suspended"));

		// H1-I2 reaching Prepared after being driven synchronous runs SUSPEND_GC_H1_OP. It freezes
		// and thaws H1-I2, checks consistency and completes into Suspended.
		stateSuspending_H1_GC.onEvent(
				"ALL H1-I2Prepared",
				Event.runOp(SUSPEND_GC_H1_OP));

		statesH1_GC.put("Suspending", stateSuspending_H1_GC);


		// STATE - SUSPENDING from the H2 perspective
		State stateSuspendingH2 = new State("Suspending");
		// Suspending under H2 tracks only H1-H2.
		stateSuspendingH2.setTransitioningState(true);
		stateSuspendingH2.setParticipatingSeqs(SEQUENCEH1H2);
		// Stop runs STOP_OPH2, which stops H1-H2 and sets role H2.
		stateSuspendingH2.userCommands.put(
				STOP_USERCMD,
				new UserCommand(
						STOP_USERCMD,
						STOP_OPH2,
						INIT_STEP,
						new int[]
						{ 2 }));
		stateSuspendingH2.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// The suspend name stays available so go-consistent can be re-issued while suspending.
		stateSuspendingH2.userCommands.put(
				GO_CONSISTENT_USERCMD,
				new UserCommand(GO_CONSISTENT_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
		// As in H2 Preparing, prepared runs PAUSE_OP_B, and target available runs RECOVER_OP_H2.
		stateSuspendingH2.onEvent("ALL H1-H2Prepared", Event.runOp(PAUSE_OP_B));
		stateSuspendingH2.onEvent(
				"ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));

		stateSuspendingH2.onEvent(
				"ALL H1-H2Target Available",
				Event.runOp(RECOVER_OP_H2));
		statesH2.put("Suspending", stateSuspendingH2);


		// STATE - SUSPENDED from the host 1 perspective
		State stateSuspendedH1 = new State("Suspended");
		// Suspended under H1 lists all four sequences and offers a restart in either mode.
		ArrayList<String> suspendedH1_seqs = new ArrayList<String>();
		suspendedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		suspendedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		suspendedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		suspendedH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		stateSuspendedH1.setParticipatingSeqs(suspendedH1_seqs);

		// Start runs the full START_OPH1 from its first step.
		stateSuspendedH1.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

		stateSuspendedH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));

		stateSuspendedH1.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(
						TERMINATE_USERCMD,
						TERMINATE_OP,
						INIT_STEP));
		// Recover runs RECOVER_OP. It terminates H1-H2, recovers H1-J2, sets role H2 and completes
		// into Recovering.
		stateSuspendedH1.userCommands.put(
				RECOVER_USERCMD,
				new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));

		stateSuspendedH1.addUserCommand(initiateBGCopyUserCommand);

		stateSuspendedH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		stateSuspendedH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));
		// RESUMEGM runs only when H1I2_NOT_TA and H1J3_GCONLYMODE_IS_DISABLED both hold. It issues
		// resumegm on H1-J2 through createResumeGMOperation and declares no state transition.
		stateSuspendedH1.hasCommand(
				RESUMEGM_USERCMD,
				UserCommand.commandRuns(
						UserCommand.run(RESUMEGM_USERCMD, RESUMEGM_H1H3_OP)
								.inCase(
										UserCommand.CmdConditional.H1I2_NOT_TA,
										UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));



		stateSuspendedH1.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		// H1-J2 copying but not yet recoverable returns the session to Preparing.
		String suspreingH1EventName = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
		stateSuspendedH1.events.put(
				suspreingH1EventName,
				new SessionStateChangeEvent(suspreingH1EventName, "Preparing"));
		// H1-J2 prepared moves to Prepared.
		String susprepH1EventName = "ALL H1-J2Prepared";
		stateSuspendedH1.events.put(
				susprepH1EventName,
				new SessionStateChangeEvent(susprepH1EventName, "Prepared"));
		statesH1.put("Suspended", stateSuspendedH1);


		// STATE - SUSPENDED from the H1*B perspective
		State stateSuspendedH1_B = new State("Suspended");
		// Suspended under H1*B, reached when the H1*B flow is interrupted.
		ArrayList<String> suspendedH1_b_seqs = new ArrayList<String>();
		suspendedH1_b_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		suspendedH1_b_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		suspendedH1_b_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		suspendedH1_b_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		stateSuspendedH1_B.setParticipatingSeqs(suspendedH1_b_seqs);

		stateSuspendedH1_B.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		stateSuspendedH1_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		stateSuspendedH1_B.userCommands.put(
				RECOVER_USERCMD,
				new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
		stateSuspendedH1_B.addUserCommand(initiateBGCopyUserCommand);

		stateSuspendedH1_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		stateSuspendedH1_B.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));


		stateSuspendedH1_B.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String suspreingH1_B_EventName = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
		stateSuspendedH1_B.events.put(
				suspreingH1_B_EventName,
				new SessionStateChangeEvent(suspreingH1_B_EventName, "Preparing"));
		String susprepH1_B_EventName = "ALL H1-J2Prepared";
		// Under H1*B, H1-J2 prepared runs BACK_TO_H1_OP, which only changes the role to H1 and
		// declares no state transition.
		stateSuspendedH1_B.events.put(
				susprepH1_B_EventName,
				new Event(susprepH1_B_EventName, BACK_TO_H1_OP, INIT_STEP));
		statesH1_B.put("Suspended", stateSuspendedH1_B);


		// STATE - SUSPENDED from the host 1 GC perspective
		State stateSuspendedH1GC = new State("Suspended");
		// Suspended under H1*GC lists only H1-I2 and H2-I2.
		stateSuspendedH1GC.setParticipatingSeqs(SEQUENCEH1I2, SEQUENCEH2I2);

		stateSuspendedH1GC.hasCommand(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		stateSuspendedH1GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));

		stateSuspendedH1GC.hasCommand(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Recover here runs RECOVER_GC_OP rather than RECOVER_OP, because H1-J2 is not running in
		// GC-only mode.
		stateSuspendedH1GC.hasCommand(
				RECOVER_USERCMD,
				new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP, INIT_STEP));

		stateSuspendedH1GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		stateSuspendedH1GC.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OP));

		stateSuspendedH1GC.onEvent(
				"ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		// H1-I2 preparing again returns to this table's Preparing.
		stateSuspendedH1GC.onEvent(
				"ALL H1-I2Preparing",
				Event.changeStateTo("Preparing"));
		statesH1_GC.put("Suspended", stateSuspendedH1GC);


		// STATE - SUSPENDED
		State stateSuspendedH2 = new State("Suspended");
		// Suspended under H2 holds H1-H2 only.
		ArrayList<String> suspendedH2_seqs = new ArrayList<String>();
		suspendedH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		stateSuspendedH2.setParticipatingSeqs(suspendedH2_seqs);

		// Start runs RESTART_OPH2, which sets role H2, turns H1-H2 around and starts it with
		// forced failback.
		stateSuspendedH2.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, INIT_STEP));
		stateSuspendedH2.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Recover runs RECOVER_OP_H2, the failover of H1-H2.
		stateSuspendedH2.userCommands.put(
				RECOVER_USERCMD,
				new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
		stateSuspendedH2.addUserCommand(initiateBGCopyUserCommand);

		stateSuspendedH2.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		// H1-H2 becoming target available on its own triggers the same failover.
		stateSuspendedH2.onEvent(
				"ALL H1-H2Target Available",
				Event.runOp(RECOVER_OP_H2));
		statesH2.put("Suspended", stateSuspendedH2);


		// STATE - SUSPENDED, H2*B
		State stateSuspendedH2_B = new State("Suspended");
		// Suspended under H2*B reacts only to all sequences becoming defined.
		ArrayList<String> suspendedH2_B_seqs = new ArrayList<String>();
		suspendedH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		suspendedH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		stateSuspendedH2_B.setParticipatingSeqs(suspendedH2_B_seqs);

		// Start runs START_OPH2 again from its first step.
		stateSuspendedH2_B.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		stateSuspendedH2_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		stateSuspendedH2_B.addUserCommand(initiateBGCopyUserCommand);

		stateSuspendedH2_B.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

		statesH2_B.put("Suspended", stateSuspendedH2_B);

		// STATE - SUSPENDED
		State stateSuspendedH2_C = new State("Suspended");
		// Suspended under H2*C: the I2 to H1 copy stopped before its failover finished.
		stateSuspendedH2_C.setDescription("I2->H1 suspended, failover not completed");
		ArrayList<String> suspendedH2_C_seqs = new ArrayList<String>();
		suspendedH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		suspendedH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		stateSuspendedH2_C.setParticipatingSeqs(suspendedH2_C_seqs);

		// Start resumes with phase 2, which fails H1-I2 over.
		stateSuspendedH2_C.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE2, INIT_STEP));
		stateSuspendedH2_C.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		stateSuspendedH2_C.addUserCommand(initiateBGCopyUserCommand);

		stateSuspendedH2_C.onEvent(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

		// As in H2*C Preparing, each failover outcome continues with phase 3.
		stateSuspendedH2_C.onEvent(
				"ALL H1-I2 TGT AVAIL OR DEFINED",
				Event.runOp(
						START_OPH2_PHASE3,
						INIT_STEP));

		stateSuspendedH2_C.onEvent(
				"ALL H1-I2Target Available",
				Event.runOp(
						START_OPH2_PHASE3,
						INIT_STEP));

		stateSuspendedH2_C.onEvent(
				"ALL H1-I2Defined",
				Event.runOp(
						START_OPH2_PHASE3,
						INIT_STEP));

		statesH2_C.put("Suspended", stateSuspendedH2_C);

		// STATE - FLASHING
		State stateFlashing_H1 = new State("Flashing");
		// Flashing under H1, reached after FLASHP2H2_H1_OP sets role H1.
		stateFlashing_H1.setTransitioningState(true);
		ArrayList<String> flashingH1_seqs = new ArrayList<String>();
		flashingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		flashingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		flashingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		flashingH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		stateFlashing_H1.setParticipatingSeqs(flashingH1_seqs);
		stateFlashing_H1.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// A second FLASH here runs FLASHP2H2_H1_OP directly.
		stateFlashing_H1.userCommands.put(
				FLASH_USERCMD,
				new UserCommand(
						FLASH_USERCMD,
						FLASHP2H2_H1_OP,
						INIT_STEP));
		// Start re-runs START_OPH1 from its first step.
		stateFlashing_H1.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(
						STARTH1H2_USERCMD,
						START_OPH1,
						INIT_STEP));
		stateFlashing_H1.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		// Any of three H2-I2 outcomes after the practice flash restarts the full START_OPH1, which
		// completes into Preparing.
		String flashing_definedH2P2EventName = "ALL H2-I2Defined";
		stateFlashing_H1.events.put(
				flashing_definedH2P2EventName,
				new Event(flashing_definedH2P2EventName, START_OPH1, INIT_STEP));
		String flashing_tgtavailordefinedH2P2EventName = "ALL H2-I2 TGT AVAIL OR DEFINED";
		stateFlashing_H1.events.put(
				flashing_tgtavailordefinedH2P2EventName,
				new Event(flashing_tgtavailordefinedH2P2EventName, START_OPH1, INIT_STEP));
		String flashing_tgtavailH2P2EventName = "ALL H2-I2Target Available";
		stateFlashing_H1.events.put(
				flashing_tgtavailH2P2EventName,
				new Event(flashing_tgtavailH2P2EventName, START_OPH1, INIT_STEP));

		statesH1.put("Flashing", stateFlashing_H1);


		// STATE - FLASHING, H1*B
		State stateFlashing_H1_B = new State("Flashing");
		// Flashing under H1*B, entered by FLASH_OP after it pauses H1-J2.
		stateFlashing_H1_B.setTransitioningState(true);
		ArrayList<String> flashingH1_B_seqs = new ArrayList<String>();
		flashingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
		flashingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
		flashingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		flashingH1_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		stateFlashing_H1_B.setParticipatingSeqs(flashingH1_B_seqs);
		stateFlashing_H1_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		stateFlashing_H1_B.events.put(
				"ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		// Suspended H1-J2 runs FLASH_PHASE2_OP, which recovers H1-J2 with the practice-flash
		// option.
		String flashing_suspendH1J2EventName = "ALL H1-J2Suspended";
		stateFlashing_H1_B.events.put(
				flashing_suspendH1J2EventName,
				new Event(flashing_suspendH1J2EventName, FLASH_PHASE2_OP, INIT_STEP));
		// Target-available H1-J2 runs FLASHP2H2_H1_OP. Its role change to H1 hands the following
		// H2-I2 events to H1's Flashing state.
		String flashing_tgtavailH1J2EventName = "ALL H1-J2Target Available";
		stateFlashing_H1_B.events.put(
				flashing_tgtavailH1J2EventName,
				new Event(flashing_tgtavailH1J2EventName, FLASHP2H2_H1_OP, INIT_STEP));

		statesH1_B.put("Flashing", stateFlashing_H1_B);


		// STATE - RECOVERING
		State stateRecoveringH2 = new State("Recovering");
		// Recovering under H2 is entered by RECOVER_OP once H1-J2 has been recovered.
		stateRecoveringH2.setTransitioningState(true);
		ArrayList<String> recoveringdH2_seqs = new ArrayList<String>();
		recoveringdH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		recoveringdH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		recoveringdH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		recoveringdH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);

		stateRecoveringH2.setParticipatingSeqs(recoveringdH2_seqs);
		stateRecoveringH2.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(
						TERMINATE_USERCMD,
						TERMINATE_OP,
						INIT_STEP));

		// H1-I2 suspended runs MOVE_BACK_TO_SUS_H1_OP, which sets role H1, turns H1-I2 and H1-J2
		// around and completes into Suspended.
		String suspendedafterrecoveringEventNameH1 = "ALL H1-I2Suspended";
		stateRecoveringH2.events.put(
				suspendedafterrecoveringEventNameH1,
				new Event(suspendedafterrecoveringEventNameH1, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));

		// Target-available H1-J2 runs RECOVER_PHASE2_OP, which switches to H2*B and then works on
		// I2, J2 and H2.
		String recoveringEventNameH2 = "ALL H1-J2Target Available";
		stateRecoveringH2.events.put(
				recoveringEventNameH2,
				new Event(recoveringEventNameH2, RECOVER_PHASE2_OP, INIT_STEP));
		statesH2.put("Recovering", stateRecoveringH2);

		// STATE - RECOVERING
		State stateRecoveringH2_B = new State("Recovering");
		// Recovering under H2*B, the role that RECOVER_PHASE2_OP sets in its first step.
		ArrayList<String> recoveringdH2_B_seqs = new ArrayList<String>();
		recoveringdH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		recoveringdH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		recoveringdH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		recoveringdH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);

		stateRecoveringH2_B.setParticipatingSeqs(recoveringdH2_B_seqs);
		stateRecoveringH2_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(
						TERMINATE_USERCMD,
						TERMINATE_OP,
						INIT_STEP));
		// Target-available H2-I2 moves to Target Available in the H2*B table.
		String recoveringEventNameH2_B = "ALL H2-I2Target Available";
		stateRecoveringH2_B.events.put(
				recoveringEventNameH2_B,
				new SessionStateChangeEvent(recoveringEventNameH2_B, "Target Available"));
		statesH2_B.put("Recovering", stateRecoveringH2_B);

		// STATE - RECOVERING
		State stateRecoveringH2_C = new State("Recovering");
		// Recovering under H2*C, the role recover phase 2 sets when its flash step does not end
		// early.
		ArrayList<String> recoveringdH2_C_seqs = new ArrayList<String>();
		recoveringdH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		recoveringdH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		recoveringdH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		recoveringdH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);

		stateRecoveringH2_C.setParticipatingSeqs(recoveringdH2_C_seqs);
		stateRecoveringH2_C.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(
						TERMINATE_USERCMD,
						TERMINATE_OP,
						INIT_STEP));
		// Here the state waits on H1-J2, not H2-I2, before becoming Target Available.
		String recoveringEventNameH2_C = "ALL H1-J2Target Available";
		stateRecoveringH2_C.events.put(
				recoveringEventNameH2_C,
				new SessionStateChangeEvent(recoveringEventNameH2_C, "Target Available"));
		statesH2_C.put("Recovering", stateRecoveringH2_C);

		// STATE - TARGET AVAILABLE
		State statetgtAvailH1 = new State("Target Available");
		// Target Available under H1 holds H1-H2 only. It is reached by RECOVER_OP_H2.
		ArrayList<String> tgtavailH1_seqs = new ArrayList<String>();
		tgtavailH1_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		statetgtAvailH1.setParticipatingSeqs(tgtavailH1_seqs);
		// Start H2 to H1 runs RESTART_OPH2.
		statetgtAvailH1.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(
						STARTH2H1_USERCMD,
						RESTART_OPH2,
						INIT_STEP));
		// Enable-copy-to-site-2 runs ENABLE_TO_SITE_2_OP, which only switches to H1*B. That
		// table's Target Available offers start H1 to H2 instead. The trailing 5002 is passed as
		// given.
		statetgtAvailH1.userCommands.put(
				ENABLE_COPY_TO_SITE_2_USERCMD,
				new UserCommand(
						ENABLE_COPY_TO_SITE_2_USERCMD,
						ENABLE_TO_SITE_2_OP,
						INIT_STEP,
						5002));
		statetgtAvailH1.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvailH1.addUserCommand(initiateBGCopyUserCommand);

		// H1-H2 suspended runs MOVE_BACK_TO_SUS_H2_OP, and H1-H2 preparing runs RESTART_OPH2.
		statetgtAvailH1.onEvent(
				"ALL H1-H2Suspended",
				Event.runOp(MOVE_BACK_TO_SUS_H2_OP));

		statetgtAvailH1.onEvent(
				"ALL H1-H2Preparing",
				Event.runOp(RESTART_OPH2));
		statesH1.put("Target Available", statetgtAvailH1);

		// STATE - TARGET AVAILABLE, H1*B
		State statetgtAvailH1_B = new State("Target Available");
		// Target Available under H1*B also holds H1-H2 only.
		ArrayList<String> tgtavailH1_b_seqs = new ArrayList<String>();
		tgtavailH1_b_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		statetgtAvailH1_B.setParticipatingSeqs(tgtavailH1_b_seqs);
		// Start runs STARTH1H2_REVERSE_OP, which terminates all five sequences and does a full
		// copy from H1 to I2.
		statetgtAvailH1_B.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, STARTH1H2_REVERSE_OP, INIT_STEP));

		// The GC variant makes the same full copy but does not start the first-pass poll.
		statetgtAvailH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGCH1H2_REVERSE_OP));

		// Re-enable runs REENABLE_TO_SITE_1_OP, which switches the role back to H1 and so restores
		// H1's command set.
		statetgtAvailH1_B.userCommands.put(
				REENABLE_COPY_TO_SITE_1_USERCMD,
				new UserCommand(
						REENABLE_COPY_TO_SITE_1_USERCMD,
						REENABLE_TO_SITE_1_OP,
						INIT_STEP,
						5002));
		statetgtAvailH1_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvailH1_B.addUserCommand(initiateBGCopyUserCommand);

		// The same H1-H2 events as in H1's Target Available.
		statetgtAvailH1_B.onEvent(
				"ALL H1-H2Suspended",
				Event.runOp(MOVE_BACK_TO_SUS_H2_OP));

		statetgtAvailH1_B.onEvent(
				"ALL H1-H2Preparing",
				Event.runOp(RESTART_OPH2));
		statesH1_B.put("Target Available", statetgtAvailH1_B);

		// STATE - TARGET AVAILABLE
		State statetgtAvailH2 = new State("Target Available");
		// Target Available under H2 lists H1-H2, H2-I2 and I2-J2.
		ArrayList<String> tgtavailH2_seqs = new ArrayList<String>();
		tgtavailH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		tgtavailH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		tgtavailH2_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		statetgtAvailH2.setParticipatingSeqs(tgtavailH2_seqs);

		// Start H1 to H2 runs STARTH1H2_H2_OP, which terminates H1-H2 and then starts H1-I2 with a
		// full copy.
		statetgtAvailH2.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));

		// The GC variant runs STARTH1H2GC_H2_OP.
		statetgtAvailH2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTH1H2GC_H2_OP));

		// Start H2 to H1 runs START_OPH2.
		statetgtAvailH2.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(
						STARTH2H1_USERCMD,
						START_OPH2,
						INIT_STEP));
		statetgtAvailH2.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		// FLASH runs FLASHP2H2_OP, which flashes I2 onto H2 and forces a failover of H1-H2.
		statetgtAvailH2.userCommands.put(
				FLASH_USERCMD,
				new UserCommand(
						FLASH_USERCMD,
						FLASHP2H2_OP,
						INIT_STEP));
		statetgtAvailH2.addUserCommand(initiateBGCopyUserCommand);

		statetgtAvailH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		// H1-I2 suspended moves back to H1 Suspended, and H1-I2 preparing re-runs STARTH1H2_H2_OP.
		statetgtAvailH2.onEvent(
				"ALL H1-I2Suspended",
				Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
		statetgtAvailH2.onEvent(
				"ALL H1-I2Preparing",
				Event.runOp(STARTH1H2_H2_OP));
		statesH2.put("Target Available", statetgtAvailH2);

		// STATE - TARGET AVAILABLE
		State statetgtAvailH2_B = new State("Target Available");
		// Target Available under H2*B, reached from its Recovering state or from H2*D through
		// re-enable.
		ArrayList<String> tgtavailH2_B_seqs = new ArrayList<String>();
		tgtavailH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		tgtavailH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		tgtavailH2_B_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		statetgtAvailH2_B.setParticipatingSeqs(tgtavailH2_B_seqs);
		statetgtAvailH2_B.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));

		statetgtAvailH2_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTH1H2GC_H2_OP));

		// Enable-copy-to-site-1 runs ENABLE_TO_SITE_1_D_OP, which switches to H2*D. H2*D offers
		// start H2 to H1 and re-enable instead of start H1 to H2.
		statetgtAvailH2_B.userCommands.put(
				ENABLE_COPY_TO_SITE_1_USERCMD,
				new UserCommand(
						ENABLE_COPY_TO_SITE_1_USERCMD,
						ENABLE_TO_SITE_1_D_OP,
						INIT_STEP,
						5002));

		statetgtAvailH2_B.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		statetgtAvailH2_B.userCommands.put(
				FLASH_USERCMD,
				new UserCommand(
						FLASH_USERCMD,
						FLASHP2H2_OP,
						INIT_STEP));
		statetgtAvailH2_B.addUserCommand(initiateBGCopyUserCommand);

		// free up journal space
		statetgtAvailH2_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		statetgtAvailH2_B.onEvent(
				"ALL H1-I2Suspended",
				Event.runOp(MOVE_BACK_TO_SUS_H1_OP));

		statetgtAvailH2_B.onEvent(
				"ALL H1-I2Preparing",
				Event.runOp(STARTH1H2_H2_OP));

		statesH2_B.put("Target Available", statetgtAvailH2_B);

		// STATE - TARGET AVAILABLE
		State statetgtAvailH2_C = new State("Target Available");
		// Target Available under H2*C pairs with H2*E the same way H2*B pairs with H2*D.
		ArrayList<String> tgtavailH2_C_seqs = new ArrayList<String>();
		tgtavailH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		tgtavailH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		tgtavailH2_C_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		statetgtAvailH2_C.setParticipatingSeqs(tgtavailH2_C_seqs);

		statetgtAvailH2_C.userCommands.put(
				STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));

		statetgtAvailH2_C.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTH1H2GC_H2_OP));

		// Enable-copy-to-site-1 here runs ENABLE_TO_SITE_1_E_OP, which switches to H2*E.
		statetgtAvailH2_C.userCommands.put(
				ENABLE_COPY_TO_SITE_1_USERCMD,
				new UserCommand(
						ENABLE_COPY_TO_SITE_1_USERCMD,
						ENABLE_TO_SITE_1_E_OP,
						INIT_STEP,
						5002));
		statetgtAvailH2_C.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvailH2_C.userCommands.put(
				FLASH_USERCMD,
				new UserCommand(
						FLASH_USERCMD,
						FLASHP2H2_OP,
						INIT_STEP));
		statetgtAvailH2_C.addUserCommand(initiateBGCopyUserCommand);

		// free up journal space
		statetgtAvailH2_C.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		statetgtAvailH2_C.onEvent(
				"ALL H1-I2Suspended",
				Event.runOp(MOVE_BACK_TO_SUS_H1_OP));

		statetgtAvailH2_C.onEvent(
				"ALL H1-I2Preparing",
				Event.runOp(STARTH1H2_H2_OP));
		statesH2_C.put("Target Available", statetgtAvailH2_C);

		// STATE - TARGET AVAILABLE, H2*D
		State statetgtAvailH2_D = new State("Target Available");
		// Target Available under H2*D, the role entered through enable-copy-to-site-1 from H2*B.
		ArrayList<String> tgtavailH2_D_seqs = new ArrayList<String>();
		tgtavailH2_D_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		tgtavailH2_D_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		tgtavailH2_D_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		statetgtAvailH2_D.setParticipatingSeqs(tgtavailH2_D_seqs);

		// Start H2 to H1 runs START_OPH2, which begins the I2 to H1 phases.
		statetgtAvailH2_D.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

		// Re-enable runs REENABLE_TO_SITE_2_D_OP, which switches back to H2*B.
		statetgtAvailH2_D.userCommands.put(
				REENABLE_COPY_TO_SITE_2_USERCMD,
				new UserCommand(
						REENABLE_COPY_TO_SITE_2_USERCMD,
						REENABLE_TO_SITE_2_D_OP,
						INIT_STEP,
						5002));
		statetgtAvailH2_D.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvailH2_D.userCommands.put(
				FLASH_USERCMD,
				new UserCommand(
						FLASH_USERCMD,
						FLASHP2H2_OP,
						INIT_STEP));
		statetgtAvailH2_D.addUserCommand(initiateBGCopyUserCommand);

		statetgtAvailH2_D.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		// H1-I2 preparing runs START_OPH1 here, not STARTH1H2_H2_OP as in H2*B.
		statetgtAvailH2_D.onEvent(
				"ALL H1-I2Preparing",
				Event.runOp(START_OPH1));
		statesH2_D.put("Target Available", statetgtAvailH2_D);

		// STATE - TARGET AVAILABLE, H2*E
		State statetgtAvailH2_E = new State("Target Available");
		// Target Available under H2*E mirrors H2*D for the H2*C side.
		ArrayList<String> tgtavailH2_E_seqs = new ArrayList<String>();
		tgtavailH2_E_seqs.add(GMPracticeOneSiteRules.SEQUENCEH1H2);
		tgtavailH2_E_seqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
		tgtavailH2_E_seqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
		statetgtAvailH2_E.setParticipatingSeqs(tgtavailH2_E_seqs);

		statetgtAvailH2_E.userCommands.put(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

		// Re-enable runs REENABLE_TO_SITE_2_E_OP, which switches back to H2*C.
		statetgtAvailH2_E.userCommands.put(
				REENABLE_COPY_TO_SITE_2_USERCMD,
				new UserCommand(
						REENABLE_COPY_TO_SITE_2_USERCMD,
						REENABLE_TO_SITE_2_E_OP,
						INIT_STEP,
						5002));

		statetgtAvailH2_E.userCommands.put(
				TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		statetgtAvailH2_E.userCommands.put(
				FLASH_USERCMD,
				new UserCommand(
						FLASH_USERCMD,
						FLASHP2H2_OP,
						INIT_STEP));
		statetgtAvailH2_E.addUserCommand(initiateBGCopyUserCommand);

		statetgtAvailH2_E.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));
		// As in H2*D, H1-I2 preparing runs START_OPH1.
		statetgtAvailH2_E.onEvent(
				"ALL H1-I2Preparing",
				Event.runOp(START_OPH1));
		statesH2_E.put("Target Available", statetgtAvailH2_E);

		// STATE - TARGET AVAILABLE, H2*GC
		State statetgtAvailH2_GC = new State("Target Available");
		// Target Available under H2*GC, reached by RECOVER_GC_OP or EXTERNAL_FAILOVER_OP, lists
		// H1-H2 and H2-I2.
		statetgtAvailH2_GC.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2I2);

		statetgtAvailH2_GC.hasCommand(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));

		statetgtAvailH2_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTH1H2GC_H2_OP));

		// Enable-copy-to-site-1 runs ENABLE_TO_SITE_1_GC_OP, which switches to H2*GC*B.
		statetgtAvailH2_GC.hasCommand(
				ENABLE_COPY_TO_SITE_1_USERCMD,
				new UserCommand(
						ENABLE_COPY_TO_SITE_1_USERCMD,
						ENABLE_TO_SITE_1_GC_OP,
						INIT_STEP,
						5002));
		statetgtAvailH2_GC.hasCommand(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// FLASH runs the GC flash, FLASHGCP2H2_OP.
		statetgtAvailH2_GC.hasCommand(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHGCP2H2_OP, INIT_STEP));
		statetgtAvailH2_GC.addUserCommand(initiateBGCopyUserCommand);
		statetgtAvailH2_GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		// H1-I2 suspended runs MOVE_BACK_TO_GC_SUS_H1_OP. That operation sets role H1*GC, turns
		// H1-I2 and H1-J2 forward and completes into Suspended.
		statetgtAvailH2_GC.onEvent(
				"ALL H1-I2Suspended",
				Event.runOp(MOVE_BACK_TO_GC_SUS_H1_OP));

		// H1-I2 preparing re-runs STARTGC_OPH1.
		statetgtAvailH2_GC.onEvent(
				"ALL H1-I2Preparing",
				Event.runOp(STARTGC_OPH1));

		statesH2_GC.put("Target Available", statetgtAvailH2_GC);


		// STATE - TARGET AVAILABLE, H2*GC*B
		State statetgtAvailH2_GC_B = new State("Target Available");
		// Target Available under H2*GC*B, entered from H2*GC through enable.
		statetgtAvailH2_GC_B.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2I2);

		// Start H2 to H1 runs phase 3 directly. The I2 to H1 phases of START_OPH2 are skipped in
		// this role.
		statetgtAvailH2_GC_B.hasCommand(
				STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE3, INIT_STEP));

		// Re-enable runs REENABLE_TO_SITE_2_GC_OP, which switches back to H2*GC.
		statetgtAvailH2_GC_B.hasCommand(
				REENABLE_COPY_TO_SITE_2_USERCMD,
				new UserCommand(
						REENABLE_COPY_TO_SITE_2_USERCMD,
						REENABLE_TO_SITE_2_GC_OP,
						INIT_STEP,
						5002));

		statetgtAvailH2_GC_B.hasCommand(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvailH2_GC_B.hasCommand(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHGCP2H2_OP, INIT_STEP));
		statetgtAvailH2_GC_B.addUserCommand(initiateBGCopyUserCommand);
		statetgtAvailH2_GC_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OP));

		// Same H1-I2 events as H2*GC.
		statetgtAvailH2_GC_B.onEvent(
				"ALL H1-I2Suspended",
				Event.runOp(MOVE_BACK_TO_GC_SUS_H1_OP));

		statetgtAvailH2_GC_B.onEvent(
				"ALL H1-I2Preparing",
				Event.runOp(STARTGC_OPH1));
		statesH2_GC_B.put("Target Available", statetgtAvailH2_GC_B);
	}

	/**
	 * builds the operations for each sequence
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException
	{
		// start op site 1
		Operation startOpH1 = new Operation(START_OPH1);
		// Completes into Preparing. "complete" and "success" are the two transition keys used in
		// this method. Operations that add neither declare no state change of their own.
		startOpH1.addStateTransition("complete", "Preparing");

		// Sets the five sequence directions. The values match the helper calls STARTGC_OPH1 makes
		// for the same sequences: 2 where it calls setSeqDirForward, 3 where it calls
		// setSeqDirBackward.
		Step start_dirChangeStepH2 = new Step(INIT_STEP);
		start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
		start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
		start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEI2J2, 2));
		startOpH1.steps.add(start_dirChangeStepH2);

		// Establishes H2 to H1 paths on H1-H2 before H1-I2 starts.
		// ALLOW_BYPASS_OF_REMOTE_PATH_ESTABLISH is included.
		Step start_establishpathh2h1Step = new Step("establish h2 to h1 paths");
		CommandAction start_establishpathh2h1Action =
				new CommandAction(
						ADMIN_PATH, SEQUENCEH1H2,
						new CmdFlags(
								ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.PATHS_NO_CG,
								ContinuousCmdOption.ALLOW_BYPASS_OF_REMOTE_PATH_ESTABLISH));
		start_establishpathh2h1Step.actions.add(start_establishpathh2h1Action);
		startOpH1.steps.add(start_establishpathh2h1Step);

		// Starts H1-I2 as an extended-distance full copy.
		Step startOp_starth1p2Step = new Step("Start H1P2");
		CmdFlags contFlag =
				new CmdFlags(
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.FULL_COPY);
		CommandAction startOp_starth1p2Action = new CommandAction(
				START_HWCMD,
				SEQUENCEH1I2,
				contFlag);

		startOp_starth1p2Step.actions.add(startOp_starth1p2Action);
		startOpH1.steps.add(startOp_starth1p2Step);

		// Disabling GC-only mode on both sequences takes a session that earlier ran in GC-only
		// mode out of it.
		startOpH1.addStep(
				SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", SEQUENCEH1I2));

		startOpH1.addStep(
				SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", SEQUENCEH1J2));

		// Role H1*B while H1-J2 is not yet started. The H1*B Preparing state runs phase 2 on first
		// pass complete, and phase 2 sets the role back to H1.
		Step rec_prodRoleChangeStepH1_B = new Step("Production Role Change to " + HOST_1_B);
		rec_prodRoleChangeStepH1_B.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
		startOpH1.steps.add(rec_prodRoleChangeStepH1_B);

		// The first-pass poll on H1-I2 is the last step. Its completion event drives phase 2.
		Step startOp_passcompleteStep = new Step("first pass complete H1P2");
		startOp_passcompleteStep.actions.add(
				new ThreadAction(
						SEQUENCEH1I2,
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
		startOpH1.steps.add(startOp_passcompleteStep);
		// Some operations are stored with operations.put and the name constant, others with
		// registerOperation. Either way, the name must match what the commands and events in
		// buildStates pass.
		operations.put(START_OPH1, startOpH1);

		Operation startGCOpH1 = new Operation(STARTGC_OPH1);
		// STARTGC_OPH1 sets role H1*GC and the same directions as START_OPH1, then starts H1-I2 in
		// GC-only mode.
		startGCOpH1.addStateTransition("complete", "Preparing");

		// change the production role and set the sequence directions
		startGCOpH1.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.changeProdRole(HOST_1_GC),
						SessionSteps.setSeqDirForward(SEQUENCEH1J2),
						SessionSteps.setSeqDirForward(SEQUENCEH1H2),
						SessionSteps.setSeqDirForward(SEQUENCEH1I2),
						SessionSteps.setSeqDirBackward(SEQUENCEH2I2),
						SessionSteps.setSeqDirForward(SEQUENCEI2J2)));

		// The same path setup as START_OPH1, built through helpers.
		startGCOpH1.addStep(
				SessionSteps.singleCmdStep(
						"establish h2 to h1 paths",
						ADMIN_PATH,
						SEQUENCEH1H2,
						new CmdFlags(
								ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.PATHS_NO_CG,
								ContinuousCmdOption.ALLOW_BYPASS_OF_REMOTE_PATH_ESTABLISH)));

		startGCOpH1.addStep(
				SessionSteps.singleCmdStep(
						"Start " + SEQUENCEH1I2,
						START_HWCMD,
						SEQUENCEH1I2,
						new CmdFlags(
								ContinuousCmdOption.EXTENDED_DISTANCE,
								ContinuousCmdOption.PATHS_NO_CG,
								ContinuousCmdOption.FULL_COPY)));

		// GC-only mode is enabled on both sequences. No first-pass poll is started, so phase 2
		// runs only when the user sends start from H1*GC Preparing.
		startGCOpH1.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", SEQUENCEH1I2));

		startGCOpH1.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", SEQUENCEH1J2));

		registerOperation(startGCOpH1);

		// Run from site 2's Target Available states to start GC-only copying from H1.
		Operation startGCOpH1_H2 = new Operation(STARTH1H2GC_H2_OP);
		startGCOpH1_H2.addStateTransition("complete", "Preparing");

		// H1-H2 is terminated first, with default options, in the same step as the role and
		// direction changes.
		startGCOpH1_H2.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.runCmdAction(
								TERMINATE_HWCMD,
								SEQUENCEH1H2,
								ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
						SessionSteps.changeProdRole(HOST_1_GC),
						SessionSteps.setSeqDirForward(SEQUENCEH1J2),
						SessionSteps.setSeqDirForward(SEQUENCEH1H2),
						SessionSteps.setSeqDirForward(SEQUENCEH1I2),
						SessionSteps.setSeqDirBackward(SEQUENCEH2I2),
						SessionSteps.setSeqDirForward(SEQUENCEI2J2)));


		// Unlike STARTGC_OPH1, this path setup does not include the bypass flag.
		startGCOpH1_H2.addStep(
				SessionSteps.singleCmdStep(
						"establish h2 to h1 paths",
						ADMIN_PATH,
						SEQUENCEH1H2,
						new CmdFlags(
								ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.PATHS_NO_CG)));

		startGCOpH1_H2.addStep(
				SessionSteps.singleCmdStep(
						"Start " + SEQUENCEH1I2,
						START_HWCMD,
						SEQUENCEH1I2,
						new CmdFlags(
								ContinuousCmdOption.EXTENDED_DISTANCE,
								ContinuousCmdOption.PATHS_NO_CG,
								ContinuousCmdOption.FULL_COPY)));

		// Only H1-I2 gets GC-only mode enabled here; STARTGC_OPH1 also enables it on H1-J2.
		startGCOpH1_H2.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", SEQUENCEH1I2));

		registerOperation(startGCOpH1_H2);

		Operation start_phase2_OpH1 = new Operation(START_PHASE2_OPH1);
		start_phase2_OpH1.addStateTransition("complete", "Preparing");

		// Phase 2 starts the master H1-J2 with no command options.
		Step startOpStepInitH1 = new Step(INIT_STEP);
		CmdFlags startActionParmsH1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction startActionH1 = new CommandAction(START_HWCMD, SEQUENCEH1J2, startActionParmsH1);
		startOpStepInitH1.actions.add(startActionH1);
		start_phase2_OpH1.steps.add(startOpStepInitH1);
		// Leaves GC-only mode on both sequences, so the same phase works from H1*GC Preparing.
		start_phase2_OpH1.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", SEQUENCEH1I2));

		start_phase2_OpH1.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", SEQUENCEH1J2));

		// The role change to H1 ends any H1*B or H1*GC role that led here.
		Step rec_prodRoleChangeStepH1 = new Step("change to production role host 1");
		rec_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		start_phase2_OpH1.steps.add(rec_prodRoleChangeStepH1);
		operations.put(START_PHASE2_OPH1, start_phase2_OpH1);

		Operation starth1h2_h2Op = new Operation(STARTH1H2_H2_OP);
		starth1h2_h2Op.addStateTransition("complete", "Preparing");
		// STARTH1H2_H2_OP first terminates H1-H2, in place of the path setup that START_OPH1 does.
		Step starth1h2_h2_termh1h2Step = new Step(INIT_STEP);
		CommandAction starth1h2_h2_termh1h2Action = new CommandAction(
				TERMINATE_HWCMD,
				SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		starth1h2_h2_termh1h2Step.actions.add(starth1h2_h2_termh1h2Action);
		starth1h2_h2Op.steps.add(starth1h2_h2_termh1h2Step);

		// Same five direction values as START_OPH1.
		Step starth1h2_h2_dirChangeStep = new Step("Direction Change After Recover");
		starth1h2_h2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
		starth1h2_h2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		starth1h2_h2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
		starth1h2_h2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
		starth1h2_h2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEI2J2, 2));

		starth1h2_h2Op.steps.add(starth1h2_h2_dirChangeStep);

		// Full copy of H1-I2, as in START_OPH1.
		Step starth1h2_h2_starth1p2Step = new Step("Start h1p2");
		CommandAction starth1h2_h2_starth1p2Action = new CommandAction(START_HWCMD,
				SEQUENCEH1I2,
				new CmdFlags(
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.FULL_COPY));
		starth1h2_h2_starth1p2Step.actions.add(starth1h2_h2_starth1p2Action);
		starth1h2_h2Op.steps.add(starth1h2_h2_starth1p2Step);

		// Role H1*B, so the first-pass event later runs phase 2.
		Step starth1h2_h2_prodRoleChangeStepH1_B = new Step("Production Role Change to " + HOST_1_B);
		starth1h2_h2_prodRoleChangeStepH1_B.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
		starth1h2_h2Op.steps.add(starth1h2_h2_prodRoleChangeStepH1_B);


		// Same first-pass poll as START_OPH1.
		Step starth1h2_h2_passcompleteStep = new Step("first pass complete H1P2");
		starth1h2_h2_passcompleteStep.actions.add(
				new ThreadAction(
						SEQUENCEH1I2,
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
		starth1h2_h2Op.steps.add(starth1h2_h2_passcompleteStep);
		operations.put(STARTH1H2_H2_OP, starth1h2_h2Op);

		// START_OPH2 sends I2 back to H1 before H2 takes over. It completes into Preparing.
		Operation startOpH2 = new Operation(START_OPH2);
		startOpH2.addStateTransition("complete", "Preparing");

		// Role H2*B first, so the OOS drain event is handled by H2*B Preparing.
		startOpH2.addStep(
				SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_B));

		// Per the step label, setting direction 3 on H1-I2 makes it run from I2 to H1.
		startOpH2.addStep(
				SessionSteps.changeSeqDirStep("Change Direction I2 to H1", SEQUENCEH1I2, 3));

		// start i2 to h1
		startOpH2.addStep(
				SessionSteps.multiActionStep(
						"Start i2 to h1",
						SessionSteps.runCmdAction(
								START_HWCMD,
								SEQUENCEH1I2,
								new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG))));

		// wait for OOS to drain
		startOpH2.addStep(
				SessionSteps.singleThreadAction(
						"Wait for OOS to drain on I2 H1",
						SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling")
								.on(SEQUENCEH1I2)));

		// No full-copy flag is given on this start, unlike the H1-to-I2 starts.
		operations.put(START_OPH2, startOpH2);

		// Phase 2 declares no state transition. The H2*C states react to the failover outcome.
		Operation startoph2_phase2 = new Operation(START_OPH2_PHASE2);
		// Role H2*C, so the failover outcome events reach H2*C's states.
		startoph2_phase2.addStep(
				SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_C));

		// Freezes, thaws and terminates H1-I2 with errors ignored. The terminate is limited by
		// TERM_6K_ESS_PAIRS_ONLY.
		startoph2_phase2.addStep(
				SessionSteps.multiActionStep(
						"Suspend H1I2 copy",
						SessionSteps.runCmdActionIgnoreErrors(
								FREEZE_HWCMD,
								SEQUENCEH1I2,
								ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.runCmdActionIgnoreErrors(
								THAW_HWCMD,
								SEQUENCEH1I2,
								ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.runCmdActionIgnoreErrors(
								TERMINATE_HWCMD,
								SEQUENCEH1I2,
								new CmdFlags(ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY))));


		// failover the I2 copy, stop the operation if it fails
		startoph2_phase2.addStep(
				SessionSteps.multiActionStep(
						"Failover H1I2 at H1",
						SessionSteps.runCmdAction(
								FAILOVER_HWCMD,
								SEQUENCEH1I2,
								new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE)),
						SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		// Phase 2 is stored before phase 3, which its events run.
		operations.put(START_OPH2_PHASE2, startoph2_phase2);

		// Phase 3 starts H2 to H1 and leaves the practice flash usable.
		Operation startoph2_phase3 = new Operation(START_OPH2_PHASE3);
		startoph2_phase3.addStateTransition("complete", "Preparing");

		// Sets H1-I2 back with 2 before H1-H2 is touched.
		startoph2_phase3.addStep(
				SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1I2, 2));

		// The I2 to H1 terminate runs only when H1-H2 is defined.
		startoph2_phase3.addStep(
				SessionSteps.multiActionStep(
						"term I2->H1 if h1h2 defined",
						SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1I2, new CmdFlags())
								.onlyIfTheFollowingSeqIsDefined(SEQUENCEH1H2)));
		// Sets H1-H2 with 3 before starting it, as the restart and recover paths do.
		startoph2_phase3.addStep(
				SessionSteps.changeSeqDirStep("Direction Change After Recover", SEQUENCEH1H2, 3));

		// Starts H1-H2 with forced incremental resync failback and a full copy. Any error ends the
		// whole operation here.
		startoph2_phase3.addStep(
				SessionSteps.multiActionStep(
						"Start H2H1",
						SessionSteps.runCmdAction(
								START_HWCMD,
								SEQUENCEH1H2,
								new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
										ContinuousCmdOption.REESTABLISH_ALL_PATHS,
										ContinuousCmdOption.FULL_COPY)),
						SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		// H1-H2 runs in GC-only mode after the start.
		startoph2_phase3.addStep(
				SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", SEQUENCEH1H2));

		// mark the practice
		startoph2_phase3.addStep(
				SessionSteps.singleCmdStepButIgnoreErrors(
						"Mark I2 to H2",
						FLASH_HWCMD,
						SEQUENCEH2I2,
						new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT)));

		// Role H2 selects the H2 table for the states that follow.
		startoph2_phase3.addStep(
				SessionSteps.changeProdRoleStep("Change to production role HOST 2", "H2"));


		// Terminates I2-J2 with errors ignored, bypassed when free space is disabled or the pair
		// is defined.
		startoph2_phase3.addStep(
				SessionSteps.singleCmdStepButIgnoreErrors(
						"terminate i2j2",
						TERMINATE_HWCMD,
						SEQUENCEI2J2,
						new CmdFlags(
								ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
								ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));

		// Calls setSeqPreventflash on H2-I2 with 14, the value every allow-flash step uses. The
		// state manager is then forced to update.
		startoph2_phase3.addStep(
				SessionSteps.multiActionStep(
						"allow flash since we started from site 2",
						SessionSteps.setSeqPreventflash(
								SEQUENCEH2I2,
								14),
						new ForceStateMgrUpdateAction()));

		// Stored under START_OPH2_PHASE3, the name that several H2 states and events pass.
		operations.put(START_OPH2_PHASE3, startoph2_phase3);

		// RESTART_OPH2 is the start of phase 3 without the H1-I2 handling, the GC-only mode change
		// or the stop on error.
		Operation restartoph2 = new Operation(RESTART_OPH2);
		restartoph2.addStateTransition("complete", "Preparing");
		// Role H2 first, then direction 3 on H1-H2.
		restartoph2.addStep(
				SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));

		restartoph2.addStep(
				SessionSteps.changeSeqDirStep("Direction Change After Recover", SEQUENCEH1H2, 3));

		// Same start flags as phase 3.
		restartoph2.addStep(
				SessionSteps.multiActionStep(
						"Start H2H1",
						SessionSteps.runCmdAction(
								START_HWCMD,
								SEQUENCEH1H2,
								new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
										ContinuousCmdOption.REESTABLISH_ALL_PATHS,
										ContinuousCmdOption.FULL_COPY))));

		operations.put(RESTART_OPH2, restartoph2);

		// STARTH1H2_REVERSE_OP rebuilds the site 1 copy from scratch after H1 took production.
		Operation starth1h2_reverse_op = new Operation(STARTH1H2_REVERSE_OP);
		starth1h2_reverse_op.addStateTransition("complete", "Preparing");

		// Role H1*B, so first pass complete later runs phase 2.
		starth1h2_reverse_op.addStep(
				SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_B));

		starth1h2_reverse_op.addStep(
				SessionSteps.changeSeqDirStep("change H1->I2 dir forward", SEQUENCEH1I2, 2));

		// All five sequences are terminated with errors ignored, so the next start makes a full
		// copy.
		starth1h2_reverse_op.addStep(
				SessionSteps.multiActionStep(
						"Terminate all pairs to do full copy",
						SessionSteps.runCmdAction(
								TERMINATE_HWCMD, SEQUENCEH1H2,
								ContinuousCmdOption.getCmdFlagsWithNoOptions())
								.ignoreErrors(),
						SessionSteps.runCmdAction(
								TERMINATE_HWCMD, SEQUENCEH2I2,
								ContinuousCmdOption.getCmdFlagsWithNoOptions())
								.ignoreErrors(),
						SessionSteps.runCmdAction(
								TERMINATE_HWCMD, SEQUENCEI2J2,
								ContinuousCmdOption.getCmdFlagsWithNoOptions())
								.ignoreErrors(),
						SessionSteps.runCmdAction(
								TERMINATE_HWCMD, SEQUENCEH1J2,
								ContinuousCmdOption.getCmdFlagsWithNoOptions())
								.ignoreErrors(),
						SessionSteps.runCmdAction(
								TERMINATE_HWCMD, SEQUENCEH1I2,
								ContinuousCmdOption.getCmdFlagsWithNoOptions())
								.ignoreErrors()));

		// H1I2 full copy
		starth1h2_reverse_op.addStep(
				SessionSteps.multiActionStep(
						"Fullcopy H1 to I2",
						SessionSteps.runCmdAction(
								START_HWCMD,
								SEQUENCEH1I2,
								new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.REESTABLISH_ALL_PATHS,
										ContinuousCmdOption.FULL_COPY))));

		// The other three directions are set after the full copy has been started.
		starth1h2_reverse_op.addStep(
				SessionSteps.changeSeqDirStep("change H1->J2 dir forward", SEQUENCEH1J2, 2));

		starth1h2_reverse_op.addStep(
				SessionSteps.changeSeqDirStep("change H2->I2 dir backward", SEQUENCEH2I2, 3));
		starth1h2_reverse_op.addStep(
				SessionSteps.changeSeqDirStep("change I2->J2 dir forward", SEQUENCEI2J2, 2));

		// Polls H1-I2 for first pass complete, as START_OPH1 does.
		starth1h2_reverse_op.addStep(
				SessionSteps.multiActionStep(
						"Wait for first pass complete H1I2",
						SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
								.on(SEQUENCEH1I2)));

		operations.put(STARTH1H2_REVERSE_OP, starth1h2_reverse_op);

		// GC-mode reverse start without the first-pass poll.
		Operation startgch1h2_reverse_op = new Operation(STARTGCH1H2_REVERSE_OP);
		startgch1h2_reverse_op.addStateTransition("complete", "Preparing");

		// Sets H1-I2 forward before terminating it, all in one step after the role change to
		// H1*GC.
		startgch1h2_reverse_op.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.changeProdRole(HOST_1_GC),
						SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1H2),
						SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH2I2),
						SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEI2J2),
						SessionSteps.setSeqDirForward(SEQUENCEH1I2),
						SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1I2)));

		// The three remaining directions are set in the same step as the full-copy start.
		startgch1h2_reverse_op.addStep(
				SessionSteps.multiActionStep(
						"Issue full copy H1 to I2",
						SessionSteps.runCmdAction(
								START_HWCMD,
								SEQUENCEH1I2,
								new CmdFlags(
										ContinuousCmdOption.EXTENDED_DISTANCE,
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.REESTABLISH_ALL_PATHS,
										ContinuousCmdOption.FULL_COPY)),
						SessionSteps.setSeqDirForward(SEQUENCEH1J2),
						SessionSteps.setSeqDirBackward(SEQUENCEH2I2),
						SessionSteps.setSeqDirForward(SEQUENCEI2J2)));

		registerOperation(startgch1h2_reverse_op);

		// PAUSE_OP succeeds into Suspending, which then waits for H1-J2 to report suspended.
		Operation pauseOp = new Operation(PAUSE_OP);
		pauseOp.addStateTransition("success", "Suspending");

		// Pauses only the master H1-J2.
		Step pauseOpStepInit = new Step(INIT_STEP);
		CmdFlags pauseActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, pauseActionParms);
		pauseOpStepInit.actions.add(pauseAction);
		pauseOp.steps.add(pauseOpStepInit);
		operations.put(PAUSE_OP, pauseOp);

		// PAUSE_OP_B completes into Suspended after freezing H1-H2 and checking its consistency.
		Operation pauseOp_B = new Operation(PAUSE_OP_B);
		pauseOp_B.addStateTransition("complete", "Suspended");

		// Freeze the master pair
		Step freezeStep = new Step(INIT_STEP);
		CmdFlags freezeStepParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction freezeAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, freezeStepParms);
		// Freeze and thaw both target every affected driver.
		freezeAction.setAllAffectedDrivers(true);
		freezeStep.actions.add(freezeAction);
		pauseOp_B.steps.add(freezeStep);


		// Thaw the master pair
		Step thawStep = new Step("Thaw");
		// The break-on-error action comes before the thaw, so a failed freeze skips the thaw
		// action in this step.
		StepBreakOnErrorAction stepBreakOnError = new StepBreakOnErrorAction();
		thawStep.actions.add(stepBreakOnError);
		CmdFlags thawStepParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction thawAction = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, thawStepParms);
		thawAction.setAllAffectedDrivers(true);
		thawStep.actions.add(thawAction);
		pauseOp_B.steps.add(thawStep);

		// check the host 1 host 2 copy consistency
		Step suspend_h1h2_checkconsistencyStep = new Step("Check H1H2 consistency");

		// The consistency check runs as a thread on H1-H2.
		ThreadAction suspend_h1h2_checkconsistencyAction = new ThreadAction(
				SEQUENCEH1H2,
				"com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
		suspend_h1h2_checkconsistencyStep.actions.add(suspend_h1h2_checkconsistencyAction);
		pauseOp_B.steps.add(suspend_h1h2_checkconsistencyStep);
		operations.put(PAUSE_OP_B, pauseOp_B);


		// SUSPEND_GC_H1_OP does the same freeze, thaw and check on H1-I2 for GC-only mode.
		Operation suspendGCH1_OP = new Operation(SUSPEND_GC_H1_OP);
		suspendGCH1_OP.addStateTransition("complete", "Suspended");

		// Any freeze error stops the step before the thaw.
		suspendGCH1_OP.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.runCmdAction(
								FREEZE_HWCMD,
								SEQUENCEH1I2,
								ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
						SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
						SessionSteps.runCmdAction(
								THAW_HWCMD,
								SEQUENCEH1I2,
								ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));

		// check the H1-I2 copy consistency
		suspendGCH1_OP.addStep(SessionSteps.singleThreadAction("Check H1I2 consistency",
				new ThreadAction(
						SEQUENCEH1I2,
						"com.ibm.csm.server.session.policy.actions.CheckMMConsistency")));

		registerOperation(suspendGCH1_OP);



		// STOP_OPH1 stops the master and succeeds into Suspended.
		Operation stopOp = new Operation(STOP_OPH1);
		stopOp.addStateTransition("success", "Suspended");

		Step stopOpStepInit = new Step(INIT_STEP);
		CommandAction stopAction = new CommandAction(STOP_HWCMD, SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		stopOpStepInit.actions.add(stopAction);
		stopOp.steps.add(stopOpStepInit);

		// Sets role H1, so running this from H1*B lands in H1's Suspended state.
		Step stop_prodRoleChangeStepH1 = new Step("Production Role Change H1");
		stop_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		stopOp.steps.add(stop_prodRoleChangeStepH1);
		operations.put(STOP_OPH1, stopOp);


		// STOPGC_OPH1 stops H1-I2 for GC-only mode.
		Operation stopGCOp = new Operation(STOPGC_OPH1);
		stopGCOp.addStateTransition("success", "Suspended");

		stopGCOp.addStep(
				SessionSteps.singleCmdStep(
						INIT_STEP,
						STOP_HWCMD,
						SEQUENCEH1I2,
						ContinuousCmdOption.getCmdFlagsWithDefaultOptions()));

		registerOperation(stopGCOp);


		// STOPGC_OPH2 stops H1-H2 with default options and sets role H2 in the same step.
		Operation stopGCOpH2 = new Operation(STOPGC_OPH2);
		stopGCOpH2.addStateTransition("complete", "Suspended");

		stopGCOpH2.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.runCmdAction(
								STOP_HWCMD,
								SEQUENCEH1H2,
								ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
						SessionSteps.changeProdRole("H2")));

		registerOperation(stopGCOpH2);


		// STOP_OPH2 stops H1-H2 with no options and sets role H2 in a second step.
		Operation stopOpH2 = new Operation(STOP_OPH2);
		stopOpH2.addStateTransition("success", "Suspended");

		Step stopOpStepInitH2 = new Step(INIT_STEP);
		CommandAction stopActionH2 = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		stopOpStepInitH2.actions.add(stopActionH2);
		stopOpH2.steps.add(stopOpStepInitH2);

		Step stop_prodRoleChangeStepH2 = new Step("Production Role Change H2");
		stop_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
		stopOpH2.steps.add(stop_prodRoleChangeStepH2);
		operations.put(STOP_OPH2, stopOpH2);

		// TERMINATE_OP succeeds into Defined after terminating H1-J2, H1-H2 and H2-I2. I2-J2 and
		// H1-I2 are not terminated by this operation.
		Operation terminateOP = new Operation(TERMINATE_OP);
		terminateOP.addStateTransition("success", "Defined");

		Step terminateStepInit = new Step(INIT_STEP);
		CmdFlags terminateABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction terminateABAction = new CommandAction(
				TERMINATE_HWCMD,
				SEQUENCEH1J2,
				terminateABActionParms);
		terminateStepInit.actions.add(terminateABAction);
		terminateOP.steps.add(terminateStepInit);

		// Each terminate is a separate step.
		Step terminateh1h2Step = new Step("Terminate H1H2");
		CommandAction terminateh1h2Action = new CommandAction(
				TERMINATE_HWCMD,
				SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		terminateh1h2Step.actions.add(terminateh1h2Action);
		terminateOP.steps.add(terminateh1h2Step);

		// H2-I2 is terminated with DO_NOT_FREE_SE_SPACE.
		Step terminateh2p2Step = new Step("Terminate H2P2");
		CommandAction terminateh2p2Action = new CommandAction(
				TERMINATE_HWCMD,
				SEQUENCEH2I2,
				new CmdFlags(ESSFCTerminateCmdOption.DO_NOT_FREE_SE_SPACE));

		terminateh2p2Step.actions.add(terminateh2p2Action);
		terminateOP.steps.add(terminateh2p2Step);

		// If an earlier step failed, the operation stops here before resetting the five
		// directions.
		terminateOP.addStep(
				SessionSteps.multiActionStep(
						"Direction Change After Terminate",
						SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
						SessionSteps.setSeqDirForward(SEQUENCEH1J2),
						SessionSteps.setSeqDirBackward(SEQUENCEH1H2),
						SessionSteps.setSeqDirForward(SEQUENCEH1I2),
						SessionSteps.setSeqDirForward(SEQUENCEI2J2),
						SessionSteps.setSeqDirBackward(SEQUENCEH2I2)));

		Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change H1");
		// The break-on-error action is placed before the role change to H1.
		terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
		terminate_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
		terminateOP.steps.add(terminate_prodRoleChangeStepH2);
		operations.put(TERMINATE_OP, terminateOP);

		// RECOVER_OP completes into Recovering, where the H1-J2 and H1-I2 events drive the next
		// phase.
		Operation recoverOP = new Operation(RECOVER_OP);
		recoverOP.addStateTransition("complete", "Recovering");

		// Sets H1-H2 with 3 before terminating it.
		Step rec_h1h2dirChangeStep = new Step(INIT_STEP);
		rec_h1h2dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		recoverOP.steps.add(rec_h1h2dirChangeStep);

		Step recover_termh2h1Step = new Step("terminate h2h1");
		CommandAction recover_termh2h1Action = new CommandAction(
				TERMINATE_HWCMD,
				SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		// The H1-H2 terminate has errors ignored, so recover continues when H1-H2 is absent.
		recover_termh2h1Action.setIgnoreErrors(true);
		recover_termh2h1Step.actions.add(recover_termh2h1Action);
		recoverOP.steps.add(recover_termh2h1Step);

		// Recovers the master H1-J2 with no options.
		Step recoverStepInit = new Step("Recover h1j2");
		CommandAction recoverAction = new CommandAction(
				RECOVER_HWCMD,
				SEQUENCEH1J2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverOP.steps.add(recoverStepInit);

		// Sets both H1-J2 and H1-I2 with 1, a value used only in this step.
		Step rec_dirChangeStep = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
		rec_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1J2, 1));
		rec_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 1));
		recoverOP.steps.add(rec_dirChangeStep);

		// Role H2 sends the Recovering events to the H2 table.
		Step rec_prodRoleChangeStep = new Step("Production Role Change H2");
		rec_prodRoleChangeStep.actions.add(new SessionProdRoleChangeAction("H2"));
		recoverOP.steps.add(rec_prodRoleChangeStep);
		operations.put(RECOVER_OP, recoverOP);


		// RECOVER_GC_OP completes into Target Available after recovering a GC-only session.
		Operation recoverGCOP = new Operation(RECOVER_GC_OP);
		recoverGCOP.addStateTransition("complete", "Target Available");

		// Terminates H2-I2 leaving its target available, and sets H1-H2 backward and terminates
		// it. Errors are ignored on both terminates.
		recoverGCOP.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.runCmdActionIgnoreErrors(
								TERMINATE_HWCMD,
								SEQUENCEH2I2,
								new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL)),
						SessionSteps.setSeqDirBackward(SEQUENCEH1H2),
						SessionSteps.runCmdActionIgnoreErrors(
								TERMINATE_HWCMD,
								SEQUENCEH1H2,
								ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));

		// Fails H1-I2 over at I2 and then sets it backward.
		recoverGCOP.addStep(
				SessionSteps.multiActionStep(
						"Failover H1-I2 @I2",
						SessionSteps.runCmdAction(
								FAILOVER_HWCMD,
								SEQUENCEH1I2,
								new CmdFlags(
										ContinuousCmdOption.ASYNCHRONOUS,
										ContinuousCmdOption.EXTENDED_DISTANCE)),
						SessionSteps.setSeqDirBackward(SEQUENCEH1I2)));

		// Full-copy flash flags, allowed on a PPRC primary, with the H2-I2 options applied.
		CmdFlags flashFlags =
				new CmdFlags(
						ESSFCFlashCmdOption.FULL_COPY,
						ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
						ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);

		// Both parameters name H1-I2, so the flash uses, and first checks, H1-I2 consistency.
		flashFlags.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
				SEQUENCEH1I2);

		flashFlags.setOptionParameter(
				ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
				SEQUENCEH1I2);

		// Sets H2-I2 backward before flashing I2 onto H2.
		recoverGCOP.addStep(
				SessionSteps.multiActionStep(
						"Flash I2 to H2",
						SessionSteps.setSeqDirBackward(SEQUENCEH2I2),
						SessionSteps.runCmdAction(
								FLASH_HWCMD,
								SEQUENCEH2I2,
								flashFlags)));

		// Runs setSeqPreventflash only when the prevent-reflash option is true.
		recoverGCOP.addStep(
				SessionSteps.multiActionStep(
						"lock practice flash if option is set",
						SessionSteps.checkWhether(
								"Prevent Reflash of Practice volume after Flash or Recover")
								.is(true),
						SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 13)));

		// Stops this step on any earlier error. Otherwise it sets H1-H2 forward, establishes
		// reverse paths, forces a failover and sets it backward.
		recoverGCOP.addStep(
				SessionSteps.multiActionStep(
						"Setup forced failover H1<-H2 @ H2",
						SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
						SessionSteps.setSeqDirForward(SEQUENCEH1H2),
						SessionSteps.runCmdAction(
								ADMIN_PATH,
								SEQUENCEH1H2,
								new CmdFlags(
										ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
						SessionSteps.runCmdAction(
								FAILOVER_HWCMD,
								SEQUENCEH1H2,
								new CmdFlags(
										ContinuousCmdOption.EXTENDED_DISTANCE,
										ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE)),
						SessionSteps.setSeqDirBackward(SEQUENCEH1H2)));

		// Role H2*GC is the table whose Target Available this operation completes into.
		recoverGCOP.addStep(
				SessionSteps.changeProdRoleStep("Change Production Role to " + HOST_2_GC, HOST_2_GC));

		registerOperation(recoverGCOP);

		// Recover phase 2 declares no state transition. The role it leaves picks which Recovering
		// state waits next.
		Operation recover_phase2_op = new Operation(RECOVER_PHASE2_OP);

		// Role H2*B first, so a flash that does not end early still leaves the role set.
		Step recover_phase2_prodrolechangeh2_bStep = new Step(INIT_STEP);
		recover_phase2_prodrolechangeh2_bStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
		recover_phase2_op.steps.add(recover_phase2_prodrolechangeh2_bStep);

		// Re-flash flags for I2-J2: no copy, consistent pairs only, with the consistent sequence
		// number sent.
		CmdFlags reflashJournalCmdFlags = new CmdFlags(
				ESSFCFlashCmdOption.NO_COPY,
				ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
				ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER);

		// Runs only when the re-flash option is true. An earlier error stops the step before the
		// flash, and flash errors are ignored.
		recover_phase2_op.addStep(
				SessionSteps.multiActionStep(
						"Re-Flash I2J2",
						SessionSteps.checkWhether("Re-flash journal after recover")
								.is(true),
						SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
						SessionSteps.runCmdActionIgnoreErrors(
								FLASH_HWCMD,
								SEQUENCEI2J2,
								reflashJournalCmdFlags)));

		// terminate I2-J2 when the journal is not re-flashed
		recover_phase2_op.addStep(
				SessionSteps.multiActionStep(
						"terminate i2j2 if no flash after recover",
						SessionSteps.checkWhether("Re-flash journal after recover")
								.is(false),
						SessionSteps.runCmdActionIgnoreErrors(
								TERMINATE_HWCMD,
								SEQUENCEI2J2,
								ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())));

		// Sets H2-I2 with 3 before flashing I2 onto H2.
		Step recover_phase2_dirchangep2h2Step = new Step("change dir p2->h2");
		recover_phase2_dirchangep2h2Step.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
		recover_phase2_op.steps.add(recover_phase2_dirchangep2h2Step);

		// Same consistency parameters as the GC recover flash.
		Step recover_phase2_flashp2h2_step = new Step("Flash P2 to H2");
		CmdFlags recover_phase2_flashp2h2_CmdFlags = new CmdFlags(
				ESSFCFlashCmdOption.FULL_COPY,
				ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
				ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);

		recover_phase2_flashp2h2_CmdFlags.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
				SEQUENCEH1I2);

		recover_phase2_flashp2h2_CmdFlags.setOptionParameter(
				ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
				SEQUENCEH1I2);

		CommandAction recover_phase2_flashp2h2_Action = new CommandAction(
				FLASH_HWCMD,
				SEQUENCEH2I2,
				recover_phase2_flashp2h2_CmdFlags);

		recover_phase2_flashp2h2_step.actions.add(recover_phase2_flashp2h2_Action);

		// The break-on-success action ends this step after a successful flash. The change to H2*C
		// then applies only when the flash did not succeed.
		recover_phase2_flashp2h2_step.actions.add(new StepBreakOnSuccessAction());
		recover_phase2_flashp2h2_step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
		recover_phase2_op.steps.add(recover_phase2_flashp2h2_step);

		// Optional lock of the practice flash, as in the GC recover.
		recover_phase2_op.addStep(
				SessionSteps.multiActionStep(
						"lock practice flash if option is set",
						SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
						SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 13)));


		// Forced failover of H1-H2: direction 2, reverse paths, failover, then direction 3. A
		// break-on-error action leads the step.
		Step recover_phase2_failoverh2h1Step = new Step("failover h2 to h1 force");
		recover_phase2_failoverh2h1Step.actions.add(new StepBreakOnErrorAction());
		recover_phase2_failoverh2h1Step.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		CommandAction recover_phase2_establishPathh2h1Action = new CommandAction(
				ADMIN_PATH,
				SEQUENCEH1H2,
				new CmdFlags(
						ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		recover_phase2_failoverh2h1Step.actions.add(recover_phase2_establishPathh2h1Action);

		CommandAction recover_phase2_failoverh2h1Action = new CommandAction(
				FAILOVER_HWCMD,
				SEQUENCEH1H2,
				new CmdFlags(
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));

		recover_phase2_failoverh2h1Step.actions.add(recover_phase2_failoverh2h1Action);
		recover_phase2_failoverh2h1Step.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
		recover_phase2_op.steps.add(recover_phase2_failoverh2h1Step);

		operations.put(RECOVER_PHASE2_OP, recover_phase2_op);


		// RECOVER_OP_H2 completes into Target Available.
		Operation recoverOPH2 = new Operation(RECOVER_OP_H2);
		recoverOPH2.addStateTransition("complete", "Target Available");

		// Fails H1-H2 over with extended distance.
		Step recoverStepInitH2 = new Step(INIT_STEP);
		CommandAction recoverActionH2 = new CommandAction(
				FAILOVER_HWCMD,
				SEQUENCEH1H2,
				new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE));
		recoverStepInitH2.actions.add(recoverActionH2);
		recoverOPH2.steps.add(recoverStepInitH2);

		// Sets H1-J2 and H1-H2 with 2.
		Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
		rec_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
		rec_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		recoverOPH2.steps.add(rec_dirChangeStepH2);

		// Role H1 sends the result to H1's Target Available.
		Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
		rec_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
		recoverOPH2.steps.add(rec_prodRoleChangeStepH2);
		operations.put(RECOVER_OP_H2, recoverOPH2);


		// GO_CONSISTENT_OP succeeds into Suspending, where a prepared H1-H2 runs PAUSE_OP_B.
		Operation goConstOp = new Operation(GO_CONSISTENT_OP);
		goConstOp.addStateTransition("success", "Suspending");

		Step goConstStepInit = new Step(INIT_STEP);
		// Synchronous full-copy start on H1-H2 that re-establishes pairs and paths and bypasses
		// the MM check.
		CmdFlags goConstActionParms = new CmdFlags(
				ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.SYNCHRONOUS,
				ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.REESTABLISH_PAIRS,
				ContinuousCmdOption.BYPASS_MM_CHECK);
		CommandAction goConstAction = new CommandAction(
				START_HWCMD,
				SEQUENCEH1H2,
				goConstActionParms);
		// The status message names H1-H2 while the session waits for consistency.
		SetStatusMessageAction setStatusAction =
				new SetStatusMessageAction(
						new WaitingForConsistentMessage(SEQUENCEH1H2));
		goConstStepInit.actions.add(goConstAction);
		goConstStepInit.actions.add(setStatusAction);
		goConstOp.steps.add(goConstStepInit);
		operations.put(GO_CONSISTENT_OP, goConstOp);


		// GO_CONSISTENT_H1H2_OP is the same start applied to H1-I2 for GC-only mode.
		Operation goConstOp_H1 = new Operation(GO_CONSISTENT_H1H2_OP);
		goConstOp_H1.addStateTransition("success", "Suspending");

		// Same six flags as GO_CONSISTENT_OP, in a different order.
		CmdFlags goConsistentFlags = new CmdFlags(
				ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.SYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.REESTABLISH_PAIRS,
				ContinuousCmdOption.BYPASS_MM_CHECK);

		// The status message names H1-I2 here.
		goConstOp_H1.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1I2, goConsistentFlags),
						new SetStatusMessageAction(
								new WaitingForConsistentMessage(SEQUENCEH1I2))));

		registerOperation(goConstOp_H1);

		// FLASHP2H2_OP declares no state transition, no lock step and no role change.
		Operation flashp2h2_op = new Operation(FLASHP2H2_OP);

		// Sets H2-I2 with 3 before the flash.
		Step flashp2h2_dirchangep2h2Step = new Step(INIT_STEP);
		flashp2h2_dirchangep2h2Step.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
		flashp2h2_op.steps.add(flashp2h2_dirchangep2h2Step);

		Step flashp2h2_step = new Step("Flash P2 to H2");
		CmdFlags flashp2h2_action_flags = new CmdFlags(
				ESSFCFlashCmdOption.FULL_COPY,
				ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
				ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);

		CommandAction flashp2h2_action;
		// Only USE_SEQ_X_CONSISTENCY is set here. The recover and from-H1 flashes also set
		// CHECK_SEQ_X_CONSISTENCY_FIRST.
		flashp2h2_action_flags.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
				SEQUENCEH1I2);

		flashp2h2_action = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, flashp2h2_action_flags);
		flashp2h2_step.actions.add(flashp2h2_action);
		flashp2h2_op.steps.add(flashp2h2_step);

		// Same forced failover of H1-H2 as recover phase 2.
		Step flashp2h2_failoverh2h1Step = new Step("failover h2 to h1 force");
		flashp2h2_failoverh2h1Step.actions.add(new StepBreakOnErrorAction());
		flashp2h2_failoverh2h1Step.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
		CommandAction rflashp2h2_establishPathh2h1Action = new CommandAction(
				ADMIN_PATH,
				SEQUENCEH1H2,
				new CmdFlags(
						ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS));
		flashp2h2_failoverh2h1Step.actions.add(rflashp2h2_establishPathh2h1Action);
		CommandAction flashp2h2_failoverh2h1Action = new CommandAction(
				FAILOVER_HWCMD,
				SEQUENCEH1H2,
				new CmdFlags(
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
		flashp2h2_failoverh2h1Step.actions.add(flashp2h2_failoverh2h1Action);
		flashp2h2_failoverh2h1Step.actions.add(new SequenceAction(SEQUENCEH1H2, 3));

		flashp2h2_op.steps.add(flashp2h2_failoverh2h1Step);
		operations.put(FLASHP2H2_OP, flashp2h2_op);


		// FLASHGCP2H2_OP is the GC counterpart, built with helpers and setSeqDir values 3, 2 and
		// 3.
		Operation flashgcp2h2_op = new Operation(FLASHGCP2H2_OP);

		flashgcp2h2_op.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.setSeqDir(SEQUENCEH2I2, 3)));

		CmdFlags flashgcp2h2_action_flags = new CmdFlags(
				ESSFCFlashCmdOption.FULL_COPY,
				ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
				ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
		flashgcp2h2_action_flags.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
				SEQUENCEH1I2);


		flashgcp2h2_op.addStep(
				SessionSteps.multiActionStep(
						"Flash P2 to H2",
						SessionSteps.runCmdAction(FLASH_HWCMD, SEQUENCEH2I2, flashgcp2h2_action_flags)));


		// An earlier error stops the step before the failover actions.
		flashgcp2h2_op.addStep(
				SessionSteps.multiActionStep(
						"failover h2 to h1 force",
						SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
						SessionSteps.setSeqDir(SEQUENCEH1H2, 2),
						SessionSteps.runCmdAction(
								ADMIN_PATH,
								SEQUENCEH1H2,
								new CmdFlags(
										ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
						SessionSteps.runCmdAction(
								FAILOVER_HWCMD,
								SEQUENCEH1H2,
								new CmdFlags(
										ContinuousCmdOption.EXTENDED_DISTANCE,
										ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE)),
						SessionSteps.setSeqDir(SEQUENCEH1H2, 3)));

		operations.put(FLASHGCP2H2_OP, flashgcp2h2_op);


		// FLASHP2H2_H1_OP flashes I2 onto H2 while H1 stays in production.
		Operation flashp2h2_h1_op = new Operation(FLASHP2H2_H1_OP);
		Step flashp2h2_h1_dirchangep2h2Step = new Step(INIT_STEP);
		flashp2h2_h1_dirchangep2h2Step.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
		flashp2h2_h1_op.steps.add(flashp2h2_h1_dirchangep2h2Step);

		// This flash sets both consistency parameters on H1-I2.
		Step flashp2h2_h1_step = new Step("Flash P2 to H2");
		CmdFlags flashp2h2_h1_action_flags = new CmdFlags(
				ESSFCFlashCmdOption.FULL_COPY,
				ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
				ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);

		flashp2h2_h1_action_flags.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
				SEQUENCEH1I2);

		flashp2h2_h1_action_flags.setOptionParameter(
				ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
				SEQUENCEH1I2);

		CommandAction flashp2h2_h1_action;
		flashp2h2_h1_action = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, flashp2h2_h1_action_flags);
		flashp2h2_h1_step.actions.add(flashp2h2_h1_action);
		flashp2h2_h1_op.steps.add(flashp2h2_h1_step);

		// Optional lock of the practice flash, as in recover.
		flashp2h2_h1_op.addStep(
				SessionSteps.multiActionStep(
						"lock practice flash if option is set",
						SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
						SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 13)));


		// Role H1 hands the next H2-I2 events to H1's Flashing state, which restarts START_OPH1.
		Step flashp2h1_h1_prodrolechangeh1Step = new Step("Change Production Role to Host 1");
		flashp2h1_h1_prodrolechangeh1Step.actions.add(new SessionProdRoleChangeAction("H1"));
		flashp2h2_h1_op.steps.add(flashp2h1_h1_prodrolechangeh1Step);
		operations.put(FLASHP2H2_H1_OP, flashp2h2_h1_op);


		// FLASH_OP succeeds into Flashing under role H1*B.
		Operation flash_op = new Operation(FLASH_OP);
		flash_op.addStateTransition("success", "Flashing");
		Step flash_pauseh1j2_step = new Step(INIT_STEP);
		// Pauses H1-J2 with SKIP_SUSPEND_GC. The break-on-error action then guards the role
		// change.
		CommandAction flash_pauseh1j2_action = new CommandAction(
				PAUSE_HWCMD,
				SEQUENCEH1J2,
				new CmdFlags(ContinuousCmdOption.SKIP_SUSPEND_GC));
		flash_pauseh1j2_step.actions.add(flash_pauseh1j2_action);
		flash_pauseh1j2_step.actions.add(new StepBreakOnErrorAction());
		flash_pauseh1j2_step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
		flash_op.steps.add(flash_pauseh1j2_step);
		operations.put(FLASH_OP, flash_op);


		// FLASH_PHASE2_OP recovers H1-J2 with the practice-flash option.
		Operation flash_phase2_op = new Operation(FLASH_PHASE2_OP);
		flash_phase2_op.addStateTransition("success", "Flashing");

		Step flash_phase2_recoverh1j2_step = new Step(INIT_STEP);
		CommandAction flash_phase2_recoverh1j2_action = new CommandAction(
				RECOVER_HWCMD,
				SEQUENCEH1J2,
				new CmdFlags(ContinuousCmdOption.PRACTICE_FLASH));
		flash_phase2_recoverh1j2_step.actions.add(flash_phase2_recoverh1j2_action);
		flash_phase2_op.steps.add(flash_phase2_recoverh1j2_step);
		// Per its label this is the failure path: break-on-success ends the step when recover
		// succeeded, and otherwise START_OPH1 is run from INIT_STEP.
		flash_phase2_op.steps.add(
				SessionSteps.multiActionStep(
						"restart after failure",
						new StepBreakOnSuccessAction(),
						SessionSteps.runOperationAction(START_OPH1, INIT_STEP)));
		operations.put(FLASH_PHASE2_OP, flash_phase2_op);


		// SUS_SESSION_STATE_OP only sets role H1 and completes into Suspended.
		Operation sus_sess_state_op = new Operation(SUS_SESSION_STATE_OP);
		sus_sess_state_op.addStateTransition("complete", "Suspended");

		Step sus_sess_state_Step = new Step(INIT_STEP);
		sus_sess_state_Step.actions.add(new SessionProdRoleChangeAction("H1"));
		sus_sess_state_op.steps.add(sus_sess_state_Step);
		operations.put(SUS_SESSION_STATE_OP, sus_sess_state_op);


		// The enable and re-enable operations only switch roles. Site-1 enable goes H2*B to H2*D,
		// H2*C to H2*E and H2*GC to H2*GC*B. Site-2 enable goes H1 to H1*B. The re-enable
		// operations reverse these switches.
		Operation enable_to_site_1_d_op = new Operation(ENABLE_TO_SITE_1_D_OP);
		Step enable_to_site_1_d_step = new Step(INIT_STEP);
		enable_to_site_1_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
		enable_to_site_1_d_op.steps.add(enable_to_site_1_d_step);
		operations.put(ENABLE_TO_SITE_1_D_OP, enable_to_site_1_d_op);


		Operation enable_to_site_1_e_op = new Operation(ENABLE_TO_SITE_1_E_OP);
		Step enable_to_site_1_e_step = new Step(INIT_STEP);
		enable_to_site_1_e_step.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
		enable_to_site_1_e_op.steps.add(enable_to_site_1_e_step);
		operations.put(ENABLE_TO_SITE_1_E_OP, enable_to_site_1_e_op);


		Operation enable_to_site_1_gc_op = new Operation(ENABLE_TO_SITE_1_GC_OP);
		enable_to_site_1_gc_op.addStep(
				SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_GC_B));
		registerOperation(enable_to_site_1_gc_op);


		Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
		Step enable_to_site_2_step = new Step(INIT_STEP);
		enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
		enable_to_site_2_op.steps.add(enable_to_site_2_step);
		operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);


		Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);
		Step reenable_to_site_1_step = new Step(INIT_STEP);
		reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
		operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);


		Operation reenable_to_site_2_d_op = new Operation(REENABLE_TO_SITE_2_D_OP);
		Step reenable_to_site_2_d_step = new Step(INIT_STEP);
		reenable_to_site_2_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
		reenable_to_site_2_d_op.steps.add(reenable_to_site_2_d_step);
		operations.put(REENABLE_TO_SITE_2_D_OP, reenable_to_site_2_d_op);


		Operation reenable_to_site_2_e_op = new Operation(REENABLE_TO_SITE_2_E_OP);
		Step reenable_to_site_2_e_step = new Step(INIT_STEP);
		reenable_to_site_2_e_step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
		reenable_to_site_2_e_op.steps.add(reenable_to_site_2_e_step);
		operations.put(REENABLE_TO_SITE_2_E_OP, reenable_to_site_2_e_op);


		Operation reenable_to_site_2_gc_op = new Operation(REENABLE_TO_SITE_2_GC_OP);
		reenable_to_site_2_gc_op.addStep(
				SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_GC));
		registerOperation(reenable_to_site_2_gc_op);


		// BACK_TO_H1_OP sets role H1 with no state transition.
		Operation back_to_h1_op = new Operation(BACK_TO_H1_OP);
		Step back_to_h1_step = new Step(INIT_STEP);
		back_to_h1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		back_to_h1_op.steps.add(back_to_h1_step);
		operations.put(BACK_TO_H1_OP, back_to_h1_op);

		// move the session back to H1 suspended
		Operation move_back_to_sus_h1_op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
		// Moves the session to Suspended under role H1 and turns H1-I2 and H1-J2 back with 2.
		move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");

		Step move_back_to_sus_h1_prodh1_step = new Step(INIT_STEP);
		move_back_to_sus_h1_prodh1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_prodh1_step);

		Step move_back_to_sus_h1_seqdirh1h2_Step = new Step("Change Direction back to H1->I2");
		SequenceAction move_back_to_sus_h1_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1I2, 2);
		move_back_to_sus_h1_seqdirh1h2_Step.actions.add(move_back_to_sus_h1_seqdirh1h2_Action);
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1h2_Step);

		Step move_back_to_sus_h1_seqdirh1j2_Step = new Step("Change Direction back to H1->J2");
		move_back_to_sus_h1_seqdirh1j2_Step.actions.add(new SequenceAction(SEQUENCEH1J2, 2));

		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1j2_Step);

		operations.put(MOVE_BACK_TO_SUS_H1_OP, move_back_to_sus_h1_op);


		// move the session back to H2 suspended
		Operation move_back_to_sus_h2_op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
		// Moves the session to Suspended under role H2 and sets H1-H2 with 3.
		move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");

		Step move_back_to_sus_h2_prodh1_step = new Step(INIT_STEP);
		move_back_to_sus_h2_prodh1_step.actions.add(new SessionProdRoleChangeAction("H2"));
		move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_prodh1_step);

		Step move_back_to_sus_h2_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
		SequenceAction move_back_to_sus_h2_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1H2, 3);
		move_back_to_sus_h2_seqdirh1h2_Step.actions.add(move_back_to_sus_h2_seqdirh1h2_Action);
		move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_seqdirh1h2_Step);

		operations.put(MOVE_BACK_TO_SUS_H2_OP, move_back_to_sus_h2_op);


		// move the session back to H1 GC suspended
		Operation move_back_to_sus_h1_gc_op = new Operation(MOVE_BACK_TO_GC_SUS_H1_OP);
		// GC form: role H1*GC, with H1-I2 and H1-J2 set forward.
		move_back_to_sus_h1_gc_op.addStateTransition("complete", "Suspended");

		move_back_to_sus_h1_gc_op.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.changeProdRole(HOST_1_GC),
						SessionSteps.setSeqDirForward(SEQUENCEH1I2),
						SessionSteps.setSeqDirForward(SEQUENCEH1J2)));
		registerOperation(move_back_to_sus_h1_gc_op);


		// ALL_H1J2_PREPARED_H1_OP sets role H1 and completes into Prepared.
		Operation all_h1j2_prepared_h1_op = new Operation(ALL_H1J2_PREPARED_H1_OP);
		all_h1j2_prepared_h1_op.addStateTransition("complete", "Prepared");

		Step remove_mode_StepH1 = new Step(INIT_STEP);
		remove_mode_StepH1.actions.add(new SessionProdRoleChangeAction("H1"));

		all_h1j2_prepared_h1_op.steps.add(remove_mode_StepH1);
		operations.put(ALL_H1J2_PREPARED_H1_OP, all_h1j2_prepared_h1_op);

		// Registers the shared background-copy operation under its own name, the one its user
		// command refers to.
		operations.put(initiateBGCopyOperation.getName(), initiateBGCopyOperation);

		// EXTERNAL_FAILOVER_OP completes into Target Available after H1-I2 reports target
		// available.
		Operation externalFailoverOp = new Operation(EXTERNAL_FAILOVER_OP);
		externalFailoverOp.addStateTransition("complete", "Target Available");
		externalFailoverOp.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.setSeqDirBackward(SEQUENCEH1I2),
						SessionSteps.setSeqDirBackward(SEQUENCEH1J2)));

		externalFailoverOp.addStep(
				SessionSteps.multiActionStep(
						"Flash I2 to H2",
						SessionSteps.runCmdAction(
								FLASH_HWCMD,
								SEQUENCEH2I2,
								new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER)),
						SessionSteps.changeProdRole(HOST_2_GC)));

		registerOperation(externalFailoverOp);


		// FREE_JOURNAL_OP terminates I2-J2 and declares no state transition.
		Operation freeJournalOp = new Operation(FREE_JOURNAL_OP);
		freeJournalOp.addStep(SessionSteps.singleCmdStep(INIT_STEP,
				TERMINATE_HWCMD,
				SEQUENCEI2J2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		registerOperation(freeJournalOp);


		// FREE_PRACTICE_OP terminates H2-I2 and then re-allows the practice flash.
		Operation freePracticeOp = new Operation(FREE_PRACTICE_OP);
		freePracticeOp.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD,
				SEQUENCEH2I2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		// Passes 14 to setSeqPreventflash on H2-I2, then forces a state manager update.
		freePracticeOp.addStep(
				SessionSteps.multiActionStep(
						"allow practice flash",
						SessionSteps.setSeqPreventflash(
								SEQUENCEH2I2,
								14),
						new ForceStateMgrUpdateAction()));

		registerOperation(freePracticeOp);


		// ALLOW_FLASH_OP is the allow-flash step alone, without the terminate.
		Operation allowFlashOp = new Operation(ALLOW_FLASH_OP);
		allowFlashOp.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.setSeqPreventflash(
								SEQUENCEH2I2,
								14),
						new ForceStateMgrUpdateAction()));
		registerOperation(allowFlashOp);


		// The only resume operation, issued on H1-J2.
		operations.put(RESUMEGM_H1H3_OP,
				createResumeGMOperation(RESUMEGM_H1H3_OP, SEQUENCEH1J2));

	}

	/**
	 * States in which the base class restricts adding copy sets. These are plain state names, so
	 * they apply in every role table that uses them. Arrays.asList returns a fixed-size list.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates()
	{
		return Arrays.asList(new String[]
		{ "Recovering", "Suspending", "Flashing" });
	}


	/**
	 * Builds a one-step operation that issues resumegm on the given sequence with empty flags and
	 * then forces a state manager update. It declares no state transition.
	 */
	private Operation createResumeGMOperation(String name, String rolepair) throws CopyRulesFormationException
	{
		Operation resumeGMOP = new Operation(name);

		resumeGMOP.addStep(
				SessionSteps.multiActionStep(
						INIT_STEP,
						SessionSteps.runCmdAction(
								GMPracticeOneSiteRules.RESUMEGM_HWCMD,
								rolepair, new CmdFlags()),
						new ForceStateMgrUpdateAction()));

		return resumeGMOP;
	}
}
