/*
 * Builds the copy policy for a session with roles H1 at Site 1 and H2 and I2 at Site 2. It links
 * them with two GM sequences, H1-H2 and H1-I2, and an FC sequence named H2-I2 that copies I2 to
 * H2. The constructor fills the inherited tables: sequences by name, states by production role and
 * then state name, and operations by name. A state's user commands and events either name a target
 * state or name an operation to run from its INIT step. Operations are ordered steps whose actions
 * issue hardware commands, set sequence direction or change the production role. The production
 * role is the shared switch: operations set it to H1, H2 or a starred variant, and that choice
 * selects the state table, and so the commands and events, that apply next.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.PointInTimeCmdOption;
import com.ibm.csm.common.policy.flags.SVCFCTerminateCmdOptions;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Apart from getRestrictedAddCopySetStates, all behaviour is data registered with CopyRules in the
 * constructor; nothing here runs a command itself.
 */
public final class GMPracticeOneSiteSVCRules extends CopyRules
{
    private static final long serialVersionUID = 17168131981100631L;

	/**
	 * NAME and SHORT_NAME go to the CopyRules constructor together with the "GM" type and the
	 * "Asynchronous" label.
	 */
	public static final String NAME = "Global Mirror Failover/Failback w/ Practice";

	public static final String SHORT_NAME = "GMPracticeOneSiteSVC";
	
	/**
	 * LICENSE and LICENSE_VERSION are copied into requiredFeatureLicense and
	 * requiredFeatureVersion; LICENSE_VERSION is also the fourth argument to super.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;

	private static final int LICENSE_VERSION = 3;
	
	/**
	 * Sequence names are the keys of the sequences map, and they also appear literally inside
	 * event keys such as "ALL H1-I2Prepared" and inside the option key "SVCFCH2-I2". Those
	 * literals do not follow a change to these constants.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";

	public static final String SEQUENCEH1I2 = "H1-I2";

	/**
	 * The FC sequence from I2 to H2 is named "H2-I2", so that text, not "I2-H2", appears in every
	 * event key for it.
	 */
	public static final String SEQUENCEI2H2 = "H2-I2";

	// Additional production roles
	public static final String HOST_1_B = "H1*B";
	/**
	 * Each starred role gets its own state table in the constructor. Operations move the session
	 * into one of these tables with SessionProdRoleChangeAction, so one state name can offer
	 * different commands. For example, "Target Available" offers Start H2->H1 under H1 but Start
	 * H1->H2 under H1*B.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_2_D = "H2*D";
	public static final String HOST_2_E = "H2*E";
	
	/**
	 * User command strings are the keys of each State's userCommands map and the first argument of
	 * every UserCommand.
	 */
	public static final String STARTH1H2_USERCMD = "Start H1->H2";

	public static final String STARTH2H1_USERCMD = "Start H2->H1";

	public static final String FLASH_USERCMD = "Flash";

	public static final String SUSPEND_USERCMD = "Suspend";

	public static final String TERMINATE_USERCMD = "Terminate";

	public static final String RECOVER_USERCMD = "Recover";
	
	/**
	 * Enable and re-enable commands issue no hardware command; their operations only flip the
	 * role, from H1 to H1*B and back, or from H2 to H2*D and back. That flip swaps which Start
	 * direction the Target Available state offers.
	 */
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";

	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";

	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";

	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";
	
	/**
	 * Contains all ten user command constants declared above and is passed to CopyRules as the
	 * session's command list.
	 */
	public static final String[] CSRCvalidCmds = { STARTH2H1_USERCMD,
			STARTH1H2_USERCMD, SUSPEND_USERCMD, TERMINATE_USERCMD,
			RECOVER_USERCMD, FLASH_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
			ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD,
			REENABLE_COPY_TO_SITE_2_USERCMD };

	// Site names and the roles located at each site
    public static final SessionSiteRoleMap[] sessionSites = { 
		new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
		new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2" }), };

	/**
	 * The sequence constructors index getRoles() at 0, 1 and 2 in this order: 0 is H1, 1 is H2 and
	 * 2 is I2. Reordering the array would change which roles each sequence links.
	 */
	public static final String[] roles = { "H1", "H2", "I2" };

	public static final String[] hwSupported = { "SVC" };

	// Hardware commands
	public static final String START_HWCMD = "start";

	public static final String FREEZE_HWCMD = "freeze";

	public static final String TERMINATE_HWCMD = "terminate";

	/**
	 * "failover" is sent by RECOVER_OP on H1-I2 and by RECOVER_OP_H2 on H1-H2.
	 */
	public static final String RECOVER_HWCMD = "failover";

	public static final String CHECK_CONSISTENCY = "checkConsistency";

	/**
	 * I2-H2 flashes in two stages. START_HWCMD prepares the mapping, and the session then waits
	 * for an "ALL H2-I2Prepared" event. FLASH_HWCMD then fires it, using H1-I2's consistency as
	 * its option parameter.
	 */
	public static final String FLASH_HWCMD = "flash";

	// Operations
	public static final String START_OPH1 = "START_OP";

	/**
	 * Operation names are the keys of the operations map; UserCommand, Event and Event.runOp
	 * entries refer to operations only through these strings.
	 */
	public static final String START_OPH2 = "START_OPH2";

	public static final String STOPH1P2_OP = "STOPH1P2_OP";

	public static final String STOPH1H2_OP = "STOPH1H2_OP";

	public static final String FREEZE_OP = "FREEZE_OP";

	public static final String TERMINATE_OP = "TERMINATE";

	public static final String RECOVER_OP = "RECOVER";

	public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";

	public static final String RECOVER_OP_H2 = "RECOVER H2";

	public static final String FLASH_OP = "FLASH_OP";

	public static final String FLASHOP_PHASE2 = "FLASHOP_PHASE2";

	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";

	public static final String FREEZEH1H2_OP = "FREEZEH1H2_OP";

	public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";

	public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";

	public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";

	public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";

    public static final String REFLASH_OP = "REFLASH_OP";

    public static final String REFLASH_PHASE2_OP = "REFLASH_PHASE2_OP";

    public static final String THAW_OP = "THAW_OP";

    public static final String THAW_H1H2_OP = "THAW_H1H2_OP";

    /**
     * Runs on "H2-I2_FC_COPY_COMPLETE" in the H2*C and H2*E Target Available states. It has one
     * step, which returns the role to H2 so the plain H2 command set applies.
     */
    public static final String I2H2_COPY_COMPLETE = "I2H2_COPY_COMPLETE";

    public static final String FREEZE_H2_OP = "FREEZE_H2_OP";

    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";

    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";

    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";

    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";

    /**
     * Runs when H2-I2 reports Target Available while the role is H2*C and the state is Recovering.
     * It moves the role to H2*E and starts copy-complete polling.
     */
    public static final String CHECK_FOR_BKGRD_COPY_OP = "CHECK_FOR_BKGRD_COPY_OP";

    /**
     * Runs when H1-I2 reports Target Available while the role is H1 and the state is Preparing,
     * Prepared or Suspended.
     */
    public static final String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";

	// Steps
	public static final String INIT_STEP = "INIT";	

	// Unexpected states
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	
	public static final String UNKNOWN_STATE = "Unknown";
	
	// Default Create Flags
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
	/**
	 * Names two states that the constructor builds as transitioning states. Arrays.asList gives a
	 * new fixed-size list on each call.
	 */
	@Override
    protected List<String> getRestrictedAddCopySetStates()
    {
    	return Arrays.asList("Recovering", "Flashing");
    }    

    /**
     * Holds H1-I2 and H2-I2, the same pair as parSeqs in the constructor. The static block fills
     * it when the class loads, so it is complete before any constructor passes it to super.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    static {
    	defpartSeqs.add(GMPracticeOneSiteSVCRules.SEQUENCEH1I2);
    	defpartSeqs.add(GMPracticeOneSiteSVCRules.SEQUENCEI2H2);
    }
	
	public GMPracticeOneSiteSVCRules()
    {
        // Besides the names, the arguments are the valid commands, the hardware types, the site
        // map, the role list and the default participating sequences.
        super(NAME, SHORT_NAME, "GM", LICENSE_VERSION, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs);
        this.setAllowfreeze(true);	// Need this to support Freeze command from user
        this.requiredFeatureLicense = LICENSE;
        this.requiredFeatureVersion = LICENSE_VERSION;
        // The checker is named only by a string, so renaming that class is not caught at compile
        // time.
        this.setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteSVCCmdChecker");
        // Every table below is built inside one try. If a statement throws, the catch prints the
        // trace and the constructor still returns, with the tables filled only up to the failing
        // statement.
        try
        {

			// Initial Production Role
			this.setStartingProductionRole("H1");
			
			// Session Options
			Hashtable options = new Hashtable<>();
			// The key is "SVCFC" followed by the FC sequence's name; the option carries that same
			// name again.
			options.put("SVCFCH2-I2", new SVCFCOptions(true, SEQUENCEI2H2));	
			this.setOptions(options);
			
			// Sequences
			Sequence seq = new Sequence(SEQUENCEH1H2, "GM", "GMSVC", 0, 1, this
					.getRoles()[0], this.getRoles()[1]);
			// The numeric pair before the roles matches the role indices: (0, 1) here for H1 and
			// H2, (0, 2) for H1-I2 and (2, 1) for H2-I2. sequenceOrder ranks H1-I2 0, H2-I2 1 and
			// H1-H2 2. deleteSequenceOrder ranks H1-I2 0, H1-H2 1 and H2-I2 2.
			seq.sequenceOrder = 2;
			seq.deleteSequenceOrder = 1;			
			// The null key gives the default options. The "H2" entry replaces the flags with
			// ALLOW_START_WITH_PRODUCTION_ROLE_TARGET. defaultCreateFlags is already set at this
			// point because field initializers run after super() returns and before this body.
			seq.addSequenceOption(null, new SequenceOptions(true,
					this.defaultCreateFlags, "GM"));
			seq.addSequenceOption("H2", new SequenceOptions(true,
					new CmdFlags( ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET ), "GM"));
			this.sequences.put(SEQUENCEH1H2, seq);

	        // h1i2Sequence's name becomes the consistency parameter for the later I2-H2 start and
	        // flash commands, tying each flash to H1-I2's consistency.
	        Sequence h1i2Sequence = new Sequence(SEQUENCEH1I2, "GM", "GMSVC", 0, 2, 
					this.getRoles()[0], this.getRoles()[2], 4);
			h1i2Sequence.sequenceOrder = 0;
			h1i2Sequence.deleteSequenceOrder = 0;
			h1i2Sequence.addSequenceOption(null, new SequenceOptions(true, this.defaultCreateFlags, "GM"));
			this.sequences.put(SEQUENCEH1I2, h1i2Sequence);	

			// Within the same site
			Sequence i2h2Sequence = new Sequence(SEQUENCEI2H2, "FC", "FC", 2, 1, this.getRoles()[2], this.getRoles()[1], 3);
			// The FC sequence gets no sequence options. Its name is the target of each
			// FCCopyCompletePolling ThreadAction below.
			i2h2Sequence.sequenceOrder = 1;
			i2h2Sequence.deleteSequenceOrder = 2;
			this.sequences.put(SEQUENCEI2H2, i2h2Sequence);

			this.setStartingProductionRole("H1");

			// State tables for each production role
			Hashtable<String, State> h1States = new Hashtable<String, State>();
			// this.states maps a production role to a table from state name to State. H1*B, H2*D
			// and H2*E each receive only a Target Available entry, so in those roles the session
			// has no entry for any other state name.
			this.states.put("H1", h1States);
			Hashtable<String, State> h1bStates = new Hashtable<String, State>();
			this.states.put(HOST_1_B, h1bStates);
			Hashtable<String, State> h2States = new Hashtable<String, State>();
			this.states.put("H2", h2States);
			Hashtable<String, State> h2bStates = new Hashtable<String, State>();
			this.states.put(HOST_2_B, h2bStates);
			Hashtable<String, State> h2cStates = new Hashtable<String, State>();
			this.states.put(HOST_2_C, h2cStates);
			Hashtable<String, State> h2dStates = new Hashtable<String, State>();
			this.states.put(HOST_2_D, h2dStates);
			Hashtable<String, State> h2eStates = new Hashtable<String, State>();
			this.states.put(HOST_2_E, h2eStates);

			// parSeqs (H1-I2 and H2-I2) is one list object handed to many states, while each state
			// that works on H1-H2 gets a freshly built h1h2Seqs.
			State curState = null;
			ArrayList<String> parSeqs = new ArrayList<String>();
			parSeqs.add(SEQUENCEH1I2);
			parSeqs.add(SEQUENCEI2H2);
			ArrayList<String> h1h2Seqs = null;
			
			// Reusing event as both the map key and the event's name keeps the two identical for
			// every entry.
			String event = "";
			
			// ---------------
			// Defined - shared by roles H1 and H2
			curState = new State("Defined");
			curState.setParticipatingSeqs(parSeqs);
			// Defined offers only Start H1->H2, so a new session is always started in the H1
			// direction.
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
    		// One State object is stored under "Defined" for both H1 and H2, so any change made to
    		// it affects both roles.
    		h1States.put("Defined", curState);
    		h2States.put("Defined", curState);

	        // ---------------
	        // Preparing Role H1
	        curState = new State("Preparing");
	        curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	        // State Transitions
			event = "ALL H1-I2Prepared";
	        // A SessionStateChangeEvent names the state to enter, whereas a plain Event names an
	        // operation and the step it starts at. The "ALL SEQUENCES DEFINED" entry is repeated
	        // in almost every state so that any state can fall back to Defined.
	        curState.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
			event = "ALL SEQUENCES DEFINED";
	        curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
	        event = "ALL H1-I2Unknown";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
	        event = "ALL H1-I2Suspended";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
	        event = "ALL H2-I2Prepared";
	        // If H2-I2 becomes Prepared while the role is H1, FLASHOP_PHASE2 fires the prepared
	        // flash. This entry appears in Preparing, Prepared, Flashing and Suspended, so a
	        // pending flash completes from any of them.
	        curState.events.put(event, new Event(event, FLASHOP_PHASE2, INIT_STEP));
			// If H1-I2 turns Target Available in the H1 role, EXTERNAL_FAILOVER_OP reverses H1-I2
			// and H1-H2, moves the role to H2 and ends in Target Available.
			curState.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
    		h1States.put("Preparing", curState);

			// ---------------
			// Preparing Role H2
			curState = new State("Preparing");
			// The H2-role states work only on H1-H2: Suspend freezes H1-H2 through FREEZE_H2_OP,
			// and Start offers the H2->H1 direction.
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(GMPracticeOneSiteSVCRules.SEQUENCEH1H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			curState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_H2_OP, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	        // State Transitions
			event = "ALL H1-H2Prepared";
	        curState.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
			event = "ALL SEQUENCES DEFINED";
	        curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
	        event = "ALL H1-H2Unknown";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
	        event = "ALL H1-H2Suspended";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
			// If H1-H2 reports Target Available in the H2 role, RECOVER_OP_H2 fails it over and
			// returns the role to H1.
			curState.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
    		h2States.put("Preparing", curState);

	        // ---------------
	        // Prepared Role H1
	        curState = new State("Prepared");
	        curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Flash is offered only here, in Prepared under H1, and FLASH_OP is its only entry
			// point.
			curState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));
	        // State Transitions
			event = "ALL SEQUENCES DEFINED";
	        curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			event = "ALL H1-I2Unknown";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
	        event = "ALL H1-I2Suspended";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-I2Prepared";
			curState.events.put(event, new Event(event, FLASHOP_PHASE2, INIT_STEP));
			curState.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
    		h1States.put("Prepared", curState);

			// --------------
			// Prepared Role H2
			curState = new State("Prepared");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
	        curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			curState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_H2_OP, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	        // State Transitions
			event = "ALL SEQUENCES DEFINED";
	        curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			event = "ALL H1-H2Unknown";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
	        event = "ALL H1-H2Suspended";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended")); 
			curState.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
    		h2States.put("Prepared", curState);

			// ---------------
			// Flashing Role H1
			curState = new State("Flashing");
			// Flashing under H1 returns to Prepared when H2-I2 reports either Defined or Target
			// Available, which is how the FLASHOP_PHASE2 flash hands back control.
			curState.setTransitioningState(true);
			curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			event = "ALL H2-I2Prepared";
			curState.events.put(event, new Event(event, FLASHOP_PHASE2, INIT_STEP));
			event = "ALL H2-I2Defined";
			curState.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H2-I2Target Available";
			curState.events.put(event, new SessionStateChangeEvent(event, "Prepared")); 
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
	        event = "ALL H1-I2Unknown";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
	        event = "ALL H1-I2Suspended";
			curState.events.put(event, new SessionStateChangeEvent(event, "Suspended"));			
    		h1States.put("Flashing", curState);

    		// ---------------
			// Flashing H2 and C, separate objects for each role
			curState = new State("Flashing");
			// Flashing under H2 offers only Terminate; when H2-I2 becomes Prepared it runs
			// REFLASH_PHASE2_OP rather than FLASHOP_PHASE2.
			curState.setTransitioningState(true);
			curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			event = "ALL H2-I2Prepared";
		    curState.events.put(event, new Event(event, REFLASH_PHASE2_OP, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
    		h2States.put("Flashing", curState);

			// H2*C gets an identical but separate Flashing object, so the two roles can be edited
			// independently.
			curState = new State("Flashing");
			curState.setTransitioningState(true);
			curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			event = "ALL H2-I2Prepared";
		    curState.events.put(event, new Event(event, REFLASH_PHASE2_OP, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
    		h2cStates.put("Flashing", curState);

    		// ---------------
			// Suspended Role H1
			curState = new State("Suspended");
			curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
			// UNEXPECTED_SUSPEND reruns FREEZE_OP on H1-I2 while the state is already Suspended.
			curState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			event = "ALL H1-I2Prepared";
			curState.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-I2Preparing";
			curState.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
			// A copy that is running but not yet recoverable maps to Preparing, the same as an
			// explicit Preparing report.
			event = "ALL H1-I2 COPYING BUT NOT RECOVERABLE";
			curState.events.put(event, new SessionStateChangeEvent(event, "Preparing"));	
			event = "ALL H2-I2Prepared";
			curState.events.put(event, new Event(event, FLASHOP_PHASE2, INIT_STEP));		
			curState.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
    		h1States.put("Suspended", curState);

			// ---------------
			// Suspended Role H2
			curState = new State("Suspended");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Recover in the H2 role fails over H1-H2 (RECOVER_OP_H2), not H1-I2.
			curState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			event = "ALL H1-H2Prepared";
			curState.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Preparing";
			curState.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
			event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
			curState.events.put(event, new SessionStateChangeEvent(event, "Preparing"));	
			curState.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
    		h2States.put("Suspended", curState);

			// ---------------
			// Suspended C - No Recovery without terminating
			curState = new State("Suspended");
			// Under H2*C a Suspended session offers only Terminate.
			curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
    		h2cStates.put("Suspended", curState);

			// ---------------
			// Recovering Role H2
			curState = new State("Recovering");
			// Recovering under H2 reacts to H2-I2 Prepared with RECOVER_PHASE2_OP, and to H2-I2
			// Target Available or Defined by entering Target Available.
			curState.setTransitioningState(true);
			curState.setParticipatingSeqs(parSeqs);
			// Can move directly from Recovering to Flashing
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			event = "ALL H2-I2Prepared";
		    curState.events.put(event, new Event(event, RECOVER_PHASE2_OP, INIT_STEP));
			event = "ALL H2-I2Target Available";
			curState.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
			event = "ALL H2-I2Defined";
			curState.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
    		h2States.put("Recovering", curState);

			//---------------
			// Recovering Role H2*B
			curState = new State("Recovering");
			// H2*B has no H2-I2 Prepared entry, so here the session only waits for H2-I2 to reach
			// Target Available or Defined; all three listed events end in Target Available.
			curState.setTransitioningState(true);
			curState.setParticipatingSeqs(parSeqs);
			// Can move directly from Recovering to Flashing
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			event = "ALL H2-I2Target Available";
		    curState.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
			event = "ALL H2-I2Defined";
		    curState.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
			event = "ALL H2-I2 TGT AVAIL OR DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
    		h2bStates.put("Recovering", curState);

    		// ---------------
    		// Recovering Role H2*C
			curState = new State("Recovering");
			// H2*C is the role that RECOVER_OP sets after the I2-H2 start. Prepared continues with
			// RECOVER_PHASE2_OP, while Target Available first checks the background copy.
			curState.setTransitioningState(true);
			curState.setParticipatingSeqs(parSeqs);
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			event = "ALL SEQUENCES DEFINED";
			curState.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			event = "ALL H2-I2Prepared";
		    curState.events.put(event, new Event(event, RECOVER_PHASE2_OP, INIT_STEP));
            // Check whether the background copy is still running
			event = "ALL H2-I2Target Available";
		    // Instead of going straight to Target Available, CHECK_FOR_BKGRD_COPY_OP moves the
		    // role to H2*E and starts polling, so H2 is reached only after the copy-complete
		    // event.
		    curState.events.put(event, new Event(event, CHECK_FOR_BKGRD_COPY_OP, INIT_STEP));
			event = "ALL H2-I2Defined";
			curState.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
    		h2cStates.put("Recovering", curState);
    		
			// ---------------
			// Target Available Role H1
			curState = new State("Target Available");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			// The 5002 argument is passed through as given. Enable Copy to Site 2 only moves the
			// role to H1*B, whose Target Available state offers Start H1->H2.
			curState.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, 5002));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// If H1-H2 starts copying or preparing on its own, START_OPH2 runs so the session
			// follows the H2->H1 direction.
			curState.onEvents("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "ALL H1-H2Preparing", "ALL H1-H2Prepared")
					.runOp(START_OPH2);
    		h1States.put("Target Available", curState);
			
    		// ---------------
			// Target Available Role H1*B
			curState = new State("Target Available");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			// Re-enable Copy to Site 1 moves the role back to H1, which again offers Start H2->H1.
			curState.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP, INIT_STEP, 5002));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.onEvents("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "ALL H1-H2Preparing", "ALL H1-H2Prepared")
					.runOp(START_OPH2);
    		h1bStates.put("Target Available", curState);
			
    		// ---------------
			// Target Available Role H2
			curState = new State("Target Available");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			h1h2Seqs.add(SEQUENCEI2H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			// H2 Target Available offers Start H1->H2, Flash (REFLASH_OP) and Enable Copy to Site
			// 1, which moves the role to H2*D.
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, 5002));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			curState.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "ALL H1-I2Preparing", "ALL H1-I2Prepared")
					.runOp(START_OPH1);
    		h2States.put("Target Available", curState);

    		// ---------------
			// Target Available Role H2*B
			curState = new State("Target Available");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			h1h2Seqs.add(SEQUENCEI2H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			curState.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "ALL H1-I2Preparing", "ALL H1-I2Prepared")
					.runOp(START_OPH1);
    		h2bStates.put("Target Available", curState);
			
    		// -------------
    		// Target Available Role H2*C, waiting for the I2->H2 copy to complete
			curState = new State("Target Available");
			// H2*C Target Available is transitioning: it waits for the FC copy-complete event. If
			// H2-I2 starts preparing again it re-enters Flashing.
			curState.setTransitioningState(true);
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			h1h2Seqs.add(SEQUENCEI2H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			event = "H2-I2_FC_COPY_COMPLETE";
			curState.events.put(event, new Event(event, I2H2_COPY_COMPLETE, INIT_STEP));
			event = "ALL H2-I2Preparing";
			curState.events.put(event, new SessionStateChangeEvent(event, "Flashing"));
			curState.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "ALL H1-I2Preparing", "ALL H1-I2Prepared")
					.runOp(START_OPH1);
			// Restart copy-complete polling when the server starts
	    	curState.addThreadActionforServerStartup(new ThreadAction(i2h2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling")); 	
    		h2cStates.put("Target Available", curState);

			// ------------------
	    	// Target Available Role H2*D
			curState = new State("Target Available");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			h1h2Seqs.add(SEQUENCEI2H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			// H2*D swaps in Start H2->H1 and Re-enable Copy to Site 2, which returns the role to
			// H2.
			curState.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, 5002));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "ALL H1-I2Preparing", "ALL H1-I2Prepared")
					.runOp(START_OPH1);
    		h2dStates.put("Target Available", curState);
    		
    		// ------------------
    		// Target Available Role H2*E
			curState = new State("Target Available");
			h1h2Seqs = new ArrayList<String>();
			h1h2Seqs.add(SEQUENCEH1H2);
			h1h2Seqs.add(SEQUENCEI2H2);
			curState.setParticipatingSeqs(h1h2Seqs);
			curState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			curState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			curState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			// H2*E waits for the same copy-complete event as H2*C but has no Preparing entry, so a
			// new H2-I2 prepare does not move it to Flashing.
			event = "H2-I2_FC_COPY_COMPLETE";
			curState.events.put(event, new Event(event, I2H2_COPY_COMPLETE, INIT_STEP));
			curState.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "ALL H1-I2Preparing", "ALL H1-I2Prepared")
					.runOp(START_OPH1);
	    	// Polling is registered again for server startup so that a copy still pending under
	    	// H2*E is watched after a restart.
	    	curState.addThreadActionforServerStartup(new ThreadAction(i2h2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling")); 	
    		h2eStates.put("Target Available", curState);

			// START Op
			Operation op = new Operation(START_OPH1);
			// START_OPH1 sends terminate to H1-H2 while ignoring errors, so the start proceeds
			// even if that pair is already down. It then sets code 2 on both GM sequences, starts
			// H1-I2 asynchronously and sets the role to H1 last.
			op.addStateTransition("complete", "Preparing");
			Step step = new Step(INIT_STEP);
			CommandAction action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			action.setIgnoreErrors(true);
			step.actions.add(action);
			op.steps.add(step);	
			step = new Step("Direction Change After Recover");
			step.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			step.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
        	op.steps.add(step);
			step = new Step("Issue Start");
			action = new CommandAction(START_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
        	step.actions.add(action);
			// The status message shows that the session is waiting for H1-I2 to become Prepared;
			// the Preparing state then moves on when "ALL H1-I2Prepared" arrives.
			step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));	
	        op.steps.add(step);
			step = new Step("Change prod role HOST 1");
			step.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(step);
			this.operations.put(START_OPH1, op);

			// START_OPH2 mirrors START_OPH1 for the H2->H1 direction. It terminates H2-I2 and
			// H1-I2 with errors ignored, sets code 3 on H1-H2 (the same code RECOVER_OP uses),
			// starts H1-H2 and sets the role to H2.
			op = new Operation(START_OPH2);
			op.addStateTransition("complete", "Preparing");
			step = new Step(INIT_STEP);
			// TERM_LEAVE_TGT_AVAIL is passed so the FC terminate is asked to keep the I2-H2 target
			// available.
			action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEI2H2, new CmdFlags(SVCFCTerminateCmdOptions.TERM_LEAVE_TGT_AVAIL));
			action.setIgnoreErrors(true);
			step.actions.add(action);
			op.steps.add(step);	
			step = new Step("Terminate H1I2");
			action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			action.setIgnoreErrors(true);
			step.actions.add(action);
			op.steps.add(step);	
			step = new Step("Direction Change After Recover h2->h1");
			step.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
        	op.steps.add(step);
			step = new Step("Issue Start");
			action = new CommandAction(START_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
        	step.actions.add(action);
			step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));	
	        op.steps.add(step);
			step = new Step("Change prod role HOST 2");
			step.actions.add(new SessionProdRoleChangeAction("H2"));
			op.steps.add(step);
			this.operations.put(START_OPH2, op);

			// FreezeOperation builds the freeze steps for one sequence: H1-I2 for the H1 role and
			// H1-H2 for the H2 role. Both end in Suspended and are stored through
			// registerOperation.
			op = new FreezeOperation(FREEZE_OP, SEQUENCEH1I2);
			op.addStateTransition("complete", "Suspended");
			this.registerOperation(op);
			
			op = new FreezeOperation(FREEZE_H2_OP, SEQUENCEH1H2);
			op.addStateTransition("complete", "Suspended");
			this.registerOperation(op);	
						
			// Terminate Op
			op = new Operation(TERMINATE_OP);
			// Terminate keys its transition on "success", whereas most operations here use
			// "complete".
			op.addStateTransition("success", "Defined");
			step = new Step(INIT_STEP);
			// The first terminate, on H1-I2, has no break action in front of it. The next steps
			// each begin with StepBreakOnErrorAction, so the order is H1-I2, then H1-H2, then
			// H2-I2.
			action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(action);
			op.steps.add(step);
			step = new Step("Terminate h1h2");
			step.actions.add(new StepBreakOnErrorAction());
			action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(action);
        	op.steps.add(step);	
			step = new Step("Term p2h2");
			step.actions.add(new StepBreakOnErrorAction());
			action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEI2H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(action);
        	op.steps.add(step);	
			// Once no error has occurred, all three sequences are set forward, so the next Start
			// H1->H2 begins from the original direction.
			op.addStep(SessionSteps.multiActionStep("Direction Change After Terminate", 
						SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
						SessionSteps.setSeqDirForward(SEQUENCEH1H2), 
						SessionSteps.setSeqDirForward(SEQUENCEH1I2), 
						SessionSteps.setSeqDirForward(SEQUENCEI2H2)));
			// The role change to H1 comes last and is guarded, which means Defined, shared by H1
			// and H2, is entered under H1.
			step = new Step("Production Role Change");
			step.actions.add(new StepBreakOnErrorAction());
			step.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(step);	
			this.operations.put(TERMINATE_OP, op);
			
			// H1-I2 became target available outside of this session
			op = new Operation(EXTERNAL_FAILOVER_OP);
			// Runs as a single step: it reverses H1-I2 and H1-H2, sets the role to H2 and starts
			// H2-I2 with NO_FLASH_EXTERNAL_FAILOVER.
			op.addStateTransition("complete", "Target Available");
			op.addStep(SessionSteps.multiActionStep(INIT_STEP, 
					SessionSteps.setSeqDirBackward(GMPracticeOneSiteSVCRules.SEQUENCEH1I2), 
					SessionSteps.setSeqDirBackward(GMPracticeOneSiteSVCRules.SEQUENCEH1H2),
					SessionSteps.changeProdRole("H2"),
					SessionSteps.runCmdAction(START_HWCMD, SEQUENCEI2H2, new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER))));
			this.registerOperation(op);
							
			// Recover H1-I2
			op = new Operation(RECOVER_OP);
			// RECOVER_OP runs in order: failover H1-I2, set code 3 on H1-I2 and H1-H2, set the
			// role to H2*B, then prepare I2-H2 after checking H1-I2 consistency. The operation
			// ends in Recovering.
			op.addStateTransition("complete", "Recovering");
			step = new Step(INIT_STEP);
			action = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(action);
			op.steps.add(step);	
			step = new Step("Direction Change After Recover");
			step.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			step.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
        	op.steps.add(step);
			step = new Step("Production Role Change");
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
        	op.steps.add(step);
			step = new Step("Flash I2 to H2 (Prepare step)");
			CmdFlags flashI2H2Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			flashI2H2Flags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1i2Sequence.getName());
			CommandAction flashAction = new CommandAction(START_HWCMD, SEQUENCEI2H2, flashI2H2Flags);
			step.actions.add(flashAction);			
			step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));	
			// The break-on-error action sits between the start and the change to H2*C, so H2*B,
			// set one step earlier, is the role left behind when the start fails. In H2*B,
			// Recovering has no Prepared entry.
			step.actions.add(new StepBreakOnErrorAction());
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
        	op.steps.add(step);
			this.operations.put(RECOVER_OP, op);

			// Sets the role to H2*E before flashing I2-H2 with H1-I2's consistency, then starts
			// copy-complete polling. The operation ends in Target Available.
			op = new Operation(RECOVER_PHASE2_OP);
			op.addStateTransition("complete", "Target Available");
			step = new Step(INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
        	op.steps.add(step);	
			step = new Step("flash i2h2");
			CmdFlags recoverFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			recoverFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Sequence.getName());
			CommandAction recoverFlashAction = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, recoverFlags);
			step.actions.add(recoverFlashAction);
			// The break-on-success action sits between the flash and the change to H2*B, so H2*B
			// is reached only when the step is not broken off after the flash.
			step.actions.add(new StepBreakOnSuccessAction());
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
        	op.steps.add(step);
			step = new Step("Wait for I2->H2 background copy to complete");
			ThreadAction threadAction = new ThreadAction(i2h2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            step.actions.add(threadAction);
        	op.steps.add(step);	
			this.operations.put(RECOVER_PHASE2_OP, op);
			
			// Recover H1-H2
			op = new Operation(RECOVER_OP_H2);
			// RECOVER_OP_H2 fails over H1-H2, sets code 2 on it and sets the role to H1. The H1
			// Target Available state then offers Start H2->H1.
			op.addStateTransition("complete", "Target Available");
			step = new Step(INIT_STEP);
			action = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(action);
			op.steps.add(step);	
			step = new Step("Direction Change After Recover");
			step.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
        	op.steps.add(step);
			step = new Step("Production Role Change");
			step.actions.add(new SessionProdRoleChangeAction("H1"));
        	op.steps.add(step);
			this.operations.put(RECOVER_OP_H2, op);
			
			// FLASH_OP only prepares I2-H2 after checking H1-I2 consistency and enters Flashing on
			// success. The actual flash waits for the H2-I2 Prepared event, which runs
			// FLASHOP_PHASE2.
			op = new Operation(FLASH_OP);
			op.addStateTransition("success", "Flashing");
			step = new Step(INIT_STEP);
            CmdFlags flashOpFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            flashOpFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1i2Sequence.getName());
			action = new CommandAction(START_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEI2H2, flashOpFlags);
			step.actions.add(action);
			step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));				
			op.steps.add(step);
			this.operations.put(FLASH_OP, op);

			// Runs once H2-I2 is prepared after a flash
			op = new Operation(FLASHOP_PHASE2);
			// FLASHOP_PHASE2 has no state transition; the Flashing state leaves through its own
			// H2-I2 Defined and Target Available entries. The operation fires the flash and resets
			// the role to H1.
			step = new Step(INIT_STEP);
			CmdFlags flash2h2Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			flash2h2Flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Sequence.getName());
			action = new CommandAction(FLASH_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEI2H2, flash2h2Flags);
			step.actions.add(action);					
			op.steps.add(step);
			step = new Step("Production Role Change H1");
			step.actions.add(new SessionProdRoleChangeAction("H1"));	
        	op.steps.add(step);
			this.operations.put(FLASHOP_PHASE2, op);	

			// REFLASH_OP prepares I2-H2 with no consistency check and declares no state
			// transition. If the step is not broken off after the start, the role goes to H2*B and
			// then, when no error has occurred, to H2*C.
			op = new Operation(REFLASH_OP);
			step = new Step(INIT_STEP);
			action = new CommandAction(START_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEI2H2, CmdFlagOption.getCmdFlagsWithNoOptions());
			step.actions.add(action);
			step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));	
			// Stop here as soon as it is prepared
			step.actions.add(new StepBreakOnSuccessAction());
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));			
			op.steps.add(step);
			step = new Step("Production Role Change H2 C");
			step.actions.add(new StepBreakOnErrorAction());
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));			
			op.steps.add(step);
			this.operations.put(REFLASH_OP, op);
			
			// REFLASH_PHASE2_OP fires the prepared flash, then waits for the background copy and
			// sets the role to H2*C, ending in Target Available. H2*C's Target Available state
			// waits for the copy-complete event.
			op = new Operation(REFLASH_PHASE2_OP);
			op.addStateTransition("complete", "Target Available");
			step = new Step(INIT_STEP);
			CmdFlags flashOp2i2h2Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			flashOp2i2h2Flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Sequence.getName());
			action = new CommandAction(FLASH_HWCMD, GMPracticeOneSiteSVCRules.SEQUENCEI2H2, flashOp2i2h2Flags);
			step.actions.add(action);
			step.actions.add(new StepBreakOnSuccessAction());
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));			
			op.steps.add(step);
			step = new Step("Wait for I2->H2 background copy to complete");
			threadAction = new ThreadAction(i2h2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            step.actions.add(threadAction);
        	op.steps.add(step);	
			step = new Step("Production Role Change H2 C");
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
        	op.steps.add(step);	
			this.operations.put(REFLASH_PHASE2_OP, op);
			
			op = new Operation(I2H2_COPY_COMPLETE);
			step = new Step(INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H2"));			
			op.steps.add(step);
			this.operations.put(I2H2_COPY_COMPLETE, op);
			
			// The role change to H1*B is the only action in this operation.
			op = new Operation(ENABLE_TO_SITE_2_OP);
			step = new Step(INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));			
			op.steps.add(step);
			this.operations.put(ENABLE_TO_SITE_2_OP, op);

			// The role change to H2*D is the only action in this operation.
			op = new Operation(ENABLE_TO_SITE_1_D_OP);
			step = new Step(INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction(HOST_2_D));			
			op.steps.add(step);
			this.operations.put(ENABLE_TO_SITE_1_D_OP, op);

			// Returns the role from H1*B to H1.
			op = new Operation(REENABLE_TO_SITE_1_OP);
			step = new Step(INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H1"));			
			op.steps.add(step);
			this.operations.put(REENABLE_TO_SITE_1_OP, op);

			// Returns the role from H2*D to H2.
			op = new Operation(REENABLE_TO_SITE_2_D_OP);
			step = new Step(INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H2"));			
			op.steps.add(step);
			this.operations.put(REENABLE_TO_SITE_2_D_OP, op);

    		// Enters Target Available with role H2*E, where the polling started here raises
    		// "H2-I2_FC_COPY_COMPLETE" and I2H2_COPY_COMPLETE moves the role to H2.
    		op = new Operation(CHECK_FOR_BKGRD_COPY_OP);
    		op.addStateTransition("complete", "Target Available");
    		step = new Step(INIT_STEP);
    		step.actions.add(new SessionProdRoleChangeAction(HOST_2_E));     	
    		op.steps.add(step);
			step = new Step("Start FCCopyCompletePolling");
			step.actions.add(new ThreadAction(i2h2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));			
			op.steps.add(step);
    		this.operations.put(CHECK_FOR_BKGRD_COPY_OP, op);
    		
        }
		catch (Exception e)
		{
			// The trace is printed and the exception is not rethrown, so callers receive an object
			// whose tables stop at the failing statement.
			e.printStackTrace();
		}
	}

}
