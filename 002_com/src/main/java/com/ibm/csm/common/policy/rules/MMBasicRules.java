/*
 * Builds, entirely in its constructor, the rule set for a one-direction Metro Mirror copy session
 * from role H1 at Site 1 to role H2 at Site 2, using a single copy sequence. Each named state
 * lists the user commands it accepts and the events it reacts to. Each of these names an operation
 * plus the step to begin at. Each operation is a list of steps holding hardware command actions,
 * plus the state the session moves to when the operation ends. Sequences, states and operations
 * are stored in maps inherited from CopyRules and are linked only by matching strings.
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
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MMBasicRules extends CopyRules {
	
	/**
	 * The class is final, so this rule set can only be changed here, not by subclassing.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	public static final String NAME = "Metro Mirror Single Direction";
	public static final String SHORT_NAME = "MMBasic";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;
	/**
	 * Copied into requiredFeatureVersion by the constructor, together with LICENSE.
	 */
	private static final int LICENSE_VERSION = 3; 
	
	/**
	 * The only sequence: the key in the sequences map, the sole entry of every participating list,
	 * and the prefix of the event names, so "ALL " + SEQUENCEH1H2 + "Prepared" gives "ALL
	 * H1-H2Prepared".
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	
	
	public static final String START_USERCMD = "Start";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String STOP_USERCMD = "Stop";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	public static final String UNFREEZE_USERCMD = "Release I/O";	
	
	
	/**
	 * Handed to the superclass as the valid command list; every userCommands key put into a state
	 * below is one of these six names.
	 */
	public static final String [] CSRCvalidCmds = {START_USERCMD, SUSPEND_USERCMD, STOP_USERCMD,
		TERMINATE_USERCMD, RECOVER_USERCMD, UNFREEZE_USERCMD}; 
	
	
	
	/**
	 * Site 1 holds H1 and Site 2 holds H2, matching the source and target of the one sequence.
	 */
	public static final SessionSiteRoleMap [] sessionSites  = {
        new SessionSiteRoleMap ("Site 1", new String[] {"H1"}),
        new SessionSiteRoleMap ("Site 2", new String[] {"H2"})               
    };   
    
    /**
     * The constructor builds the sequence from getRoles() entries 0 and 1, so this order sets
     * which role is the source.
     */
    public static final String [] roles = {"H1", "H2"};     
    public static final String [] hwSupported =  {"ESS", "SVC", "DS6000", "DS8000"};
    
    
	/**
	 * Command names carried by CommandAction objects in the operations; RECOVER_HWCMD has the
	 * value "failover".
	 */
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "failover";
	
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	
	/**
	 * These values are the operation keys; the states below often spell them as literals, which
	 * must equal these values, so TERMINATE_OP must be referenced as "TERMINATE" and RECOVER_OP as
	 * "RECOVER".
	 */
	public static final String START_OP = "START_OP";
	public static final String STOP_OP = "STOP_OP";
	public static final String FREEZE_OP = "FREEZE_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String THAW_OP = "THAW_OP";
	public static final String INIT_STEP = "INIT";
	public static final String FREEZE_STEP = "FREEZE";
	public static final String THAW_STEP = "THAW";
	
    /**
     * Registered as an event in every state except Defined, always running FREEZE_OP from its
     * FREEZE step.
     */
    public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

    /**
     * Suffix of the event "ALL H1-H2Unknown", which moves the session to Suspended.
     */
    public static final String UNKNOWN_STATE = "Unknown";
    
    /**
     * An instance field initialiser runs after super() returns and before the constructor body
     * continues, so this is already set when START_OP's action uses it.
     */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
    
    /**
     * A static raw list holding only SEQUENCEH1H2, filled once in the static block, shared by all
     * instances and passed to the superclass as the default participating sequences.
     */
    private static final ArrayList defpartSeqs = new ArrayList();
    static {
        defpartSeqs.add(SEQUENCEH1H2);
    }
    
    
	public MMBasicRules() {
		super(NAME, SHORT_NAME, "MM", 2, CSRCvalidCmds,
                hwSupported, sessionSites, roles, "Single Direction", defpartSeqs);
		
		 this.setAllowfreeze(true);
		 
		 requiredFeatureLicense =  MMBasicRules.LICENSE;
	     requiredFeatureVersion =  MMBasicRules.LICENSE_VERSION;
	     
	     // The checker is named by a string, so this class has no compile-time link to the server
	     // package.
	     this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");
		 
		 try    {           	            
	     
           // The key "FREEZE_POLICY" must equal the one read by CheckBinarySessionOptionAction in
           // FREEZE_OP's thaw step, since that check decides whether the thaw goes ahead.
           Hashtable table = new Hashtable();
           table.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
           table.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
           setOptions(table); 
           setFreezeOnHWLoss(true);
           setStartingProductionRole("H1");
		
           // H1 is the source and H2 the target; the key matches SEQUENCEH1H2, so every state's
           // participating list refers to this object.
           Sequence seq = new Sequence(SEQUENCEH1H2, "MM", 
			 		"MM", 0, 1, this.getRoles()[0], 
			 		this.getRoles()[1]);

           // Registered under a null key with the default continuous command flags.
           seq.addSequenceOption(null, new SequenceOptions(true,
              ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
		  
           sequences.put(SEQUENCEH1H2, seq);                    
			
		                    
           // Adds 'Defined' state to list of states
           ArrayList newList = new ArrayList();
           
           // One list instance is shared by all four states, so changing it later would change all
           // their participating sequences at once.
           newList.add(SEQUENCEH1H2);
           
           // Defined accepts only Start and has no events, so it is left only through START_OP,
           // which ends in Preparing.
           State defined = new State("Defined");
           defined.setParticipatingSeqs(newList);
           UserCommand start = new UserCommand(START_USERCMD, START_OP, INIT_STEP);
           defined.userCommands.put(START_USERCMD, start);
           states.put("Defined", defined);
				
		   
		   // Preparing accepts Start, Stop, Suspend and Terminate, and follows sequence-state
		   // events to Prepared, Defined or Suspended.
		   State preparing = new State("Preparing");
		   preparing.setParticipatingSeqs(newList);
           UserCommand start1 = new UserCommand("Start", "START_OP", "INIT");
           preparing.userCommands.put("Start", start1);
           UserCommand stop1= new UserCommand("Stop", "STOP_OP", "INIT");
           preparing.userCommands.put("Stop", stop1);
           UserCommand suspend = new UserCommand("Suspend", "FREEZE_OP", "FREEZE");
           preparing.userCommands.put("Suspend", suspend);
           UserCommand terminate = new UserCommand("Terminate", "TERMINATE", "INIT");
           preparing.userCommands.put("Terminate", terminate);
           // Appending "" leaves the value unchanged; the key must match the event's own name for
           // the lookup to find it.
           Event unexpSuspend = new Event(MMBasicRules.UNEXPECTED_SUSPEND+"", "FREEZE_OP", "FREEZE");
           preparing.events.put(MMBasicRules.UNEXPECTED_SUSPEND+"", unexpSuspend);
           String eventName = "ALL "+SEQUENCEH1H2+"Prepared";
           SessionStateChangeEvent prepared = new SessionStateChangeEvent(eventName, "Prepared");
           preparing.events.put(eventName, prepared);
           eventName = "ALL "+SEQUENCEH1H2+"Defined";
           SessionStateChangeEvent defineds = new SessionStateChangeEvent(eventName, "Defined");
           preparing.events.put(eventName, defineds);
           // A fixed name, not built from the sequence, so it matches no matter which sequence
           // reports Defined.
           eventName = "ALL SEQUENCES DEFINED";
           SessionStateChangeEvent defineds1 = new SessionStateChangeEvent(eventName, "Defined");
           preparing.events.put(eventName, defineds1);
           eventName = "ALL "+SEQUENCEH1H2+MMBasicRules.UNKNOWN_STATE;
           // Only the Unknown events pass the extra true argument; they still land in Suspended.
           SessionStateChangeEvent unknowns = new SessionStateChangeEvent(eventName, "Suspended", true);
           preparing.events.put(eventName, unknowns);
           eventName = "ALL "+SEQUENCEH1H2+"Suspended";
           SessionStateChangeEvent suspends = new SessionStateChangeEvent(eventName, "Suspended");
           preparing.events.put(eventName, suspends);
		   states.put("Preparing", preparing);
		  
		   
		   // Prepared has the same commands as Preparing but no Prepared or Suspended event; a
		   // suspension reaches it only through UNEXPECTED_SUSPEND or the Unknown event.
		   State prepared = new State("Prepared");
		   prepared.setParticipatingSeqs(newList);
           UserCommand start2 = new UserCommand("Start", "START_OP", "INIT");
           prepared.userCommands.put("Start", start2);
           UserCommand stop2= new UserCommand("Stop", "STOP_OP", "INIT");
           prepared.userCommands.put("Stop", stop2);
           UserCommand suspend1 = new UserCommand("Suspend", "FREEZE_OP", "FREEZE");
           prepared.userCommands.put("Suspend", suspend1);
           UserCommand terminate1 = new UserCommand("Terminate", "TERMINATE", "INIT");
           prepared.userCommands.put("Terminate", terminate1);
           Event unexpSuspend1 = new Event(UNEXPECTED_SUSPEND+"", "FREEZE_OP", "FREEZE");
           prepared.events.put(UNEXPECTED_SUSPEND+"", unexpSuspend1);
           eventName = "ALL "+SEQUENCEH1H2+"Defined";
           SessionStateChangeEvent defineds1a = new SessionStateChangeEvent(eventName, "Defined");
           prepared.events.put(eventName, defineds1a);
           eventName = "ALL SEQUENCES DEFINED";
           SessionStateChangeEvent defineds11a = new SessionStateChangeEvent(eventName, "Defined");
           prepared.events.put(eventName, defineds11a);
           eventName = "ALL "+SEQUENCEH1H2+MMBasicRules.UNKNOWN_STATE;
           SessionStateChangeEvent unknowns1a = new SessionStateChangeEvent(eventName, "Suspended", true);
           prepared.events.put(eventName, unknowns1a);
		   states.put("Prepared", prepared);
		   
			
		   // Suspended drops Stop and Suspend and adds Recover and Release I/O, the only states
		   // where recovery is offered.
		   State suspended = new State("Suspended");
		   suspended.setParticipatingSeqs(newList);
           UserCommand start3 = new UserCommand("Start", "START_OP", "INIT");
           suspended.userCommands.put("Start", start3);
           UserCommand terminate2 = new UserCommand("Terminate", "TERMINATE", "INIT");
           suspended.userCommands.put("Terminate", terminate2);
           // add "Recovery" command
           UserCommand recover = new UserCommand(RECOVER_USERCMD,RECOVER_OP,INIT_STEP);
           suspended.userCommands.put(RECOVER_USERCMD, recover);
           // add "Release I/O" in suspended state
           int[] recoveryModes = new int[]{3};
           UserCommand makeCopy = new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, recoveryModes);
           suspended.userCommands.put(UNFREEZE_USERCMD, makeCopy);
           Event unexpSuspend2 = new Event(UNEXPECTED_SUSPEND+"", "FREEZE_OP", "FREEZE");
           suspended.events.put(UNEXPECTED_SUSPEND+"", unexpSuspend2);
           eventName = "ALL "+SEQUENCEH1H2+"Defined";
           SessionStateChangeEvent defineds2a = new SessionStateChangeEvent(eventName, "Defined");
           suspended.events.put(eventName, defineds2a);
           eventName = "ALL SEQUENCES DEFINED";
           SessionStateChangeEvent defineds22a = new SessionStateChangeEvent(eventName, "Defined");
           suspended.events.put(eventName, defineds22a);
           eventName = "ALL "+SEQUENCEH1H2+"Prepared";
           SessionStateChangeEvent prepareds2a = new SessionStateChangeEvent(eventName, "Prepared");
           suspended.events.put(eventName, prepareds2a);
           // This name has a space before the suffix, giving "ALL H1-H2 COPYING BUT NOT
           // RECOVERABLE", unlike the other event names; it sends the session back to Preparing.
           eventName = "ALL "+SEQUENCEH1H2+" COPYING BUT NOT RECOVERABLE";
           SessionStateChangeEvent copyingNotRecover = new SessionStateChangeEvent(eventName, "Preparing");
           suspended.events.put(eventName, copyingNotRecover);
		   states.put("Suspended", suspended);
		   
			
		   // Reached only when RECOVER_OP completes; it has no sequence-state events, so only its
		   // commands or an unexpected suspend move it on.
		   State tgtAvailable = new State("Target Available");
		   tgtAvailable.setParticipatingSeqs(newList);
           UserCommand start4 = new UserCommand("Start", "START_OP", "INIT");
           tgtAvailable.userCommands.put("Start", start4);
           UserCommand terminate3 = new UserCommand("Terminate", "TERMINATE", "INIT");
           tgtAvailable.userCommands.put("Terminate", terminate3);
           recoveryModes = new int[]{3};
           UserCommand makeCopy1 = new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, recoveryModes);
           tgtAvailable.userCommands.put(UNFREEZE_USERCMD, makeCopy1);
           Event unexpSuspend3 = new Event(UNEXPECTED_SUSPEND+"", "FREEZE_OP", "FREEZE");
           tgtAvailable.events.put(UNEXPECTED_SUSPEND+"", unexpSuspend3);
		   states.put("Target Available", tgtAvailable);
		   
		   
		   // Start runs one INIT step issuing the hardware start with defaultCreateFlags, then
		   // moves to Preparing; every Start command begins at INIT_STEP, which is this step.
		   Operation startOp = new Operation(START_OP);
		   startOp.addStateTransition("complete", "Preparing");
		   Step startStep = new Step(INIT_STEP);
		   CommandAction ca1 = new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
		   startStep.actions.add(ca1);
		   startOp.steps.add(startStep);
		   operations.put(START_OP, startOp);
			
			
		   // The Suspend command and the unexpected-suspend event both begin at FREEZE_STEP. The
		   // freeze runs first, then the policy-guarded thaw, then the consistency check, and
		   // completion leads to Suspended.
		   Operation freezeOp = new Operation(FREEZE_OP);
		   freezeOp.addStateTransition("complete", "Suspended");
		   Step freezeStep = new Step(FREEZE_STEP);
		   CmdFlags freezeOpts = ContinuousCmdOption.getCmdFlagsWithNoOptions();
           CommandAction freeze = new CommandAction(FREEZE_HWCMD,  
				SEQUENCEH1H2, freezeOpts);
           freeze.setAllAffectedDrivers(true);
           freezeStep.actions.add(freeze);
           freezeOp.steps.add(freezeStep);
		   // Thaw step after the freeze; the freeze policy option check decides
		   // whether the step breaks off before the thaw
		   Step freezeThawStep = new Step(THAW_STEP);
		   freezeThawStep.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY"));
		   // The break action sits between the option check and the thaw, so a failed check can
		   // end the step before the thaw command is issued.
		   StepBreakOnErrorAction breakOnErrorAction = new com.ibm.csm.common.policy.StepBreakOnErrorAction();
		   freezeThawStep.actions.add(breakOnErrorAction);
		   CmdFlags thawOpts = com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions();
		   CommandAction ca3 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, thawOpts);
		   ca3.setAllAffectedDrivers(true);
		   freezeThawStep.actions.add(ca3);
		   freezeOp.steps.add(freezeThawStep);
		   // additional step to check consistency after unfreeze
		   Step checkConStp = new Step("Check H1H2 consistency");
		   // Runs the consistency check for the "H1-H2" sequence through a class named by string,
		   // as the last step of FREEZE_OP.
		   ThreadAction ca4 = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
		   checkConStp.actions.add(ca4);
		   freezeOp.steps.add(checkConStp);
		   operations.put(FREEZE_OP, freezeOp);
			
			
		   // Release I/O runs only a thaw and registers no state transition, so this table changes
		   // no state when it ends.
		   Operation thawOp = new Operation(THAW_OP);
		   Step thawStep = new Step(INIT_STEP);
		   CmdFlags thawOpts1 = com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions();
		   CommandAction ca5 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, thawOpts1);
		   ca5.setAllAffectedDrivers(true);
		   thawStep.actions.add(ca5);
		   thawOp.steps.add(thawStep);
		   operations.put(THAW_OP, thawOp);
			
			
		   // Stop issues the hardware stop with no options and ends in Suspended, like a freeze
		   // but without thaw or consistency check.
		   Operation stopOp = new Operation(STOP_OP);
		   stopOp.addStateTransition("complete", "Suspended");
		   Step stopStep = new Step(INIT_STEP);
		   CmdFlags stopCmdFlags = com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions();
           CommandAction stopCmd = new CommandAction(STOP_HWCMD,SEQUENCEH1H2, stopCmdFlags);
		   stopStep.actions.add(stopCmd);
		   stopOp.steps.add(stopStep);
		   operations.put(STOP_OP, stopOp);
			
			
		   Operation terminateOp = new Operation(TERMINATE_OP);
		   // The only transition keyed on "success" rather than "complete"; on that outcome the
		   // session returns to Defined, where only Start is offered.
		   terminateOp.addStateTransition("success", "Defined");
		   Step terminateStep = new Step(INIT_STEP);
		   CmdFlags termCmdFlgs = com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions();
		   CommandAction termCmd = new CommandAction(TERMINATE_HWCMD,SEQUENCEH1H2, termCmdFlgs);
		   terminateStep.actions.add(termCmd);
		   terminateOp.steps.add(terminateStep);
		   operations.put(TERMINATE_OP, terminateOp);       			
		
		    
		    // Recover issues the failover command for H1-H2 and moves to Target Available; it is
		    // offered only from Suspended.
		    Operation recoverOp = new Operation(RECOVER_OP);
		    recoverOp.addStateTransition("complete", "Target Available");
		    Step recoverStep = new Step(INIT_STEP);
		    CommandAction recoverCmd = new CommandAction(RECOVER_HWCMD,SEQUENCEH1H2, 
		                                                       com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions());
		    recoverStep.actions.add(recoverCmd);
		    recoverOp.steps.add(recoverStep);
		    operations.put(RECOVER_OP, recoverOp);
		}
		catch(Exception e)  {
			// The failure is only printed: the constructor returns normally, leaving whatever
			// sequences, states and operations were stored before the exception.
			e.printStackTrace();
		}
	}
	
	
}
