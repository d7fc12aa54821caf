/*
 * Defines the copy rules for a point-in-time backup session with roles H1 and R1 on one site: its
 * user commands, options, three sequences, the session states with the commands and events each
 * accepts, and the operations those commands and events run. The build methods fill the inherited
 * sequences, states and operations tables, which are linked only by string keys, so every name
 * passed to commandRuns or runOp must match a key that buildOperations puts into operations. A
 * restore moves through RESTORE_OP into Restoring. The H1-B1_PREPARED_FOR_RESTORE event then runs
 * a failback that switches the production role to the key of the second state table. In that
 * table, the ALL R1-P2Prepared event runs the suspend-and-cleanup operation, which sets the role
 * back to H1.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.BackupAllowManualExpiresOption;
import com.ibm.csm.common.options.BackupExpireOnAutoRollOption;
import com.ibm.csm.common.options.BackupFrequencyOption;
import com.ibm.csm.common.options.BackupMinimumNumRetainedOption;
import com.ibm.csm.common.options.BackupRecoveryOptions;
import com.ibm.csm.common.options.BackupRetentionOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.BackupIDCommandAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.InputCommandAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.ApplyFCOptionsCmdFlag;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSBackupCmdFlagOption;
import com.ibm.csm.common.policy.flags.SVCFCTerminateCmdOptions;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Rule set for the backup session type, with two constructors: one with fixed defaults, and one
 * that takes every descriptor from the caller.
 */
public class SGCRules extends CopyRules  {
	
	private static final long serialVersionUID = 17168131981100791L;
	
	public static final String NAME =  "Safeguarded Copy";
	public static final String SHORT_NAME = "SGC";

	/**
	 * LICENSE is applied by buildLicense, and LICENSE_VERSION is copied into
	 * requiredFeatureVersion by both constructors.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	/**
	 * Sequence names serve as keys in the sequences table, as entries in the
	 * participating-sequence lists, and as values in each sequence's relatedSequences map, so
	 * renaming one means changing every use.
	 */
	public static final String SEQUENCEH1B1 = "H1-B1";
	public static final String SEQUENCEH1R1 = "H1-R1";
	public static final String SEQUENCER1P2= "R1-P2";
	
	public static final String HOST_1_B = "H1*B";
	/**
	 * User command names come from the UserCommand.SessionCommands enum. Every name a state
	 * registers with hasCommand is one of the nine listed in validCmds.
	 */
	public static final String BACKUP_USERCMD = UserCommand.SessionCommands.PIT_BACKUP_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.PIT_RECOVER_BACKUP_USERCMD.getCommandName();
	public static final String EXPIRE_USERCMD =  UserCommand.SessionCommands.PIT_EXPIRE_BACKUP_USERCMD.getCommandName();
	public static final String TERMINATEH1R1_USERCMD = UserCommand.SessionCommands.PIT_TERMINATEH1R1_USERCMD.getCommandName();
	public static final String TERMINATEH1R1_KEEPR1_USERCMD = UserCommand.SessionCommands.PIT_TERMINATEH1R1_KEEP_R1_USERCMD.getCommandName();
	
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.PIT_TERMINATE_USERCMD.getCommandName();
	public static final String INITBGC_USERCMD = UserCommand.SessionCommands.PIT_INITBG_USERCMD.getCommandName();
	public static final String RESTORE_USERCMD = UserCommand.SessionCommands.PIT_RESTORE_SGC_USERCMD.getCommandName();
	public static final String RESTART_COPY_TO_PROD_USERCMD = UserCommand.SessionCommands.PIT_RESTART_COPY_TO_PROD_USERCMD.getCommandName();
	public static final String validCmds[] = { BACKUP_USERCMD,
			RECOVER_USERCMD,
			RESTORE_USERCMD,
			RESTART_COPY_TO_PROD_USERCMD,
			TERMINATE_USERCMD,
			EXPIRE_USERCMD,
            INITBGC_USERCMD,
            TERMINATEH1R1_USERCMD,
            TERMINATEH1R1_KEEPR1_USERCMD
    };

	/**
	 * Only H1 and R1 are placed on a site and listed as roles; P2 appears only as the target of
	 * sequence R1-P2.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] { new SessionSiteRoleMap("Site 1", new String[]{"H1","R1"})};
	public static final String roles[] = { "H1", "R1"};
	public static final String hwSupported[] = { "DS8000" };
	
	// production mode used while a restore copies from R1 to P2
	private static final String RESTORING_TO_P2 = "RESTORING_TO_P2";	
	/**
	 * Evaluates to "H1*RESTORING_TO_P2". It is the key of the second state table in buildStates
	 * and also the production role that the failback operation sets, which ties the two together.
	 */
	public static final String HOST_1_RESTORING_TO_P2 = "H1*" + RESTORING_TO_P2;

	//--------------------------------------
	//   'HW commands'
	//--------------------------------------
	private static final String BACKUP_HWCMD = "backup";
	/**
	 * Hardware command names are handed as strings to the command actions built in
	 * buildOperations.
	 */
	private static final String RECOVER_HWCMD = "recoverBackup";
	protected  static final String RESTORE_HWCMD = "restoreBackup";
	private static final String TERMINATE_HWCMD = "terminate";
	private static final String TERMINATEH1R1_HWCMD = "terminateRecovery";
	private static final String EXPIRE_HWCMD = "expire"; 
	private static final String FAILBACK_TO_PROD_HWCMD = "failbackToProd";
	private static final String  CLEANUP_FROM_RESTORE = "cleanupFromRestore";  
	public static final String COMPLETE_RESTORE = "completeRestore";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String THAW_HWCMD = "thaw";
    public static final String START_HWCMD = "start";
		
	//--------------------------------------
	//   SGC  operation names
	//--------------------------------------
	private static final String BACKUP_OP= "BACKUP_OP";
	/**
	 * Operation names are the keys of the operations table; states refer to operations only
	 * through these strings.
	 */
	private static final String BACKUP_UNPROTECTED_STATE_OP= "BACKUP_UNPROTECTED_STATE_OP";
	public static final String BACKUP_TARGETAVAIL_STATE_OP= "BACKUP_OP_TARGETAVAIL_STATE";
	
	private static final String EXPIRE_OP = "EXPIRE_OP";
	public static final String RECOVER_OP = "RECOVER_OP";
	private static final String INITBGC_OP = "INITBGC_OP";
	private static final String TERMINATE_OP = "TERMINATE_OP";
	public static final String TERMINATE_H1R1_OP = "TERMINATE_H1R1_OP";
	public static final String TERMINATE_H1R1_KEEPR1_OP = "TERMINATE_H1R1_KEEPR1_OP";
	private static final String START_R1P2_OP = "START_R1P2_OP";
	public static final String RESTORE_OP = "RESTORE_OP";
	private static final String RESTORE_FAILBACK_FROMR1_OP = "RESTORE_FAILBACK_FROMR1_OP";
	private static final String RESTORE_SUSPEND_AND_CLEANUP_R1P2_OP = "RESTORE_SUSPEND_AND_CLEANUP_R1P2_OP";

	//--------------------------------------
	//   SGC  step names
	//--------------------------------------
	public static final String INIT_STEP = "INIT";
	/**
	 * Starts empty, since the anonymous subclass body adds nothing. Only the second constructor
	 * passes it to setListOfPropertyEnabledOptions.
	 */
	public static ArrayList<String> SGC_PROP_ENABLED_OPTIONS = new ArrayList<String>() {
	};
	/**
	 * An empty CmdFlags instance shared by the backup and terminate commands.
	 */
	private static final CmdFlags usePolicy = new CmdFlags();
	/**
	 * Holds all three sequences. It is passed to the superclass as the default participating
	 * sequences and is used by both Restoring states, so R1-P2 takes part only while restoring.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		defpartSeqs.add(SEQUENCEH1B1);
		defpartSeqs.add(SEQUENCEH1R1);
		defpartSeqs.add(SEQUENCER1P2);		
		}


	/**
	 * Holds only H1-B1 and H1-R1. It is used by the Defined, Protected, Unprotected and Target
	 * Available states.
	 */
	private static final ArrayList<String> functionalSeqs = new ArrayList<String>();
	static {
		functionalSeqs.add(SEQUENCEH1B1);
		functionalSeqs.add(SEQUENCEH1R1);		
		}
	
	/**
	 * Default constructor. Unlike the second constructor, it does not call
	 * setListOfPropertyEnabledOptions.
	 */
	public SGCRules() {
		// Passes "Backup" as the type, 2 as the volume count and "Point in Time" as the category,
		// along with the static command, hardware, site and role arrays.
		super(NAME, SHORT_NAME, "Backup", 2, validCmds, hwSupported, sessionSites, roles, "Point in Time",defpartSeqs, 
				RMPermission.ActionCategory.CATEGORY_FC_SGC);
		requiredFeatureVersion=LICENSE_VERSION;	
		setCheckCmdClass("com.ibm.csm.server.checkcmd.SGCCmdChecker");
		setSeqForOptions(SEQUENCEH1B1);
		setStartingProductionRole("H1");

	}
	
	/**
	 * Lets callers supply every descriptor, while still fixing the permission category, license
	 * version, checker class, options sequence and starting role that the default constructor also
	 * sets.
	 */
	public SGCRules(String name, String shortName, String type, int numVolumes,
			String[] validCmds, String[] supportedHW,
			SessionSiteRoleMap[] sessionSites, String[] roleNames,
			String category, List<String> defaultParticipatingSeqs) {
		super(name, shortName, type, numVolumes, validCmds, supportedHW,
				sessionSites, roleNames, category, defaultParticipatingSeqs, 
				RMPermission.ActionCategory.CATEGORY_FC_SGC);
		requiredFeatureVersion=LICENSE_VERSION;	
		setCheckCmdClass("com.ibm.csm.server.checkcmd.SGCCmdChecker");
		setSeqForOptions(SEQUENCEH1B1);
		setStartingProductionRole("H1");
        setListOfPropertyEnabledOptions(SGC_PROP_ENABLED_OPTIONS);
    }

	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Returns a new empty list on each call, so this rule set lists no states here.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates()
	{
		return new ArrayList<String>();
	}

	@Override
	protected void buildValidCommands() {
		super.setValidCmds(validCmds);
	}

	/**
	 * Options are keyed by display name. Hashtable accepts neither null keys nor null values, so
	 * each entry here must be non-null. The raw construction is why rawtypes is suppressed.
	 */
	protected void buildOptions() {
		@SuppressWarnings("rawtypes")
		Hashtable<String, Options> options = new Hashtable();
		options.put("Backup Frequency", new BackupFrequencyOption());
		options.put("Backup Retention", new BackupRetentionOption());
		options.put("Expire On AutoRoll", new BackupExpireOnAutoRollOption());
		// Uses the shared NONE constant, whereas every other option gets a new instance.
		options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
		options.put("Backup Minimum Number Retained", new BackupMinimumNumRetainedOption());
		options.put("Allow Manual Expires", new BackupAllowManualExpiresOption());
		Options recoverOptions= new BackupRecoveryOptions();
		options.put("Backup Recovery",recoverOptions);
			
		setOptions(options);
	}

	/**
	 * Relies on getRoles() returning H1 at index 0 and R1 at index 1, matching the roles array.
	 * For example, H1-B1 runs from index 0 to index 0 (H1 to H1), and H1-R1 runs from index 0 to
	 * index 1 (H1 to R1).
	 */
	protected void buildSequences() {

		// create sequence H1 - B1
		Sequence sequenceHB = new Sequence(SEQUENCEH1B1,"Backup","Backup",0,0,getRoles()[0],getRoles()[0],-1,
				Sequence.SEQ_ORDER_1,1 , Sequence.SEQ_ORDER_1);    						
		sequenceHB.setBackupSupported(true);
		// H1-B1 records H1-R1 as its recovery partner and R1-P2 as its restore-to-production
		// partner. Both of those sequences point back to H1-B1 under BACKUP_RELATIONSHIP.
		sequenceHB.relatedSequences.put("BACKUP_RECOVERY_RELATIONSHIP", SEQUENCEH1R1);		
		sequenceHB.relatedSequences.put("RESTORE_TO_PROD_RELATIONSHIP", SEQUENCER1P2);
		sequences.put(SEQUENCEH1B1, sequenceHB);
		
		// create sequence H1 - R1
		Sequence sequenceHR = new Sequence(SEQUENCEH1R1,"FC","FC",0,1,getRoles()[0],getRoles()[1]);
		sequenceHR.setPicOrder(2);
		sequenceHR.setSequenceOrder(0);
		sequenceHR.setDeleteSequenceOrder(0);
		sequenceHR.relatedSequences.put("BACKUP_RELATIONSHIP", SEQUENCEH1B1);		
			
		sequences.put(SEQUENCEH1R1, sequenceHR);
		
		// create sequence R1 - P2
		Sequence sequenceR1P2B = new Sequence(SEQUENCER1P2,"GC","GC",1,1,"R1","P2",-1,
				Sequence.SEQ_ORDER_2,1 , Sequence.SEQ_ORDER_2 ); 
		sequenceR1P2B.relatedSequences.put("BACKUP_RELATIONSHIP", SEQUENCEH1B1);		
		// R1-P2 is marked to skip pair creation; its commands are issued only by the restore
		// operations.
		sequenceR1P2B.setSkipPairCreation(true);
		sequences.put(SEQUENCER1P2, sequenceR1P2B);
		
	}

	/**
	 * Builds two state tables: one keyed "H1" for normal operation, and one keyed by
	 * HOST_1_RESTORING_TO_P2 for the stretch of a restore after failback. Each State joins its
	 * table through addToMode. A SessionStateChangeEvent names the event and the state it leads
	 * to, while Event.runOp starts an operation instead.
	 */
	protected void buildStates() {
		Hashtable statesH1 = new Hashtable();
		states.put("H1",statesH1);		
		Hashtable statesH1_Restoring_to_p2 = new Hashtable();
		states.put(HOST_1_RESTORING_TO_P2,statesH1_Restoring_to_p2);		

		/**
		 * H* Defined state
		 */
		State stateDefined = (new State("Defined")).addToMode(statesH1);
		stateDefined.setParticipatingSeqs(functionalSeqs);
		stateDefined.hasCommand(BACKUP_USERCMD,UserCommand.commandRuns(BACKUP_OP));
		stateDefined.onEvent("AT LEAST ONE SUCCESSFUL BACKUP",
				new SessionStateChangeEvent("AT LEAST ONE SUCCESSFUL BACKUP","Protected"));
		stateDefined.onEvent("ALL BACKUPS INVALID",
						new SessionStateChangeEvent("ALL BACKUPS INVALID","Unprotected"));
		stateDefined.onEvent("NO BACKUPS EXIST",
				new SessionStateChangeEvent("NO BACKUPS EXIST","Defined"));
		
		/**
		 * H* Protected state
		 */
		State stateProtected = (new State("Protected")).addToMode(statesH1);
		stateProtected.setDoNotGoDefinedIfAllSeqDefined(true);
		stateProtected.setParticipatingSeqs(functionalSeqs);
		stateProtected.hasCommand(BACKUP_USERCMD, UserCommand.commandRuns(BACKUP_OP));
		stateProtected.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP));
		// Expire and terminate are registered with withChecks(2), whereas backup, recover and the
		// recovery terminates are not.
		stateProtected.hasCommand(EXPIRE_USERCMD, UserCommand.commandRuns(EXPIRE_OP).withChecks(2));
		stateProtected.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateProtected.hasCommand(TERMINATEH1R1_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
		// These two commands name a starting step plus an int array. Target Available registers
		// restore with the step only.
		stateProtected.hasCommand(TERMINATEH1R1_KEEPR1_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_KEEPR1_OP,INIT_STEP,new int[]{1}));
		stateProtected.hasCommand(RESTORE_USERCMD, UserCommand.commandRuns(RESTORE_OP,INIT_STEP,new int[]{1}));

		stateProtected.onEvent("NO BACKUPS EXIST",
				new SessionStateChangeEvent("NO BACKUPS EXIST","Defined"));
		stateProtected.onEvent("ALL BACKUPS INVALID",
						new SessionStateChangeEvent("ALL BACKUPS INVALID","Unprotected"));
		// When every H1-R1 pair reaches target available, the session moves to Target Available
		// without any command being run.
		stateProtected.onEvent("ALL H1-R1Target Available", 
    			new SessionStateChangeEvent("ALL H1-R1Target Available", "Target Available"));

		/**
		 * H* UnProtected state
		 */
		State stateUnProtected = (new State("Unprotected")).addToMode(statesH1);
		stateUnProtected.setDoNotGoDefinedIfAllSeqDefined(true);
		stateUnProtected.setParticipatingSeqs(functionalSeqs);
		// Backup here runs the variant with separate outcomes: success leads to Protected and
		// error leaves the session Unprotected. Restore is not offered in this state.
		stateUnProtected.hasCommand(BACKUP_USERCMD, UserCommand.commandRuns(BACKUP_UNPROTECTED_STATE_OP));
		stateUnProtected.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP));
		stateUnProtected.hasCommand(EXPIRE_USERCMD, UserCommand.commandRuns(EXPIRE_OP).withChecks(2));
		stateUnProtected.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateUnProtected.hasCommand(TERMINATEH1R1_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
		stateUnProtected.hasCommand(TERMINATEH1R1_KEEPR1_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_KEEPR1_OP,INIT_STEP,new int[]{1}));

		stateUnProtected.onEvent("NO BACKUPS EXIST",
				new SessionStateChangeEvent("NO BACKUPS EXIST","Defined"));
		stateUnProtected.onEvent("AT LEAST ONE SUCCESSFUL BACKUP",
			new SessionStateChangeEvent("AT LEAST ONE SUCCESSFUL BACKUP","Protected"));

		/** 
		 * H* Target Available state
		 */
		State stateTargetAvailable = (new State("Target Available")).addToMode(statesH1);
		stateTargetAvailable.setDoNotGoDefinedIfAllSeqDefined(true);
		stateTargetAvailable.setParticipatingSeqs(functionalSeqs);
		// Backup here runs the variant whose completion returns the session to Target Available.
		// INITBGC is accepted only in this state.
		stateTargetAvailable.hasCommand(BACKUP_USERCMD, UserCommand.commandRuns(BACKUP_TARGETAVAIL_STATE_OP));
		stateTargetAvailable.hasCommand(EXPIRE_USERCMD, UserCommand.commandRuns(EXPIRE_OP).withChecks(2));
		stateTargetAvailable.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP));
		stateTargetAvailable.hasCommand(INITBGC_USERCMD, UserCommand.commandRuns(INITBGC_OP).withChecks(2));
		stateTargetAvailable.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateTargetAvailable.hasCommand(TERMINATEH1R1_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
    	stateTargetAvailable.hasCommand(RESTORE_USERCMD, UserCommand.commandRuns (RESTORE_OP, INIT_STEP));


    	// Added through events.put rather than onEvent. When every H1-R1 pair is back to defined,
    	// the session returns to Protected.
    	String TADefEventName="ALL H1-R1Defined";
    	stateTargetAvailable.events.put(TADefEventName, 
    			new SessionStateChangeEvent(TADefEventName, "Protected"));

    	// Fired during a restore to run the failback operation, which moves the production role
    	// into the restoring-to-P2 table.
    	String RestoreEventName="H1-B1_PREPARED_FOR_RESTORE";
    	stateTargetAvailable.onEvent(RestoreEventName, Event.runOp(RESTORE_FAILBACK_FROMR1_OP, INIT_STEP));
		
		/**
		 * Restoring state
		 */		
		State stateRestoring = (new State("Restoring")).addToMode(statesH1);
		stateRestoring.setDoNotGoDefinedIfAllSeqDefined(true);
		stateRestoring.setTransitioningState(true);
		stateRestoring.setParticipatingSeqs(defpartSeqs);	
		stateRestoring.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateRestoring.hasCommand(TERMINATEH1R1_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
		
		stateRestoring.events.put(TADefEventName, 
    			new SessionStateChangeEvent(TADefEventName, "Protected"));
    	stateRestoring.onEvent(RestoreEventName, Event.runOp(RESTORE_FAILBACK_FROMR1_OP, INIT_STEP));
		
    	// Restoring state while copying from R1 to P2
    	State stateRestoring_to_P2 = (new State("Restoring")).addToMode(statesH1_Restoring_to_p2);
    	stateRestoring_to_P2.setDoNotGoDefinedIfAllSeqDefined(true);
    	stateRestoring_to_P2.setTransitioningState(true);
    	stateRestoring_to_P2.setParticipatingSeqs(defpartSeqs);    
    	stateRestoring_to_P2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
    	stateRestoring_to_P2.hasCommand(TERMINATEH1R1_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
        stateRestoring_to_P2.hasCommand(RESTART_COPY_TO_PROD_USERCMD, UserCommand.commandRuns(START_R1P2_OP));

      	stateRestoring_to_P2.events.put(TADefEventName, 
    			new SessionStateChangeEvent(TADefEventName, "Protected"));
    	
    	// Once every R1-P2 pair is prepared, the suspend-and-cleanup operation runs; it ends the
    	// restore and sets the production role back to H1.
    	stateRestoring_to_P2.onEvent("ALL R1-P2Prepared",Event.runOp(RESTORE_SUSPEND_AND_CLEANUP_R1P2_OP, INIT_STEP));		
	}

	/**
	 * Registers every operation named by buildStates. Each operation is built from steps of
	 * actions, with optional state transitions keyed "success", "error" or "complete".
	 */
	protected void buildOperations() throws CopyRulesFormationException {
				
		// BACKUP operation: Production state backup		
		operations.put(BACKUP_OP, createBackupOperation(BACKUP_OP, SEQUENCEH1B1, "Protected", null, null));

		// BACKUP operation: Target available state backup		           
		operations.put(BACKUP_TARGETAVAIL_STATE_OP, createBackupOperation(BACKUP_TARGETAVAIL_STATE_OP, SEQUENCEH1B1, "Target Available", null, null));       

		// BACKUP operation: Unprotected state backup		           
		operations.put(BACKUP_UNPROTECTED_STATE_OP, createBackupOperation(BACKUP_UNPROTECTED_STATE_OP, SEQUENCEH1B1, null, "Protected", "Unprotected"));
		
		//TERMINATE_H1R1 KEEP R1 operation
		operations.put(TERMINATE_H1R1_KEEPR1_OP,createTerminateRecoveredBackupOp(TERMINATE_H1R1_KEEPR1_OP,SEQUENCEH1B1,new CmdFlags(SVCFCTerminateCmdOptions.TERM_LEAVE_TGT_AVAIL)));	
		
		// EXPIRE operation
		Operation expireOp = new Operation(EXPIRE_OP);
		Step expireInitStep = new Step(INIT_STEP);
		CommandAction expireCmd = new BackupIDCommandAction(EXPIRE_HWCMD, SEQUENCEH1B1,new CmdFlags());
		expireInitStep.actions.add(expireCmd);
		expireInitStep.actions.add(new ForceStateMgrUpdateAction());
		expireOp.addStep(expireInitStep);
		operations.put(EXPIRE_OP, expireOp);		
		

		 // RECOVER operation
		 Operation recoverOp = new Operation(RECOVER_OP);   
		 recoverOp.addStateTransition("success", "Target Available"); 	 
		 recoverOp.addStateTransition("error", "Protected"); 
		 Step recoverInitStep = new Step(INIT_STEP);
		 CommandAction recoverCmd = new BackupIDCommandAction(RECOVER_HWCMD, SEQUENCEH1B1,new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG));
		 recoverInitStep.actions.add(recoverCmd);
		 recoverOp.addStep(recoverInitStep);
		 operations.put(RECOVER_OP, recoverOp);
	         	
				
		// RESTORE operation
		Operation restoreOp= new Operation(RESTORE_OP);	
		restoreOp.addStateTransition("success", "Restoring"); 
		Step restoreInitStep = new Step(INIT_STEP);
		CommandAction restoreCmd = new BackupIDCommandAction(RESTORE_HWCMD, SEQUENCEH1B1,new CmdFlags(new CmdFlagOption[0]));
		restoreInitStep.actions.add(restoreCmd);
		restoreOp.addStep(restoreInitStep);
		operations.put(RESTORE_OP, restoreOp);
			   
		// RESTORE_FAILBACK_FROMR1_OP operation
		Operation restoreFailbackFromR1Op= new Operation( RESTORE_FAILBACK_FROMR1_OP);
		restoreFailbackFromR1Op.addStateTransition("complete", "Restoring"); 		
		restoreFailbackFromR1Op.addStep(SessionSteps.multiActionStep(INIT_STEP
				,SessionSteps.runBackupIDCmdAction(FAILBACK_TO_PROD_HWCMD, SEQUENCEH1B1, new CmdFlags(new CmdFlagOption[0]))
				,SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				,SessionSteps.changeProdRole(HOST_1_RESTORING_TO_P2)
				));
		
		operations.put(RESTORE_FAILBACK_FROMR1_OP, restoreFailbackFromR1Op);
				
		// Suspend R1-P2, then clean up the restore relationships and return to H1
		Operation restoreSuspendR1P2Op = new Operation(RESTORE_SUSPEND_AND_CLEANUP_R1P2_OP);
		restoreSuspendR1P2Op.addStep(SessionSteps.multiActionStep(INIT_STEP
				,SessionSteps.runCmdActionAllAffectedDrivers(FREEZE_HWCMD, SEQUENCER1P2, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				,SessionSteps.runCmdActionAllAffectedDrivers(THAW_HWCMD, SEQUENCER1P2, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				,SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				));
		
		// completeRestore errors are ignored so that H1-R1 is still terminated and the production
		// role still returns to H1. No state transition is declared for this operation.
		restoreSuspendR1P2Op.addStep(SessionSteps.multiActionStep("cleanup relationships"
			   	,SessionSteps.runBackupIDCmdAction(COMPLETE_RESTORE, SEQUENCEH1B1, new CmdFlags(new CmdFlagOption[0])).ignoreErrors()
			   	,SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1R1, usePolicy)
			   	,SessionSteps.changeProdRole("H1")
				));
		
	       operations.put(RESTORE_SUSPEND_AND_CLEANUP_R1P2_OP, restoreSuspendR1P2Op);
	       
		// START_R1P2:  Operation to restart ongoing copy from R1 to P2
	   	Operation startR1P2Op = new Operation(START_R1P2_OP);
	   	startR1P2Op.addStep(SessionSteps.multiActionStep(INIT_STEP
	   	,SessionSteps.runCmdAction(START_HWCMD, SEQUENCER1P2,
	   			new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.SYNCHRONOUS,
	   					ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_NO_CG,
	   					ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.BYPASS_MM_CHECK))));
	   	operations.put(START_R1P2_OP, startR1P2Op);    
		
		// Reuses the recover hardware command, adding the background-copy flag.
		Operation initBGCOp = new Operation(INITBGC_OP);
		initBGCOp.addStep(SessionSteps.singleCmdStep(INIT_STEP,RECOVER_HWCMD, SEQUENCEH1B1, 
				new CmdFlags(ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY,
						ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG)));
		operations.put(INITBGC_OP, initBGCOp);		
		
		// Terminates H1-R1, then cleans up from the restore with errors ignored, then sets the
		// production role back to H1. Success leads to Protected.
		Operation freeRecoveryOp = new Operation(TERMINATE_H1R1_OP);
		freeRecoveryOp.addStateTransition("success", "Protected");
		
		// Terminate Recovery.
		freeRecoveryOp.addStep(SessionSteps.singleCmdStep (INIT_STEP,
				TERMINATE_HWCMD, SEQUENCEH1R1,usePolicy));

		//Cleanup
    	freeRecoveryOp.addStep(SessionSteps.multiActionStep("Clean up from restore"
    		    ,new BackupIDCommandAction(CLEANUP_FROM_RESTORE, SEQUENCEH1B1, new CmdFlags(new CmdFlagOption[0])).ignoreErrors()));
    	
    	//Production role back to H1
    	freeRecoveryOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
		operations.put(TERMINATE_H1R1_OP, freeRecoveryOp);
		
		// Tears down H1-R1 before H1-B1. An error in the first step stops the operation before
		// cleanup, and an error in the last step stops it after cleanup. Success leads to Defined.
		Operation terminateOp = new Operation(TERMINATE_OP);
		terminateOp.addStateTransition("success", "Defined");
		terminateOp.addStep(SessionSteps.multiActionStep (INIT_STEP
				,SessionSteps.runCmdAction (TERMINATE_HWCMD, SEQUENCEH1R1, usePolicy)
				,SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				));

		//Cleanup
		terminateOp.addStep(SessionSteps.multiActionStep ("Clean up from restore"
	                ,new BackupIDCommandAction(CLEANUP_FROM_RESTORE, SEQUENCEH1B1, new CmdFlags(new CmdFlagOption[0])).ignoreErrors()));
		
		//Terminate H1*B1.
		terminateOp.addStep(SessionSteps.multiActionStep("term H1B1"
				,SessionSteps.runCmdAction (TERMINATE_HWCMD, SEQUENCEH1B1, usePolicy)
				,SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				));
		
		operations.put(TERMINATE_OP, terminateOp);
		
    }

	/**
	 * Builds a backup operation; a non-null completion state takes precedence
	 * over the success and error states.
	 */
	private Operation createBackupOperation(String name
				,String sequence
				,String completionState
				,String successState
				,String errorState) throws CopyRulesFormationException {
		Operation backupOp= new Operation(name);
		if (completionState != null) {
			backupOp.addStateTransition("complete", completionState);
		} else {
			if (successState != null) {
				backupOp.addStateTransition("success", successState);
			}
			if (errorState != null) {
				backupOp.addStateTransition("error", errorState);
			}
		}

		// Builds one step with a single backup command on the given sequence, using the shared
		// empty flags.
		Step backupstep = new Step(INIT_STEP);
		backupstep.actions.add(new InputCommandAction(BACKUP_HWCMD, sequence, usePolicy));
		backupOp.addStep(backupstep);
		return backupOp;
	}
	
	/**
	 * Issues terminateRecovery on the given sequence with the caller's flags, then forces a state
	 * manager update. The operation declares no state transitions.
	 */
	public Operation createTerminateRecoveredBackupOp(String opName, String seq, CmdFlags flags) throws CopyRulesFormationException
	{
		Operation terminateOP = new Operation(opName);
		terminateOP.addStep(SessionSteps.multiActionStep(INIT_STEP
				,SessionSteps.runBackupIDCmdAction(TERMINATEH1R1_HWCMD,seq,flags)
				,new ForceStateMgrUpdateAction()));  	
		
		return terminateOP;
	}
}
