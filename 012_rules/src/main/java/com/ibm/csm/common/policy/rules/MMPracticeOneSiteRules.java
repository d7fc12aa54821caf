/*
 * Builds, in one constructor, the full rule set for a Metro Mirror session with H1 at site 1 and
 * H2 plus a practice volume I2 at site 2. It defines three sequences: H1-I2 and H1-H2 of type MM,
 * and H2-I2 of type FC. The session's production role selects one of several state tables. A state
 * maps user commands and events to an operation name and a starting step. An operation is an
 * ordered list of steps whose actions issue hardware commands, change sequence settings or switch
 * the production role, and that role switch picks the next table. States refer to operations only
 * by name, before those operations are put, so only the final map contents matter.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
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
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Metro Mirror failover/failback policy with a practice volume at site 2.
 */
public final class MMPracticeOneSiteRules extends CopyRules {
	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * instances written earlier unreadable.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	
	/**
	 * Long and short display names handed to the superclass constructor; the literal "MM" passed
	 * next to them there is a separate argument, not derived from either.
	 */
	public static final String NAME = "Metro Mirror Failover/Failback w/ Practice";
	public static final String SHORT_NAME = "MMPracticeOneSite";
	
	/**
	 * LICENSE_VERSION is used twice: as the version argument to the superclass and as
	 * requiredFeatureVersion, so changing it moves both together.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	//valid sequences names
	public static final String SEQUENCEH1H2 = "H1-H2";
	/**
	 * SEQUENCEI2H2 holds "H2-I2", not "I2-H2". The literal event ID "H2-I2_FC_COPY_COMPLETE" in
	 * the transitioning states repeats this value by hand, so a rename must update both.
	 */
	public static final String SEQUENCEH1I2 = "H1-I2";
	public static final String SEQUENCEI2H2 = "H2-I2";
	
	//special site roles
	public static final String HOST_1_B = "H1*B";
	/**
	 * Extra production-role keys beyond the three volume roles, each with its own table in states.
	 * The operations switch the role to H1*B, H1*C and H1*D during the phased restart, and to H2*B
	 * in the recover flash step.
	 */
	public static final String HOST_1_C = "H1*C";
	public static final String HOST_1_D = "H1*D";
	public static final String HOST_2_B = "H2*B";
	
	//user commands
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	/**
	 * These display strings are also the keys of each State.userCommands map and the entries of
	 * CSRCvalidCmds, so changing one changes what the states look up.
	 */
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String FLASH_USERCMD     = "Flash";
	public static final String SUSPEND_USERCMD   = "Suspend";
	public static final String STOP_USERCMD      = "Stop";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD   = "Recover";
	public static final String UNFREEZE_USERCMD  = "Release I/O";
	
	/**
	 * Passed to the superclass as the valid command list; every command key registered on a state
	 * below is one of these eight.
	 */
	public static final String[] CSRCvalidCmds = {STARTH2H1_USERCMD,STARTH1H2_USERCMD,SUSPEND_USERCMD,STOP_USERCMD,
												  TERMINATE_USERCMD,RECOVER_USERCMD,FLASH_USERCMD,UNFREEZE_USERCMD};
	
	//session site layout
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
		new SessionSiteRoleMap("Site 2", new String[]{"H2", "I2"})
	};
	
	//list of all possible roles in this access type
	public static final String[] roles = {"H1", "H2", "I2"};

	/**
	 * Device family names passed to the superclass constructor as the hardware this policy
	 * supports.
	 */
	public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};
	
	//special hardware command names
	public static final String START_HWCMD            = "start";
	public static final String FREEZE_HWCMD           = "freeze";
	public static final String STOP_HWCMD             = "stop";
	public static final String TERMINATE_HWCMD        = "terminate";
	public static final String THAW_HWCMD             = "thaw";
	/**
	 * RECOVER_HWCMD and FAILOVER_HWCMD hold the same string "failover", so the recover steps and
	 * the forced failovers issue the same hardware command and differ only in the flags they pass.
	 */
	public static final String RECOVER_HWCMD          = "failover";
	public static final String CHECK_CONSISTENCY      = "checkConsistency";
	public static final String FLASH_HWCMD            = "flash";
	public static final String ADMIN_PATH             = "administerPath";
	public static final String FAILOVER_HWCMD         = "failover";

	//special operation names
	public static final String START_OPH1 = "START_OP";
	/**
	 * Operation names are the keys of the operations map and the targets of UserCommand and Event.
	 * All values are distinct, and a repeated value would make the later operations.put replace
	 * the earlier operation. START_OPH1's value is "START_OP", without the H1 suffix.
	 */
	public static final String START_OPH2 = "START_OPH2";
	public static final String STOPH1P2_OP = "STOPH1P2_OP";
	public static final String STOPH1H2_OP = "STOPH1H2_OP";
	public static final String FREEZE_OP  = "FREEZE_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	public static final String FLASH_OP   = "FLASH_OP";
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String STARTH1H2_H2_TEMP_OP = "STARTH1H2_H2_TEMP_OP";
	
	/**
	 * The H1 phase operations form a chain. Phase 1 ends by switching the role to H1*B. The
	 * copy-complete event in the H1*B, H1*C and H1*D tables then starts phases 2, 3 and 4 in turn,
	 * each moving the role one letter on, until phase 4 sets it back to H1.
	 */
	public static final String FREEZEH1H2_OP   = "FREEZEH1H2_OP";
	public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
	public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
	public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
	public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
	public static final String REFLASH_OP = "REFLASH_OP";
	public static final String THAW_OP = "THAW_OP";
	public static final String THAW_H1H2_OP = "THAW_H1H2_OP";
		
	//special step names
	public static final String INIT_STEP      = "INIT";
	/**
	 * Step names serve as the start point given to UserCommand and Event. In every command and
	 * event registered here, the named step is the first step of the target operation; for
	 * example, FREEZE_STEP opens both freeze operations.
	 */
	public static final String FREEZE_STEP    = "FREEZE";
	public static final String THAW_STEP      = "THAW";
	
	//other items
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String UNKNOWN_STATE = "Unknown";

	
	/**
	 * Instance initializers run after the superclass constructor returns and before the body
	 * below, so this field is already set when the try block uses it. The one CmdFlags object is
	 * shared by the "Issue Start" actions of four operations, so mutating it changes all of them.
	 */
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
	
	//default partial sequences
	private static final ArrayList defpartSeqs = new ArrayList();	
	static {			
		// Default partial sequences for the superclass: H1-I2 and H2-I2, the same two that make up
		// the participating list of Defined and the H1-side states; H1-H2 is left out.
		defpartSeqs.add(SEQUENCEH1I2);
		defpartSeqs.add(SEQUENCEI2H2);
	}
	
	
	/**
	 * Fills the inherited sequences, states and operations maps eagerly. Every rule exists once
	 * construction returns, unless an exception stops the try block part way.
	 */
	public MMPracticeOneSiteRules() {
		// Arguments in order: display name, short name, the literal "MM", license version, valid
		// commands, hardware list, site layout, roles, the "Bi-Directional" label and the default
		// partial sequences.
		super(NAME, SHORT_NAME, "MM", LICENSE_VERSION, CSRCvalidCmds, hwSupported, sessionSites, roles, "Bi-Directional", defpartSeqs);
		
		//set freeze allowed
		setAllowfreeze(true);
		
		//required feature license
		this.requiredFeatureLicense = LICENSE;
		// Required license is FEATURE_ADVANCED at LICENSE_VERSION, the same version number given
		// to the superclass.
		this.requiredFeatureVersion = LICENSE_VERSION;
	
		//command checker class for MM copy sessions
	    setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");
	    
		//initialize the sub maps contained in the maps
		try {
			//options
			Hashtable policyoptions = new Hashtable();
			// Session option defaults: secondary reserve reset disabled and the freeze-and-go
			// policy. The "FREEZE_POLICY" key is the one named by every
			// CheckBinarySessionOptionAction below, so a rename must change both places.
			policyoptions.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
			policyoptions.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
			setOptions(policyoptions);
			
			//freeze on HW loss
			setFreezeOnHWLoss(true);
			
			//starting production role
			setStartingProductionRole("H1");
			
			/* add the sequences */
		    Sequence seqH1H2   = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
		    // Creation order puts H1-I2 at 0, H2-I2 at 1 and H1-H2 at 2, while delete order runs
		    // H1-I2, H1-H2, H2-I2. Positions 0 and 1 of getRoles() are used here, and in the roles
		    // array given to the superclass those positions hold H1 and H2.
		    seqH1H2.sequenceOrder = 2;
		    seqH1H2.deleteSequenceOrder = 1;
		    // Each MM sequence gets its own getCmdFlagsWithDefaultOptions() result rather than the
		    // shared defaultCreateFlags field.
		    seqH1H2.addSequenceOption(null, new SequenceOptions(true,ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
		    sequences.put(SEQUENCEH1H2, seqH1H2);
			
		    // Built like H1-H2 but with one more int argument; role positions 0 and 2 match H1 and
		    // I2 in the roles array.
		    Sequence seqH1I2  = new Sequence(SEQUENCEH1I2, "MM", "MM", 0, 2, getRoles()[0], getRoles()[2], 4);
		    seqH1I2.sequenceOrder = 0;
		    seqH1I2.deleteSequenceOrder = 0;
		    seqH1I2.addSequenceOption(null, new SequenceOptions(true,ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
		    sequences.put(SEQUENCEH1I2, seqH1I2);
			
		    // The FlashCopy leg uses type "FC" instead of "MM" and gets no sequence options. Its
		    // object is kept in seqI2H2 because the polling thread actions below take its name.
		    Sequence seqI2H2  = new Sequence(SEQUENCEI2H2, "FC", "FC", 2, 1, getRoles()[2], getRoles()[1], 3);
		    seqI2H2.sequenceOrder = 1;
		    seqI2H2.deleteSequenceOrder = 2;
		    sequences.put(SEQUENCEI2H2, seqI2H2);
	
			//set the starting production role
			setStartingProductionRole("H1");
			
			/* states */
			//states at H1
			Hashtable h1States = new Hashtable();
			// States are keyed first by production role, then by state name. There are six role
			// tables, and a state absent from the current role's table, such as Defined under
			// H1*B, has no entry there.
			states.put("H1", h1States);
			
			//states at H1*B
			Hashtable h1bStates = new Hashtable();
			states.put(HOST_1_B, h1bStates);
			
			//states at H1*C
			Hashtable h1cStates = new Hashtable();
			states.put(HOST_1_C, h1cStates);
			
			//states at H1*D
			Hashtable h1dStates = new Hashtable();
			states.put(HOST_1_D, h1dStates);
			
			//states at H2
			Hashtable h2States = new Hashtable();
			states.put("H2", h2States);
			
			//states at H2*B
			Hashtable h2bStates = new Hashtable();
			states.put(HOST_2_B, h2bStates);
				
			/* defined state */
			ArrayList participatingSeqs = new ArrayList();
			// This single list object is set on Defined, on the H1 Preparing, Prepared and
			// Suspended states, and on the three transitioning states. Adding to it later would
			// change all of them at once.
			participatingSeqs.add(SEQUENCEH1I2);
			participatingSeqs.add(SEQUENCEI2H2);
			State definedState = new State("Defined");
			definedState.setParticipatingSeqs(participatingSeqs);
			// From Defined, only Start H1->H2 is offered, and it runs START_OPH1 from its INIT
			// step.
			definedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			
			//add to H1 and H2
			h1States.put("Defined", definedState); 
			// H1 and H2 share one Defined State instance, so an edit to definedState affects both
			// role tables.
			h2States.put("Defined", definedState); 
		
			/* preparing h1 state */
			State h1preparingState = new State("Preparing");
			h1preparingState.setParticipatingSeqs(participatingSeqs);
			h1preparingState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1preparingState.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			h1preparingState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			h1preparingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// An unexpected suspend while preparing at H1 runs the same FREEZE_OP as the Suspend
			// command, starting at FREEZE_STEP.
			h1preparingState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			//add default state transitions for the sequence state changes
			String stateEventID = "ALL H1-I2Prepared";
			// Event IDs follow the pattern "ALL " plus a sequence name plus a sequence state. Each
			// SessionStateChangeEvent names the session state to move to.
			h1preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Prepared"));
			stateEventID = "ALL SEQUENCES DEFINED";
			h1preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));
			stateEventID = "ALL H1-I2Unknown";
			// The Unknown entry targets Suspended like the next one, but passes an extra true, so
			// the two sequence states lead to the same session state with different flags.
			h1preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended",true));
			stateEventID = "ALL H1-I2Suspended";
			h1preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended"));
			
			//add to h1 only
			h1States.put("Preparing", h1preparingState); 
			
			/* transitioning h1b state */
			State h1bTransitioningState = new State("Preparing");		
			// Each of the three transitioning tables (H1*B, H1*C, H1*D) holds only a Preparing
			// state flagged as transitioning. Apart from Terminate and the all-defined event, its
			// only way out is the copy-complete event that starts the next phase.
			h1bTransitioningState.setTransitioningState(true);
			h1bTransitioningState.setParticipatingSeqs(participatingSeqs);
			h1bTransitioningState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			//add default state transitions for the sequence state changes
			stateEventID = "ALL SEQUENCES DEFINED";
			h1bTransitioningState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));

			stateEventID = "H2-I2_FC_COPY_COMPLETE";
			// In H1*B the copy-complete event starts phase 2. H1*C and H1*D register the same
			// event ID against phases 3 and 4, so the current production role alone decides which
			// phase runs.
			h1bTransitioningState.events.put(stateEventID, new Event(stateEventID, STARTH1H2_H1_PHASE2_OP, INIT_STEP));
			// Registers, for server startup, the same FCCopyCompletePolling thread that the phase
			// operations start on H2-I2, so a poller able to raise the copy-complete event is also
			// set up there.
			h1bTransitioningState.addThreadActionforServerStartup(new ThreadAction(seqI2H2.getName(),"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			
			//key is phase 
			h1bStates.put("Preparing", h1bTransitioningState); 
			
			/* transitioning h1c state */
			State h1cTransitioningState = new State("Preparing");		
			h1cTransitioningState.setTransitioningState(true);
			h1cTransitioningState.setParticipatingSeqs(participatingSeqs);
			h1cTransitioningState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			//add default state transitions for the sequence state changes
			stateEventID = "ALL SEQUENCES DEFINED";
			h1cTransitioningState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));

			stateEventID = "H2-I2_FC_COPY_COMPLETE";
			h1cTransitioningState.events.put(stateEventID, new Event(stateEventID, STARTH1H2_H1_PHASE3_OP, INIT_STEP));
			h1cTransitioningState.addThreadActionforServerStartup(new ThreadAction(seqI2H2.getName(),"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			
			//key is phase 
			h1cStates.put("Preparing", h1cTransitioningState); 
			
			/* transitioning h1d state */
			State h1dTransitioningState = new State("Preparing");		
			h1dTransitioningState.setTransitioningState(true);
			h1dTransitioningState.setParticipatingSeqs(participatingSeqs);
			h1dTransitioningState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			//add default state transitions for the sequence state changes
			stateEventID = "ALL SEQUENCES DEFINED";
			h1dTransitioningState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));

			stateEventID = "H2-I2_FC_COPY_COMPLETE";
			h1dTransitioningState.events.put(stateEventID, new Event(stateEventID, STARTH1H2_H1_PHASE4_OP, INIT_STEP));
			h1dTransitioningState.addThreadActionforServerStartup(new ThreadAction(seqI2H2.getName(),"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

			//key is phase 
			h1dStates.put("Preparing", h1dTransitioningState); 
			
			/* preparing h2 state */
			State h2preparingState = new State("Preparing");
			// At H2 only the H1-H2 sequence participates, held in its own list, separate from the
			// H1 list.
			ArrayList participatingH1H2Seqs = new ArrayList();
			participatingH1H2Seqs.add(SEQUENCEH1H2);
			h2preparingState.setParticipatingSeqs(participatingH1H2Seqs);
			h2preparingState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2preparingState.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			h2preparingState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, FREEZE_STEP));
			h2preparingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// At H2, Suspend and unexpected suspends use FREEZEH1H2_OP, which freezes H1-H2 rather
			// than H1-I2.
			h2preparingState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP));

			//add default state transitions for the sequence state changes
			stateEventID = "ALL H1-H2Prepared";
			h2preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Prepared"));
			stateEventID = "ALL SEQUENCES DEFINED";
			h2preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));
			stateEventID = "ALL H1-H2Unknown";
			h2preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended",true));
			stateEventID = "ALL H1-H2Suspended";
			h2preparingState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended"));
			
			h2States.put("Preparing", h2preparingState); 
			
			/* prepared h1 state */
			State h1preparedState = new State("Prepared");
			h1preparedState.setParticipatingSeqs(participatingSeqs);
			h1preparedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1preparedState.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			h1preparedState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			h1preparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Flash is offered only in H1 Prepared. It runs FLASH_OP, which ends by restarting
			// H1-I2 and moves the session to Preparing on completion.
			h1preparedState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));
			h1preparedState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			//add default state transitions for the sequence state changes
			stateEventID = "ALL SEQUENCES DEFINED";
			h1preparedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));
			stateEventID = "ALL H1-I2Unknown";
			h1preparedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended",true));
			stateEventID = "ALL H1-I2Suspended";
			h1preparedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended"));
			
			h1States.put("Prepared", h1preparedState); 
			
			/* prepared h2 state */
			State h2preparedState = new State("Prepared");
			ArrayList participatingH1H2Seqs2 = new ArrayList();
			participatingH1H2Seqs2.add(SEQUENCEH1H2);
			h2preparedState.setParticipatingSeqs(participatingH1H2Seqs2);
			
			h2preparedState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2preparedState.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			h2preparedState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, FREEZE_STEP));
			h2preparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2preparedState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP));

			//add default state transitions for the sequence state changes
			stateEventID = "ALL SEQUENCES DEFINED";
			h2preparedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));
			stateEventID = "ALL H1-H2Unknown";
			h2preparedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended",true));
			stateEventID = "ALL H1-H2Suspended";
			h2preparedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Suspended"));
			
			h2States.put("Prepared", h2preparedState); 
			
			/* Suspended h1 state (allow recover back) */
			State h1suspendedState = new State("Suspended");
			h1suspendedState.setParticipatingSeqs(participatingSeqs);
			h1suspendedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1suspendedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1suspendedState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
			
			//allow release
			UserCommand releaseUserCmd = new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3});
			h1suspendedState.userCommands.put(UNFREEZE_USERCMD, releaseUserCmd);
			h1suspendedState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			//add default state transitions for the sequence state changes
			stateEventID = "ALL SEQUENCES DEFINED";
			h1suspendedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));

			//skipping unknown state events (i.e. we applied our own suspended state)
			stateEventID = "ALL H1-I2Prepared";
			h1suspendedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Prepared"));
			
			//event for copying that is not yet recoverable
			stateEventID = "ALL H1-I2 COPYING BUT NOT RECOVERABLE";
			h1suspendedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Preparing"));
			
			h1States.put("Suspended", h1suspendedState); 
			
			/* Suspended h2 state (allow recover back) */
			State h2suspendedState = new State("Suspended");
			//only H1-H2 participates at H2
			ArrayList participatingH2Seqs = new ArrayList();
			participatingH2Seqs.add(SEQUENCEH1H2);
			h2suspendedState.setParticipatingSeqs(participatingH2Seqs);
			h2suspendedState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2suspendedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Recover at H2 runs RECOVER_OP_H2, which fails H1-H2 over and hands the production
			// role back to H1, unlike the RECOVER_OP used at H1.
			h2suspendedState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
			
			//allow release
			releaseUserCmd = new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3});
			h2suspendedState.userCommands.put(UNFREEZE_USERCMD, releaseUserCmd);
			h2suspendedState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP));

			//add default state transitions for the sequence state changes
			stateEventID = "ALL SEQUENCES DEFINED";
			h2suspendedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Defined"));

			stateEventID = "ALL H1-H2Prepared";
			h2suspendedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Prepared"));
			
			//event for copying that is not yet recoverable
			stateEventID = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
			h2suspendedState.events.put(stateEventID, new SessionStateChangeEvent(stateEventID, "Preparing"));
	
			h2States.put("Suspended", h2suspendedState); 
			
			/* target available state at h1 */
			State h1TargetAvailableState = new State("Target Available");
			// The recover operation that ends with role H1 is RECOVER_OP_H2. This participating
			// list is a separate ArrayList with the same contents as participatingSeqs.
			ArrayList targetAvailParticipatingSeqs = new ArrayList();
			targetAvailParticipatingSeqs.add(SEQUENCEH1I2);
			targetAvailParticipatingSeqs.add(SEQUENCEI2H2);
			h1TargetAvailableState.setParticipatingSeqs(targetAvailParticipatingSeqs);
			// Start H1->H2 from here uses STARTH1H2_H2_TEMP_OP, which terminates both MM sequences
			// before restarting H1-I2.
			h1TargetAvailableState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP, INIT_STEP));
			h1TargetAvailableState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h1TargetAvailableState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			//allow release
			releaseUserCmd = new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3});
			h1TargetAvailableState.userCommands.put(UNFREEZE_USERCMD, releaseUserCmd);
			
			h1TargetAvailableState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

			h1States.put("Target Available", h1TargetAvailableState); 
			
			/* target available state at h2 */
			State h2TargetAvailableState = new State("Target Available");
			ArrayList targetAvailParticipatingH2Seqs = new ArrayList();
			targetAvailParticipatingH2Seqs.add(SEQUENCEH1H2);
			targetAvailParticipatingH2Seqs.add(SEQUENCEI2H2);
			h2TargetAvailableState.setParticipatingSeqs(targetAvailParticipatingH2Seqs);
			// At H2, and likewise at H2*B, Start H1->H2 uses STARTH1H2_H2_OP, which thaws H1-I2
			// and terminates only H1-H2 before the restart. Flash runs REFLASH_OP, a flash of the
			// FC sequence with no freeze.
			h2TargetAvailableState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			h2TargetAvailableState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2TargetAvailableState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2TargetAvailableState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			
			//allow release
			releaseUserCmd = new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3});
			h2TargetAvailableState.userCommands.put(UNFREEZE_USERCMD, releaseUserCmd);
			
			h2TargetAvailableState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			h2States.put("Target Available", h2TargetAvailableState); 
			
			/* target available state at h2b */
			State h2bTargetAvailableState = new State("Target Available");
			ArrayList targetAvailParticipatingH2bSeqs = new ArrayList();
			targetAvailParticipatingH2bSeqs.add(SEQUENCEH1H2);
			targetAvailParticipatingH2bSeqs.add(SEQUENCEI2H2);
			h2bTargetAvailableState.setParticipatingSeqs(targetAvailParticipatingH2bSeqs);
			h2bTargetAvailableState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			h2bTargetAvailableState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2bTargetAvailableState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2bTargetAvailableState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			
			//allow release
			releaseUserCmd = new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3});
			h2bTargetAvailableState.userCommands.put(UNFREEZE_USERCMD, releaseUserCmd);			
			
			h2bTargetAvailableState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			h2bStates.put("Target Available", h2bTargetAvailableState); 
			
			/* commands and operations */
			//start
			Operation startOp = new Operation(START_OPH1);
			// Start from an H1-side state. It sets role H1, applies sequence action 2 to both MM
			// sequences, administers H1-H2 paths with reverse and re-established paths, then
			// starts H1-I2. On completion the session moves to Preparing, after which the prepared
			// events take over.
			startOp.addStateTransition("complete","Preparing");
			
			Step step1 = new Step(INIT_STEP);
			step1.actions.add(new SessionProdRoleChangeAction("H1"));
			startOp.steps.add(step1);
			
			Step step2 = new Step("Direction Change After Recover");
			step2.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			step2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			startOp.steps.add(step2);

			Step step3 = new Step("establish h2 to h1 paths");
			CmdFlags cmdflags = new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
			CommandAction commandaction = new CommandAction(ADMIN_PATH,SEQUENCEH1H2,cmdflags);
			step3.actions.add(commandaction);
			startOp.steps.add(step3);
			
			Step step4 = new Step("Issue Start");
			// The start is issued on H1-I2, not H1-H2. The user command "Start H1->H2" drives the
			// mirror to the practice volume I2, while H1-H2 only has its paths set up.
			CommandAction action = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
			step4.actions.add(action);
			startOp.steps.add(step4);
			
			operations.put(START_OPH1, startOp);

			//start from target available at h1
			Operation startH2TempOp = new Operation(STARTH1H2_H2_TEMP_OP);
			startH2TempOp.addStateTransition("complete","Preparing");
			
			Step stept1 = new Step(INIT_STEP);
			stept1.actions.add(new SessionProdRoleChangeAction("H1"));
			startH2TempOp.steps.add(stept1);
			
			Step stept2 = new Step("Direction Change After Recover");
			stept2.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			stept2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			startH2TempOp.steps.add(stept2);

			Step stept3 = new Step("Terminate h1h2 ");
			CommandAction actiont = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stept3.actions.add(actiont);
			startH2TempOp.steps.add(stept3);
			
			Step stept4 = new Step("Terminate h1i2 ");
			actiont = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stept4.actions.add(actiont);
			startH2TempOp.steps.add(stept4);
			
			Step stept5 = new Step("establish h2 to h1 paths");
			CmdFlags cmdflagst5 = new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
			CommandAction commandactiont5 = new CommandAction(ADMIN_PATH,SEQUENCEH1H2,cmdflagst5);
			stept5.actions.add(commandactiont5);
			startH2TempOp.steps.add(stept5);
			
			Step stept6 = new Step("Issue Start");
			CommandAction actiont6 = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
			stept6.actions.add(actiont6);
			startH2TempOp.steps.add(stept6);
			
			operations.put(STARTH1H2_H2_TEMP_OP, startH2TempOp);

			//start from target available at h2
			Operation startH2Op = new Operation(STARTH1H2_H2_OP);
			startH2Op.addStateTransition("complete","Preparing");
			
			Step steph2_1 = new Step(INIT_STEP);
			steph2_1.actions.add(new SessionProdRoleChangeAction("H1"));
			startH2Op.steps.add(steph2_1);
			
			Step steph2_2 = new Step("Thaw h1i2 if necessary at h1");
			// A check of FREEZE_POLICY in its true form comes first in this step. The H1-I2 thaw
			// on all affected drivers has setIgnoreErrors(true), so a failed thaw does not stop
			// the operation before the terminate step.
			steph2_2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
			CommandAction actionh2_2 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,ContinuousCmdOption.getCmdFlagsWithNoOptions());
			actionh2_2.setAllAffectedDrivers(true);
			actionh2_2.setIgnoreErrors(true);
			steph2_2.actions.add(actionh2_2);
			startH2Op.steps.add(steph2_2);

			// Only H1-H2 is terminated here; H1-I2 stays and is started by the final step.
			Step steph2_3 = new Step("Terminate h1h2 ");
			CommandAction actionh2_3 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions());
			steph2_3.actions.add(actionh2_3);
			startH2Op.steps.add(steph2_3);
			
			Step steph2_4 = new Step("Direction Change After Recover");
			steph2_4.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			steph2_4.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			startH2Op.steps.add(steph2_4);
			
			Step steph2_5 = new Step("establish h2 to h1 paths");
			CmdFlags cmdflagsh2_5 = new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
			CommandAction commandactionh2_5 = new CommandAction(ADMIN_PATH,SEQUENCEH1H2,cmdflagsh2_5);
			steph2_5.actions.add(commandactionh2_5);
			startH2Op.steps.add(steph2_5);
			
			Step steph2_6 = new Step("Issue Start");
			CommandAction actionh2_6 = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
			steph2_6.actions.add(actionh2_6);
			startH2Op.steps.add(steph2_6);
			
			operations.put(STARTH1H2_H2_OP, startH2Op);
			
			//start h1 to h2 again - phase 1
			Operation startH1Op = new Operation(STARTH1H2_H1_OP);
			startH1Op.addStateTransition("complete","Preparing");
			
			Step steph1_1 = new Step(INIT_STEP);
			steph1_1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			startH1Op.steps.add(steph1_1);
			
			Step steph1_2 = new Step("establish h1i2 paths");
			CmdFlags cmdflagsh1_2 = new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
			CommandAction commandactionh1_2 = new CommandAction(ADMIN_PATH,SEQUENCEH1I2,cmdflagsh1_2);
			steph1_2.actions.add(commandactionh1_2);
			startH1Op.steps.add(steph1_2);

			Step steph1_3 = new Step("failover h1 to i2 force");
			// INCREMENTAL_RESYNC_FAILBACK_FORCE alone, the same flag RECOVER_OP uses for its H1-H2
			// failover.
			CommandAction actionh1_3 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2, new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE }));
			steph1_3.actions.add(actionh1_3);
			startH1Op.steps.add(steph1_3);
			
			Step steph1_4 = new Step(INIT_STEP);
			steph1_4.actions.add(new SequenceAction(SEQUENCEH1I2, 3)); //direction change
			startH1Op.steps.add(steph1_4);
			
			Step steph1_5 = new Step(INIT_STEP);
			ThreadAction startH1ThreadAction = new ThreadAction(seqI2H2.getName(),"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			steph1_5.actions.add(startH1ThreadAction);
			startH1Op.steps.add(steph1_5);
			
			Step steph1_6 = new Step("Change Production Role H1 B");
			// Switching to H1*B makes that table, whose copy-complete event starts phase 2, the
			// active one.
			steph1_6.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
			startH1Op.steps.add(steph1_6);
							
			operations.put(STARTH1H2_H1_OP, startH1Op);

			//start h1 to h2 again - phase 2 (at h1 B)
			Operation startH1Phase2Op = new Operation(STARTH1H2_H1_PHASE2_OP);
			
			// Phase 2, run by the copy-complete event in H1*B. It applies action 3 to H2-I2,
			// optionally thaws H1-H2, does a reverse flash on H2-I2, switches to H1*C and starts a
			// new poller. It adds no state transition, and the H1*C table holds only a Preparing
			// state.
			Step steph1_2_1 = new Step(INIT_STEP);
			steph1_2_1.actions.add(new SequenceAction(SEQUENCEI2H2, 3));
			startH1Phase2Op.steps.add(steph1_2_1);
			
			Step steph1_2_2 = new Step("Thaw h2h1 if necessary at h2");
			steph1_2_2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
			CommandAction actionh1_2_2 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions());
			actionh1_2_2.setAllAffectedDrivers(true);
			actionh1_2_2.setIgnoreErrors(true);
			steph1_2_2.actions.add(actionh1_2_2);
			startH1Phase2Op.steps.add(steph1_2_2);

			Step steph1_2_3 = new Step("Reverse Flash H2 to P2");
			// RESTORE together with ALLOW_PPRC_PRIMARY on the FC sequence, which the step name
			// calls a reverse flash from H2 to P2.
			CmdFlags cmdflagsh1_2_3 = new CmdFlags( new CmdFlagOption[]{ ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY });
			CommandAction actionh1_2_3 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,cmdflagsh1_2_3);
			steph1_2_3.actions.add(actionh1_2_3);
			startH1Phase2Op.steps.add(steph1_2_3);
			
			Step steph1_2_4 = new Step("Change Production Role H1 C");
			steph1_2_4.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
			startH1Phase2Op.steps.add(steph1_2_4);
			
			Step steph1_2_5 = new Step("Wait for H2->P2 background copy complete");
			ThreadAction startH1Phase2ThreadAction = new ThreadAction(seqI2H2.getName(),"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			steph1_2_5.actions.add(startH1Phase2ThreadAction);
			startH1Phase2Op.steps.add(steph1_2_5);
			
			operations.put(STARTH1H2_H1_PHASE2_OP, startH1Phase2Op);
			
			//start h1 to h2 again - phase 3 (at h1 C)
			Operation startH1Phase3Op = new Operation(STARTH1H2_H1_PHASE3_OP);
			
			// Phase 3, started from H1*C. It applies action 2 to H2-I2, runs a second reverse
			// flash with the same flags as phase 2, then switches to H1*D and starts a fresh
			// poller.
			Step steph1_3_1 = new Step(INIT_STEP);
			steph1_3_1.actions.add(new SequenceAction(SEQUENCEI2H2, 2));
			startH1Phase3Op.steps.add(steph1_3_1);

			Step steph1_3_2 = new Step("Reverse Flash H2 to P2");
			CmdFlags cmdflagsh1_3_2 = new CmdFlags( new CmdFlagOption[]{ ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY });
			CommandAction actionh1_3_2 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,cmdflagsh1_3_2);
			steph1_3_2.actions.add(actionh1_3_2);
			startH1Phase3Op.steps.add(steph1_3_2);
			
			// As in phase 2 the role changes before the wait thread starts, since an event
			// arriving first would be handled in H1*C again.
			Step steph1_3_4 = new Step("Change Production Role H1 D");
			steph1_3_4.actions.add(new SessionProdRoleChangeAction(HOST_1_D));
			startH1Phase3Op.steps.add(steph1_3_4);
			
			// The variable suffixes are out of order (_4 before _3); the order of the add calls
			// sets a step's position in the list.
			Step steph1_3_3 = new Step("Wait for H2->P2 background copy complete");
			ThreadAction startH1Phase3ThreadAction = new ThreadAction(seqI2H2.getName(),"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			steph1_3_3.actions.add(startH1Phase3ThreadAction);
			startH1Phase3Op.steps.add(steph1_3_3);
			
			operations.put(STARTH1H2_H1_PHASE3_OP, startH1Phase3Op);

			//start h1 to h2 again - phase 4 (at h1 D)
			Operation startH1Phase4Op = new Operation(STARTH1H2_H1_PHASE4_OP);
		
			// Phase 4, started from H1*D. It applies action 2 to H1-I2 and 3 to H1-H2, terminates
			// H1-H2 with errors ignored, and starts H1-I2. Finally it sets role H1, making the H1
			// table, with its own Preparing state, active again.
			Step steph1_4_1 = new Step(INIT_STEP);
			steph1_4_1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			startH1Phase4Op.steps.add(steph1_4_1);

			Step steph1_4_2 = new Step("change seq dir h2->h1");
			steph1_4_2.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			startH1Phase4Op.steps.add(steph1_4_2);
			
			Step steph1_4_3 = new Step("Terminate H2 H1");
			CommandAction actionh1_4_3 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions());
			actionh1_4_3.setIgnoreErrors(true);
			steph1_4_3.actions.add(actionh1_4_3);
			startH1Phase4Op.steps.add(steph1_4_3);
			
			Step steph1_4_4 = new Step("start h1->i2");
			// These flags differ from defaultCreateFlags, used by the other H1-I2 starts, by
			// adding full copy with forced failback; START_OPH2 passes the same pair when starting
			// H1-H2.
			CmdFlags cmdflagsh1_4_4 = new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY });
		    CommandAction actionh1_4_4 = new CommandAction(START_HWCMD, SEQUENCEH1I2, cmdflagsh1_4_4);
		    steph1_4_4.actions.add(actionh1_4_4);
		    startH1Phase4Op.steps.add(steph1_4_4);

			Step steph1_4_5 = new Step("Change Production Role H1");
			steph1_4_5.actions.add(new SessionProdRoleChangeAction("H1"));
			startH1Phase4Op.steps.add(steph1_4_5);
			
			operations.put(STARTH1H2_H1_PHASE4_OP, startH1Phase4Op);

			//start h2 to h1
			Operation startOpH2 = new Operation(START_OPH2);
			startOpH2.addStateTransition("complete","Preparing");
			
			Step step2_1 = new Step(INIT_STEP);
			step2_1.actions.add(new SessionProdRoleChangeAction("H2"));
			startOpH2.steps.add(step2_1);
			
			Step step2_2 = new Step("Thaw h1i2 if necessary");
			step2_2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
			CommandAction action2_2 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,ContinuousCmdOption.getCmdFlagsWithNoOptions());
			action2_2.setAllAffectedDrivers(true);
			action2_2.setIgnoreErrors(true);
			step2_2.actions.add(action2_2);
			startOpH2.steps.add(step2_2);
			
			Step step2_3 = new Step("Term i2->h1");
			CommandAction action2_3 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2 , ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step2_3.actions.add(action2_3);
			startOpH2.steps.add(step2_3);
			
			Step step2_4 = new Step("Direction Change After Recover h2->h1");
			step2_4.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			startOpH2.steps.add(step2_4);
			
			Step step2_5 = new Step("Issue Start");
			CommandAction action2_5 = new CommandAction(START_HWCMD, SEQUENCEH1H2,new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY }));
			step2_5.actions.add(action2_5);
			startOpH2.steps.add(step2_5);

			Step step2_6 = new Step("Mark I2 to H2");
			CommandAction action2_6 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,new CmdFlags( new CmdFlagOption[]{ ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT }));
			action2_6.setIgnoreErrors(true);
			step2_6.actions.add(action2_6);
			startOpH2.steps.add(step2_6);
			
			operations.put(START_OPH2, startOpH2);

			/* freeze */
			Operation freezeOp = new Operation(FREEZE_OP);
			freezeOp.addStateTransition("complete","Suspended");
			
			//freeze the H1-I2 sequence
			Step freezestep = new Step(FREEZE_STEP);
			CommandAction freezeaction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			freezeaction.setAllAffectedDrivers(true);
			freezestep.actions.add(freezeaction);
			freezeOp.steps.add(freezestep);
			
			//apply the freeze policy when freezing the seq
			Step frozenthawstep = new Step(THAW_STEP);
			// This THAW step matches FLASH_OP's, with the FREEZE_POLICY option check added in
			// front; the constructor defaults that option to freeze-and-go.
			frozenthawstep.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY"));
			StepBreakOnErrorAction thawactionerror = new StepBreakOnErrorAction();
			frozenthawstep.actions.add(thawactionerror);
			CommandAction actionthaw =  new CommandAction(THAW_HWCMD, SEQUENCEH1I2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			actionthaw.setAllAffectedDrivers(true);
			frozenthawstep.actions.add(actionthaw);
			freezeOp.steps.add(frozenthawstep);
			
			//check H1-I2 consistency
			Step freezestep3 = new Step("Check H1P2 consistency");
			ThreadAction freezeThreadAction = new ThreadAction("H1-I2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
			freezestep3.actions.add(freezeThreadAction);
			freezeOp.steps.add(freezestep3);
			
			operations.put(FREEZE_OP, freezeOp);

			/* freeze H1H2 */
			Operation freezeH1H2Op = new Operation(FREEZEH1H2_OP);
			freezeH1H2Op.addStateTransition("complete","Suspended");
			
			//freeze the H1-H2 sequence
			Step freezeH1H2step = new Step(FREEZE_STEP);
			CommandAction freezeH1H2action = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			freezeH1H2action.setAllAffectedDrivers(true);
			freezeH1H2step.actions.add(freezeH1H2action);
			freezeH1H2Op.steps.add(freezeH1H2step);
			
			//apply the freeze policy when freezing the seq
			Step frozenthawstepH1H2 = new Step(THAW_STEP);
			frozenthawstepH1H2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY"));
			StepBreakOnErrorAction thawactionerrorH1H2 = new StepBreakOnErrorAction();
			frozenthawstepH1H2.actions.add(thawactionerrorH1H2);
			CommandAction actionthawH1H2 =  new CommandAction(THAW_HWCMD, SEQUENCEH1H2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			actionthawH1H2.setAllAffectedDrivers(true);
			frozenthawstepH1H2.actions.add(actionthawH1H2);
			freezeH1H2Op.steps.add(frozenthawstepH1H2);
			
			//check H1-H2 consistency
			Step freezestep3H1H2 = new Step("Check H1H2 consistency");
			ThreadAction freezeThreadActionH1H2 = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
			freezestep3H1H2.actions.add(freezeThreadActionH1H2);
			freezeH1H2Op.steps.add(freezestep3H1H2);
			
			operations.put(FREEZEH1H2_OP, freezeH1H2Op);
			
			/* thaw */
			Operation thawOp = new Operation(THAW_OP);
			Step thawstep = new Step(INIT_STEP);
			CommandAction thawaction = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			thawaction.setAllAffectedDrivers(true);
			thawstep.actions.add(thawaction);
			thawOp.steps.add(thawstep);
			
			operations.put(THAW_OP, thawOp);

			/* thaw H1H2 */
			Operation thawH1H2Op = new Operation(THAW_H1H2_OP);
			Step thawstepH1H2 = new Step(INIT_STEP);
			CommandAction thawactionH1H2 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			thawactionH1H2.setAllAffectedDrivers(true);
			thawstepH1H2.actions.add(thawactionH1H2);
			thawH1H2Op.steps.add(thawstepH1H2);
			
			operations.put(THAW_H1H2_OP, thawH1H2Op);
			
			/* stop h1p2 */
			Operation stopH1P2Op = new Operation(STOPH1P2_OP);
			stopH1P2Op.addStateTransition("complete","Suspended");
			Step stopH1P2step = new Step(INIT_STEP);
			CommandAction stopH1P2action = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stopH1P2step.actions.add(stopH1P2action);
			stopH1P2Op.steps.add(stopH1P2step);
			
			operations.put(STOPH1P2_OP, stopH1P2Op);

			/* stop h1h2 */
			Operation stopH1H2Op = new Operation(STOPH1H2_OP);
			stopH1H2Op.addStateTransition("complete","Suspended");
			Step stopH1H2step = new Step(INIT_STEP);
			CommandAction stopH1H2action = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stopH1H2step.actions.add(stopH1H2action);
			stopH1H2Op.steps.add(stopH1H2step);
			
			operations.put(STOPH1H2_OP, stopH1H2Op);
		
			/* terminate */
			Operation terminateOp = new Operation(TERMINATE_OP);
			terminateOp.addStateTransition("success","Defined");
			
			Step terminatestep = new Step(INIT_STEP);
			CommandAction terminateaction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminatestep.actions.add(terminateaction);
			terminateOp.steps.add(terminatestep);

			Step terminatestepH1H2 = new Step("Terminate h1h2");
			CommandAction terminateactionH1H2 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminatestepH1H2.actions.add(terminateactionH1H2);
			terminateOp.steps.add(terminatestepH1H2);
			
			Step terminateH2P2step = new Step("Term p2h2");
			CommandAction terminateH2P2action = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminateH2P2step.actions.add(terminateH2P2action);
			terminateOp.steps.add(terminateH2P2step);
			
			Step terminatedirstep = new Step("Direction Change After Terminate");
			terminatedirstep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			terminatedirstep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			terminatedirstep.actions.add(new SequenceAction(SEQUENCEI2H2, 2));
			terminateOp.steps.add(terminatedirstep);
			
			Step terminateprodRoleStep = new Step("Production Role Change");
			terminateprodRoleStep.actions.add(new StepBreakOnErrorAction()); 
			terminateprodRoleStep.actions.add(new SessionProdRoleChangeAction("H1"));
			terminateOp.steps.add(terminateprodRoleStep);
			
			operations.put(TERMINATE_OP, terminateOp);
			
			/* recover */
			Operation recoverOp = new Operation(RECOVER_OP);
			recoverOp.addStateTransition("complete","Target Available");
			
			Step recoverstep = new Step(INIT_STEP);
			CommandAction recoveraction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			recoverstep.actions.add(recoveraction);
			recoverOp.steps.add(recoverstep);
			
			Step recoverdirstep = new Step("Direction Change H1->H2");
			recoverdirstep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			recoverOp.steps.add(recoverdirstep);
			
			Step step4_3 = new Step("establish h2 to h1 paths");
			CmdFlags cmdflags4_3 = new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
			CommandAction commandaction4_3 = new CommandAction(ADMIN_PATH,SEQUENCEH1H2,cmdflags4_3);
			// Errors from the path step and the H1-H2 failover are ignored, so the operation goes
			// on to the direction change, role change and flash.
			commandaction4_3.setIgnoreErrors(true);
			step4_3.actions.add(commandaction4_3);
			recoverOp.steps.add(step4_3);
			
			Step recoverh2p2step = new Step("failover h2 to h1 force");
			CommandAction recoverh2p2action = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE }));
			recoverh2p2action.setIgnoreErrors(true);
			recoverh2p2step.actions.add(recoverh2p2action);
			recoverOp.steps.add(recoverh2p2step);
			
			Step recoverdirstep2 = new Step("Direction Change After Recover");
			recoverdirstep2.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			recoverdirstep2.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			recoverOp.steps.add(recoverdirstep2);
			
			Step recoverprodRoleStep = new Step("Production Role Change");
			recoverprodRoleStep.actions.add(new SessionProdRoleChangeAction("H2"));
			recoverOp.steps.add(recoverprodRoleStep);

			//flash p2 to h2
			Step flashstepI2H2 = new Step("Flash P2 to H2");
			CmdFlags cmdflagsI2H2 = new CmdFlags( new CmdFlagOption[]{ ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY });
			// CHECK_SEQ_X_CONSISTENCY_FIRST also names H1-I2, so this flash both takes H1-I2
			// consistency and asks for it to be checked before the flash.
			cmdflagsI2H2.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqH1I2.getName());
			//use seq H1-I2 consistency on this flash
			cmdflagsI2H2.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, seqH1I2.getName());			
			CommandAction actionI2H2 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,cmdflagsI2H2);
			flashstepI2H2.actions.add(actionI2H2);
			
			// The break-on-success action sits between the flash and the switch to H2*B, all in
			// one step, so whether the H2*B role change runs depends on how that action treats the
			// flash result.
			StepBreakOnSuccessAction restoreStepBreakOnSuccess = new StepBreakOnSuccessAction();
			flashstepI2H2.actions.add(restoreStepBreakOnSuccess);
								
			//change to H2B
			SessionProdRoleChangeAction h2bProdChange = new SessionProdRoleChangeAction(HOST_2_B);
			flashstepI2H2.actions.add(h2bProdChange);
			recoverOp.steps.add(flashstepI2H2);
			
			operations.put(RECOVER_OP, recoverOp);

			/* recover at H2 */
			Operation recoverH2Op = new Operation(RECOVER_OP_H2);
			recoverH2Op.addStateTransition("complete","Target Available");
			
			Step stepr2_1 = new Step(INIT_STEP);
			stepr2_1.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			recoverH2Op.steps.add(stepr2_1);

			Step stepr2_2 = new Step("establish h1i2 paths");
			CmdFlags cmdflagsr2_2 = new CmdFlags( new CmdFlagOption[]{ ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
			CommandAction commandactionr2_2 = new CommandAction(ADMIN_PATH,SEQUENCEH1I2,cmdflagsr2_2);
			stepr2_2.actions.add(commandactionr2_2);
			recoverH2Op.steps.add(stepr2_2);
			
			Step recoverh2h1step = new Step("recover h1h2");
			CommandAction recoverh2h1action = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			recoverh2h1step.actions.add(recoverh2h1action);
			recoverH2Op.steps.add(recoverh2h1step);
			
			Step recoverdirstepr2_4 = new Step("Direction Change After Recover");
			recoverdirstepr2_4.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			recoverH2Op.steps.add(recoverdirstepr2_4);
			
			Step recoverprodRoleStepH2 = new Step("Production Role Change");
			recoverprodRoleStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
			recoverH2Op.steps.add(recoverprodRoleStepH2);

			operations.put(RECOVER_OP_H2, recoverH2Op);

			/* flash */
			Operation flashOp = new Operation(FLASH_OP);
			flashOp.addStateTransition("complete","Preparing");
			
			Step flashstep1 = new Step(INIT_STEP);
			CommandAction flashaction1 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			flashaction1.setAllAffectedDrivers(true);
			flashstep1.actions.add(flashaction1);
			flashOp.steps.add(flashstep1);
			
			Step flashthawstep2 = new Step(THAW_STEP);
			StepBreakOnErrorAction actionthawflash = new StepBreakOnErrorAction();
			flashthawstep2.actions.add( actionthawflash );
			CommandAction actionthawflash2 =  new CommandAction(THAW_HWCMD, SEQUENCEH1I2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			actionthawflash2.setAllAffectedDrivers(true);
			flashthawstep2.actions.add( actionthawflash2 );
			flashOp.steps.add(flashthawstep2);
			
			Step flashstep3 = new Step("Flash P2 to H2");
			CmdFlags cmdflagsflash = new CmdFlags( new CmdFlagOption[]{ ESSFCFlashCmdOption.FULL_COPY });
			//use seq H1-I2 consistency on this flash
			cmdflagsflash.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqH1I2.getName());
			CommandAction actionflash = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,cmdflagsflash);
			flashstep3.actions.add(actionflash);
			flashOp.steps.add(flashstep3);
			
			Step flashstep4 = new Step("Issue Start h1p2");
			// Restarting H1-I2 after the flash uses the shared defaultCreateFlags, like the start
			// operations.
			CommandAction actionflash2 = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
			flashstep4.actions.add(actionflash2);
			flashOp.steps.add(flashstep4);
			
			operations.put(FLASH_OP, flashOp);
			
			/* reflash */
			Operation reflashOp = new Operation(REFLASH_OP);
			
			// REFLASH_OP is a single step that runs without freezing H1-I2 and has no state
			// transition. It adds ALLOW_PPRC_PRIMARY to the flags FLASH_OP's flash uses.
			Step reflashstep1 = new Step(INIT_STEP);
			CmdFlags cmdflagsreflash = new CmdFlags( new CmdFlagOption[]{ ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY });
			//use seq H1-I2 consistency on this flash
			cmdflagsreflash.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqH1I2.getName());
			CommandAction actionreflash = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,cmdflagsreflash);
			reflashstep1.actions.add(actionreflash);
			reflashOp.steps.add(reflashstep1);
						
			operations.put(REFLASH_OP, reflashOp);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so construction still completes with
			// whatever sequences, states and operations were put before the failure.
			e.printStackTrace();
		}
	}

}
