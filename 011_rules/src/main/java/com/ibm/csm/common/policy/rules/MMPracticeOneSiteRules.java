/*
 * Builds the whole policy for a three-role copy session inside one constructor. Two MM sequences
 * (H1-H2, H1-I2) and one FC sequence (H2-I2) go into sequences, per-role tables of State objects
 * go into states, and named Operation objects made of ordered Steps go into operations. A State
 * maps command labels and event names to a UserCommand or Event that names an operation and its
 * first step, or to a SessionStateChangeEvent that names a target state, so every link between
 * these maps is an exact string match. Operations move the session between state names through
 * addStateTransition and between roles through SessionProdRoleChangeAction steps. Each role keeps
 * its own state table, so one state name can carry different commands under different roles.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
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
 * MMPracticeOneSiteRules establishes a 3 copy MM session.
 * The session has 2 MM sequences (H1-H2 and H1-I2) and 
 * a FC sequence (H2-I2).
 * The rules use the host duplex pair to identify copies for the
 *     session suspends and for recovery - e.g. 'H1*C'.
 */

public final class MMPracticeOneSiteRules extends CopyRules
{
	/**
	 * Fixed serialization identifier; standard Java serialization compares it when it reads back
	 * an instance of this class.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	/**
	 * NAME and SHORT_NAME are the first two arguments of the super constructor call, so they
	 * identify this rule set to CopyRules.
	 */
	public static final String NAME = "Metro Mirror Failover/Failback w/ Practice (ESS/DS)" ;
    public static final String SHORT_NAME = "MMPracticeOneSite";
    
    /**
     * LICENSE and LICENSE_VERSION are copied into requiredFeatureLicense and
     * requiredFeatureVersion in the constructor; LICENSE_VERSION (3) is also passed to super, so
     * the two uses cannot drift apart while both read this constant.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private static final int LICENSE_VERSION = 3;
    
    
    //Session Sequences 
    public static final String SEQUENCEH1H2 = "H1-H2";
    public static final String SEQUENCEH1I2 = "H1-I2";
    /**
     * The value is "H2-I2" even though the constant is named SEQUENCEI2H2. Every key built from it
     * uses that value, e.g. the thread event key SEQUENCEI2H2 + "_FC_COPY_COMPLETE" becomes
     * "H2-I2_FC_COPY_COMPLETE".
     */
    public static final String SEQUENCEI2H2 = "H2-I2";
    
  
    /**
     * Role keys for the states map. Under H1*B the session has "Preparing" and "Target Available"
     * states, under H1*C and H1*D only "Preparing", and under H2*B, H2*C and H2*D only "Target
     * Available". A role is entered only when an operation step runs SessionProdRoleChangeAction
     * with that value.
     */
    public static final String HOST_1_B = "H1*B";
    public static final String HOST_1_C = "H1*C";
    public static final String HOST_1_D = "H1*D";
    public static final String HOST_2_B = "H2*B";
    public static final String HOST_2_C = "H2*C";
    public static final String HOST_2_D = "H2*D";
   
    
    //Session commands (top-level)
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    /**
     * Command labels. Most state tables are keyed with string literals equal to these values
     * rather than with the constants, so changing a value here does not change those keys and the
     * two would stop matching.
     */
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String FLASH_USERCMD = "Flash";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String STOP_USERCMD = "Stop";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";
    public static final String UNFREEZE_USERCMD = "Release I/O";
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";
    
    //All of the allowed commands for Session--top-level 
    public static final String[] CSRCvalidCmds = new String[] { STARTH2H1_USERCMD, STARTH1H2_USERCMD, SUSPEND_USERCMD, STOP_USERCMD,
    							 TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD, UNFREEZE_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
    							 ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD};  
    
    //session site defs
    public static final  SessionSiteRoleMap[] sessionSites = new  SessionSiteRoleMap[] {
		new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
		new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2" })};
    
    //session role defs
    public static final String[] roles = new String[] { "H1", "H2", "I2"};
    
    //ESS/DS
	public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};
    
    //hardware commands
    public static final String START_HWCMD = "start";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String STOP_HWCMD = "stop";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    /**
     * RECOVER_HWCMD and FAILOVER_HWCMD share the value "failover", so recover and failover actions
     * send the same hardware command and differ only in the CmdFlags attached to each action.
     */
    public static final String RECOVER_HWCMD = "failover";
    public static final String CHECK_CONSISTENCY = "checkConsistency";
    public static final String FLASH_HWCMD = "flash";
    public static final String ADMIN_PATH = "administerPath";
    public static final String FAILOVER_HWCMD = "failover";
    
      
    //operations
    public static final String START_OPH1       = "START_OP";
    /**
     * Each operation constant is both the name given to new Operation and its key in operations;
     * UserCommand and Event look an operation up by this value. Note that START_OPH1 has the value
     * "START_OP".
     */
    public static final String START_OPH2       = "START_OPH2";
    public static final String STOPH1P2_OP      = "STOPH1P2_OP";
    public static final String STOPH1H2_OP      = "STOPH1H2_OP";
    public static final String FREEZE_OP	    = "FREEZE_OP";
    public static final String TERMINATE_OP	    = "TERMINATE";
    public static final String RECOVER_OP	    = "RECOVER";
    public static final String RECOVER_OP_H2	= "RECOVER H2";
    public static final String FLASH_OP         = "FLASH_OP";   
    public static final String STARTH1H2_H2_OP  = "STARTH1H2_H2_OP"; 
    /**
     * Reached only from the "Start H1->H2" command of the H1*B "Target Available" state. Unlike
     * START_OPH1, it terminates H1-H2 and H1-I2 before restarting H1-I2.
     */
    public static final String STARTH1H2_H2_TEMP_OP  = "STARTH1H2_H2_TEMP_OP"; 
    public static final String FREEZEH1H2_OP    = "FREEZEH1H2_OP"; 
    /**
     * These four operations form a chain. STARTH1H2_H1_OP ends in role H1*B. PHASE2 runs on the
     * H1*B copy-complete event and ends in H1*C. PHASE3 runs on the H1*C event and ends in H1*D.
     * PHASE4 runs on the H1*D event and returns to H1.
     */
    public static final String STARTH1H2_H1_OP  = "STARTH1H2_H1_OP";
    public static final String STARTH1H2_H1_PHASE2_OP  = "STARTH1H2_H1_PHASE2_OP";
    public static final String STARTH1H2_H1_PHASE3_OP  = "STARTH1H2_H1_PHASE3_OP";
    public static final String STARTH1H2_H1_PHASE4_OP  = "STARTH1H2_H1_PHASE4_OP";
    public static final String REFLASH_OP       = "REFLASH_OP";
    public static final String THAW_OP	       = "THAW_OP";
    public static final String THAW_H1H2_OP	   = "THAW_H1H2_OP";    
    /**
     * The six enable and re-enable operations each hold one step that only sets a production role,
     * and none declares a state transition.
     */
    public static final String ENABLE_TO_SITE_1_C_OP = "ENABLE_TO_SITE_1_C_OP";
    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_2_C_OP = "REENABLE_TO_SITE_2_C_OP";
    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
    
    //steps
    public static final String INIT_STEP		= "INIT";
    /**
     * In every UserCommand and Event here, the step name equals the name of the first step of the
     * named operation. For example, "Suspend" passes FREEZE_STEP, the first step of FREEZE_OP and
     * FREEZEH1H2_OP. THAW_STEP names the second step of both freeze operations and of FLASH_OP.
     */
    public static final String FREEZE_STEP		= "FREEZE";
    public static final String THAW_STEP      	= "THAW";

    // Common Event type
    public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
    public static final String UNKNOWN_STATE = "Unknown";
                   

    //Default command flags...used to create the MM session
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions(); 

    /**
     * The static initializer fills this list when the class loads, before any constructor runs, so
     * super receives H1-I2 and H2-I2. One static list is shared by every instance.
     */
    private static final ArrayList defpartSeqs = new ArrayList();
	static {
        defpartSeqs.add(SEQUENCEH1I2);
        defpartSeqs.add(SEQUENCEI2H2);
	}
    /**
     * Constructor. 
     */
    public MMPracticeOneSiteRules()
    {
        // The super call must be the first statement, so it can only use static members. That is
        // why the participating-sequence list passed here is the static defpartSeqs and not the
        // local list built later.
        super(NAME, SHORT_NAME, "MM", LICENSE_VERSION, 
            CSRCvalidCmds, hwSupported, sessionSites, roles, "Synchronous", defpartSeqs);
        setAllowfreeze(true);
        // Set the minimum license level required for creating a session with this ruleset
        requiredFeatureLicense = LICENSE;
        // The license requirement set here is the one checked for creating a session with this
        // rule set.
        requiredFeatureVersion = LICENSE_VERSION;

        // The class is named by a string and not referenced directly, so a rename of that class is
        // not caught at compile time.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");
        
        // Every sequence, state and operation is built inside this try. If any call throws, the
        // remaining entries are never added, the exception is only printed, and the constructor
        // still returns normally with partly filled maps.
        try
        {
        	 //Generic session Options, initialized to their default values
            Hashtable options = new Hashtable();
            // Hashtable rejects null keys and values with NullPointerException. A null option
            // constant would therefore end the try block here, before any sequence is registered.
            options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
            options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
            options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
            setOptions(options);

            // "H1" is also the role whose "Defined" state is built below and the role that
            // TERMINATE_OP restores.
            setFreezeOnHWLoss(true);
            setStartingProductionRole("H1"); //valid combinations: H1 or H2

            // interSequenceOrder: 0 is 1st, 1 is 2nd
       	    // deleteSequenceOrder, 0 is 1st, 1 is 2nd
      	   	//H1-H2 Sequence
            Sequence h1h2Sequence = new Sequence(
                    SEQUENCEH1H2, /*name*/
                    "MM", /*type*/
                    "MM",   /*subType*/
                    0,
                    1,
                    getRoles()[0],  /* primary role */
                    getRoles()[1]  /* secondary role*/
               );
            // Going by the comment above, sequenceOrder puts H1-I2 first (0), H2-I2 second (1) and
            // H1-H2 third (2), while deleteSequenceOrder removes H1-I2 first (0), then H1-H2 (1),
            // then H2-I2 (2).
            h1h2Sequence.sequenceOrder = 2;
            h1h2Sequence.deleteSequenceOrder = 1;
            // Each MM sequence gets its own flags from a separate getCmdFlagsWithDefaultOptions
            // call, not the shared defaultCreateFlags object.
            h1h2Sequence.addSequenceOption(null, 
                new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
            sequences.put(SEQUENCEH1H2, h1h2Sequence);
            
            //H1 -I2 Sequence
            Sequence h1i2Sequence = new Sequence(
                    SEQUENCEH1I2, /*name*/
                    "MM",  /*type*/
                    "MM",   /*subType*/
                    0,
                    2,
                    getRoles()[0],  /* primary role */
					getRoles()[2],  /* secondary role*/
					4
               );
			h1i2Sequence.sequenceOrder = 0;
            h1i2Sequence.deleteSequenceOrder = 0;
            h1i2Sequence.addSequenceOption(null, 
                new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
            sequences.put(SEQUENCEH1I2, h1i2Sequence);
            
            // The FC sequence uses I2 as its primary role and H2 as its secondary. Unlike the two
            // MM sequences, it is given no SequenceOptions.
            Sequence h2i2Sequence = new Sequence(
				SEQUENCEI2H2, /*name*/
				"FC",  /*type*/
				"FC",   /*subType*/
				2,
				1,
				getRoles()[2],  /* primary role */
				getRoles()[1],  /* secondary role*/
				3
			);
			h2i2Sequence.sequenceOrder = 1;
            h2i2Sequence.deleteSequenceOrder = 2;
            sequences.put(SEQUENCEI2H2, h2i2Sequence);
            
            // Repeats the same value set earlier in the try block, so the starting role stays
            // "H1".
            setStartingProductionRole("H1");  //either h1 or h2
            
            //Production Roles defined with a startingRole
            // Each RoleState represents discrete status
            // The *B, *C and *D roles hold the intermediate states of the practice copy phases
            //H1
            Hashtable rolePtr = new Hashtable();
            // states maps a role name to its own Hashtable of state name to State. The tables are
            // registered empty and filled later through the rolePtr variables, so the
            // rolePtr-to-role pairing fixed here must stay in step with the puts below.
            states.put(HOST_1_C, rolePtr);
            Hashtable rolePtr2 = new Hashtable();
            states.put(HOST_1_D, rolePtr2);
            Hashtable rolePtr3 = new Hashtable();
            states.put(HOST_1_B, rolePtr3);
            Hashtable rolePtr4 = new Hashtable();
            states.put("H1", rolePtr4);  //H1 is starting production role
            
            //H2
            Hashtable rolePtr5 = new Hashtable();
            states.put(HOST_2_C, rolePtr5);
            Hashtable rolePtr6 = new Hashtable();
            states.put(HOST_2_D, rolePtr6);
            Hashtable rolePtr7 = new Hashtable();
            states.put(HOST_2_B, rolePtr7);
            Hashtable rolePtr8 = new Hashtable();
            states.put("H2", rolePtr8);
					
            // A local list with the same two entries as the static defpartSeqs, kept as a separate
            // object for the "Defined" state.
            ArrayList defPartSeqs = new ArrayList();
            defPartSeqs.add(SEQUENCEH1I2);
            defPartSeqs.add(SEQUENCEI2H2);
            // The 'Defined' state is shared by the H1 and H2 roles
            State state9 = new State("Defined");
            state9.setParticipatingSeqs(defPartSeqs);
            UserCommand uc3 = new UserCommand("Start H1->H2", START_OPH1, INIT_STEP);
            state9.userCommands.put("Start H1->H2", uc3);
            
            // The same State object is stored under both H1 and H2, so any change to state9 is
            // seen from both roles.
            rolePtr4.put("Defined", state9); // H1
            rolePtr8.put("Defined", state9); //H2
            
            
            // The same list object is set as participating sequences on the H1 "Preparing",
            // "Prepared" and "Suspended" states and on the H1*B, H1*C and H1*D "Preparing" states.
            // Adding to it changes all six.
            ArrayList preparingSeqList = new ArrayList();
            preparingSeqList.add(SEQUENCEH1I2);
            preparingSeqList.add(SEQUENCEI2H2);
			State state1 = new State("Preparing"); // h1 to i2 in inc copy 
            state1.setParticipatingSeqs(preparingSeqList); //setting h1i2 and h2i2 sequences
            // Re-issuing "Start H1->H2" while preparing runs START_OPH1 again from its first step.
            UserCommand uc4 = new UserCommand("Start H1->H2", START_OPH1, INIT_STEP); // Redoing initial copy
            state1.userCommands.put("Start H1->H2", uc4); 
			UserCommand uc7 = new UserCommand("Stop", STOPH1P2_OP, INIT_STEP);
            state1.userCommands.put("Stop", uc7);
			// Suspend and UNEXPECTED_SUSPEND both start FREEZE_OP at FREEZE_STEP, which freezes
			// H1-I2 and not H1-H2.
			UserCommand uc5 = new UserCommand("Suspend", FREEZE_OP, FREEZE_STEP);
            state1.userCommands.put("Suspend", uc5);
            UserCommand uc6 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state1.userCommands.put("Terminate", uc6);
			// Handle the general cases.
            Event event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
            state1.events.put(UNEXPECTED_SUSPEND, event);
            // Builds the key "ALL H1-I2Prepared" (no space between the sequence name and the
            // state); an event is matched only if its name is spelled exactly this way.
            String DISCRETE_EVENT = "ALL " + SEQUENCEH1I2 + "Prepared";
            SessionStateChangeEvent event1 = new SessionStateChangeEvent(
			DISCRETE_EVENT, "Prepared");
			state1.events.put(DISCRETE_EVENT, event1);
			String allSeqDefDISCRETE_EVENT = "ALL SEQUENCES DEFINED";
			SessionStateChangeEvent event2 = new SessionStateChangeEvent(
			allSeqDefDISCRETE_EVENT, "Defined");
			state1.events.put(allSeqDefDISCRETE_EVENT, event2);
            // When copy is lost on H1-I2 copy, then we should suspend the session.
            DISCRETE_EVENT = "ALL " + SEQUENCEH1I2 + UNKNOWN_STATE;
            // Here the Unknown key maps to "Suspended" with a third argument of true. Only the
            // Unknown-state events in this class pass that third argument.
            event1 = new SessionStateChangeEvent(
                DISCRETE_EVENT, "Suspended",true);
            state1.events.put(DISCRETE_EVENT, event1);
            DISCRETE_EVENT = "ALL " + SEQUENCEH1I2 + "Suspended";
            event1 = new SessionStateChangeEvent(
                DISCRETE_EVENT, "Suspended");
            state1.events.put(DISCRETE_EVENT, event1);
            rolePtr4.put("Preparing",state1); // H1 preparing                 


			// Preparing state for the H1*B role
			State state10 = new State("Preparing");
			state10.setTransitioningState(true);
            state10.setParticipatingSeqs(preparingSeqList);
			uc6 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state10.userCommands.put("Terminate", uc6);
			event1 = new SessionStateChangeEvent(
			allSeqDefDISCRETE_EVENT, "Defined");
			state10.events.put(allSeqDefDISCRETE_EVENT, event1);	
 			// The key is "H2-I2_FC_COPY_COMPLETE". In this state it starts STARTH1H2_H1_PHASE2_OP,
 			// which changes the role to H1*C.
 			String thread_event = SEQUENCEI2H2 + "_FC_COPY_COMPLETE";
 			event = new Event(thread_event, STARTH1H2_H1_PHASE2_OP, INIT_STEP);
 			state10.events.put(thread_event, event);
			// The same polling ThreadAction is attached for server startup as well as run by the
			// operations that enter this role, so an H1*B session that was preparing when the
			// server restarted still has polling registered for the event.
			ThreadAction ta = new ThreadAction(h2i2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			state10.addThreadActionforServerStartup(ta);
            rolePtr3.put("Preparing",state10); //h1b preparing 

			// Preparing state for the H1*C role
			State state10c = new State("Preparing");
			state10c.setTransitioningState(true);
            state10c.setParticipatingSeqs(preparingSeqList);
			uc6 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state10c.userCommands.put("Terminate", uc6);
			event1 = new SessionStateChangeEvent(
			allSeqDefDISCRETE_EVENT, "Defined");
			state10c.events.put(allSeqDefDISCRETE_EVENT, event1);	
 			thread_event = SEQUENCEI2H2 + "_FC_COPY_COMPLETE";
 			// The same event key as the H1*B state, but here it starts PHASE3, so which phase runs
 			// depends only on the current role.
 			event = new Event(thread_event, STARTH1H2_H1_PHASE3_OP, INIT_STEP);
 			state10c.events.put(thread_event, event);
			ta = new ThreadAction(h2i2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			state10c.addThreadActionforServerStartup(ta);
            rolePtr.put("Preparing",state10c); //h1c preparing 

			// Preparing state for the H1*D role
			State state10d = new State("Preparing");
			state10d.setTransitioningState(true);
            state10d.setParticipatingSeqs(preparingSeqList);
			uc6 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state10d.userCommands.put("Terminate", uc6);
			event1 = new SessionStateChangeEvent(
			allSeqDefDISCRETE_EVENT, "Defined");
			state10d.events.put(allSeqDefDISCRETE_EVENT, event1);	
 			thread_event = SEQUENCEI2H2 + "_FC_COPY_COMPLETE";
 			// Under H1*D the copy-complete event starts PHASE4, the last link, which sets the role
 			// back to H1.
 			event = new Event(thread_event, STARTH1H2_H1_PHASE4_OP, INIT_STEP);
 			state10d.events.put(thread_event, event);
			ta = new ThreadAction(h2i2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			state10d.addThreadActionforServerStartup(ta);
            rolePtr2.put("Preparing",state10d); //h1d preparing 


            
            //state2: Preparing -h2
			// Only the H1->H2 sequence participates here.
			ArrayList h1h2Seq = new ArrayList();
			h1h2Seq.add(SEQUENCEH1H2);
            // The H2 counterpart of the H1 "Preparing" state. Only H1-H2 participates, and its
            // Stop, Suspend and unexpected-suspend entries act on H1-H2 through STOPH1H2_OP and
            // FREEZEH1H2_OP.
            State state7 = new State("Preparing");
            state7.setParticipatingSeqs(h1h2Seq);
            UserCommand uc41 = new UserCommand("Start H2->H1", START_OPH2, INIT_STEP);
            state7.userCommands.put("Start H2->H1", uc41);
			UserCommand uc71 = new UserCommand("Stop", STOPH1H2_OP, INIT_STEP);
            state7.userCommands.put("Stop", uc71);
			UserCommand uc7a = new UserCommand("Suspend", FREEZEH1H2_OP, FREEZE_STEP);
            state7.userCommands.put("Suspend", uc7a);
			UserCommand uc8 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP); 
            state7.userCommands.put(TERMINATE_USERCMD, uc8);
			event = new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP);
            state7.events.put(UNEXPECTED_SUSPEND, event);
           	// Key "ALL H1-H2Prepared", built the same way as the H1-I2 keys.
           	DISCRETE_EVENT = "ALL " + SEQUENCEH1H2 + "Prepared";
			event1 = new SessionStateChangeEvent(
			DISCRETE_EVENT, "Prepared");
			state7.events.put(DISCRETE_EVENT, event1);
            allSeqDefDISCRETE_EVENT = "ALL SEQUENCES DEFINED";
            event2 = new SessionStateChangeEvent(
			allSeqDefDISCRETE_EVENT, "Defined");
            state7.events.put(allSeqDefDISCRETE_EVENT, event2);
            DISCRETE_EVENT = "ALL " + SEQUENCEH1H2 + UNKNOWN_STATE;
			event1 = new SessionStateChangeEvent(
			DISCRETE_EVENT, "Suspended",true);
			state7.events.put(DISCRETE_EVENT, event1);
            DISCRETE_EVENT = "ALL " + SEQUENCEH1H2 + "Suspended";
			event1 = new SessionStateChangeEvent(
			DISCRETE_EVENT, "Suspended");
			state7.events.put(DISCRETE_EVENT, event1);        
            rolePtr8.put("Preparing", state7); //H2        
          

           //state3: Prepared -h1
			State state3 = new State("Prepared");
            // H1 "Prepared" is the only state whose "Flash" command runs FLASH_OP. Every other
            // "Flash" command in this class runs REFLASH_OP.
            state3.setParticipatingSeqs(preparingSeqList);
            UserCommand uc15 = new UserCommand("Start H1->H2", START_OPH1, INIT_STEP);
            state3.userCommands.put("Start H1->H2", uc15);
            UserCommand uc17 = new UserCommand("Stop", STOPH1P2_OP, INIT_STEP);
            state3.userCommands.put("Stop", uc17);
            UserCommand uc18 = new UserCommand("Suspend", FREEZE_OP, FREEZE_STEP);
            state3.userCommands.put("Suspend", uc18);
            
            UserCommand uc19 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state3.userCommands.put("Terminate", uc19);
            
            //Validate Reverse Flash
            UserCommand uc20 = new UserCommand("Flash", FLASH_OP, INIT_STEP);
            state3.userCommands.put("Flash", uc20);
                    
            event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
            state3.events.put(UNEXPECTED_SUSPEND, event);
                    
            DISCRETE_EVENT = "ALL SEQUENCES DEFINED";
            event2 = new SessionStateChangeEvent(
			DISCRETE_EVENT, "Defined");
            state3.events.put(DISCRETE_EVENT, event2);
            
			DISCRETE_EVENT = "ALL "+SEQUENCEH1I2+UNKNOWN_STATE;
			SessionStateChangeEvent event3 =
							 new SessionStateChangeEvent(DISCRETE_EVENT, 
							 "Suspended",true);
            state3.events.put(DISCRETE_EVENT, event3);
	

            // Key "ALL H1-I2Preparing" sends the session back to "Preparing".
            String DISCRETE_EVENT4 = "ALL "+SEQUENCEH1I2+"Preparing";
            SessionStateChangeEvent event4 =
                             new SessionStateChangeEvent(DISCRETE_EVENT4, 
                             "Preparing");
            state3.events.put(DISCRETE_EVENT4, event4);
            // This key does contain a space: "ALL H1-I2 COPYING BUT NOT RECOVERABLE". It also
            // leads to "Preparing".
            DISCRETE_EVENT = "ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE";
            event1 = new SessionStateChangeEvent(
                DISCRETE_EVENT, "Preparing");
			state3.events.put(DISCRETE_EVENT, event1);
            DISCRETE_EVENT = "ALL " + SEQUENCEH1I2 + "Suspended";
            event1 = new SessionStateChangeEvent(
                DISCRETE_EVENT, "Suspended");
            state3.events.put(DISCRETE_EVENT, event1);
                        
            rolePtr4.put("Prepared",state3); //h1    
            
            
            //state4: Prepared -h2
            State state4 = new State("Prepared");
            // The H2 "Prepared" state mirrors H1 "Prepared" on H1-H2 but offers no "Flash"
            // command.
            state4.setParticipatingSeqs(h1h2Seq);
            UserCommand uc23 = new UserCommand("Start H2->H1", START_OPH2, INIT_STEP);
            state4.userCommands.put("Start H2->H1", uc23);
            UserCommand uc24 = new UserCommand("Stop", STOPH1H2_OP, INIT_STEP);
            state4.userCommands.put("Stop", uc24);
            UserCommand uc25 = new UserCommand("Suspend", FREEZEH1H2_OP, FREEZE_STEP);
            state4.userCommands.put("Suspend", uc25);
            UserCommand uc26 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state4.userCommands.put("Terminate", uc26);
                    
            event = new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP);
            state4.events.put(UNEXPECTED_SUSPEND, event);
                    
            DISCRETE_EVENT = "ALL SEQUENCES DEFINED";
            event2 = new SessionStateChangeEvent(
            DISCRETE_EVENT, "Defined");
			state4.events.put(DISCRETE_EVENT, event2);

			// Key "ALL H1-H2Unknown" moves to "Suspended" with the extra true argument, like the
			// H1-I2 Unknown events.
			String DISCRETE_EVENT5 = "ALL "+SEQUENCEH1H2+UNKNOWN_STATE;
			SessionStateChangeEvent event5 =
							 new SessionStateChangeEvent(DISCRETE_EVENT5, 
							 "Suspended",true);
            state4.events.put(DISCRETE_EVENT5, event5);

			String DISCRETE_EVENT6 = "ALL "+SEQUENCEH1H2+"Preparing";
            SessionStateChangeEvent event6 =
                             new SessionStateChangeEvent(DISCRETE_EVENT6,
                             "Preparing");
            state4.events.put(DISCRETE_EVENT6, event6);

            DISCRETE_EVENT = "ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE";
            SessionStateChangeEvent event7 =
								 new SessionStateChangeEvent(DISCRETE_EVENT, 
								 "Preparing");
			state4.events.put(DISCRETE_EVENT, event7);
				DISCRETE_EVENT = "ALL " + SEQUENCEH1H2 + "Suspended";
				event1 = new SessionStateChangeEvent(
					DISCRETE_EVENT, "Suspended");
				state4.events.put(DISCRETE_EVENT, event1);
			rolePtr8.put("Prepared",state4);  //h2
	            
                     
			         
            //state5: Suspended h1
            State state5 = new State("Suspended");
            // H1 "Suspended" has no Stop or Suspend command. From here the session can restart,
            // terminate, release I/O, or recover into "Target Available".
            state5.setParticipatingSeqs(preparingSeqList);
            UserCommand uc29 = new UserCommand("Start H1->H2", START_OPH1, INIT_STEP);
            state5.userCommands.put("Start H1->H2", uc29);
            UserCommand uc30 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state5.userCommands.put("Terminate", uc30);
            // RECOVER_OP fails over H1-I2, flashes H2-I2 and ends with role H2, so after recovery
            // the commands come from the H2 table.
            UserCommand uc31 = new UserCommand("Recover", RECOVER_OP, INIT_STEP);
            state5.userCommands.put("Recover", uc31);

            UserCommand uc32 = new UserCommand("Release I/O", THAW_OP, 
            						INIT_STEP, new int[] {3});
            // "Release I/O" here runs THAW_OP, which thaws H1-I2 only and declares no state
            // transition.
            state5.userCommands.put("Release I/O", uc32);
            
            event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
            state5.events.put(UNEXPECTED_SUSPEND, event);
                    
            DISCRETE_EVENT = "ALL SEQUENCES DEFINED";
            event2 = new SessionStateChangeEvent(
            DISCRETE_EVENT, "Defined");
            state5.events.put(DISCRETE_EVENT, event2);
                    
            // While suspended, sequence events can move the session to "Prepared", "Preparing" or
            // "Defined", but there is no Unknown event.
            DISCRETE_EVENT = "ALL "+SEQUENCEH1I2+"Prepared";
            event2 = new SessionStateChangeEvent(
            DISCRETE_EVENT, "Prepared");
            state5.events.put(DISCRETE_EVENT, event2); 
 
		
            String DISCRETE_EVENT7 = "ALL "+SEQUENCEH1I2+"Preparing";
            SessionStateChangeEvent event8 =
                              new SessionStateChangeEvent(DISCRETE_EVENT7, 
                              "Preparing");
            state5.events.put(DISCRETE_EVENT7, event8);
            
            DISCRETE_EVENT = "ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE";
            SessionStateChangeEvent event9 =
								 new SessionStateChangeEvent(DISCRETE_EVENT, 
								 "Preparing");
			state5.events.put(DISCRETE_EVENT, event9);	   	
            rolePtr4.put("Suspended",state5); //h1
            
            //state6: Suspended - h2
            State state6 = new State("Suspended");
            state6.setParticipatingSeqs(h1h2Seq);
            UserCommand uc35 = new UserCommand("Start H2->H1", START_OPH2, INIT_STEP); 
            state6.userCommands.put("Start H2->H1", uc35);
            UserCommand uc36 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state6.userCommands.put("Terminate", uc36);
            // Recovering from H2 "Suspended" runs RECOVER_OP_H2, which ends by setting role H1.
            UserCommand uc37 = new UserCommand("Recover", RECOVER_OP_H2, INIT_STEP);
            state6.userCommands.put("Recover", uc37);

			// The H2 "Suspended" state thaws H1-H2 through THAW_H1H2_OP, whereas H1 "Suspended"
			// thaws H1-I2.
			UserCommand uc32a = new UserCommand("Release I/O", THAW_H1H2_OP, 
            					INIT_STEP, new int[] {3});
            state6.userCommands.put("Release I/O", uc32a);

            event = new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP);
            state6.events.put(UNEXPECTED_SUSPEND, event);
                    
            DISCRETE_EVENT = "ALL SEQUENCES DEFINED";
            event2 = new SessionStateChangeEvent(
            DISCRETE_EVENT, "Defined");
            state6.events.put(DISCRETE_EVENT, event2);
                    
            DISCRETE_EVENT = "ALL "+SEQUENCEH1H2+"Prepared";
            event2 = new SessionStateChangeEvent(
            DISCRETE_EVENT, "Prepared");
            state6.events.put(DISCRETE_EVENT, event2); 


            String DISCRETE_EVENT8 = "ALL "+SEQUENCEH1H2+"Preparing";
            event9 =
                              new SessionStateChangeEvent(DISCRETE_EVENT8, 
                              "Preparing");
            state6.events.put(DISCRETE_EVENT8, event9);
            
            DISCRETE_EVENT= "ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE";
			event7 =
								 new SessionStateChangeEvent(DISCRETE_EVENT, 
								 "Preparing");
			state6.events.put(DISCRETE_EVENT, event7);	        
            rolePtr8.put("Suspended",state6);
					                        
			// Target available state for each production role.

			//state8: Target Available h1
            State state11 = new State("Target Available");
			// The H1 "Target Available" state is reached after RECOVER_OP_H2 or
			// REENABLE_TO_SITE_1_OP. It has no SessionStateChangeEvents, so it changes state only
			// through its commands.
			ArrayList h1shSeq = new ArrayList();
			h1shSeq.add(SEQUENCEH1I2);
			h1shSeq.add(SEQUENCEI2H2);
            state11.setParticipatingSeqs(h1shSeq);
			// state11 is Target Available - h1 mode
            UserCommand uc44 = new UserCommand("Start H2->H1", START_OPH2, INIT_STEP);
            state11.userCommands.put("Start H2->H1", uc44);
            // "Enable Copy to Site 2" runs ENABLE_TO_SITE_2_OP, which only sets role H1*B, whose
            // "Target Available" state then offers "Start H1->H2" and "Re-enable Copy to Site 1".
            UserCommand uc45 = new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, 
				                  ENABLE_TO_SITE_2_OP, INIT_STEP, 
				                  2);
            state11.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, uc45);          
            UserCommand uc46 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state11.userCommands.put("Terminate", uc46);
			//Allow release I/O here!
           UserCommand uc32c = new UserCommand("Release I/O", THAW_H1H2_OP, 
            INIT_STEP, new int[] {3});
            // Under H1 the "Release I/O" command thaws H1-H2 through THAW_H1H2_OP.
            state11.userCommands.put("Release I/O", uc32c);
           
            // An unexpected suspend here runs FREEZE_OP, so it freezes H1-I2 even though the
            // participating sequences are H1-I2 and H2-I2.
            event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
            state11.events.put(UNEXPECTED_SUSPEND, event);
            rolePtr4.put("Target Available",state11);
        
			
			//state 11b: Target Available - H1B
			State state11d = new State("Target Available");
            state11d.setParticipatingSeqs(h1shSeq);
			// state11d is Target Available - h1b mode
            UserCommand uc44b = new UserCommand("Start H1->H2", STARTH1H2_H2_TEMP_OP, INIT_STEP);
            // Under H1*B "Start H1->H2" runs the TEMP operation, which terminates H1-H2 and H1-I2
            // before restarting, not START_OPH1.
            state11d.userCommands.put("Start H1->H2", uc44b);
			// "Re-enable Copy to Site 1" runs REENABLE_TO_SITE_1_OP, which sets role H1 and so
			// undoes ENABLE_TO_SITE_2_OP.
			UserCommand uc50 = new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, 
				                  REENABLE_TO_SITE_1_OP, INIT_STEP, 
				                  2);
            state11d.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, uc50);
            UserCommand uc46d = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state11d.userCommands.put("Terminate", uc46d);
			//Allow release I/O here!
            UserCommand uc32d = new UserCommand("Release I/O", THAW_H1H2_OP, 
            INIT_STEP, new int[] {3});
            state11d.userCommands.put("Release I/O", uc32d);
          
            event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
            state11d.events.put(UNEXPECTED_SUSPEND, event);
            rolePtr3.put("Target Available",state11d);


			//state9: Target Available h2
			ArrayList h2shSeq = new ArrayList();
			h2shSeq.add(SEQUENCEH1H2);
			h2shSeq.add(SEQUENCEI2H2);
            State state2a = new State("Target Available");
            state2a.setParticipatingSeqs(h2shSeq);
            // From H2 "Target Available", "Start H1->H2" runs STARTH1H2_H2_OP: thaw H1-I2 if
            // FREEZE_POLICY allows it, terminate H1-H2, then restart H1-I2 as production H1.
            UserCommand uc51a = new UserCommand("Start H1->H2", STARTH1H2_H2_OP, INIT_STEP);
            state2a.userCommands.put("Start H1->H2", uc51a);
			// Role trace: H2 --Enable Copy to Site 1--> H2*C --Re-enable Copy to Site 2--> H2.
			// Under H2*B the same label goes to H2*D, and re-enabling from H2*D returns to H2*B.
			UserCommand uc52a = new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, 
				                  ENABLE_TO_SITE_1_C_OP, INIT_STEP, 
				                  2);
            state2a.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, uc52a);
             
            UserCommand uc53a = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state2a.userCommands.put("Terminate", uc53a);
            //Allow release I/O here!
            UserCommand uc57a = new UserCommand("Release I/O", THAW_OP, 
            INIT_STEP, new int[] {3});
            state2a.userCommands.put("Release I/O", uc57a);
            
            //Validate Reverse Flash
            UserCommand uc28a = new UserCommand("Flash", REFLASH_OP, INIT_STEP);
            // Under every H2-family role "Flash" runs REFLASH_OP, which declares no state
            // transition.
            state2a.userCommands.put("Flash", uc28a);

			event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
            state2a.events.put(UNEXPECTED_SUSPEND, event);
            rolePtr8.put("Target Available",state2a);

			//state9b: Target Available h2 (B)
            State state2b = new State("Target Available");
			// both sequences are in the target available state
            state2b.setParticipatingSeqs(h2shSeq);
            // H2*B, set during RECOVER_OP's flash step, offers the same start command as H2 but
            // enables through the D operation.
            UserCommand uc51 = new UserCommand("Start H1->H2", STARTH1H2_H2_OP, INIT_STEP);
            state2b.userCommands.put("Start H1->H2", uc51);
			UserCommand uc52 = new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, 
				                  ENABLE_TO_SITE_1_D_OP, INIT_STEP, 
				                  2);
            state2b.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, uc52);
             
            UserCommand uc53 = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
            state2b.userCommands.put("Terminate", uc53);
            //Allow release I/O here!
           UserCommand uc57 = new UserCommand("Release I/O", THAW_OP, 
            INIT_STEP, new int[] {3});
            state2b.userCommands.put("Release I/O", uc57);
             
            
            //Validate Reverse Flash
            UserCommand uc28 = new UserCommand("Flash", REFLASH_OP, INIT_STEP);
            state2b.userCommands.put("Flash", uc28);

			event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
            state2b.events.put(UNEXPECTED_SUSPEND, event);

            rolePtr7.put("Target Available",state2b);

            //state9c: Target Available h2 (C)
			State state2c = new State("Target Available");
			// both sequences are in the target available state
			state2c.setParticipatingSeqs(h2shSeq);
			// H2*C and H2*D, unlike H2 and H2*B, offer "Start H2->H1" and not "Start H1->H2".
			UserCommand uc51c = new UserCommand("Start H2->H1", START_OPH2, INIT_STEP);
			state2c.userCommands.put("Start H2->H1", uc51c);
			UserCommand uc52c = new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, 
							  REENABLE_TO_SITE_2_C_OP, INIT_STEP, 
							  2);
			state2c.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, uc52c);
             
			UserCommand uc53c = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
			state2c.userCommands.put("Terminate", uc53c);
            //Allow release I/O here!
			UserCommand uc57c = new UserCommand("Release I/O", THAW_OP, 
            INIT_STEP, new int[] {3});
            state2c.userCommands.put("Release I/O", uc57c);
         
            //Validate Reverse Flash
            UserCommand uc28c = new UserCommand("Flash", REFLASH_OP, INIT_STEP);
			state2c.userCommands.put("Flash", uc28c);

			event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
			state2c.events.put(UNEXPECTED_SUSPEND, event);
				
			rolePtr5.put("Target Available",state2c);
			
			
			
			//state9d: Target Available h2 (D)
			State state2d = new State("Target Available");
			// both sequences are in the target available state
			state2d.setParticipatingSeqs(h2shSeq);
			UserCommand uc51d = new UserCommand("Start H2->H1", START_OPH2, INIT_STEP);
			state2d.userCommands.put("Start H2->H1", uc51d);
			// REENABLE_TO_SITE_2_D_OP sets role H2*B, not H2, so the session returns to the role
			// it held before enabling.
			UserCommand uc52d = new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, 
							  REENABLE_TO_SITE_2_D_OP, INIT_STEP, 
							  2);
			state2d.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, uc52d);
             
			UserCommand uc53d = new UserCommand("Terminate", TERMINATE_OP, INIT_STEP);
			state2d.userCommands.put("Terminate", uc53d);
            //Allow release I/O here!
			UserCommand uc57d = new UserCommand("Release I/O", THAW_OP, 
            INIT_STEP, new int[] {3});
            state2d.userCommands.put("Release I/O", uc57d);
         
            //Validate Reverse Flash
            UserCommand uc28d = new UserCommand("Flash", REFLASH_OP, INIT_STEP);
			state2d.userCommands.put("Flash", uc28d);

			event = new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP);
			state2d.events.put(UNEXPECTED_SUSPEND, event);

				
			rolePtr6.put("Target Available",state2d);
			
		
			 // START OPERATIONS
            Operation op1a = new Operation(START_OPH1);
            // When START_OPH1 completes, the session moves to "Preparing", read from the H1 table
            // because the first step sets role H1.
            op1a.addStateTransition("complete", "Preparing");

            Step step1a = new Step(INIT_STEP);
            // Setting the role first means a restart issued from any H1 state, or from "Defined"
            // shared with H2, runs the later steps as production H1.
            SessionProdRoleChangeAction spra = new SessionProdRoleChangeAction("H1");
            step1a.actions.add(spra);
            op1a.steps.add(step1a);
            
            Step step1aa = new Step("Direction Change After Recover");
            // The SequenceAction for H1-I2 and the one for H1-H2 both take argument 2 and sit in
            // one step, before any path or start command.
            SequenceAction sa = new SequenceAction(SEQUENCEH1I2, 2);
            step1aa.actions.add(sa);
            SequenceAction sb = new SequenceAction(SEQUENCEH1H2, 2);
            step1aa.actions.add(sb);
            op1a.steps.add(step1aa);
            
            
            Step step1ab = new Step("establish h2 to h1 paths");
            // Paths on H1-H2 are (re)established before the start on H1-I2 is issued.
            CommandAction ca4ab = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step1ab.actions.add(ca4ab);
            op1a.steps.add(step1ab);
                
             
            Step step1b = new Step("Issue Start");
            // Only H1-I2 is started; H1-H2 is not started by this operation.
            CommandAction ca = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
            step1b.actions.add(ca);
            op1a.steps.add(step1b);            
            
            operations.put(START_OPH1, op1a);

			 // START OPERATIONS for H1-B
            Operation op1as = new Operation(STARTH1H2_H2_TEMP_OP);
            // The TEMP operation has the same start and transition as START_OPH1 but adds two
            // terminate steps after the direction change.
            op1as.addStateTransition("complete", "Preparing");

            Step step1as = new Step(INIT_STEP);
            spra = new SessionProdRoleChangeAction("H1");
            step1as.actions.add(spra);
            op1as.steps.add(step1as);
            
            Step step1aas = new Step("Direction Change After Recover");
            sa = new SequenceAction(SEQUENCEH1I2, 2);
            step1aas.actions.add(sa);
            sb = new SequenceAction(SEQUENCEH1H2, 2);
            step1aas.actions.add(sb);
            op1as.steps.add(step1aas);
            
            // Terminating H1-H2 and then H1-I2 uses flags with no options, and neither action
            // ignores errors.
            Step step1c = new Step("Terminate h1h2 ");
            CommandAction ca3 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, 
            					 ContinuousCmdOption.getCmdFlagsWithNoOptions());
       		step1c.actions.add(ca3);
            op1as.steps.add(step1c);
            
			Step step1h = new Step("Terminate h1i2 ");
            CommandAction herb = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, 
            					 ContinuousCmdOption.getCmdFlagsWithNoOptions());
       		step1h.actions.add(herb);
            op1as.steps.add(step1h);
            
            Step step1as2 = new Step("establish h2 to h1 paths");
            CommandAction ca4as2 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step1as2.actions.add(ca4as2);
            op1as.steps.add(step1as2);
            
            
            Step step1b2 = new Step("Issue Start");
            CommandAction ca2 = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
            step1b2.actions.add(ca2);
            op1as.steps.add(step1b2);            
            
            operations.put(STARTH1H2_H2_TEMP_OP, op1as);




              // START OPERATIONS
            Operation op2a = new Operation(STARTH1H2_H2_OP);
            // STARTH1H2_H2_OP ends in "Preparing" like START_OPH1, with role H1.
            op2a.addStateTransition("complete", "Preparing");
    
            Step step2a = new Step(INIT_STEP);
            SessionProdRoleChangeAction spra2 = new SessionProdRoleChangeAction("H1");
            step2a.actions.add(spra2);
            op2a.steps.add(step2a);
            
            Step step2aaa = new Step("Thaw h1i2 if necessary at h1");
            // The action takes FREEZE_POLICY with true, and the thaw that follows sets
            // ignore-errors, so a thaw failure does not count as a step error.
            CheckBinarySessionOptionAction cbso4 = new CheckBinarySessionOptionAction("FREEZE_POLICY", true);
            step2aaa.actions.add(cbso4);
            CommandAction ca3a = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca3a.setAllAffectedDrivers(true);
            ca3a.setIgnoreErrors(true);
            step2aaa.actions.add(ca3a);
            op2a.steps.add(step2aaa);
            
            // H1-H2 is terminated before its direction change and before paths are re-established
            // on it.
            Step step2aa = new Step("Terminate h1h2 ");
            CommandAction ca5 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, 
            					 ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step2aa.actions.add(ca5);
            op2a.steps.add(step2aa);
    
            Step step2b = new Step("Direction Change After Recover");
            SequenceAction sa3 = new SequenceAction(SEQUENCEH1I2, 2);
            step2b.actions.add(sa3);
            SequenceAction sa4 = new SequenceAction(SEQUENCEH1H2, 2);
            step2b.actions.add(sa4);
            op2a.steps.add(step2b);
            
    		Step step2c = new Step("establish h2 to h1 paths");
			CommandAction ca6 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step2c.actions.add(ca6);
            op2a.steps.add(step2c);

            Step step2d = new Step("Issue Start");
            CommandAction ca7 = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
            step2d.actions.add(ca7);
            op2a.steps.add(step2d);            
            operations.put(STARTH1H2_H2_OP, op2a);
         
         
          // START OPERATIONS
            Operation op1ax = new Operation(STARTH1H2_H1_OP);
            // STARTH1H2_H1_OP declares "Preparing" on completion, and its final step sets role
            // H1*B, so it lands in the transitioning H1*B "Preparing" state.
            op1ax.addStateTransition("complete", "Preparing");
    
            Step step1ax = new Step(INIT_STEP);
            sa = new SequenceAction(SEQUENCEH1I2, 2);
            step1ax.actions.add(sa);
			op1ax.steps.add(step1ax);
			Step step1zz = new Step("establish h1i2 paths");
			// Paths on H1-I2 come first, then a forced failover on the same sequence, then its
			// SequenceAction with 3.
			CommandAction cai = new CommandAction(ADMIN_PATH, SEQUENCEH1I2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step1zz.actions.add(cai);
            op1ax.steps.add(step1zz);
			Step step1zzb = new Step("failover h1 to i2 force");
			CommandAction caj = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            step1zzb.actions.add(caj);
            op1ax.steps.add(step1zzb);
            // Validate that the sequence has been recovered.
			Step step1ax2 = new Step(INIT_STEP);
			// Three steps in this operation share the name INIT_STEP, so the step name alone does
			// not pick out one of them.
			sa = new SequenceAction(SEQUENCEH1I2, 3);
            step1ax2.actions.add(sa);
			op1ax.steps.add(step1ax2);
			// Trigger thread events.
			Step step1thread = new Step(INIT_STEP);
			// The polling ThreadAction on the H2-I2 sequence feeds the "H2-I2_FC_COPY_COMPLETE"
			// event that the H1*B state waits for.
			ThreadAction tha = new ThreadAction(h2i2Sequence.getName(), 
			"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			step1thread.actions.add(tha);
			op1ax.steps.add(step1thread); 
			// Change to h1b role
			Step step1aaa = new Step("Change Production Role H1 B");
            SessionProdRoleChangeAction sprb = new SessionProdRoleChangeAction(HOST_1_B);
            step1aaa.actions.add(sprb);
			op1ax.steps.add(step1aaa);  
			operations.put(STARTH1H2_H1_OP, op1ax);
			
			// This runs the h1 phase 2 operation
			Operation op1a2 = new Operation(STARTH1H2_H1_PHASE2_OP);
            // None of the three phase operations declares a state transition; each only changes
            // the role and so moves to that role's "Preparing" state.
            Step step1a2 = new Step(INIT_STEP);
            sa = new SequenceAction(SEQUENCEI2H2, 3);
            step1a2.actions.add(sa);
            op1a2.steps.add(step1a2);
			
			// The thaw of H1-H2 sits behind the same FREEZE_POLICY check with true and ignores
			// errors, as in the other thaws placed before a restart.
			Step step1a3 = new Step("Thaw h2h1 if necessary at h2");
            cbso4 = new CheckBinarySessionOptionAction("FREEZE_POLICY", true);
            step1a3.actions.add(cbso4);
            CommandAction ca2b = new CommandAction(THAW_HWCMD, SEQUENCEH1H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca2b.setAllAffectedDrivers(true);
            ca2b.setIgnoreErrors(true);
            step1a3.actions.add(ca2b);
            op1a2.steps.add(step1a3);
			
			// Run the reverse flash
			Step step1a4 = new Step("Reverse Flash H2 to P2");
			// RESTORE and ALLOW_PPRC_PRIMARY flags on the H2-I2 flash.
			CommandAction ca3b = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,
                       new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY}));
            step1a4.actions.add(ca3b);
            op1a2.steps.add(step1a4);
			
			// Change to h1c role
			Step step1aac = new Step("Change Production Role H1 C");
            // The role changes to H1*C before polling starts, so the copy-complete event, once
            // raised, is looked up in the H1*C table and runs PHASE3.
            SessionProdRoleChangeAction sprc = new SessionProdRoleChangeAction(HOST_1_C);
            step1aac.actions.add(sprc);
			op1a2.steps.add(step1aac); 
			
			// Trigger thread events.
			Step step1a5 = new Step("Wait for H2->P2 background copy complete");
			ThreadAction tha2 = new ThreadAction(h2i2Sequence.getName(), 
				"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			step1a5.actions.add(tha2);
			op1a2.steps.add(step1a5); 
			operations.put(STARTH1H2_H1_PHASE2_OP, op1a2);

			// This runs the h1 phase 3 operation
			Operation op1a3 = new Operation(STARTH1H2_H1_PHASE3_OP);
            Step step1a6 = new Step(INIT_STEP);
            // PHASE3 applies SequenceAction 2 to H2-I2, whereas PHASE2 applied 3.
            sa = new SequenceAction(SEQUENCEI2H2, 2);
            step1a6.actions.add(sa);
            op1a3.steps.add(step1a6);
			// Run the reverse flash
			Step step1a7 = new Step("Reverse Flash H2 to P2");
			CommandAction ca3c = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,
                       new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY}));
            step1a7.actions.add(ca3c);
            op1a3.steps.add(step1a7);
	
			// Move to h1d state
			Step step1aacb = new Step("Change Production Role H1 D");
            // Setting H1*D before polling lines up the next copy-complete event with PHASE4.
            SessionProdRoleChangeAction sprcb = new SessionProdRoleChangeAction(HOST_1_D);
            step1aacb.actions.add(sprcb);
			op1a3.steps.add(step1aacb);			
			// Trigger thread events.
			Step step1a8 = new Step("Wait for H2->P2 background copy complete");
			ThreadAction tha3 = new ThreadAction(h2i2Sequence.getName(), 
				"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
			step1a8.actions.add(tha3);
			op1a3.steps.add(step1a8); 
			operations.put(STARTH1H2_H1_PHASE3_OP, op1a3);
			
			// PHASE4 polls no more; it restarts H1-I2 and sets role H1, which ends the chain.
			Operation op1a4 = new Operation(STARTH1H2_H1_PHASE4_OP);
			Step step1a9 = new Step(INIT_STEP);
            sa = new SequenceAction(SEQUENCEH1I2, 2);
            step1a9.actions.add(sa);
            op1a4.steps.add(step1a9);
			// change direction to h2 to h1
			Step step1aca = new Step("change seq dir h2->h1");
			// The SequenceAction on H1-H2 with 3 comes before H1-H2 is terminated.
			sa = new SequenceAction(SEQUENCEH1H2, 3);
            step1aca.actions.add(sa);
            op1a4.steps.add(step1aca);  
			// terminate h2 h1
            Step step2g = new Step("Terminate H2 H1");
            CommandAction ca10p = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, 
            					 ContinuousCmdOption.getCmdFlagsWithNoOptions());
            // Errors from terminating H1-H2 are ignored, so the start on H1-I2 still runs.
            ca10p.setIgnoreErrors(true);
            step2g.actions.add(ca10p);
            op1a4.steps.add(step2g);
			Step step1aca1 = new Step("start h1->i2");
            // The start uses forced incremental-resync failback together with a full copy.
            CommandAction ca77f = new CommandAction(START_HWCMD, SEQUENCEH1I2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
                       										ContinuousCmdOption.FULL_COPY}));
            step1aca1.actions.add(ca77f);
            op1a4.steps.add(step1aca1);
			// change back to h1
			Step step1aca2 = new Step("Change Production Role H1");
            SessionProdRoleChangeAction spr1 = new SessionProdRoleChangeAction("H1");
            step1aca2.actions.add(spr1);
			op1a4.steps.add(step1aca2);
			operations.put(STARTH1H2_H1_PHASE4_OP, op1a4);

			// This runs the h2 operation
			Operation op61 = new Operation(START_OPH2);
			// START_OPH2 sets role H2 first and ends in "Preparing", the H2 table's state that
			// lists only H1-H2.
			op61.addStateTransition("complete", "Preparing");

            Step step61a = new Step(INIT_STEP);
            SessionProdRoleChangeAction spr = new SessionProdRoleChangeAction("H2");
            step61a.actions.add(spr);
            op61.steps.add(step61a);

            //Thaw h1i2 if necessary
            Step freezeaa = new Step("Thaw h1i2 if necessary");
            // Thaw of H1-I2 behind the FREEZE_POLICY check with true; errors are ignored.
            CheckBinarySessionOptionAction cbso6 = new CheckBinarySessionOptionAction("FREEZE_POLICY", true);
            freezeaa.actions.add(cbso6);
            CommandAction ca22a = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca22a.setAllAffectedDrivers(true);
            ca22a.setIgnoreErrors(true);
            freezeaa.actions.add(ca22a);
            op61.steps.add(freezeaa);

			Step step61aa = new Step("Term i2->h1");
			// H1-I2 is terminated with two restricting flags, and errors are ignored, so the
			// operation goes on to start H1-H2.
			CommandAction ca2z = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY,
                       									 ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
			ca2z.setIgnoreErrors(true);
            step61aa.actions.add(ca2z);
            op61.steps.add(step61aa);
			
			Step step61b = new Step("Direction Change After Recover h2->h1");
            SequenceAction sc3 = new SequenceAction(SEQUENCEH1H2, 3);
            step61b.actions.add(sc3);
            op61.steps.add(step61b);

            Step step61c = new Step("Issue Start");
            // H1-H2 starts with forced failback and full copy, after its SequenceAction with 3.
            CommandAction cad = new CommandAction(START_HWCMD, SEQUENCEH1H2, 
            	new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
																	  ContinuousCmdOption.FULL_COPY}));
			step61c.actions.add(cad);
            op61.steps.add(step61c);

			Step step61d = new Step("Mark I2 to H2");
			// The last step flashes H2-I2 with NO_FLASH_MARK_INCONSISTENT and ignores errors.
			CommandAction caf6 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,
                       new CmdFlags(new CmdFlagOption[] { ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT}));
            caf6.setIgnoreErrors(true);
            step61d.actions.add(caf6);
            op61.steps.add(step61d);
            operations.put(START_OPH2, op61);

            // 2 STOP OPERATIONS H1->P2, H1->H2
            Operation op2 = new Operation(STOPH1P2_OP);
            // The two stop operations differ only in the sequence: H1-I2 for the H1 states and
            // H1-H2 for the H2 states. Both end in "Suspended".
            op2.addStateTransition("complete", "Suspended");
                   
            Step step2 = new Step(INIT_STEP);
            CommandAction ca2s = new CommandAction(STOP_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step2.actions.add(ca2s);
            op2.steps.add(step2);           
            operations.put(STOPH1P2_OP, op2);

			Operation op2H1H2 = new Operation(STOPH1H2_OP);
            op2H1H2.addStateTransition("complete", "Suspended");
                   
            Step op2h1h2Step = new Step(INIT_STEP);
            CommandAction op2h1h2Action = new CommandAction(STOP_HWCMD, SEQUENCEH1H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            op2h1h2Step.actions.add(op2h1h2Action);
            op2H1H2.steps.add(op2h1h2Step);
            operations.put(STOPH1H2_OP, op2H1H2);
            
                   
            //FREEZE FOR H1H2 ---> OP22
            Operation op22 = new Operation(FREEZEH1H2_OP);
            // Freeze on H1-H2, thaw, then a consistency check thread, ending in "Suspended".
            op22.addStateTransition("complete", "Suspended");
            
            Step step22 = new Step(FREEZE_STEP);
            CommandAction ca22 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca22.setAllAffectedDrivers(true);
            step22.actions.add(ca22);
            op22.steps.add(step22);
            
            Step step23a = new Step(THAW_STEP);
            // Unlike the restart thaws, this check takes only the option name with no true
            // argument, and a StepBreakOnErrorAction follows it before the thaw.
            cbso4 = new CheckBinarySessionOptionAction("FREEZE_POLICY");
            step23a.actions.add(cbso4);
            
            StepBreakOnErrorAction sbea =  new StepBreakOnErrorAction();
            step23a.actions.add(sbea);
            CommandAction ca23 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca23.setAllAffectedDrivers(true);
            step23a.actions.add(ca23);
            
            op22.steps.add(step23a);
           
            Step step24a = new Step("Check H1H2 consistency");
            // The literal "H1-H2" equals SEQUENCEH1H2; the H1-I2 freeze below uses "H1-I2" the
            // same way. Changing a sequence constant without these literals would point the check
            // at no sequence.
            ThreadAction ta4 = new ThreadAction("H1-H2", "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step24a.actions.add(ta4);
            
            op22.steps.add(step24a);
            operations.put(FREEZEH1H2_OP, op22);
         
         
           
            //FREEZE FOR H1I2 ---> OP23
            Operation op23 = new Operation(FREEZE_OP);
            op23.addStateTransition("complete", "Suspended");
            
            Step step23 = new Step(FREEZE_STEP);
            CommandAction ca232 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca232.setAllAffectedDrivers(true);
            step23.actions.add(ca232);
            op23.steps.add(step23);
            
            Step step23b = new Step(THAW_STEP);
            cbso4 = new CheckBinarySessionOptionAction("FREEZE_POLICY");
            step23b.actions.add(cbso4);
            
            sbea =  new StepBreakOnErrorAction();
            step23b.actions.add(sbea);
            CommandAction ca233 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca233.setAllAffectedDrivers(true);
            step23b.actions.add(ca233);
            op23.steps.add(step23b);
           
            Step step24 = new Step("Check H1P2 consistency");
            ta4 = new ThreadAction("H1-I2", "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step24.actions.add(ta4);
            op23.steps.add(step24);
            operations.put(FREEZE_OP, op23);
            
            //OP23B THAW for H1I2
            Operation op23b = new Operation(THAW_OP);
            // THAW_OP and THAW_H1H2_OP have no state transition and hold one step each.
            Step step23c = new Step(INIT_STEP);
            CommandAction ca234 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca234.setAllAffectedDrivers(true);
            step23c.actions.add(ca234);
            op23b.steps.add(step23c);
            operations.put(THAW_OP, op23b);

            //OP23Bb THAW for H1H2
            Operation op23bb = new Operation(THAW_H1H2_OP);
            Step step23cc = new Step(INIT_STEP);
            CommandAction ca234bb = new CommandAction(THAW_HWCMD, SEQUENCEH1H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca234bb.setAllAffectedDrivers(true);
            step23cc.actions.add(ca234bb);
            op23bb.steps.add(step23cc);
            operations.put(THAW_H1H2_OP, op23bb);

            
            
             //OP24     --->Terminate H1I2, H1H2, P2H2, sets production ---> 'H1'
            Operation op24 = new Operation(TERMINATE_OP);
            // TERMINATE_OP is the only operation keyed on "success" rather than "complete"; its
            // target is "Defined", the state shared by H1 and H2.
            op24.addStateTransition("success", "Defined");
                   
            Step step24t = new Step(INIT_STEP);
            CommandAction ca24a = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step24t.actions.add(ca24a);
            op24.steps.add(step24t);
            
            Step step25b = new Step("Terminate h1h2");
            CommandAction ca25b = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step25b.actions.add(ca25b);
            op24.steps.add(step25b);
            
            // All three sequences are terminated, in the order H1-I2, H1-H2, H2-I2, before the
            // SequenceAction with 2 is applied to each.
            Step step24c = new Step ("Term p2h2");
            CommandAction ca24c = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step24c.actions.add(ca24c);
            op24.steps.add(step24c);   
            
                
            Step step25 = new Step("Direction Change After Terminate");
            SequenceAction sa9 = new SequenceAction(SEQUENCEH1H2, 2);
            step25.actions.add(sa9);
            SequenceAction sa8 = new SequenceAction(SEQUENCEH1I2, 2);
            step25.actions.add(sa8);
            SequenceAction sa10 = new SequenceAction(SEQUENCEI2H2, 2);
            step25.actions.add(sa10);
            op24.steps.add(step25);
           
            Step step7 = new Step("Production Role Change");
            // A StepBreakOnErrorAction precedes the change back to H1, which the constructor also
            // sets as the starting production role.
            StepBreakOnErrorAction sbea2 = new StepBreakOnErrorAction();
            step7.actions.add(sbea2);
            SessionProdRoleChangeAction spra3 = new SessionProdRoleChangeAction("H1");
            step7.actions.add(spra3);
            op24.steps.add(step7);
            operations.put(TERMINATE_OP, op24);
                    
            
            //OP25    --->Recover, ProductionRole 'H2* B'
            Operation op25 = new Operation(RECOVER_OP);
            // RECOVER_OP ends in "Target Available". Its last step sets role H2, so if every step
            // runs the H2 "Target Available" state applies.
            op25.addStateTransition("complete", "Target Available");
    
            Step step25a = new Step(INIT_STEP); 
            // The H1-I2 failover and its SequenceAction with 3 share one step.
            CommandAction ca25a = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step25a.actions.add(ca25a);
            sa3 = new SequenceAction(SEQUENCEH1I2, 3);
            step25a.actions.add(sa3);
            op25.steps.add(step25a);
            
           //Flash
            Step step26aa = new Step("Flash P2 to H2");

            // The flash from H2-I2 carries full copy and allow-primary flags plus two parameters
            // that both name the H1-I2 sequence.
            CmdFlags flashFlags2 = new CmdFlags(new CmdFlagOption[] { ESSFCFlashCmdOption.FULL_COPY,
            		  														ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
				flashFlags2.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Sequence.getName());
			flashFlags2.setOptionParameter(
			ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1i2Sequence.getName());
            CommandAction ca26aa = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, flashFlags2);
           
			step26aa.actions.add(ca26aa);
            // A StepBreakOnSuccessAction follows the flash, and the role change to "H2*B" follows
            // it in the same step. The literal "H2*B" equals HOST_2_B.
            StepBreakOnSuccessAction sbs = new StepBreakOnSuccessAction();
            step26aa.actions.add(sbs);   
			spra = new SessionProdRoleChangeAction("H2*B");
            step26aa.actions.add(spra);
            op25.steps.add(step26aa);
			
            Step step25aa = new Step("Direction Change H1->H2");
            // Each of the next three steps starts with a StepBreakOnErrorAction before its
            // actions.
            StepBreakOnErrorAction sbe = new StepBreakOnErrorAction();
            step25aa.actions.add(sbe);
            sa4 = new SequenceAction(SEQUENCEH1H2, 2);
            step25aa.actions.add(sa4);
            op25.steps.add(step25aa);

            
            Step step25brec = new Step("establish h2 to h1 paths");
            sbe = new StepBreakOnErrorAction();
            step25brec.actions.add(sbe);    
            CommandAction ca71112 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
			// The path and failover actions on H1-H2 both ignore errors.
			ca71112.setIgnoreErrors(true);
            step25brec.actions.add(ca71112);
            op25.steps.add(step25brec);     

            
            Step step25c = new Step ("failover h2 to h1 force");
            sbe = new StepBreakOnErrorAction();
            step25c.actions.add(sbe);
            CommandAction ca26 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
			ca26.setIgnoreErrors(true); 
            step25c.actions.add(ca26);
            SequenceAction sa5 = new SequenceAction(SEQUENCEH1H2, 3);
            step25c.actions.add(sa5);
           
            op25.steps.add(step25c);
            
            Step step27 = new Step("Production Role Change");
            // If every step runs, this final role change overrides the H2*B set during the flash
            // step.
            spra2 = new SessionProdRoleChangeAction("H2");
            step27.actions.add(spra2);
            op25.steps.add(step27);
                  
            operations.put(RECOVER_OP, op25);
           
                
            //OP25H2   --->Recover, H2
             Operation op25h2 = new Operation(RECOVER_OP_H2);
             // RECOVER_OP_H2 ends in "Target Available" with role H1, so the H1 "Target Available"
             // state applies.
             op25h2.addStateTransition("complete", "Target Available");
    
             Step step25ah2 = new Step(INIT_STEP);
             sa4 = new SequenceAction(SEQUENCEH1I2, 3);
             step25ah2.actions.add(sa4);
             op25h2.steps.add(step25ah2);
    
            Step step25brech2 = new Step ("establish h1i2 paths");
            ca71112 = new CommandAction(ADMIN_PATH, SEQUENCEH1I2,
                       new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step25brech2.actions.add(ca71112);
            op25h2.steps.add(step25brech2);
			//Recover h1h2
            Step step25ch2 = new Step ("recover h1h2");
			// RECOVER_HWCMD ("failover") on H1-H2 runs with no flag options.
			ca26 = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2,
                       ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step25ch2.actions.add(ca26);
            op25h2.steps.add(step25ch2);
            Step step25d = new Step("Direction Change After Recover");
            sa = new SequenceAction(SEQUENCEH1H2, 2);
            step25d.actions.add(sa);
            op25h2.steps.add(step25d);
            //Add production role change
            Step step263b = new Step("Production Role Change");
            spra2 = new SessionProdRoleChangeAction("H1");
            step263b.actions.add(spra2);           
            op25h2.steps.add(step263b);        
            operations.put(RECOVER_OP_H2, op25h2);

               
            //OP26    --->FLASH
            Operation op26 = new Operation(FLASH_OP);
            // FLASH_OP, reachable only from H1 "Prepared", ends in "Preparing".
            op26.addStateTransition("complete", "Preparing");
                   
            Step step26a = new Step(INIT_STEP);
            CommandAction ca26a = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca26a.setAllAffectedDrivers(true);
            step26a.actions.add(ca26a);
            op26.steps.add(step26a);
            
            // This thaw step has no FREEZE_POLICY check, unlike the thaw steps in the two freeze
            // operations.
            Step step26aa2 = new Step(THAW_STEP);
            
            StepBreakOnErrorAction sbea3 = new StepBreakOnErrorAction();
            step26aa2.actions.add(sbea3);
            CommandAction ca271 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
            ca271.setAllAffectedDrivers(true);
            step26aa2.actions.add(ca271);

            op26.steps.add(step26aa2);
            
           //Flash
           Step step26fl = new Step("Flash P2 to H2");
            
            // Full copy only, without ALLOW_PPRC_PRIMARY, and only the USE_SEQ_X_CONSISTENCY
            // parameter naming H1-I2.
            CmdFlags flashFlags = new CmdFlags(new CmdFlagOption[] { ESSFCFlashCmdOption.FULL_COPY});
				flashFlags.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Sequence.getName());

            CommandAction ca26fl = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, flashFlags);

            step26fl.actions.add(ca26fl);
            
            op26.steps.add(step26fl);
            
           //IssueStart H1P2
            Step step26b = new Step("Issue Start h1p2");
            // Restarts H1-I2 with the shared defaultCreateFlags.
            CommandAction ca26b = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
            step26b.actions.add(ca26b);
            op26.steps.add(step26b);
            
            
            operations.put(FLASH_OP, op26);

             //OP28    --->REFLASH
            Operation op28 = new Operation(REFLASH_OP);
     
            Step step28a = new Step(INIT_STEP);

			// REFLASH_OP declares no transition, so its "Flash" command from any H2-family "Target
			// Available" state leaves the state name unchanged.
			CmdFlags flashFlagsf = new CmdFlags(new CmdFlagOption[] { ESSFCFlashCmdOption.FULL_COPY,
            		  														ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
				flashFlagsf.setOptionParameter(
				ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Sequence.getName());
            CommandAction ca26aaf= new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, flashFlagsf);

            step28a.actions.add(ca26aaf);   
            op28.steps.add(step28a);
               
            Step step26d = new Step("failover h2 to h1 force");
            sbe = new StepBreakOnErrorAction();
            step26d.actions.add(sbe);

			// One step holds, in order: StepBreakOnErrorAction, the H1-H2 SequenceAction with 2,
			// path setup, failover, and the SequenceAction with 3.
			SequenceAction the28failover_action = new SequenceAction(SEQUENCEH1H2,
                                                   2);
			step26d.actions.add(the28failover_action);

			CommandAction breadcrumb3to1try1 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, 
					  new CmdFlags(new CmdFlagOption[]
					 { ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
			step26d.actions.add(breadcrumb3to1try1);

	 		// This failover adds EXTENDED_DISTANCE to the forced-failback flag used by the other
	 		// H1-H2 failovers.
	 		CommandAction ca28try2 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,
				new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                                                 ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
			step26d.actions.add(ca28try2);

			the28failover_action = new SequenceAction(SEQUENCEH1H2,
                   3);
            step26d.actions.add(the28failover_action);

                       
            op28.steps.add(step26d);
                    
            operations.put(REFLASH_OP, op28);
            
			// ENABLE_TO_SEQUENCES B->C
			Operation opA5 = new Operation(ENABLE_TO_SITE_1_C_OP);
            // Single-step role change: H2 "Target Available" to H2*C.
            Step step45a = new Step(INIT_STEP);
            SessionProdRoleChangeAction spra5 = new SessionProdRoleChangeAction(HOST_2_C);
            step45a.actions.add(spra5);
            opA5.steps.add(step45a);
            operations.put(ENABLE_TO_SITE_1_C_OP, opA5);
            
			// ENABLE_TO_SEQUENCES B->D
			Operation opA6 = new Operation(ENABLE_TO_SITE_1_D_OP);
            Step step44a = new Step(INIT_STEP);
            spra5 = new SessionProdRoleChangeAction(HOST_2_D);
            step44a.actions.add(spra5);
            opA6.steps.add(step44a);
            operations.put(ENABLE_TO_SITE_1_D_OP, opA6);

			// ENABLE_TO_SEQUENCES H1--> H1*B
			Operation opA10 = new Operation(ENABLE_TO_SITE_2_OP);
            Step step410a = new Step(INIT_STEP);
            spra5 = new SessionProdRoleChangeAction(HOST_1_B);
            step410a.actions.add(spra5);
            opA10.steps.add(step410a);
            operations.put(ENABLE_TO_SITE_2_OP, opA10);

			// REENABLE_TO_SITE_1_OP is the inverse of ENABLE_TO_SITE_2_OP; it sets role H1.
			Operation opA11 = new Operation(REENABLE_TO_SITE_1_OP);
            Step step411a = new Step(INIT_STEP);
            spra5 = new SessionProdRoleChangeAction("H1");
            step411a.actions.add(spra5);
            opA11.steps.add(step411a);
            operations.put(REENABLE_TO_SITE_1_OP, opA11);

			// ENABLE_TO_SEQUENCES C--> H2
			Operation opA12 = new Operation(REENABLE_TO_SITE_2_C_OP);
            Step step412a = new Step(INIT_STEP);
            spra5 = new SessionProdRoleChangeAction("H2");
            step412a.actions.add(spra5);
            opA12.steps.add(step412a);
            operations.put(REENABLE_TO_SITE_2_C_OP, opA12);

			// ENABLE_TO_SEQUENCES D-->B
			Operation opA13 = new Operation(REENABLE_TO_SITE_2_D_OP);
            Step step413a = new Step(INIT_STEP);
            spra5 = new SessionProdRoleChangeAction(HOST_2_B);
            step413a.actions.add(spra5);
            opA13.steps.add(step413a);
            operations.put(REENABLE_TO_SITE_2_D_OP, opA13);
		}
        catch (Exception e)
        {
            // The printed trace is the only record of a failure; the partly built rule set is
            // still returned to the caller.
            e.printStackTrace();
        }
    }   
}
