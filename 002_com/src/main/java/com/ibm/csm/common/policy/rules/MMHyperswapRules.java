/*
 * Builds, entirely in its constructor, the policy for a two-role session with roles H1 and H2 and
 * a single sequence, H1-H2. It fills four inherited maps: sequence options, session options,
 * per-role state tables and operations. The `states` map is keyed by H1, H2, H1*B and H2*B. Each
 * table maps a state name to a State that lists the user commands and events allowed there. Each
 * command or event names an operation and the step to begin at, and each operation holds ordered
 * steps of actions plus outcome-to-state transitions. Many State objects are shared between
 * tables, so editing one changes the behaviour of several role keys at once.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Final and field-free apart from the create flags; all behaviour comes from the tables the
 * constructor registers in the inherited `sequences`, `states` and `operations` maps.
 */
public final class MMHyperswapRules extends CopyRules {

	private static final long serialVersionUID = 17168131981100631L;
	public static final String NAME = "Basic HyperSwap";
	public static final String SHORT_NAME = "MMHyperswap";
	public static final String Z_OS_VERSION_NAME = "z/OS";
	/**
	 * Copied into the inherited requiredFeatureLicense field by the constructor, together with
	 * LICENSE_VERSION below.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_HYPERSWAP;
	private static final int LICENSE_VERSION = 3;
	/**
	 * Key of the only sequence; used for the `sequences` map, the participating-sequence list of
	 * every state, and as the target of every action built below.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	/**
	 * Serves three purposes at once: a sequence-option key, a key of the `states` map, and the
	 * production role set by ENABLE_HYPERSWAP_H2_OP. All three uses must stay equal for the
	 * starred Prepared state to be found.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_1_B = "H1*B";

	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";

	public static final String STOP_USERCMD = "Stop";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String HYPERSWAP_USERCMD = "Hyperswap";

	/**
	 * Handed to the superclass as the valid command list; every UserCommand registered in the
	 * state tables uses one of these five names.
	 */
	public static final String[] CSRCvalidCmds = { STARTH2H1_USERCMD, STARTH1H2_USERCMD, STOP_USERCMD,
			TERMINATE_USERCMD, HYPERSWAP_USERCMD };
	/**
	 * Places H1 at Site 1 and H2 at Site 2; the role strings must match the H1/H2 keys of the
	 * `states` map.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };

	/**
	 * Passed to the superclass; the sequence is later built from getRoles()[0] to getRoles()[1].
	 */
	public static final String[] roles = { "H1", "H2" };
	public static final String[] hwSupported = { "ESS", "DS6000", "DS8000" };

	// Hardware commands that will change state of drivers
	public static final String START_HWCMD = "start";
	/**
	 * Hardware command names handed to CommandAction; freeze and thaw are issued together by
	 * FREEZE_OP.
	 */
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "failover";
	public static final String HYPERSWAP_CMD = "hyperswap";

	/**
	 * Operation keys. Each is used both in UserCommand/Event objects and as the `operations` map
	 * key, so a value changed in one place breaks the lookup unless both agree.
	 */
	public static final String START_OPH1 = "START_OP";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STOP_OP = "STOP_OP";
	public static final String FREEZE_OP = "FREEZE_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String HYPERSWAP_OP = "HYPERSWAP_OP";
	/**
	 * Run by the ENABLE_HYPERSWAP and DISABLE_HYPERSWAP events in the Prepared states; each only
	 * switches the production role key.
	 */
	public static final String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1";
	public static final String DISABLE_HYPERSWAP_H1_OP = "DISABLE_HYPERSWAP_H1";
	public static final String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2";
	public static final String DISABLE_HYPERSWAP_H2_OP = "DISABLE_HYPERSWAP_H2";

	/* Step Labels */
	public static final String INIT_STEP = "INIT";
	public static final String STOP_STEP = "STOP";
	public static final String TERMINATE_STEP = "TERMINATE_STEP";
	public static final String FREEZE_STEP = "FREEZE";
	public static final String THAW_STEP = "THAW";
	/**
	 * Passed as the action name to HyperswapAction in the INIT step of both start operations.
	 */
	public static final String REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS = "Remove TA Inconsistent Pairs";
	/**
	 * Used as the HyperswapAction name in the first step of both STOP_OP and TERMINATE_OP, so
	 * purging happens before the hardware stop or terminate.
	 */
	public static final String PURGE_ACTION = "Purge Action";
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String ENABLE_HYPERSWAP = "ENABLE_HYPERSWAP";
	public static final String DISABLE_HYPERSWAP = "DISABLE_HYPERSWAP";
	public static final String UNKNOWN_STATE = "Unknown";
	/**
	 * Raw list holding only SEQUENCEH1H2; the static block fills it at class load, before any
	 * constructor passes it to the superclass.
	 */
	private static final ArrayList defpartSeqs = new ArrayList();
	static {
		defpartSeqs.add(MMHyperswapRules.SEQUENCEH1H2);
	}

	/**
	 * Full copy, synchronous, no cascading. One shared instance is used by all three sequence
	 * options and by both start commands. As an instance initializer it runs after super(...)
	 * returns, so the superclass constructor cannot see it but the constructor body can.
	 */
	private CmdFlags defaultCreateFlags = new CmdFlags(new CmdFlagOption[] {
			ContinuousCmdOption.FULL_COPY,
			ContinuousCmdOption.SYNCHRONOUS,
			ContinuousCmdOption.NO_CASCADING });

	public MMHyperswapRules() {
		// Hands the superclass the names, the command, hardware, site and role lists, the copy
		// type label and the participating sequences; the tables themselves are filled in the try
		// block below.
		super(MMHyperswapRules.NAME, MMHyperswapRules.SHORT_NAME, "HSIB", 2,
				CSRCvalidCmds, hwSupported, sessionSites, roles,
				"Synchronous", defpartSeqs);

		// Permits freezing for this session type; FREEZE_OP below is the operation that carries it
		// out.
		setAllowfreeze(true);
		requiredFeatureLicense = MMHyperswapRules.LICENSE;
		requiredFeatureVersion = MMHyperswapRules.LICENSE_VERSION;

		setCheckCmdClass("com.ibm.csm.server.checkcmd.HSIBCmdChecker");
		// FIXEDBLK is the only volume type refused by this session type.
		unsupportedVolumeTypes = new String[] { "FIXEDBLK" };
		// Everything below is wrapped so that any exception is only printed. The object is then
		// still constructed, with whatever tables had been filled before the failure.
		try {

			// Session options are tied to the H1-H2 sequence, the only one defined.
			setSeqForOptions(MMHyperswapRules.SEQUENCEH1H2);

			setFreezeOnHWLoss(false);

			// Sequences
			setStartingProductionRole("H1");

			// The sequence runs from the first role to the second. Both type strings are HSIB, and
			// the two ints are passed as they stand.
			Sequence seq = new Sequence(MMHyperswapRules.SEQUENCEH1H2,
					"HSIB", "HSIB",
					0, 1,
					getRoles()[0], getRoles()[1]);
			// Marks the sequence as hyperswap-capable; the Hyperswap command and HYPERSWAP_OP
			// below act on it.
			seq.setHyperswapable(true);
			// Three option entries are registered: one under a null key and one for each starred
			// role key. The only difference between them is the final label, MM versus HSIB.
			seq
					.addSequenceOption(null, new SequenceOptions(true,
							defaultCreateFlags, "MM"));
			seq.addSequenceOption(MMHyperswapRules.HOST_1_B,
					new SequenceOptions(true, defaultCreateFlags, "HSIB"));

			seq.addSequenceOption(MMHyperswapRules.HOST_2_B,
					new SequenceOptions(true, defaultCreateFlags, "HSIB"));
			// Registered under the same key the states list as participating, so lookups by
			// SEQUENCEH1H2 resolve to this object.
			sequences.put(MMHyperswapRules.SEQUENCEH1H2, seq);

			// Options
			Hashtable hshOptions = new Hashtable();

			// Two session options are registered: the hyperswap options object and the
			// fail-if-target-online setting.
			hshOptions.put("MMHYPER", new MMHyperswapOptions());

			hshOptions.put("FAIL_IF_TGT_ONLINE",
					MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);

			setOptions(hshOptions);

			// State table
			setStartingProductionRole("H1");
			/*
			 * H1 role STATE TABLE
			 */
			Hashtable h1Table = new Hashtable();
			// Each role key gets its own table object, but the State values put into them below
			// are often shared instances.
			states.put("H1", h1Table);

			/*
			 * H2 role STATE TABLE
			 */
			Hashtable h2Table = new Hashtable();
			states.put("H2", h2Table);

			/*
			 * H1*B role STATE TABLE
			 */
			Hashtable h1StarTable = new Hashtable();
			// The starred tables begin as copies of the plain ones. Only their Prepared entry
			// differs, being replaced later.
			states.put(HOST_1_B, h1StarTable);

			/*
			 * H2*B role STATE TABLE
			 */
			Hashtable h2StarTable = new Hashtable();
			states.put(HOST_2_B, h2StarTable);

			/*
			 * DEFINED STATE *
			 */
			ArrayList seqs = new ArrayList();
			// One list instance is shared by every State below, so adding a sequence here would
			// make it participate in all states.
			seqs.add(SEQUENCEH1H2);

			// Defined offers only Start H1->H2; there is no Start H2->H1 here. The same object
			// goes into all four tables, so Defined behaves identically for every role key.
			State defined = new State("Defined");
			defined.setParticipatingSeqs(seqs);
			defined.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
					STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1Table.put("Defined", defined);// Host 1 table

			h1StarTable.put("Defined", defined);// Host 1* table
			h2Table.put("Defined", defined);// Host 2 table
			h2StarTable.put("Defined", defined); // Host 2* table

			/*
			 * PREPARING STATE *
			 */
			// H1
			State persnew = new State("Preparing");
			// Preparing for H1 allows restart, Stop and Terminate. Its events can move the session
			// to Prepared, Defined or Suspended.
			persnew.setParticipatingSeqs(seqs);
			persnew.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
					STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			persnew.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD,
					STOP_OP, INIT_STEP));
			persnew.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// When this event is reported while Preparing, the session moves straight to Prepared;
			// no operation runs.
			String allseqPrepared_event_name = "ALL H1-H2Prepared";
			persnew
					.events.put(allseqPrepared_event_name,
							new SessionStateChangeEvent(
									allseqPrepared_event_name,
									"Prepared"));

			// Two distinct event names both lead back to Defined; both must be kept if either can
			// be reported.
			String allseqDefinedonly_event_name = "ALL H1-H2Defined";
			persnew.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));

			String allsequencedefined_event_name = "ALL SEQUENCES DEFINED";
			persnew.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));

			// Unlike the other transitions, this one uses the three-argument constructor with a
			// true flag, sending Unknown to Suspended.
			persnew
					.events.put(
							"ALL H1-H2Unknown",
							new SessionStateChangeEvent(
									"ALL H1-H2Unknown",
									"Suspended", true));
			String allsuspend_event_name = "ALL H1-H2Suspended";
			persnew.events.put(allsuspend_event_name,
					new SessionStateChangeEvent(allsuspend_event_name,
							"Suspended"));
			// The same Preparing instance serves H1 and H1*B, so the starred role has the same
			// commands while preparing.
			h1Table.put("Preparing", persnew);
			h1StarTable.put("Preparing", persnew);
			// H2
			State persnewh2 = new State("Preparing");
			// Mirror of the H1 Preparing state. The only difference is that the start command is
			// Start H2->H1, running START_OPH2.
			persnewh2.setParticipatingSeqs(seqs);
			persnewh2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
					STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			persnewh2.userCommands.put(STOP_USERCMD, new UserCommand(
					STOP_USERCMD, STOP_OP, INIT_STEP));
			persnewh2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			persnewh2.events.put(allseqPrepared_event_name,
					new SessionStateChangeEvent(allseqPrepared_event_name,
							"Prepared"));
			persnewh2.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));
			persnewh2.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));

			persnewh2
					.events.put(
							"ALL H1-H2Unknown",
							new SessionStateChangeEvent(
									"ALL H1-H2Unknown",
									"Suspended", true));

			persnewh2.events.put(allsuspend_event_name,
					new SessionStateChangeEvent(allsuspend_event_name,
							"Suspended"));
			// Shared by H2 and H2*B, as with H1.
			h2Table.put("Preparing", persnewh2);
			h2StarTable.put("Preparing", persnewh2);
			/*
			 * PREPARED STATE *
			 */
			// H1

			State prepared = new State("Prepared");
			// Prepared for the plain H1 role. It has no Hyperswap command; that appears only once
			// the role key has moved to H1*B.
			prepared.setParticipatingSeqs(seqs);
			prepared.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
					STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			prepared.userCommands.put(STOP_USERCMD, new UserCommand(
					STOP_USERCMD, STOP_OP, INIT_STEP));
			prepared.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// change to defined as well

			prepared.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));
			prepared.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));
			prepared
					.events.put(
							"ALL H1-H2Unknown",
							new SessionStateChangeEvent(
									"ALL H1-H2Unknown",
									"Suspended", true));

			prepared.events.put(allsuspend_event_name,
					new SessionStateChangeEvent(allsuspend_event_name,
							"Suspended"));

			// A partial loss of prepared copy sets drops the session from Prepared back to
			// Preparing.
			String hyperswapsome_event_name = "HYPERSWAP SOME COPY SETS SUSPENDED OR DEFINED";

			prepared
					.events.put(
							hyperswapsome_event_name,
							new SessionStateChangeEvent(
									hyperswapsome_event_name,
									"Preparing"));
			// An Event, unlike SessionStateChangeEvent, names an operation and a step. Here it
			// runs ENABLE_HYPERSWAP_H1_OP from INIT, which moves the production role key to H1*B.
			String enablehyper_event_name = ENABLE_HYPERSWAP;
			prepared.events.put(enablehyper_event_name, new Event(
					enablehyper_event_name, ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
			h1Table.put("Prepared", prepared);
			// This entry is only temporary: the H1*B Prepared entry is overwritten later with
			// preparedh1star, so that later put must stay after this one.
			h1StarTable.put("Prepared", prepared);
			// H2
			State preparedh2 = new State("Prepared");
			// Same as Prepared for H1, except for the start command and the enable operation,
			// which target H2 and H2*B.
			preparedh2.setParticipatingSeqs(seqs);
			preparedh2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
					STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			preparedh2.userCommands.put(STOP_USERCMD, new UserCommand(
					STOP_USERCMD, STOP_OP, INIT_STEP));
			preparedh2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// change to defined as well

			preparedh2.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));
			preparedh2.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));
			preparedh2
					.events.put(
							"ALL H1-H2Unknown",
							new SessionStateChangeEvent(
									"ALL H1-H2Unknown",
									"Suspended", true));

			preparedh2.events.put(allsuspend_event_name,
					new SessionStateChangeEvent(allsuspend_event_name,
							"Suspended"));
			preparedh2.events.put(
					hyperswapsome_event_name,
					new SessionStateChangeEvent(hyperswapsome_event_name,
							"Preparing"));

			enablehyper_event_name = ENABLE_HYPERSWAP;
			preparedh2.events.put(enablehyper_event_name, new Event(
					enablehyper_event_name, ENABLE_HYPERSWAP_H2_OP, INIT_STEP));
			h2Table.put("Prepared", preparedh2);
			h2StarTable.put("Prepared", preparedh2);
			// PREPARED H1*

			State preparedh1star = new State("Prepared");
			// Prepared state used once hyperswap is enabled for H1. It adds the Hyperswap command
			// and swaps the enable event for a disable event.
			preparedh1star.setParticipatingSeqs(seqs);
			preparedh1star.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
					STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			preparedh1star.userCommands.put(STOP_USERCMD, new UserCommand(
					STOP_USERCMD, STOP_OP, INIT_STEP));
			preparedh1star.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Hyperswap is offered only in the two starred Prepared states; no other state lists
			// it.
			preparedh1star.userCommands.put(HYPERSWAP_USERCMD, new UserCommand(
					HYPERSWAP_USERCMD, HYPERSWAP_OP, INIT_STEP));
			// change to defined as well

			preparedh1star.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));
			preparedh1star.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));
			preparedh1star
					.events.put(
							"ALL H1-H2Unknown",
							new SessionStateChangeEvent(
									"ALL H1-H2Unknown",
									"Suspended", true));

			preparedh1star.events.put(allsuspend_event_name,
					new SessionStateChangeEvent(allsuspend_event_name,
							"Suspended"));
			preparedh1star.events.put(
					hyperswapsome_event_name,
					new SessionStateChangeEvent(hyperswapsome_event_name,
							"Preparing"));
			String disablehyperswap = DISABLE_HYPERSWAP;

			// Runs DISABLE_HYPERSWAP_H1_OP, which sets the production role key back to H1, so the
			// plain Prepared state applies again.
			preparedh1star.events.put(disablehyperswap, new Event(disablehyperswap,
					DISABLE_HYPERSWAP_H1_OP, INIT_STEP));

			// Replaces the shared prepared instance put into this table earlier. Every other H1*B
			// entry stays shared with H1.
			h1StarTable.put("Prepared", preparedh1star);

			// PREPARED H2*

			State preparedh2star = new State("Prepared");
			// H2*B counterpart of preparedh1star, running the H2 operations.
			preparedh2star.setParticipatingSeqs(seqs);
			preparedh2star.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
					STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			preparedh2star.userCommands.put(STOP_USERCMD, new UserCommand(
					STOP_USERCMD, STOP_OP, INIT_STEP));
			preparedh2star.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			preparedh2star.userCommands.put(HYPERSWAP_USERCMD, new UserCommand(
					HYPERSWAP_USERCMD, HYPERSWAP_OP, INIT_STEP));
			// change to defined as well

			preparedh2star.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));
			preparedh2star.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));
			preparedh2star
					.events.put(
							"ALL H1-H2Unknown",
							new SessionStateChangeEvent(
									"ALL H1-H2Unknown",
									"Suspended", true));

			preparedh2star.events.put(allsuspend_event_name,
					new SessionStateChangeEvent(allsuspend_event_name,
							"Suspended"));
			preparedh2star.events.put(
					hyperswapsome_event_name,
					new SessionStateChangeEvent(hyperswapsome_event_name,
							"Preparing"));
			disablehyperswap = DISABLE_HYPERSWAP;

			preparedh2star.events.put(disablehyperswap, new Event(disablehyperswap,
					DISABLE_HYPERSWAP_H2_OP, INIT_STEP));

			// Replaces the shared preparedh2 entry added for H2*B earlier.
			h2StarTable.put("Prepared", preparedh2star);

			/*
			 * SUSPENDED STATE *
			 */
			// H1
			State suspended = new State("Suspended");
			// Suspended has no Stop command, only restart and Terminate. It leaves through events
			// to Defined or Prepared, or to Preparing when copying resumes without being
			// recoverable.
			suspended.setParticipatingSeqs(seqs);
			suspended.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
					STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

			suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// change to defined as well

			suspended.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));
			suspended.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));
			suspended.events.put(allseqPrepared_event_name,
					new SessionStateChangeEvent(allseqPrepared_event_name,
							"Prepared"));
			// Copying that is not yet recoverable counts as Preparing, not Prepared.
			String copyingnotrecoverable_event_name = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
			suspended.events.put(copyingnotrecoverable_event_name,
					new SessionStateChangeEvent(copyingnotrecoverable_event_name,
							"Preparing"));
			// Shared by H1 and H1*B, like the other non-Prepared states.
			h1Table.put("Suspended", suspended);
			h1StarTable.put("Suspended", suspended);
			// H2
			State suspendedh2 = new State("Suspended");
			suspendedh2.setParticipatingSeqs(seqs);
			suspendedh2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
					STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

			suspendedh2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// change to defined as well

			suspendedh2.events.put(allseqDefinedonly_event_name,
					new SessionStateChangeEvent(allseqDefinedonly_event_name,
							"Defined"));
			suspendedh2.events.put(allsequencedefined_event_name,
					new SessionStateChangeEvent(allsequencedefined_event_name,
							"Defined"));
			suspendedh2.events.put(allseqPrepared_event_name,
					new SessionStateChangeEvent(allseqPrepared_event_name,
							"Prepared"));
			suspendedh2.events.put(copyingnotrecoverable_event_name,
					new SessionStateChangeEvent(copyingnotrecoverable_event_name,
							"Preparing"));
			h2Table.put("Suspended", suspendedh2);
			h2StarTable.put("Suspended", suspendedh2);

			/*
			 * TARGET AVAILABLE STATE *
			 */
			// H1
			State tavail = new State("Target Available");
			// No events are registered for Target Available, so the session leaves it only through
			// Start or Terminate.
			tavail.setParticipatingSeqs(seqs);
			tavail.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
					STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			tavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1Table.put("Target Available", tavail);
			h1StarTable.put("Target Available", tavail);
			// H2
			State tavailh2 = new State("Target Available");
			tavailh2.setParticipatingSeqs(seqs);
			tavailh2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
					STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			tavailh2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
					TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2Table.put("Target Available", tavailh2);
			h2StarTable.put("Target Available", tavailh2);

			// Operation Table
			/*
			 * *** START OPERATION***
			 */
			Operation startop = new Operation(START_OPH1);
			// When the operation completes, the session moves to Preparing, whose events then move
			// it on as the pairs progress.
			startop.addStateTransition("complete", "Preparing");

			// 1) Pre Commands(none)

			// 2) Action(s)

			Step initStepA = new Step(INIT_STEP);
			// Step order for START_OPH1: remove target-available inconsistent pairs, change
			// direction, issue start with its status message, then set the production role to H1.
			HyperswapAction remtainconsist = new HyperswapAction(
					REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS,
					SEQUENCEH1H2);
			initStepA.actions.add(remtainconsist);
			startop.steps.add(initStepA);

			// Add HYSL changes direction.
			Step directionh1step = new Step("Direction Change After Recover");
			// The H2 start passes 3 here instead of 2. This integer is the only difference between
			// the direction steps of the two start operations.
			SequenceAction direactionh1h2 = new SequenceAction(SEQUENCEH1H2,
					2);
			directionh1step.actions.add(direactionh1h2);
			startop.steps.add(directionh1step);

			// Add action to establish the H1->H2 sequence
			Step cStep = new Step("Issue Start");
			// The start uses the same full-copy, synchronous, non-cascading flags as the sequence
			// options.
			CommandAction start = new CommandAction(START_HWCMD,
					SEQUENCEH1H2,
					defaultCreateFlags);
			cStep.actions.add(start);

			// Add the WaitingForPreparedMessage action
			WaitingForPreparedMessage msg = new WaitingForPreparedMessage(
					SEQUENCEH1H2);
			// Added to the same step as the start command, after it, so the waiting-for-prepared
			// status is set alongside the start.
			SetStatusMessageAction waitaction = new SetStatusMessageAction(msg);
			cStep.actions.add(waitaction);

			startop.steps.add(cStep);

			// Add HYSL changes prod role
			Step sesprodstepa1 = new Step("Change prod role HOST 1");
			// Last step, so the production role switches to H1 only after the earlier steps of the
			// operation.
			SessionProdRoleChangeAction sesprodaactiona1 = new SessionProdRoleChangeAction("H1");
			sesprodstepa1.actions.add(sesprodaactiona1);
			startop.steps.add(sesprodstepa1);

			// Key must match the START_OPH1 named by the Start H1->H2 commands in the state
			// tables.
			operations.put(START_OPH1, startop);
			/*
			 * *** START OPERATION FOR H2 ***
			 */
			startop = new Operation(START_OPH2);
			// Same four-step layout as START_OPH1, differing only in the direction value and the
			// H2 production role.
			startop.addStateTransition("complete", "Preparing");

			// 1) Pre Commands(none)

			// 2) Action(s)

			Step startInitStep = new Step(INIT_STEP);
			remtainconsist = new HyperswapAction(
					REMOVE_TARGET_AVAILABLE_INCONSISTENT_PAIRS,
					SEQUENCEH1H2);
			startInitStep.actions.add(remtainconsist);
			startop.steps.add(startInitStep);
			// Add HYSL changes direction.
			directionh1step = new Step("Direction Change After Recover");
			direactionh1h2 = new SequenceAction(SEQUENCEH1H2,
					3);
			directionh1step.actions.add(direactionh1h2);
			startop.steps.add(directionh1step);
			// Add action to establish the H1->H2 sequence
			cStep = new Step("Issue Start");
			start = new CommandAction(START_HWCMD,
					SEQUENCEH1H2,
					defaultCreateFlags);
			cStep.actions.add(start);

			// Add the WaitingForPreparedMessage action
			msg = new WaitingForPreparedMessage(SEQUENCEH1H2);
			waitaction = new SetStatusMessageAction(msg);
			cStep.actions.add(waitaction);

			startop.steps.add(cStep);

			// Add HYSL changes prod role
			Step sesprodstepa2 = new Step("Change prod role HOST 2");
			SessionProdRoleChangeAction sesprodaactiona2 = new SessionProdRoleChangeAction("H2");
			sesprodstepa2.actions.add(sesprodaactiona2);
			startop.steps.add(sesprodstepa2);

			operations.put(START_OPH2, startop);
			// Freeze>Immediate Freeze then Thaw
			Operation freezeop = new Operation(FREEZE_OP);
			// A completed freeze-and-thaw leaves the session Suspended.
			freezeop.addStateTransition("complete", "Suspended");

			// Issue the freeze
			Step freezestep = new Step(FREEZE_STEP);
			// Each command gets its own flag object from getCmdFlagsWithNoOptions rather than
			// sharing defaultCreateFlags.
			CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

			CommandAction act = new CommandAction(FREEZE_HWCMD,
					SEQUENCEH1H2, flags);
			// Set for freeze and thaw alike.
			act.setAllAffectedDrivers(true);

			freezestep.actions.add(act);
			freezeop.steps.add(freezestep);

			// Issue the thaw
			Step thawstep = new Step(THAW_STEP);

			// Placed first in the thaw step, ahead of the thaw command.
			StepBreakOnErrorAction breakaction = new StepBreakOnErrorAction();
			thawstep.actions.add(breakaction);

			flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

			act = new CommandAction(THAW_HWCMD,
					SEQUENCEH1H2, flags);
			act.setAllAffectedDrivers(true);

			thawstep.actions.add(act);
			freezeop.steps.add(thawstep);

			operations.put(FREEZE_OP, freezeop);

			/*
			 * *** STOP OPERATION***
			 */
			Operation stopop = new Operation(STOP_OP);
			// Stop has two outcomes: success leads to Suspended, while an error sends the session
			// to Preparing.
			stopop.addStateTransition("success", "Suspended");
			stopop.addStateTransition("error", "Preparing");

			// purge out any hardware now !
			// Add this action to purge any hardware as its stopped now

			Step stopStep = new Step(INIT_STEP);
			// The purge step is added before the STOP step, so it runs ahead of the hardware stop.
			HyperswapAction purgeaction = new HyperswapAction(
					MMHyperswapRules.PURGE_ACTION, SEQUENCEH1H2);
			stopStep.actions.add(purgeaction);

			stopop.steps.add(stopStep);

			// Add action to stop the sequence
			stopStep = new Step(STOP_STEP);
			CommandAction stop = new CommandAction(STOP_HWCMD,
					SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stopStep.actions.add(stop);
			stopop.steps.add(stopStep);
			operations.put(STOP_OP, stopop);

			/*
			 * *** TERMINATE OPERATION***
			 */
			Operation terminateop = new Operation(TERMINATE_OP);
			// Only a success transition to Defined is given for Terminate.
			terminateop.addStateTransition("success", "Defined");

			// purge out any hardware now !
			// Add this action to purge any hardware as its stopped now

			Step terminatepurgeStep = new Step(INIT_STEP);
			purgeaction = new HyperswapAction(
					MMHyperswapRules.PURGE_ACTION, SEQUENCEH1H2);
			terminatepurgeStep.actions.add(purgeaction);

			terminateop.steps.add(terminatepurgeStep);

			// Add action to terminate the sequence
			terminatepurgeStep = new Step(TERMINATE_STEP);
			stop = new CommandAction(TERMINATE_HWCMD,
					SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminatepurgeStep.actions.add(stop);
			terminateop.steps.add(terminatepurgeStep);

			// Add HYSL changes direction.
			directionh1step = new Step("Direction Change After Terminate");
			// After terminate, the direction value 2 (the one START_OPH1 uses) is applied and the
			// production role is set to H1. A terminated session is therefore back in the same
			// orientation as Defined, whose only command is Start H1->H2.
			direactionh1h2 = new SequenceAction(SEQUENCEH1H2,
					2);
			directionh1step.actions.add(direactionh1h2);
			terminateop.steps.add(directionh1step);

			// Add HYSL changes prod role
			Step disableprodh1step = new Step("Production Role Change");
			SessionProdRoleChangeAction disableprodh1 = new SessionProdRoleChangeAction("H1");
			disableprodh1step.actions.add(disableprodh1);
			terminateop.steps.add(disableprodh1step);

			operations.put(TERMINATE_OP, terminateop);

			// Operation
			// Hyperswap on single command

			Operation hyperswapacreopc = new Operation(HYPERSWAP_OP);

			// HYPERSWAP_OP has a single HyperswapAction step and no state transitions.
			Step hsiboperationstep = new Step(INIT_STEP);
			HyperswapAction hswapoperation = new HyperswapAction(
					"hyperswap", SEQUENCEH1H2);
			hsiboperationstep.actions.add(hswapoperation);
			hyperswapacreopc.steps.add(hsiboperationstep);

			operations.put(HYPERSWAP_OP, hyperswapacreopc);

			Operation enablehyperopc = new Operation(
					ENABLE_HYPERSWAP_H1_OP);

			// Enabling hyperswap is only a production role change to the starred key; the next
			// lookup then uses the H1*B table with its own Prepared state.
			Step HSIBEnableH1Hyperswap = new Step(INIT_STEP);
			SessionProdRoleChangeAction HSIBEnableH1HyperswapKey = new SessionProdRoleChangeAction(
					HOST_1_B);
			HSIBEnableH1Hyperswap.actions.add(HSIBEnableH1HyperswapKey);
			enablehyperopc.steps.add(HSIBEnableH1Hyperswap);

			operations.put(ENABLE_HYPERSWAP_H1_OP, enablehyperopc);

			enablehyperopc = new Operation(ENABLE_HYPERSWAP_H2_OP);

			// H2 counterpart, switching to the H2*B table.
			Step HSIBEnableH2Hyperswap = new Step(INIT_STEP);
			SessionProdRoleChangeAction HSIBEnableH2HyperswapKey = new SessionProdRoleChangeAction(
					HOST_2_B);
			HSIBEnableH2Hyperswap.actions.add(HSIBEnableH2HyperswapKey);
			enablehyperopc.steps.add(HSIBEnableH2Hyperswap);

			operations.put(ENABLE_HYPERSWAP_H2_OP, enablehyperopc);

			// Disable h1
			Operation disablehyperopc = new Operation(
					DISABLE_HYPERSWAP_H1_OP);

			// Disabling sets the role back to the plain key, returning to the tables without the
			// Hyperswap command.
			Step HSIBDisableH1Hyperswap = new Step(INIT_STEP);
			SessionProdRoleChangeAction HSIBDisableH1HyperswapKey = new SessionProdRoleChangeAction(
					"H1");
			HSIBDisableH1Hyperswap.actions.add(HSIBDisableH1HyperswapKey);
			disablehyperopc.steps.add(HSIBDisableH1Hyperswap);

			operations.put(DISABLE_HYPERSWAP_H1_OP, disablehyperopc);

			// Disable h2
			disablehyperopc = new Operation(DISABLE_HYPERSWAP_H2_OP);

			Step HSIBDisableH2Hyperswap = new Step(INIT_STEP);
			SessionProdRoleChangeAction HSIBDisableH2HyperswapKey = new SessionProdRoleChangeAction(
					"H2");
			HSIBDisableH2Hyperswap.actions.add(HSIBDisableH2HyperswapKey);
			disablehyperopc.steps.add(HSIBDisableH2Hyperswap);

			operations.put(DISABLE_HYPERSWAP_H2_OP, disablehyperopc);

		} catch (Exception e) {
			// The failure is printed, and construction continues with partially filled maps.
			e.printStackTrace();
		}
	}

	/**
	 * @see com.ibm.csm.common.policy.CopyRules#getRestrictedAddCopySetStates()
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// A new empty list on each call, so no state is listed as restricted for adding copy sets,
		// and a caller that modifies the result cannot affect later calls.
		return new ArrayList<String>();
	}

}
