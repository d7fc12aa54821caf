/*
 * Builds the policy for a single-site FlashCopy session that copies role H1 to role T1. The
 * constructor fills the collections inherited from CopyRules in one pass: the options, the one
 * sequence, a state table registered under role H1, and the operations. Each state's user commands
 * name an operation and its first step. Each operation lists steps of hardware commands and the
 * state the session enters on success or error. Events named "ALL H1-T1<state>" move the session
 * out of states. getRestrictedAddCopySetStates lists the states in which copy sets may not be
 * added.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.ApplyFCOptionsCmdFlag;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * FlashCopy rules 
 */
public final class FCRules
	extends CopyRules 
{
	// Rules unique identifier.
	private static final long serialVersionUID =  17168131981100791L;
	
	/**
	 * NAME goes to the superclass. SHORT_NAME is passed to it twice and is also used as both short
	 * names of the H1-T1 Sequence.
	 */
	public static final String NAME = "FlashCopy";
	public static final String SHORT_NAME = "FC";
	
	// The required feature and license version
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_FREE;
	/**
	 * Stored in requiredFeatureVersion by the constructor. It is separate from the version value 2
	 * that the constructor passes to the superclass.
	 */
	private static final int LICENSE_VERSION = 3;
	
	// sequences
	public static final String SEQUENCEH1T1 = "H1-T1";
	
	// user commands
	public static final String FLASH_USERCMD = "Flash";
	/**
	 * These strings are the keys of each State's userCommands table. validCmds hands the same four
	 * names to the superclass, so a new command must be added in both places.
	 */
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String START_USERCMD = "Start";
	public static final String INITBG_USERCMD = "Initiate Background Copy";
	
	// keep a list of valid user commands in one array here
	public static final String[] validCmds = { FLASH_USERCMD, START_USERCMD, TERMINATE_USERCMD, INITBG_USERCMD };
	
	// map describing session's sites
	public static final SessionSiteRoleMap[] sessionSites = 
	{
		new SessionSiteRoleMap("Site 1", new String[] { "H1", "T1" }),
	};

	// All session roles for FlashCopy
	public static final String[] roles = new String[] { "H1", "T1" };
	
	/**
	 * Passed unchanged to the superclass constructor as the supported hardware list.
	 */
	public static final String[] hwSupported = 
	{
		"ESS",
		"SVC",
		"DS6000",
		"DS8000"
	};
	
	// Hardware command names
	private static final String FLASH_HWCMD = "flash";
	/**
	 * Every CommandAction below uses one of these names. terminate serves both TERMINATE_OP and
	 * INIT_BG_OP, which differ only in their flags.
	 */
	private static final String START_HWCMD = "start";
	private static final String TERMINATE_HWCMD = "terminate";
	private static final String THAW_HWCMD = "thaw";
	
	// Specific Operation Names for this Flashcopy
	private static final String FLASH_OP = "FLASH_OP";
	/**
	 * Each name is both a key in the operations map and the operation a UserCommand refers to, so
	 * the two uses must match exactly.
	 */
	private static final String PREPARE_OP = "PREPARE_OP";
	private static final String TERMINATE_OP = "TERMINATE_OP";
	private static final String INIT_BG_OP = "INIT_BG_OP";
	
	// generic operation step names
	private static final String INIT_STEP = "INIT";
	
	// empty command flags used by the start and terminate commands
	private CmdFlags usePolicy = new CmdFlags();

	//  CopySet Sequence H1-T1
	private static final ArrayList defpartSeqs = new ArrayList();
	/**
	 * Static initialisation runs before any constructor, so defpartSeqs already holds H1-T1 when
	 * it is handed to super.
	 */
	static 
	{ 
		defpartSeqs.add( SEQUENCEH1T1);
	}

	
	/**
	 * Order matters: the state tables and operations refer to each other only by string names, and
	 * all of them are registered before the constructor returns.
	 */
	public FCRules( )
	{
		
		// The superclass gets the names, a version of 2, the command, hardware, site and role
		// arrays, the "Point in Time" label and the default sequence list.
		super( 	NAME, SHORT_NAME, SHORT_NAME, 
				  /** version **/ 2, 
				  validCmds, 
				  hwSupported,
				  sessionSites, 
				  roles,
				  "Point in Time",
				  defpartSeqs);
		
		// Set required Feature License/Version
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = LICENSE_VERSION;
		// The checker is named by a string, so the compiler will not catch a renamed or moved
		// class.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.FCCmdChecker");

		Hashtable stateTbl;
		Sequence sq;
		State st;
		CmdFlags flags;
		String currentState;
		Operation op;
		Step step;
		UserCommand userCmd;
		CommandAction action;

		// Any exception thrown while the tables are built is printed and swallowed. Construction
		// still succeeds, but the rules hold only what was added before the failure.
		try
		{
			//############################
			//  Context at Role Level   #
			//############################

			stateTbl = new Hashtable();
			// The empty table is registered before it is filled. Because states keeps the same
			// reference, every later stateTbl.put is visible through states. Only role H1 gets a
			// table.
			states.put( "H1", stateTbl );


			//###########
			// OPTIONS #
			//###########

			setSeqForOptions( SEQUENCEH1T1 );
			setStartingProductionRole( "H1" );
			
			Hashtable stbl = new Hashtable();
			// Options are keyed by hardware family. ESSFC starts from the default flash and
			// terminate command flags, while SVCFC uses its own default constructor.
			stbl.put("ESSFC", new ESSFCOptions(ESSFCFlashCmdOption.getCmdFlagsWithDefaultOptionsSEFC(), ESSFCTerminateCmdOption.getCmdFlagsWithDefaultOptions()));
			stbl.put("SVCFC", new SVCFCOptions());
		
			setOptions(stbl);
			
			//####################
			//### SEQUENCE      ##
			//####################
			sq = new Sequence( SEQUENCEH1T1, SHORT_NAME, SHORT_NAME, 0, 1, getRoles()[0], getRoles()[1] );
			// Sequence H1-T1 uses indexes 0 and 1 and the first two entries of getRoles() as its
			// source and target.
			sequences.put( SEQUENCEH1T1, sq );
		


			
			//#####################
			// STATES AND EVENTS  #
			//#####################

			// A list of SequenceName
			ArrayList seqList = new ArrayList();
			// This one list object is shared by every state, so changing it affects all of them.
			seqList.add( SEQUENCEH1T1 );

			// ==========
			//  Defined
			// ==========
			currentState = "Defined";
			//	Create state
			st = new State( currentState );
			st.setParticipatingSeqs( seqList );

			//  User Commands
			userCmd = new UserCommand(START_USERCMD, PREPARE_OP, INIT_STEP, new int[]{ 1 });
			// In Defined, Start runs PREPARE_OP and Flash runs FLASH_OP, each from the INIT step.
			// Start also passes the array {1}; Initiate Background Copy passes {2}.
			st.userCommands.put(START_USERCMD, userCmd);
			userCmd = new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP);
			st.userCommands.put(FLASH_USERCMD, userCmd);
	
			stateTbl.put( currentState, st );


			// ==========
			//  Preparing
			// ==========
			currentState = "Preparing";
			//	Create state
			st = new State( currentState );
			// Preparing offers only Terminate. Otherwise the session leaves this state only
			// through the events below.
			st.setTransitioningState( true );
			st.setParticipatingSeqs( seqList );
			
			//  User Commands
			userCmd = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
			st.userCommands.put(TERMINATE_USERCMD, userCmd);

			//		     	          eventName     this event     Next State
			String evt = "ALL " + SEQUENCEH1T1 + "Prepared";
			// The key is built by plain concatenation with no space before the state: "ALL " +
			// "H1-T1" + "Prepared" gives "ALL H1-T1Prepared". An event raised elsewhere must use
			// exactly this spelling.
			st.events.put( evt, new SessionStateChangeEvent( evt, "Prepared" ) );
				  
			evt = "ALL " + SEQUENCEH1T1 + "Defined";
			st.events.put( evt, new SessionStateChangeEvent( evt, "Defined" ) );

			stateTbl.put( currentState, st );

			// ==========
			//  Prepared
			// ==========
			currentState = "Prepared";
			//	Create state
			st = new State( currentState );
			// Prepared is also marked as transitioning, yet it still offers Start, Flash and
			// Terminate. Its only event returns the session to Defined.
			st.setTransitioningState( true );
			st.setParticipatingSeqs( seqList );

			//  User Commands
			userCmd = new UserCommand(START_USERCMD, PREPARE_OP, INIT_STEP, new int[]{ 1 });
			st.userCommands.put(START_USERCMD, userCmd);
			userCmd = new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP);
			st.userCommands.put(FLASH_USERCMD, userCmd);
			userCmd = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
			st.userCommands.put(TERMINATE_USERCMD, userCmd);

			//		     	          eventName     this event     Next State
			evt = "ALL " + SEQUENCEH1T1 + "Defined";
			st.events.put( evt, new SessionStateChangeEvent( evt, "Defined" ) );
				  
			stateTbl.put( currentState, st );

			// ==========
			//  Target Available
			// ==========
			currentState = "Target Available";
			//	Create state
			st = new State( currentState );
			st.setParticipatingSeqs( seqList );
			
			//  User Commands
			userCmd = new UserCommand(START_USERCMD, PREPARE_OP, INIT_STEP, new int[]{ 1 });
			st.userCommands.put(START_USERCMD, userCmd);
			userCmd = new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP);
			st.userCommands.put(FLASH_USERCMD, userCmd);
			userCmd = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
			st.userCommands.put(TERMINATE_USERCMD, userCmd);
			// Initiate Background Copy is offered only in this state.
			userCmd = new UserCommand(INITBG_USERCMD, INIT_BG_OP, INIT_STEP, new int[]{ 2 });
			st.userCommands.put(INITBG_USERCMD, userCmd);

			//		     	           eventName  this event   Next State
			evt = "ALL " + SEQUENCEH1T1 + "Defined";
			st.events.put( evt, new SessionStateChangeEvent( evt, "Defined" ) );
				  
			stateTbl.put( currentState, st );

			// ==========
			//  Suspended
			// ==========
			currentState = "Suspended";
			//	Create state
			st = new State( currentState );
			st.setParticipatingSeqs( seqList );

			//  User Commands
			userCmd = new UserCommand(START_USERCMD, PREPARE_OP, INIT_STEP, new int[]{ 1 });
			st.userCommands.put(START_USERCMD, userCmd);
			userCmd = new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP);
			st.userCommands.put(FLASH_USERCMD, userCmd);
			userCmd = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
			st.userCommands.put(TERMINATE_USERCMD, userCmd);

			//		     	          eventName     this event     Next State
			evt = "ALL " + SEQUENCEH1T1 + "Target Available";
			// From Suspended, an "ALL H1-T1Target Available" event moves the session to Target
			// Available, and an "ALL H1-T1Defined" event moves it to Defined.
			st.events.put( evt, new SessionStateChangeEvent( evt, "Target Available" ) );
				  
			evt = "ALL " + SEQUENCEH1T1 + "Defined";
			st.events.put( evt, new SessionStateChangeEvent( evt, "Defined" ) );

			stateTbl.put( currentState, st );

			// ==========
			//  Terminating
			// ==========
			currentState = "Terminating";
			//	Create state
			st = new State( currentState );
			st.setTransitioningState( true );
			st.setParticipatingSeqs( seqList );
			 
			//		     	          eventName     this event     Next State
			evt = "ALL " + SEQUENCEH1T1 + "Defined";
			st.events.put( evt, new SessionStateChangeEvent( evt, "Defined" ) );

			stateTbl.put( currentState, st );

			
			//#######################
			// OPERATIONS AND STEPS # 
			//#######################
			
			// ##########################
			// PREPARE Operation   ======
			// ##########################

			// Create the Operation
			op = new Operation(PREPARE_OP);
			
			// Setup possible end states for operation
			op.addStateTransition("success", "Preparing");
			// A successful start puts the session in Preparing, and it waits there for the "ALL
			// H1-T1Prepared" event. An error sends it to Suspended.
			op.addStateTransition("error", "Suspended");
			
			// Create and add its steps
			step = new Step(INIT_STEP);
			action = new CommandAction(START_HWCMD, SEQUENCEH1T1, usePolicy);
			step.actions.add(action);
			// Both actions sit in one step: first the start command, then a status message for
			// sequence H1-T1.
			step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1T1)));
			op.steps.add(step);
			
			operations.put(PREPARE_OP, op);
			
			// ##########################
			// FLASH Operation   ========
			// ##########################
			
			// Create the Operation
			op = new Operation(FLASH_OP);

			// Setup possible end states for operation
			op.addStateTransition("success", "Target Available");
			op.addStateTransition("error", "Suspended");
			
			// Create and add its steps
			step = new Step(INIT_STEP);
		
			// hardcoded flags
			action = new CommandAction(FLASH_HWCMD, SEQUENCEH1T1,
					new CmdFlags(ESSFCFlashCmdOption.FREEZE,
							ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG,
							ESSFCFlashCmdOption.BYPASS_PERSISTENT_CHECK_FOR_PRACTICE));
			// These flags are fixed here instead of coming from usePolicy. They are the freeze
			// option, the apply-options flag and the persistent-check bypass.
			step.actions.add(action);
			
			op.steps.add(step);
			
			// The thaw command is in a second step, added after the freeze flash step, so it
			// follows that step in the operation's list.
			step = new Step("Thaw Step");
			
			action = new CommandAction(THAW_HWCMD, SEQUENCEH1T1, new CmdFlags());
			step.actions.add(action);
			op.steps.add(step);
			
			operations.put(FLASH_OP, op);
			
			// ##########################
			// TERMINATE Operation   ====
			// ##########################
			// Create the Operation
			op = new Operation(TERMINATE_OP);

			// Setup possible end states for operation
			op.addStateTransition("success", "Terminating");
			
			// Create and add its steps
			step = new Step(INIT_STEP);
			// Unlike PREPARE_OP and FLASH_OP, TERMINATE_OP adds only a success transition, to
			// Terminating, and no error transition.
			action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1T1, usePolicy);
			step.actions.add(action);
			op.steps.add(step);
			
			operations.put(TERMINATE_OP, op);	
			
			// ##########################
			// INITIATE BACKGROUND COPY ===
			// ##########################
			// Create the Operation
			op = new Operation(INIT_BG_OP);

			// Create and add its steps
			step = new Step(INIT_STEP);
			// This reuses the terminate hardware command with the INITIATE_BACKGROUND_COPY flag.
			// The operation adds no state transitions.
			flags = new CmdFlags(ESSFCTerminateCmdOption.INITIATE_BACKGROUND_COPY);
			action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1T1, flags);
			step.actions.add(action);
			op.steps.add(step);
			
			operations.put(INIT_BG_OP, op);	
				

		}
	   catch( Exception e )
	   {
		   // The stack trace is the only sign of a failure, because the exception is not rethrown.
		   e.printStackTrace();
	   }

	}

	@Override
	protected List<String> getRestrictedAddCopySetStates()
	{
		// Adding a copy set is refused while the session is Preparing or Prepared. The returned
		// list has a fixed size.
		return Arrays.asList( new String[]{ "Preparing", "Prepared" } );
	}
}
