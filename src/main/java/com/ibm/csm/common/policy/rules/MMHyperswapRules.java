/*
 * Builds the policy for a two-site synchronous copy session between hosts H1 and H2. It has one
 * H1-H2 sequence, the session states each production role can be in, the user commands and events
 * each state accepts, and the operations those commands and events run. States are kept per
 * production role in four tables: H1, H2, H1*B and H2*B. The start, terminate, enable and disable
 * operations set the production role, which selects the table whose commands apply next. Only the
 * Prepared states of the two *B roles accept the hyperswap user command.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.ZOSHardwareReservesOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.HyperswapAction;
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
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Every table built here is keyed by the string constants below. A constant that is renamed or
 * given a new value must still match each state, user command, event and operation that refers to
 * it.
 */
public final class MMHyperswapRules extends CopyRules {

	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * NAME and SHORT_NAME are passed to the base constructor as the policy's long and short names.
	 */
	public static final String NAME = "Basic HyperSwap";
	public static final String SHORT_NAME = "MMHyperswap";
	public static final String Z_OS_VERSION_NAME = "z/OS";
	/**
	 * LICENSE is installed by buildLicense, and LICENSE_VERSION is copied into
	 * requiredFeatureVersion by the constructor.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_FREE;
	private static final int LICENSE_VERSION = 3;
	/**
	 * The only sequence in this policy. It is the key in the sequences table, the single entry of
	 * defpartSeqs and functionalSeqs, and the target of every command, hyperswap and direction
	 * action in buildOperations.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	/**
	 * HOST_2_B and HOST_1_B are production-role names on a par with H1 and H2. They key their own
	 * state tables, key sequence options, and are set as the production role by the HSCMDAVAIL
	 * starts and the enable operations.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_1_B = "H1*B";
	/**
	 * The user command names come from the shared command enum, so these constants match the names
	 * used to key each State's userCommands table.
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String HYPERSWAP_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_USERCMD.getCommandName();
	/**
	 * This one array is handed to the base constructor and again to setValidCmds in
	 * buildValidCommands.
	 */
	public static final String[] CSRCvalidCmds = new String[] { STARTH2H1_USERCMD, STARTH1H2_USERCMD, STOP_USERCMD,
			TERMINATE_USERCMD, HYPERSWAP_USERCMD };
	/**
	 * Maps Site 1 to role H1 and Site 2 to role H2, one role per site.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };

	/**
	 * The order matters: buildSequences takes the first two entries of getRoles() as the
	 * sequence's two roles.
	 */
	public static final String[] roles = new String[] { "H1", "H2" };
	public static final String[] hwSupported = new String[] { "ESS", "DS6000", "DS8000" };

	// Command Verbs
	public static final String START_HWCMD = "start";
	/**
	 * FREEZE_OP issues freeze and then thaw on the H1-H2 sequence. Stop and terminate are issued
	 * by STOP_OP and TERMINATE_OP.
	 */
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "failover";
	public static final String HYPERSWAP_CMD = "hyperswap";

	// Operations
	public static final String START_OPH1 = "START_OP";
	/**
	 * The HSCMDAVAIL start operations are mapped only from the Prepared states of the H1*B and
	 * H2*B roles. The plain starts are mapped from every other state that offers a start.
	 */
	public static final String START_OPH1_HSCMDAVAIL = "START_OPH1_HSCMDAVAIL";
	public static final String START_OPH2 = "START_OPH2";
	public static final String START_OPH2_HSCMDAVAIL = "START_OPH2_HSCMDAVAIL";
	/**
	 * The value of TERMINATE_OP is "TERMINATE" and TERMINATE_STEP is "TERMINATE_STEP". They key
	 * different tables, so the two need not share a value.
	 */
	public static final String STOP_OP = "STOP_OP";
	public static final String FREEZE_OP = "FREEZE_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String HYPERSWAP_OP = "HYPERSWAP_OP";
	/**
	 * The four enable and disable operations are run by the ENABLE_HYPERSWAP and DISABLE_HYPERSWAP
	 * events of the Prepared states. Each one only sets the production role.
	 */
	public static final String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1";
	public static final String DISABLE_HYPERSWAP_H1_OP = "DISABLE_HYPERSWAP_H1";
	public static final String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2";
	public static final String DISABLE_HYPERSWAP_H2_OP = "DISABLE_HYPERSWAP_H2";

	// Steps of Operations
	public static final String INIT_STEP = "INIT";
	/**
	 * Every user command and event in buildStates starts its operation at INIT_STEP. The other
	 * step names only label later steps, or FREEZE_OP's own first step, which is FREEZE rather
	 * than INIT.
	 */
	public static final String STOP_STEP = "STOP";
	public static final String TERMINATE_STEP = "TERMINATE_STEP";
	public static final String FREEZE_STEP = "FREEZE";
	public static final String THAW_STEP = "THAW";

	/**
	 * Names of hyperswap actions: the start operations use the first one before starting, and
	 * STOP_OP and TERMINATE_OP run the purge as their first step.
	 */
	public static final String REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS = "Remove TA Inconsistent Pairs";
	public static final String PURGE_ACTION = "Purge Action";
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	/**
	 * These two values are used directly as event names in the Prepared states. ENABLE_HYPERSWAP
	 * is registered in the plain H1 and H2 tables, and DISABLE_HYPERSWAP in the *B tables.
	 */
	public static final String ENABLE_HYPERSWAP = "ENABLE_HYPERSWAP";
	public static final String DISABLE_HYPERSWAP = "DISABLE_HYPERSWAP";
	// State names
	public static final String UNKNOWN_STATE = "Unknown";
	/**
	 * All four start commands and all three sequence options use these flags: full copy,
	 * synchronous, no cascading. Freeze, thaw, stop and terminate use empty flags instead.
	 */
	private static final CmdFlags defaultCreateFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,
			ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.NO_CASCADING);

	/**
	 * This static list is shared by every instance. The static block fills it once, when the class
	 * is initialized, and it is passed to the base constructor as the participating sequences.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		defpartSeqs.add(SEQUENCEH1H2);
	}

	/**
	 * Sets this policy's fixed configuration: names, valid commands, hardware, sites, roles and
	 * the starting production role. Setting the role here is what makes the first state lookups
	 * use the H1 table.
	 */
	public MMHyperswapRules() {
		super(NAME, SHORT_NAME, "HSIB", 2, CSRCvalidCmds, hwSupported, sessionSites, roles,
				"Synchronous", defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);
		// Freeze is allowed for this policy. FREEZE_OP is defined in buildOperations, but no state
		// in buildStates maps a user command to it.
		setAllowfreeze(true);
		requiredFeatureVersion = LICENSE_VERSION;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.HSIBCmdChecker");
		unsupportedVolumeTypes = new String[] { "FIXEDBLK" };
		// Options are tied to the single H1-H2 sequence.
		setSeqForOptions(SEQUENCEH1H2);
		// Sessions start with production on H1. This matches the terminate operation, which always
		// sets the role back to H1.
		setStartingProductionRole("H1");

		// PROP_ENABLED_OPTIONS is declared below the constructor, but static fields are
		// initialized when the class is initialized, before any instance is built. So it is
		// already set here, as an empty list.
		setListOfPropertyEnabledOptions(PROP_ENABLED_OPTIONS);
	}

	/**
	 * No state restricts adding copy sets. A new list is returned on each call, so a caller that
	 * changes it affects no other caller.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
	}

	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Installs the same command array that the constructor already passed to the base class.
	 */
	@Override
	protected void buildValidCommands() {
		super.setValidCmds(CSRCvalidCmds);
	}

	/**
	 * Collects the session options into one table and installs it with setOptions. Hashtable
	 * throws NullPointerException on a null key or value, so each option object put here must be
	 * non-null.
	 */
	@Override
	protected void buildOptions() {
		Hashtable<String, Options> options = new Hashtable<>();
		// The MMHYPER entry holds a freshly built MMHyperswapOptions for each call.
		Options hyperOptions = new MMHyperswapOptions();
		options.put("MMHYPER", hyperOptions);
		options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
		// Hardware reserves start switched off (false). The system-name option starts as NONE, and
		// fail-if-target-online starts in its set form.
		options.put("Hardware Reserves", new ZOSHardwareReservesOption(false));
		options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);

		setOptions(options);
	}

	/**
	 * Registers the single H1-H2 sequence, running from the first role to the second, with three
	 * option sets.
	 */
	@Override
	protected void buildSequences() {
		// PPRC H1-H2
		Sequence sequenceAB = new Sequence(SEQUENCEH1H2, "HSIB", "HSIB", 0, 1, getRoles()[0], getRoles()[1]);
		// This is the only sequence and it is marked hyperswap-capable, so every hyperswap action
		// in buildOperations targets a hyperswap-capable sequence.
		sequenceAB.setHyperswapable(true);
		// The null-keyed option set uses type "MM". The two keys matching the *B role names use
		// type "HSIB". All three share defaultCreateFlags.
		sequenceAB.addSequenceOption(null, new SequenceOptions(true, defaultCreateFlags, "MM"));
		sequenceAB.addSequenceOption(HOST_1_B, new SequenceOptions(true, defaultCreateFlags, "HSIB"));
		sequenceAB.addSequenceOption(HOST_2_B, new SequenceOptions(true, defaultCreateFlags, "HSIB"));

		sequences.put(SEQUENCEH1H2, sequenceAB);
	}

	/**
	 * Fills four per-role state tables. Each table maps a state name to a State that lists the
	 * user commands it accepts and the events that move it on. Defined is one shared object in all
	 * four tables. Preparing, Suspended and Target Available are shared between a role and its *B
	 * role. Prepared has its own object in each of the four tables. Changing a shared State
	 * therefore changes it under every role that holds it.
	 */
	@Override
	protected void buildStates() {
		// Each table is registered in the inherited states map before it is filled. Entries added
		// later are still seen, because the map holds a reference to the table.
		Hashtable<String, State> statesH1 = new Hashtable<>();
		states.put("H1", statesH1);
		Hashtable<String, State> statesH2 = new Hashtable<>();
		states.put("H2", statesH2);

		Hashtable<String, State> statesH1_B = new Hashtable<>();
		states.put(HOST_1_B, statesH1_B);

		Hashtable<String, State> statesH2_B = new Hashtable<>();
		states.put(HOST_2_B, statesH2_B);

		// One list object is shared by every State below. Adding a sequence to it would make that
		// sequence take part in all of them.
		ArrayList<String> functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1H2);
		// Defined
		State stateDefined = new State("Defined");
		stateDefined.setParticipatingSeqs(functionalSeqs);
		// Defined userCommands
		stateDefined.userCommands.put(STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		// Defined offers only the H1-H2 start, under any of the four roles. So a session always
		// leaves Defined through START_OPH1, which ends by setting the role to H1.
		statesH1.put("Defined", stateDefined);
		statesH1_B.put("Defined", stateDefined);
		statesH2.put("Defined", stateDefined);
		statesH2_B.put("Defined", stateDefined);

		// Preparing
		State statePreparing = new State("Preparing");
		// Under H1 and H1*B, Preparing accepts only the H1-H2 start, which runs START_OPH1 and so
		// leaves the role as H1 even if it was H1*B. It also accepts stop and terminate.
		statePreparing.setParticipatingSeqs(functionalSeqs);
		// Preparing userCommands
		statePreparing.userCommands.put(STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statePreparing.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
		statePreparing.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Preparing events
		String eventName = "ALL H1-H2Prepared";
		// Events are keyed by name, so a second put with the same name would replace the first.
		// Each event here names the session state to move to.
		statePreparing.events.put(eventName, new SessionStateChangeEvent(eventName, "Prepared"));
		String defEventName = "ALL H1-H2Defined";
		statePreparing.events.put(defEventName, new SessionStateChangeEvent(defEventName, "Defined"));
		// Both "ALL H1-H2Defined" and "ALL SEQUENCES DEFINED" lead back to Defined.
		statePreparing.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String prepingunkEventName = "ALL H1-H2Unknown";
		// Only the Unknown events pass true as a third argument. They are otherwise handled the
		// same way as a Suspended result.
		statePreparing.events.put(prepingunkEventName,
				new SessionStateChangeEvent(prepingunkEventName, "Suspended", true));
		String susEventNameH1 = "ALL H1-H2Suspended";
		statePreparing.events.put(susEventNameH1,
				new SessionStateChangeEvent(susEventNameH1, "Suspended"));

		// Shared with H1*B. A session in H1*B that drops back to Preparing therefore loses the
		// hyperswap command and the DISABLE_HYPERSWAP event until it reaches Prepared again.
		statesH1.put("Preparing", statePreparing);
		statesH1_B.put("Preparing", statePreparing);

		// This is a separate object from statePreparing because its start command is H2-H1,
		// running START_OPH2. Its event set is the same.
		State statePreparingH2 = new State("Preparing");
		statePreparingH2.setParticipatingSeqs(functionalSeqs);
		// Preparing userCommands
		statePreparingH2.userCommands.put(STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statePreparingH2.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
		statePreparingH2.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Preparing events
		String eventNameH2 = "ALL H1-H2Prepared";
		statePreparingH2.events.put(eventNameH2,
				new SessionStateChangeEvent(eventNameH2, "Prepared"));
		String defEventNameH2 = "ALL H1-H2Defined";
		statePreparingH2.events.put(defEventNameH2,
				new SessionStateChangeEvent(defEventNameH2, "Defined"));
		statePreparingH2.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String prepingunkEventNameH2 = "ALL H1-H2Unknown";
		statePreparingH2.events.put(prepingunkEventNameH2,
				new SessionStateChangeEvent(prepingunkEventNameH2, "Suspended", true));
		String susEventNameH2 = "ALL H1-H2Suspended";
		statePreparingH2.events.put(susEventNameH2,
				new SessionStateChangeEvent(susEventNameH2, "Suspended"));

		statesH2.put("Preparing", statePreparingH2);
		statesH2_B.put("Preparing", statePreparingH2);

		// Prepared
		State statePrepared = new State("Prepared");
		// In Prepared under H1, the ENABLE_HYPERSWAP event runs ENABLE_HYPERSWAP_H1_OP, which sets
		// the role to H1*B. The next lookup of Prepared then finds statePrepared_B. For example:
		// role H1, state Prepared, ENABLE_HYPERSWAP fires, role becomes H1*B, and
		// HYPERSWAP_USERCMD becomes available.
		statePrepared.setParticipatingSeqs(functionalSeqs);
		// Prepared userCommands
		statePrepared.userCommands.put(STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statePrepared.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
		statePrepared.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Prepared events
		String prepdefEventName = "ALL H1-H2Defined";
		statePrepared.events.put(prepdefEventName,
				new SessionStateChangeEvent(prepdefEventName, "Defined"));
		statePrepared.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String prepunkEventName = "ALL H1-H2Unknown";
		statePrepared.events.put(prepunkEventName,
				new SessionStateChangeEvent(prepunkEventName, "Suspended", true));
		String susEventNameH1Prep = "ALL H1-H2Suspended";
		statePrepared.events.put(susEventNameH1Prep,
				new SessionStateChangeEvent(susEventNameH1Prep, "Suspended"));
		// If some copy sets fall back to suspended or defined, the session moves from Prepared
		// back to Preparing without changing its production role.
		String susEventNameSuspendedOrDefined = "HYPERSWAP SOME COPY SETS SUSPENDED OR DEFINED";
		statePrepared.events.put(susEventNameSuspendedOrDefined,
				new SessionStateChangeEvent(susEventNameSuspendedOrDefined, "Preparing"));
		String H1_HyperswapCapableEventName = ENABLE_HYPERSWAP;
		statePrepared.events.put(H1_HyperswapCapableEventName,
				new Event(H1_HyperswapCapableEventName, ENABLE_HYPERSWAP_H1_OP, INIT_STEP));

		// This object is placed only in the H1 table, because the H1*B table needs a different
		// start operation and the extra hyperswap command.
		statesH1.put("Prepared", statePrepared);

		State statePreparedH2 = new State("Prepared");
		statePreparedH2.setParticipatingSeqs(functionalSeqs);
		// Prepared userCommands
		statePreparedH2.userCommands.put(STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statePreparedH2.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
		statePreparedH2.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Prepared events
		String prepH2defEventName = "ALL H1-H2Defined";
		statePreparedH2.events.put(prepH2defEventName,
				new SessionStateChangeEvent(prepH2defEventName, "Defined"));
		statePreparedH2.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String prepunkEventNameH2 = "ALL H1-H2Unknown";
		statePreparedH2.events.put(prepunkEventNameH2,
				new SessionStateChangeEvent(prepunkEventNameH2, "Suspended", true));
		String susEventNameH2Prep = "ALL H1-H2Suspended";
		statePreparedH2.events.put(susEventNameH2Prep,
				new SessionStateChangeEvent(susEventNameH2Prep, "Suspended"));
		// This reuses the event name string declared for the H1 Prepared state. Only the name is
		// shared; a new event object is created here.
		statePreparedH2.events.put(susEventNameSuspendedOrDefined,
				new SessionStateChangeEvent(susEventNameSuspendedOrDefined, "Preparing"));
		String H2_HyperswapCapableEventName = ENABLE_HYPERSWAP;
		statePreparedH2.events.put(H2_HyperswapCapableEventName,
				new Event(H2_HyperswapCapableEventName, ENABLE_HYPERSWAP_H2_OP, INIT_STEP));

		// The H2 counterpart of statePrepared. ENABLE_HYPERSWAP here runs ENABLE_HYPERSWAP_H2_OP,
		// which sets the role to H2*B.
		statesH2.put("Prepared", statePreparedH2);

		// Prepared with HyperswapCommand available
		State statePrepared_B = new State("Prepared");
		// This is the Prepared state of role H1*B. Its start runs START_OPH1_HSCMDAVAIL, which
		// keeps the role at H1*B rather than resetting it to H1.
		statePrepared_B.setParticipatingSeqs(functionalSeqs);
		// Prepared userCommands
		statePrepared_B.userCommands.put(STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1_HSCMDAVAIL, INIT_STEP));
		statePrepared_B.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
		statePrepared_B.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// The hyperswap user command is registered only here and in statePreparedH2_B, so the
		// hyperswap operation can run only from Prepared while the role is H1*B or H2*B.
		statePrepared_B.userCommands.put(HYPERSWAP_USERCMD,
				new UserCommand(HYPERSWAP_USERCMD, HYPERSWAP_OP, INIT_STEP));
		// Prepared events
		String prepdefEventName_B = "ALL H1-H2Defined";
		statePrepared_B.events.put(prepdefEventName_B,
				new SessionStateChangeEvent(prepdefEventName_B, "Defined"));
		statePrepared_B.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String prepunkEventName_B = "ALL H1-H2Unknown";
		statePrepared_B.events.put(prepunkEventName_B,
				new SessionStateChangeEvent(prepunkEventName_B, "Suspended", true));
		String susEventNameH1_B_Prep = "ALL H1-H2Suspended";
		statePrepared_B.events.put(susEventNameH1_B_Prep,
				new SessionStateChangeEvent(susEventNameH1_B_Prep, "Suspended"));
		statePrepared_B.events.put(susEventNameSuspendedOrDefined,
				new SessionStateChangeEvent(susEventNameSuspendedOrDefined, "Preparing"));
		// The DISABLE_HYPERSWAP event runs DISABLE_HYPERSWAP_H1_OP, which sets the role back to
		// H1. The next lookup of Prepared then finds statePrepared without the hyperswap command.
		String H1_B_HyperswapCapableEventName = DISABLE_HYPERSWAP;
		statePrepared_B.events.put(H1_B_HyperswapCapableEventName,
				new Event(H1_B_HyperswapCapableEventName, DISABLE_HYPERSWAP_H1_OP, INIT_STEP));

		statesH1_B.put("Prepared", statePrepared_B);

		State statePreparedH2_B = new State("Prepared");
		statePreparedH2_B.setParticipatingSeqs(functionalSeqs);
		// Prepared userCommands
		statePreparedH2_B.userCommands.put(STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2_HSCMDAVAIL, INIT_STEP));
		statePreparedH2_B.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
		statePreparedH2_B.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statePreparedH2_B.userCommands.put(HYPERSWAP_USERCMD,
				new UserCommand(HYPERSWAP_USERCMD, HYPERSWAP_OP, INIT_STEP));
		// Prepared events
		String prepH2defEventName_B = "ALL H1-H2Defined";
		statePreparedH2_B.events.put(prepH2defEventName_B,
				new SessionStateChangeEvent(prepH2defEventName_B, "Defined"));
		statePreparedH2_B.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String prepunkEventNameH2_B = "ALL H1-H2Unknown";
		statePreparedH2_B.events.put(prepunkEventNameH2_B,
				new SessionStateChangeEvent(prepunkEventNameH2_B, "Suspended", true));
		String susEventNameH2_B_Prep = "ALL H1-H2Suspended";
		statePreparedH2_B.events.put(susEventNameH2_B_Prep,
				new SessionStateChangeEvent(susEventNameH2_B_Prep, "Suspended"));
		statePreparedH2_B.events.put(susEventNameSuspendedOrDefined,
				new SessionStateChangeEvent(susEventNameSuspendedOrDefined, "Preparing"));
		String H2_B_HyperswapCapableEventName = DISABLE_HYPERSWAP;
		statePreparedH2_B.events.put(H2_B_HyperswapCapableEventName,
				new Event(H2_B_HyperswapCapableEventName, DISABLE_HYPERSWAP_H2_OP, INIT_STEP));

		statesH2_B.put("Prepared", statePreparedH2_B);

		// Suspended
		State stateSuspendedH1 = new State("Suspended");
		// Suspended accepts start and terminate but not stop. A session can reach Suspended
		// through STOP_OP and cannot be stopped again from there.
		stateSuspendedH1.setParticipatingSeqs(functionalSeqs);
		// Suspended userCommands
		stateSuspendedH1.userCommands.put(STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		stateSuspendedH1.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Suspended events
		String susdefEventName = "ALL H1-H2Defined";
		stateSuspendedH1.events.put(susdefEventName,
				new SessionStateChangeEvent(susdefEventName, "Defined"));
		stateSuspendedH1.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String susprepEventName = "ALL H1-H2Prepared";
		stateSuspendedH1.events.put(susprepEventName,
				new SessionStateChangeEvent(susprepEventName, "Prepared"));
		// Copying that is not yet recoverable takes Suspended back to Preparing. Fully prepared
		// copying takes it directly to Prepared.
		String suspreingEventName = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		stateSuspendedH1.events.put(suspreingEventName,
				new SessionStateChangeEvent(suspreingEventName, "Preparing"));

		// Shared with H1*B, so a suspended H1*B session restarts through START_OPH1 and ends with
		// its role set to H1.
		statesH1.put("Suspended", stateSuspendedH1);
		statesH1_B.put("Suspended", stateSuspendedH1);

		State stateSuspendedH2 = new State("Suspended");
		stateSuspendedH2.setParticipatingSeqs(functionalSeqs);
		// Suspended userCommands
		stateSuspendedH2.userCommands.put(STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		stateSuspendedH2.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Suspended events
		String susH2defEventName = "ALL H1-H2Defined";
		stateSuspendedH2.events.put(susH2defEventName,
				new SessionStateChangeEvent(susH2defEventName, "Defined"));
		stateSuspendedH2.events.put("ALL SEQUENCES DEFINED",
				new SessionStateChangeEvent("ALL SEQUENCES DEFINED",
						"Defined"));
		String susprepH2EventName = "ALL H1-H2Prepared";
		stateSuspendedH2.events.put(susprepH2EventName,
				new SessionStateChangeEvent(susprepH2EventName, "Prepared"));
		String suspreingH2EventName = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		stateSuspendedH2.events.put(suspreingH2EventName,
				new SessionStateChangeEvent(suspreingH2EventName, "Preparing"));

		// Shared by H2 and H2*B. Its start runs START_OPH2, which ends by setting the role to H2.
		statesH2.put("Suspended", stateSuspendedH2);
		statesH2_B.put("Suspended", stateSuspendedH2);

		// Target Available
		State statetgtAvailH1 = new State("Target Available");
		// Target Available registers no events, so the session leaves this state only through the
		// start or terminate user command.
		statetgtAvailH1.setParticipatingSeqs(functionalSeqs);

		// Target Available user commands
		statetgtAvailH1.userCommands.put(STARTH1H2_USERCMD,
				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statetgtAvailH1.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		// The same object serves H1 and H1*B. States for H2 follow the same layout, using the
		// H2-H1 start.
		statesH1.put("Target Available", statetgtAvailH1);
		statesH1_B.put("Target Available", statetgtAvailH1);

		State statetgtAvailH2 = new State("Target Available");
		statetgtAvailH2.setParticipatingSeqs(functionalSeqs);
		// Target Available user commands
		statetgtAvailH2.userCommands.put(STARTH2H1_USERCMD,
				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statetgtAvailH2.userCommands.put(TERMINATE_USERCMD,
				new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		statesH2.put("Target Available", statetgtAvailH2);
		statesH2_B.put("Target Available", statetgtAvailH2);

	}

	/**
	 * An empty anonymous ArrayList subclass that is handed to every instance's constructor. The
	 * field is static, public and not final, so it is one object shared by all instances.
	 */
	public static ArrayList<String> PROP_ENABLED_OPTIONS = new ArrayList<String>() {
	};

	/**
	 * Registers each operation under its name as an ordered list of steps, plus the session state
	 * to enter for each named result. The four start operations share one shape: remove
	 * inconsistent target-available pairs, set the sequence direction, issue the hardware start,
	 * then set the production role. The plain starts also run a load test before the start
	 * command. The HSCMDAVAIL starts leave the role at H1*B or H2*B.
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException {
		// //////////////////////////////////
		// Operation - Initialize Active Mode
		// //////////////////////////////////
		// the first step in this Operation cleans up any old target available
		// before starting

		Operation activeModeInit = new Operation(START_OPH1);
		// When START_OPH1 finishes, the session moves to Preparing, whose events then carry it to
		// Prepared, Suspended or Defined.
		activeModeInit.addStateTransition("complete", "Preparing");

		// INIT Step
		Step removeTargetAvailableInconsistentPairs = new Step(INIT_STEP);
		// This first step works on the H1-H2 sequence before the direction is set or any start is
		// issued.
		HyperswapAction removeTAInconsPairsAction = new HyperswapAction(REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS,
				SEQUENCEH1H2);
		removeTargetAvailableInconsistentPairs.actions.add(removeTAInconsPairsAction);

		activeModeInit.steps.add(removeTargetAvailableInconsistentPairs);

		// H1 starts pass FORWARD_DIRECTION to this SequenceAction and H2 starts pass
		// BACKWARDS_DIRECTION. The HSCMDAVAIL variant of each start must use the same value as its
		// plain counterpart.
		Step startH1_dirChangeStep = new Step("Direction Change After Recover");
		SequenceAction startH1_seqAction = new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION);
		startH1_dirChangeStep.actions.add(startH1_seqAction);
		activeModeInit.steps.add(startH1_dirChangeStep);

		/* HyperSwap load test on the H1-H2 sequence; stops the operation on error. */
		activeModeInit.addStep(SessionSteps.multiActionStep("Load test H1->H2",
				SessionSteps.runHyperswapAction("LOAD_TEST").on(SEQUENCEH1H2),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		// The hardware start uses defaultCreateFlags. The status message tells the session to show
		// that it is waiting for the H1-H2 sequence to reach Prepared.
		Step activeModeInitStepInit = new Step("Issue Start");
		CommandAction startABAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
		activeModeInitStepInit.actions.add(startABAction);
		activeModeInitStepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		activeModeInit.steps.add(activeModeInitStepInit);

		// The role change is the last step, after the start command, so the production role is set
		// only once the earlier steps have run.
		Step start_prodRoleChangeStepH1 = new Step("Change prod role HOST 1");
		SessionProdRoleChangeAction start_roleChangeActionH1 = new SessionProdRoleChangeAction("H1");
		start_prodRoleChangeStepH1.actions.add(start_roleChangeActionH1);
		activeModeInit.steps.add(start_prodRoleChangeStepH1);

		operations.put(START_OPH1, activeModeInit);

		// Start H1 with HyperSwap command available
		Operation activeModeInitHscmdavail = new Operation(START_OPH1_HSCMDAVAIL);
		// This is the variant run from Prepared under H1*B. It has no load-test step.
		activeModeInitHscmdavail.addStateTransition("complete", "Preparing");

		// INIT Step
		Step removeTargetAvailableInconsistentPairshscmdavil = new Step(INIT_STEP);
		HyperswapAction removeTAInconsPairsActionHscmdavail = new HyperswapAction(
				REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS, SEQUENCEH1H2);
		removeTargetAvailableInconsistentPairshscmdavil.actions.add(removeTAInconsPairsActionHscmdavail);

		activeModeInitHscmdavail.steps.add(removeTargetAvailableInconsistentPairshscmdavil);

		Step startH1_hsmdavail_dirChangeStep = new Step("Direction Change After Recover");
		SequenceAction startH1_hscmdavail_seqAction = new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION);
		startH1_hsmdavail_dirChangeStep.actions.add(startH1_hscmdavail_seqAction);
		activeModeInitHscmdavail.steps.add(startH1_hsmdavail_dirChangeStep);

		// Unlike the other three starts, this Issue Start step adds no waiting-for-prepared status
		// message.
		Step activeModeInitStepInitHscmdavail = new Step("Issue Start");
		CommandAction startABActionHscmdavail = new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
		activeModeInitStepInitHscmdavail.actions.add(startABActionHscmdavail);
		activeModeInitHscmdavail.steps.add(activeModeInitStepInitHscmdavail);

		Step start_prodRoleChangeStepH1Hscmdavail = new Step("Change prod role HOST 1 HSCMDAVAIL");
		// The role is set to H1*B rather than H1, so the session stays in the tables that offer
		// the hyperswap command.
		SessionProdRoleChangeAction start_roleChangeActionH1Hscmdavail = new SessionProdRoleChangeAction(HOST_1_B);
		start_prodRoleChangeStepH1Hscmdavail.actions.add(start_roleChangeActionH1Hscmdavail);
		activeModeInitHscmdavail.steps.add(start_prodRoleChangeStepH1Hscmdavail);

		operations.put(START_OPH1_HSCMDAVAIL, activeModeInitHscmdavail);

		// The same steps as START_OPH1, but the direction is set backwards and the final role is
		// H2.
		Operation startOpH2 = new Operation(START_OPH2);
		startOpH2.addStateTransition("complete", "Preparing");

		Step removeTargetAvailableInconsistentPairsH2 = new Step(INIT_STEP);
		HyperswapAction removeTAInconsPairsActionH2 = new HyperswapAction(REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS,
				SEQUENCEH1H2);
		removeTargetAvailableInconsistentPairsH2.actions.add(removeTAInconsPairsActionH2);

		startOpH2.steps.add(removeTargetAvailableInconsistentPairsH2);

		Step startH2_dirChangeStep = new Step("Direction Change After Recover");
		// BACKWARDS_DIRECTION is applied to the same H1-H2 sequence. No separate H2-H1 sequence
		// exists.
		SequenceAction startH2_seqAction = new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION);
		startH2_dirChangeStep.actions.add(startH2_seqAction);
		startOpH2.steps.add(startH2_dirChangeStep);

		/* HyperSwap load test on the H1-H2 sequence; stops the operation on error. */
		startOpH2.addStep(SessionSteps.multiActionStep("Load test H1->H2",
				SessionSteps.runHyperswapAction("LOAD_TEST").on(SEQUENCEH1H2),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		Step startOpH2StepInit = new Step("Issue Start");
		CommandAction startABActionH2 = new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
		startOpH2StepInit.actions.add(startABActionH2);
		startOpH2StepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		startOpH2.steps.add(startOpH2StepInit);

		Step start_prodRoleChangeStepH2 = new Step("Change prod role HOST 2");
		SessionProdRoleChangeAction start_roleChangeActionH2 = new SessionProdRoleChangeAction("H2");
		start_prodRoleChangeStepH2.actions.add(start_roleChangeActionH2);
		startOpH2.steps.add(start_prodRoleChangeStepH2);

		operations.put(START_OPH2, startOpH2);

		// Start H2 with HyperSwap command available
		Operation startOpH2Hscmdavail = new Operation(START_OPH2_HSCMDAVAIL);
		// The variant run from Prepared under H2*B. It has no load test but does add the status
		// message, and it ends by setting the role to H2*B.
		startOpH2Hscmdavail.addStateTransition("complete", "Preparing");

		Step removeTargetAvailableInconsistentPairsH2Hscmdavail = new Step(INIT_STEP);
		HyperswapAction removeTAInconsPairsActionH2Hscmdavail = new HyperswapAction(
				REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS, SEQUENCEH1H2);
		removeTargetAvailableInconsistentPairsH2Hscmdavail.actions.add(removeTAInconsPairsActionH2Hscmdavail);

		startOpH2Hscmdavail.steps.add(removeTargetAvailableInconsistentPairsH2Hscmdavail);

		Step startH2_hscmdavail_dirChangeStep = new Step("Direction Change After Recover");
		SequenceAction startH2_hscmdavaila_seqAction = new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION);
		startH2_hscmdavail_dirChangeStep.actions.add(startH2_hscmdavaila_seqAction);
		startOpH2Hscmdavail.steps.add(startH2_hscmdavail_dirChangeStep);

		Step startOpH2StepInitHscmdavail = new Step("Issue Start");
		CommandAction startABActionH2Hscmdavail = new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
		startOpH2StepInitHscmdavail.actions.add(startABActionH2Hscmdavail);
		startOpH2StepInitHscmdavail.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		startOpH2Hscmdavail.steps.add(startOpH2StepInitHscmdavail);

		Step start_prodRoleChangeStepH2_hscmdavail = new Step("Change prod role HOST 2");
		SessionProdRoleChangeAction start_roleChangeActionH2_hscmdavail = new SessionProdRoleChangeAction(HOST_2_B);
		start_prodRoleChangeStepH2_hscmdavail.actions.add(start_roleChangeActionH2_hscmdavail);
		startOpH2Hscmdavail.steps.add(start_prodRoleChangeStepH2_hscmdavail);

		operations.put(START_OPH2_HSCMDAVAIL, startOpH2Hscmdavail);

		// ///////////////////////////////
		// Operation - Freeze
		// ///////////////////////////////
		Operation activeModeFreeze = new Operation(FREEZE_OP);
		// When freeze completes, the session moves to Suspended.
		activeModeFreeze.addStateTransition("complete", "Suspended");

		Step activeModeFreezeStepFreeze = new Step(FREEZE_STEP);
		// Freeze and thaw each take a fresh set of empty command flags rather than
		// defaultCreateFlags.
		CmdFlags freezeABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction freezeABAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, freezeABActionParms);
		freezeABAction.setAllAffectedDrivers(true);
		activeModeFreezeStepFreeze.actions.add(freezeABAction);
		activeModeFreeze.steps.add(activeModeFreezeStepFreeze);

		Step activeModeFreezeStepThaw = new Step(THAW_STEP);

		// The break-on-error action is added ahead of the thaw command in the same step, so it is
		// reached before thaw is issued.
		StepBreakOnErrorAction stepBreakOnError = new StepBreakOnErrorAction();
		activeModeFreezeStepThaw.actions.add(stepBreakOnError);

		CmdFlags thawABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction thawABAction = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, thawABActionParms);
		thawABAction.setAllAffectedDrivers(true);
		activeModeFreezeStepThaw.actions.add(thawABAction);

		activeModeFreeze.steps.add(activeModeFreezeStepThaw);
		operations.put(FREEZE_OP, activeModeFreeze);

		// Operation - Stop
		Operation activeModeStop = new Operation(STOP_OP);
		// Stop uses separate outcomes: success moves the session to Suspended, and an error leaves
		// it in Preparing.
		activeModeStop.addStateTransition("success", "Suspended");
		activeModeStop.addStateTransition("error", "Preparing");

		// INIT Step
		Step purgeStopStep = new Step(INIT_STEP);
		// The purge runs as the first step, before the hardware stop is issued.
		HyperswapAction purgeStopAction = new HyperswapAction(PURGE_ACTION, SEQUENCEH1H2);
		purgeStopStep.actions.add(purgeStopAction);

		activeModeStop.steps.add(purgeStopStep);

		// STOP Step
		Step activeModeStopStepInit = new Step(STOP_STEP);
		CmdFlags stopABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction stopABAction = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, stopABActionParms);
		activeModeStopStepInit.actions.add(stopABAction);
		activeModeStop.steps.add(activeModeStopStepInit);

		operations.put(STOP_OP, activeModeStop);

		// Operation - Terminate
		Operation terminateOP = new Operation(TERMINATE_OP);
		// Only a success outcome is mapped, and it returns the session to Defined.
		terminateOP.addStateTransition("success", "Defined");

		Step purgeStep = new Step(INIT_STEP);
		HyperswapAction purgeAction = new HyperswapAction(PURGE_ACTION, SEQUENCEH1H2);
		purgeStep.actions.add(purgeAction);

		terminateOP.steps.add(purgeStep);

		Step terminateStep = new Step(TERMINATE_STEP);
		CmdFlags terminateABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction terminateABAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, terminateABActionParms);

		terminateStep.actions.add(terminateABAction);
		terminateOP.steps.add(terminateStep);

		// The error check comes before the forward-direction action within the step, so an error
		// from terminate is checked before the direction is reset.
		terminateOP.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(), SessionSteps.setSeqDirForward(SEQUENCEH1H2)));

		Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change");
		// The role is always reset to H1, even if the session was started as H2, H1*B or H2*B.
		// This matches the starting role the constructor sets.
		SessionProdRoleChangeAction terminate_roleChangeActionH2 = new SessionProdRoleChangeAction("H1");
		terminate_prodRoleChangeStepH2.actions.add(terminate_roleChangeActionH2);
		terminateOP.steps.add(terminate_prodRoleChangeStepH2);

		operations.put(TERMINATE_OP, terminateOP);
		// HYPERSWAP
		Operation hyperswapOP = new Operation(HYPERSWAP_OP);
		Step hyperswapStepInit = new Step(INIT_STEP);
		HyperswapAction hyperswapCommand = new HyperswapAction(HYPERSWAP_CMD, SEQUENCEH1H2);

		hyperswapStepInit.actions.add(hyperswapCommand);
		hyperswapOP.steps.add(hyperswapStepInit);

		operations.put(HYPERSWAP_OP, hyperswapOP);

		// Each enable or disable operation is a single INIT step that only changes the production
		// role. For example, ENABLE_HYPERSWAP_H1_OP sets H1*B and DISABLE_HYPERSWAP_H1_OP sets H1.
		// This swaps which Prepared state, and so which commands and events, apply next.
		Operation enableHyperswapH1Op = new Operation(ENABLE_HYPERSWAP_H1_OP);
		Step enableHyperswapH1Step = new Step(INIT_STEP);
		SessionProdRoleChangeAction enableHyperswapH1Action = new SessionProdRoleChangeAction(HOST_1_B);

		enableHyperswapH1Step.actions.add(enableHyperswapH1Action);
		enableHyperswapH1Op.steps.add(enableHyperswapH1Step);

		operations.put(ENABLE_HYPERSWAP_H1_OP, enableHyperswapH1Op);

		// The H2 counterpart: sets the role to H2*B so that statePreparedH2_B and its hyperswap
		// command apply.
		Operation enableHyperswapH2Op = new Operation(ENABLE_HYPERSWAP_H2_OP);
		Step enableHyperswapH2Step = new Step(INIT_STEP);
		SessionProdRoleChangeAction enableHyperswapH2Action = new SessionProdRoleChangeAction(HOST_2_B);

		enableHyperswapH2Step.actions.add(enableHyperswapH2Action);
		enableHyperswapH2Op.steps.add(enableHyperswapH2Step);

		operations.put(ENABLE_HYPERSWAP_H2_OP, enableHyperswapH2Op);

		// Sets the plain role back to H1 or H2, which is also what the plain start operations do.
		Operation disableHyperswapH1Op = new Operation(DISABLE_HYPERSWAP_H1_OP);
		Step disableHyperswapH1Step = new Step(INIT_STEP);
		SessionProdRoleChangeAction disableHyperswapH1Action = new SessionProdRoleChangeAction("H1");

		disableHyperswapH1Step.actions.add(disableHyperswapH1Action);
		disableHyperswapH1Op.steps.add(disableHyperswapH1Step);

		operations.put(DISABLE_HYPERSWAP_H1_OP, disableHyperswapH1Op);

		Operation disableHyperswapH2Op = new Operation(DISABLE_HYPERSWAP_H2_OP);
		Step disableHyperswapH2Step = new Step(INIT_STEP);
		SessionProdRoleChangeAction disableHyperswapH2Action = new SessionProdRoleChangeAction("H2");

		disableHyperswapH2Step.actions.add(disableHyperswapH2Action);
		disableHyperswapH2Op.steps.add(disableHyperswapH2Step);

		operations.put(DISABLE_HYPERSWAP_H2_OP, disableHyperswapH2Op);

	}

}
