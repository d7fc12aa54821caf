/*
 * Defines a point-in-time snapshot session type for SVC hardware. It declares the H1-S1 snapshot
 * sequence and the H1-R1 clone sequence, the session options, a state machine for role H1 with the
 * states Defined, Protected, Prepared, Unprotected and Target Available, and the operations that
 * user commands run. buildStates binds each allowed user command in each state to an operation
 * name and maps events to target states. buildOperations registers an Operation under each of
 * those names, using factory helpers that set the operation's state transitions and a step that
 * issues one hardware command. An operation name used in buildStates must be a key that
 * buildOperations puts into the operations map.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.SVCBackupRecoveryOptions;
import com.ibm.csm.common.options.SVCSnapshotPoolOptions;
import com.ibm.csm.common.options.SnapshotRetentionOption;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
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
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.SVCFCStartCmdOptions;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SnapshotSVCRules extends CopyRules 
{
	private final static long serialVersionUID = 1;
	public static final String NAME = "Snapshot";
	public static final String SHORT_NAME = "SnapshotSVC";
	/**
	 * Feature license that buildLicense hands to the base class.
	 */
	private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private final static int LICENSE_VERSION = 3;
	public static final String SEQUENCEH1S1 = "H1-S1";
	public static final String SEQUENCEH1R1 = "H1-R1";
	public static final String SEQUENCES1R1 = "S1-R1";
	public static final String HOST_1_B = "H1*B";
	/**
	 * User command names come from the shared session command enum rather than literals, so they
	 * match the names the rest of the program uses for these commands.
	 */
	public static final String PREPARE_SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_PREPARE_SNAPSHOT_USERCMD.getCommandName();
	public static final String PREPARE_SGC_SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_PREPARE_SAFEGUARDED_SNAPSHOT_USERCMD.getCommandName();
	public static final String TRIGGER_SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_TRIGGER_SNAPSHOT_USERCMD.getCommandName();
	public static final String SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_CREATE_SNAPSHOT_USERCMD.getCommandName();
	public static final String SGC_SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_CREATE_SAFEGUARDED_SNAPSHOT_USERCMD.getCommandName();
	public static final String THIN_CLONE_USERCMD = UserCommand.SessionCommands.PIT_THIN_CLONE_SNAPSHOT_BACKUP_USERCMD.getCommandName();
	public static final String DELETE_USERCMD = UserCommand.SessionCommands.PIT_DELETE_SNAPSHOT_USERCMD.getCommandName();
	public static final String CLONE_USERCMD = UserCommand.SessionCommands.PIT_CLONE_SNAPSHOT_BACKUP_USERCMD.getCommandName();
	public static final String DELETE_THIN_CLONE_USERCMD = UserCommand.SessionCommands.PIT_DELETE_THIN_CLONE_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.PIT_TERMINATE_USERCMD.getCommandName();
	/**
	 * The command list given to the base constructor and again in buildValidCommands; every
	 * command bound to a state in buildStates appears in this array.
	 */
	public static final String[] validCmds = {PREPARE_SNAPSHOT_USERCMD, PREPARE_SGC_SNAPSHOT_USERCMD, TRIGGER_SNAPSHOT_USERCMD, SGC_SNAPSHOT_USERCMD, SNAPSHOT_USERCMD, DELETE_USERCMD, THIN_CLONE_USERCMD, CLONE_USERCMD, DELETE_THIN_CLONE_USERCMD, TERMINATE_USERCMD};
	/**
	 * A single site holds both roles H1 and R1, while only H1 is listed as a role with its own
	 * state table.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {new SessionSiteRoleMap("Site 1",new String[] { "H1", "R1"})};
	public static final String[] roles = {"H1"};
	public static final String[] hwSupported = {"SVC"};

		// hardware commands
	private static final String SNAPSHOT_HWCMD = "snapshot";
	private static final String TRIGGER_HWCMD = "triggerSnapshot";
	/**
	 * Recover, clone, delete and terminate-recovery go through SessionSteps backup-ID helpers,
	 * while snapshot and triggerSnapshot are sent through InputCommandAction.
	 */
	private static final String RECOVER_HWCMD = "recoverSnapshot";
	private static final String CLONE_HWCMD = "cloneSnapshot";
	private static final String TERMINATE_HWCMD = "terminate";
	private static final String TERMINATEH1R1_HWCMD = "terminateRecovery";
	private static final String EXPIRE_HWCMD = "deleteSnapshot";

	/**
	 * Operation keys: state commands refer to these names and buildOperations registers an
	 * Operation under each. The UNPROTECTED_STATE and TARGETAVAIL_STATE variants run the same
	 * hardware command as the base operation and differ in their state transitions.
	 */
	private static final String SNAPSHOT_OP = "SNAPSHOT_OP";
	private static final String SNAPSHOT_UNPROTECTED_STATE_OP = "SNAPSHOT_UNPROTECTED_STATE_OP";
	public static final String SNAPSHOT_TARGETAVAIL_STATE_OP = "SNAPSHOT_OP_TARGETAVAIL_STATE";
	private static final String SGC_SNAPSHOT_OP = "SGC_SNAPSHOT_OP";
	private static final String SGC_SNAPSHOT_UNPROTECTED_STATE_OP = "SGC_SNAPSHOT_UNPROTECTED_STATE_OP";
	public static final String SGC_SNAPSHOT_TARGETAVAIL_STATE_OP = "SGC_SNAPSHOT_OP_TARGETAVAIL_STATE";
	private static final String PREPARE_SNAPSHOT_OP = "PREPARE_SNAPSHOT_OP";
	private static final String PREPARE_SNAPSHOT_UNPROTECTED_STATE_OP = "PREPARE_SNAPSHOT_UNPROTECTED_STATE_OP";
	public static final String PREPARE_SNAPSHOT_TARGETAVAIL_STATE_OP = "PREPARE_SNAPSHOT_OP_TARGETAVAIL_STATE";
	private static final String PREPARE_SGC_SNAPSHOT_OP = "PREPARE_SGC_SNAPSHOT_OP";
	private static final String PREPARE_SGC_SNAPSHOT_UNPROTECTED_STATE_OP = "PREPARE_SGC_SNAPSHOT_UNPROTECTED_STATE_OP";
	public static final String PREPARE_SGC_SNAPSHOT_TARGETAVAIL_STATE_OP = "PREPARE_SGC_SNAPSHOT_OP_TARGETAVAIL_STATE";
	private static final String TRIGGER_SNAPSHOT_OP = "TRIGGER_SNAPSHOT_OP";
	private static final String EXPIRE_OP  = "EXPIRE_OP";
	public static final String RECOVER_OP  = "RECOVER_OP";
	public static final String CLONE_OP = "CLONE_OP";
	private static final String TERMINATE_OP = "TERMINATE_OP";
	public static final String TERMINATE_H1R1_OP = "TERMINATE_H1R1_OP";
	public static final String INIT_STEP = "INIT";
	/**
	 * A single empty flag set shared by every operation that passes no explicit start options.
	 */
	private static final CmdFlags usePolicy = new CmdFlags();
    /**
     * Double-brace initialization creates an anonymous ArrayList subclass. Its two entries match
     * option keys put into the table by buildOptions; "Snapshot Retention" is not in it.
     */
    public static ArrayList<String> SNAP_PROP_ENABLED_OPTIONS = new ArrayList<String>()
    {
		{
			add("SVC Backup Recovery");
			add("Snapshot Pool");
		}
	};

	/**
	 * Default participating sequences, passed to the base class by the no-argument constructor.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static 
	{
		defpartSeqs.add(SEQUENCEH1S1);
		defpartSeqs.add(SEQUENCEH1R1);
	}
	
	/**
	 * The same two sequences, set as participating sequences on every state in buildStates.
	 */
	private final static ArrayList<String> functionalSeqs;
	static 
	{
		functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1S1);
		functionalSeqs.add(SEQUENCEH1R1); 
	}

	/**
	 * Builds the standard session type: type "Snap", numVolumes 2 and category "Point in Time".
	 * Session options apply to the H1-S1 sequence, and the session starts with H1 as the
	 * production role.
	 */
	public SnapshotSVCRules() 
	{
		super(NAME,SHORT_NAME,"Snap", 2, validCmds, hwSupported, sessionSites, roles, "Point in Time", defpartSeqs, RMPermission.ActionCategory.CATEGORY_FC_SGC);
		requiredFeatureVersion = 3;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.SnapshotSVCCmdChecker");
		setSeqForOptions(SEQUENCEH1S1);
		setStartingProductionRole("H1");
	}
	
	/**
	 * Lets a caller supply its own names, roles, sites and sequences while keeping the same
	 * checker class, option sequence, starting role and feature version. It also registers the
	 * property-enabled option list.
	 */
	public SnapshotSVCRules(String name, String shortName, String type, int numVolumes, String[] validCmds, 
			String[] supportedHW, SessionSiteRoleMap[] sessionSites, String[] roleNames, 
			String category, List<String> defaultParticipatingSeqs)
	{
		super(name,shortName,type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, defaultParticipatingSeqs, 
				RMPermission.ActionCategory.CATEGORY_FC_SGC);
		requiredFeatureVersion = 3;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.SnapshotSVCCmdChecker");
		setSeqForOptions(SEQUENCEH1S1);
		setStartingProductionRole("H1");
        setListOfPropertyEnabledOptions(SNAP_PROP_ENABLED_OPTIONS);
	}
	
	protected void buildLicense() 
	{
		super.setLicense(LICENSE);
	}

	/**
	 * A new empty list is returned on each call, so no state blocks adding copy sets.
	 */
	protected List<String> getRestrictedAddCopySetStates()
	{
		// Return empty list.
		return new ArrayList<String>();
	}	
	
	protected void buildValidCommands() 
	{
		super.setValidCmds(validCmds);
	}

	/**
	 * Options are keyed by display name in a raw Hashtable. Two of the keys must match the strings
	 * in SNAP_PROP_ENABLED_OPTIONS.
	 */
	protected void buildOptions()
	{
		Hashtable options = new Hashtable();

		options.put("Snapshot Retention", new SnapshotRetentionOption());

		SVCBackupRecoveryOptions recoveryOptions = new SVCBackupRecoveryOptions();
		options.put("SVC Backup Recovery", recoveryOptions);
		
		SVCSnapshotPoolOptions snapshotPoolOptions = new SVCSnapshotPoolOptions();
		options.put("Snapshot Pool", snapshotPoolOptions);
		setOptions(options);
	}
	
	/**
	 * The two sequences are linked in both directions through relatedSequences. H1-S1 names H1-R1
	 * as its backup-recovery relationship, and H1-R1 names H1-S1 as its backup relationship.
	 */
	protected void buildSequences()
	{
		// Only the snapshot sequence is marked as supporting backups; the clone sequence uses the
		// shorter constructor and sets its orders afterward.
		Sequence sequenceHB = new Sequence(SEQUENCEH1S1,"Snap","Snap", 0,0,"H1","S1",-1,Sequence.SEQ_ORDER_1,0,Sequence.SEQ_ORDER_1);
		sequenceHB.setBackupSupported(true);
		sequenceHB.relatedSequences.put("BACKUP_RECOVERY_RELATIONSHIP", SEQUENCEH1R1);
		sequences.put(SEQUENCEH1S1, sequenceHB);
			
		Sequence sequenceHR = new Sequence(SEQUENCEH1R1,"Clone","Clone", 0,0, "H1","R1");
		sequenceHR.setPicOrder(2);
		sequenceHR.setSequenceOrder(0);
		sequenceHR.setDeleteSequenceOrder(0);
		sequenceHR.relatedSequences.put("BACKUP_RELATIONSHIP",SEQUENCEH1S1);
		sequences.put(SEQUENCEH1R1, sequenceHR);
	}

	protected void buildStates()
	{
		/* Build the states */
		Hashtable statesH1 = new Hashtable();		
		// Every state below is added to this one H1 table.
		states.put("H1", statesH1);

		/*****************************/
		/*   DEFINED                 */
		/*****************************/
		State stateDefined = new State("Defined").addToMode(statesH1);
		// In Defined, only snapshot and prepare commands are bound; delete, clone, recover and
		// terminate are unavailable until a backup exists.
		stateDefined.setParticipatingSeqs(functionalSeqs);
		
		stateDefined.hasCommand(SNAPSHOT_USERCMD, UserCommand.commandRuns(SNAPSHOT_OP));
		stateDefined.hasCommand(SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(SGC_SNAPSHOT_OP));
		
		stateDefined.hasCommand(PREPARE_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SNAPSHOT_OP));
		stateDefined.hasCommand(PREPARE_SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SGC_SNAPSHOT_OP));
		
		// transitions         
		stateDefined.onEvent("AT LEAST ONE SUCCESSFUL BACKUP", new SessionStateChangeEvent("AT LEAST ONE SUCCESSFUL BACKUP",  "Protected"));
		stateDefined.onEvent("ALL BACKUPS INVALID", new SessionStateChangeEvent("ALL BACKUPS INVALID",  "Unprotected"));
		
		stateDefined.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST",  "Defined"));
		
		/**************************************/
		/*            PROTECTED               */
		/**************************************/
		State stateProtected = new State("Protected").addToMode(statesH1);
		// Set on every state except Defined.
		stateProtected.setDoNotGoDefinedIfAllSeqDefined(true);
		stateProtected.setParticipatingSeqs(functionalSeqs);
		
		stateProtected.hasCommand(SNAPSHOT_USERCMD, UserCommand.commandRuns(SNAPSHOT_OP));
		stateProtected.hasCommand(SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(SGC_SNAPSHOT_OP));
		
		stateProtected.hasCommand(PREPARE_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SNAPSHOT_OP));
		stateProtected.hasCommand(PREPARE_SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SGC_SNAPSHOT_OP));
		
		stateProtected.hasCommand(THIN_CLONE_USERCMD, UserCommand.commandRuns(RECOVER_OP));
		stateProtected.hasCommand(CLONE_USERCMD, UserCommand.commandRuns(CLONE_OP));
		stateProtected.hasCommand(DELETE_USERCMD, UserCommand.commandRuns(EXPIRE_OP));
		// Terminate carries withChecks(2) here, in Prepared and in Target Available, but not in
		// Unprotected.
		stateProtected.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateProtected.hasCommand(DELETE_THIN_CLONE_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
		 
		// transitions
		stateProtected.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST",  "Defined"));
		
		// A prepared snapshot moves the session to Prepared, where only the trigger, clone, delete
		// and terminate commands are bound.
		stateProtected.onEvent("PREPARED SNAPSHOT EXISTS", new SessionStateChangeEvent("PREPARED SNAPSHOT EXISTS",  "Prepared"));
		
		stateProtected.onEvent("ALL BACKUPS INVALID", new SessionStateChangeEvent("ALL BACKUPS INVALID", "Unprotected"));
		
		// Either event leads to Target Available: every H1-R1 pair reaching Target Available, or
		// any recovered snapshot.
		stateProtected.onEvent("ALL H1-R1Target Available", new SessionStateChangeEvent("ALL H1-R1Target Available", "Target Available"));
		stateProtected.onEvent("AT LEAST ONE RECOVERED SNAPSHOT", new SessionStateChangeEvent("AT LEAST ONE RECOVERED SNAPSHOT", "Target Available"));
		
		/**************************************/
		/*                  PREPARED          */
		/**************************************/
		State statePrepared = new State("Prepared").addToMode(statesH1);
		statePrepared.setDoNotGoDefinedIfAllSeqDefined(true);
		statePrepared.setParticipatingSeqs(functionalSeqs);
		
		// Prepared binds the trigger but no new snapshot or prepare command. TRIGGER_SNAPSHOT_OP
		// completes to Protected, and deleting the prepared snapshot also returns to Protected.
		statePrepared.hasCommand(TRIGGER_SNAPSHOT_USERCMD, UserCommand.commandRuns(TRIGGER_SNAPSHOT_OP));
		statePrepared.hasCommand(THIN_CLONE_USERCMD, UserCommand.commandRuns(RECOVER_OP));
		statePrepared.hasCommand(CLONE_USERCMD, UserCommand.commandRuns(CLONE_OP));
		statePrepared.hasCommand(DELETE_USERCMD, UserCommand.commandRuns(EXPIRE_OP));
		statePrepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		statePrepared.hasCommand(DELETE_THIN_CLONE_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
		 
		// transitions
		statePrepared.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST",  "Defined"));
		statePrepared.onEvent("PREPARED SNAPSHOT DELETED", new SessionStateChangeEvent("PREPARED SNAPSHOT DELETED",  "Protected"));

		/*********************************/
		/*          Unprotected          */
		/*********************************/
		State stateUnProtected = new State("Unprotected").addToMode(statesH1);
		// In Unprotected, snapshot and prepare run the UNPROTECTED_STATE operations. These go to
		// Protected or Prepared on success and stay in Unprotected on error. No clone or recover
		// command is bound here.
		stateUnProtected.setDoNotGoDefinedIfAllSeqDefined(true);
		stateUnProtected.setParticipatingSeqs(functionalSeqs);
		
		stateUnProtected.hasCommand(SNAPSHOT_USERCMD, UserCommand.commandRuns(SNAPSHOT_UNPROTECTED_STATE_OP));
		stateUnProtected.hasCommand(SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(SGC_SNAPSHOT_UNPROTECTED_STATE_OP));
		
		stateUnProtected.hasCommand(PREPARE_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SNAPSHOT_UNPROTECTED_STATE_OP));
		stateUnProtected.hasCommand(PREPARE_SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SGC_SNAPSHOT_UNPROTECTED_STATE_OP));		
		stateUnProtected.hasCommand(DELETE_USERCMD, UserCommand.commandRuns(EXPIRE_OP));
		stateUnProtected.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
		stateUnProtected.hasCommand(DELETE_THIN_CLONE_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
		 
		// transitions
		stateUnProtected.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));
		stateUnProtected.onEvent("AT LEAST ONE SUCCESSFUL BACKUP", new SessionStateChangeEvent("AT LEAST ONE SUCCESSFUL BACKUP",  "Protected"));
		
		stateUnProtected.onEvent("PREPARED SNAPSHOT EXISTS", new SessionStateChangeEvent("PREPARED SNAPSHOT EXISTS", "Prepared"));
		
		/**************************************/
		/*            TARGET AVAILABLE        */
		/**************************************/
		State stateTargetAvailable = new State("Target Available").addToMode(statesH1);
		stateTargetAvailable.setDoNotGoDefinedIfAllSeqDefined(true);
		stateTargetAvailable.setParticipatingSeqs(functionalSeqs);

		// Snapshots taken here use the TARGETAVAIL_STATE operations, whose completion state keeps
		// the session in Target Available.
		stateTargetAvailable.hasCommand(SNAPSHOT_USERCMD, UserCommand.commandRuns(SNAPSHOT_TARGETAVAIL_STATE_OP));
		stateTargetAvailable.hasCommand(SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(SGC_SNAPSHOT_TARGETAVAIL_STATE_OP));
		
		stateTargetAvailable.hasCommand(PREPARE_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SNAPSHOT_TARGETAVAIL_STATE_OP));
		stateTargetAvailable.hasCommand(PREPARE_SGC_SNAPSHOT_USERCMD, UserCommand.commandRuns(PREPARE_SGC_SNAPSHOT_TARGETAVAIL_STATE_OP));
		stateTargetAvailable.hasCommand(DELETE_USERCMD, UserCommand.commandRuns(EXPIRE_OP));
		stateTargetAvailable.hasCommand(THIN_CLONE_USERCMD, UserCommand.commandRuns(RECOVER_OP));
		stateTargetAvailable.hasCommand(CLONE_USERCMD, UserCommand.commandRuns(CLONE_OP));
		stateTargetAvailable.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateTargetAvailable.hasCommand(DELETE_THIN_CLONE_USERCMD, UserCommand.commandRuns(TERMINATE_H1R1_OP));
		
		// Leaves Target Available once every H1-R1 pair is Defined or no recovered snapshots
		// remain.
		stateTargetAvailable.onEvent("ALL H1-R1Defined", new SessionStateChangeEvent("ALL H1-R1Defined", "Protected"));
		// Either event takes the session back to Protected, and NO BACKUPS EXIST takes it to
		// Defined.
		stateTargetAvailable.onEvent("NO RECOVERED SNAPSHOTS", new SessionStateChangeEvent("NO RECOVERED SNAPSHOTS", "Protected"));
		stateTargetAvailable.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));
		
		stateTargetAvailable.onEvent("PREPARED SNAPSHOT EXISTS", new SessionStateChangeEvent("PREPARED SNAPSHOT EXISTS", "Prepared"));
	}

	/**
	 * Operations are grouped by transition pattern, and the same factory is reused with different
	 * start flags for the plain and safeguarded variants.
	 */
	protected void buildOperations()
		throws CopyRulesFormationException
	{
		// Prepare operations have no completion state. Success goes to Prepared, and error goes
		// nowhere, to Target Available or to Unprotected, according to the state the command is
		// bound in. The safeguarded variants add SAFEGUARDED_SNAPSHOT to PREPARE_SNAPSHOT.
		operations.put(PREPARE_SNAPSHOT_OP, createSnapshotOperation(PREPARE_SNAPSHOT_OP, SEQUENCEH1S1, null, "Prepared", null, new CmdFlags(SVCFCStartCmdOptions.PREPARE_SNAPSHOT)));
		operations.put(PREPARE_SGC_SNAPSHOT_OP, createSnapshotOperation(PREPARE_SGC_SNAPSHOT_OP, SEQUENCEH1S1, null, "Prepared", null, new CmdFlags(SVCFCStartCmdOptions.PREPARE_SNAPSHOT, SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		operations.put(PREPARE_SNAPSHOT_TARGETAVAIL_STATE_OP, createSnapshotOperation(PREPARE_SNAPSHOT_TARGETAVAIL_STATE_OP, SEQUENCEH1S1, null, "Prepared", "Target Available", new CmdFlags(SVCFCStartCmdOptions.PREPARE_SNAPSHOT)));
		operations.put(PREPARE_SGC_SNAPSHOT_TARGETAVAIL_STATE_OP, createSnapshotOperation(PREPARE_SGC_SNAPSHOT_TARGETAVAIL_STATE_OP, SEQUENCEH1S1, null, "Prepared", "Target Available", new CmdFlags(SVCFCStartCmdOptions.PREPARE_SNAPSHOT, SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		operations.put(PREPARE_SNAPSHOT_UNPROTECTED_STATE_OP, createSnapshotOperation(PREPARE_SNAPSHOT_UNPROTECTED_STATE_OP, SEQUENCEH1S1, null, "Prepared", "Unprotected", new CmdFlags(SVCFCStartCmdOptions.PREPARE_SNAPSHOT)));
		operations.put(PREPARE_SGC_SNAPSHOT_UNPROTECTED_STATE_OP, createSnapshotOperation(PREPARE_SGC_SNAPSHOT_UNPROTECTED_STATE_OP, SEQUENCEH1S1, null, "Prepared", "Unprotected", new CmdFlags(SVCFCStartCmdOptions.PREPARE_SNAPSHOT, SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		
		// The trigger completes to Protected whatever its outcome, using the shared empty flags.
		operations.put(TRIGGER_SNAPSHOT_OP, createTriggerSnapshotOperation(TRIGGER_SNAPSHOT_OP, SEQUENCEH1S1, "Protected", null, null, usePolicy));		
		// A plain snapshot uses a completion state, so Protected is entered after both success and
		// error.
		operations.put(SNAPSHOT_OP, createSnapshotOperation(SNAPSHOT_OP, SEQUENCEH1S1, "Protected", null, null, usePolicy));
		operations.put(SGC_SNAPSHOT_OP, createSnapshotOperation(SNAPSHOT_OP, SEQUENCEH1S1, "Protected", null, null, new CmdFlags(SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		// Snapshots started from Target Available complete back into Target Available.
		operations.put(SNAPSHOT_TARGETAVAIL_STATE_OP, createSnapshotOperation(SNAPSHOT_TARGETAVAIL_STATE_OP, SEQUENCEH1S1, "Target Available", null, null, usePolicy));
		operations.put(SGC_SNAPSHOT_TARGETAVAIL_STATE_OP, createSnapshotOperation(SNAPSHOT_TARGETAVAIL_STATE_OP, SEQUENCEH1S1, "Target Available", null, null, new CmdFlags(SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		// From Unprotected, success moves to Protected and error leaves the session in
		// Unprotected.
		operations.put(SNAPSHOT_UNPROTECTED_STATE_OP, createSnapshotOperation(SNAPSHOT_UNPROTECTED_STATE_OP, SEQUENCEH1S1, null, "Protected", "Unprotected", usePolicy));
		operations.put(SGC_SNAPSHOT_UNPROTECTED_STATE_OP, createSnapshotOperation(SNAPSHOT_UNPROTECTED_STATE_OP, SEQUENCEH1S1, null, "Protected", "Unprotected", new CmdFlags(SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		
		// Delete and delete-thin-clone set no transitions. Their step adds a
		// ForceStateMgrUpdateAction after the backup-ID command, and state changes then follow
		// from events such as NO BACKUPS EXIST.
		operations.put(EXPIRE_OP, createBackupIDCmdOperation(EXPIRE_OP, SEQUENCEH1S1, null, null, null, EXPIRE_HWCMD, new CmdFlags(), true));
		// Recover and clone both apply FlashCopy options. Success goes to Target Available and
		// error to Protected.
		operations.put(RECOVER_OP, createBackupIDCmdOperation(RECOVER_OP, SEQUENCEH1S1, null, "Target Available", "Protected", RECOVER_HWCMD, new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG), false));
		operations.put(CLONE_OP, createBackupIDCmdOperation(CLONE_OP, SEQUENCEH1S1, null, "Target Available", "Protected", CLONE_HWCMD, new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG), false));
		operations.put(TERMINATE_H1R1_OP, createBackupIDCmdOperation(TERMINATE_H1R1_OP, SEQUENCEH1S1, null, null, null, TERMINATEH1R1_HWCMD, new CmdFlags(), true));
		operations.put(TERMINATE_OP, createTerminateOperation(TERMINATE_OP));
	}

	/**
	 * A non-null completion state wins, and success and error are then ignored. For example,
	 * PREPARE_SNAPSHOT_UNPROTECTED_STATE_OP passes (null, "Prepared", "Unprotected") and gets two
	 * transitions, while SNAPSHOT_OP passes ("Protected", null, null) and gets a single "complete"
	 * transition.
	 */
	private Operation createSnapshotOperation(String name, String sequence,
			String completionState, String successState, String errorState, CmdFlags flags)
			throws CopyRulesFormationException
	{
		Operation snapshotOp = new Operation(name);
		
		// transitions
		if (completionState != null)
		{
			snapshotOp.addStateTransition("complete", completionState);
		}
		else
		{
			if (successState != null)
				snapshotOp.addStateTransition("success", successState);
			if (errorState != null)
				snapshotOp.addStateTransition("error", errorState);
		}
		
		// steps
		Step backupstep = new Step("INIT");
		// One step issues the snapshot hardware command on the given sequence with the caller's
		// flags. Every caller here passes H1-S1.
		backupstep.actions.add(new InputCommandAction(SNAPSHOT_HWCMD, sequence, flags));
		snapshotOp.addStep(backupstep);

		// return
		return snapshotOp;
	}

	/**
	 * Follows the same transition rules as createSnapshotOperation and differs only in issuing the
	 * triggerSnapshot hardware command.
	 */
	private Operation createTriggerSnapshotOperation(String name, String sequence,
			String completionState, String successState, String errorState, CmdFlags flags)
			throws CopyRulesFormationException
	{
		Operation snapshotOp = new Operation(name);
		
		// transitions
		if (completionState != null)
		{
			snapshotOp.addStateTransition("complete", completionState);
		}
		else
		{
			if (successState != null)
				snapshotOp.addStateTransition("success", successState);
			if (errorState != null)
				snapshotOp.addStateTransition("error", errorState);
		}
		
		// steps
		Step backupstep = new Step("INIT");
		backupstep.actions.add(new InputCommandAction(TRIGGER_HWCMD, sequence, flags));
		snapshotOp.addStep(backupstep);

		// return
		return snapshotOp;
	}
	
	/**
	 * Builds an operation whose single INIT step runs a backup-ID command on the given sequence.
	 * The completion, success and error states follow the same precedence as the snapshot factory.
	 */
	public Operation createBackupIDCmdOperation(String opName, String seq,
			String completionState, String successState, String errorState, String hwCmd,
			CmdFlags flags, boolean forceStateMgrUpdateAction)
			throws CopyRulesFormationException
	{
		Operation op = new Operation(opName);

		// transitions
		if (completionState != null)
		{
			op.addStateTransition("complete", completionState);
		}
		else
		{
			if (successState != null)
				op.addStateTransition("success", successState);
			if (errorState != null)
				op.addStateTransition("error", errorState);
		}

		// steps
		if(forceStateMgrUpdateAction)
		{
			// With the flag set, the step holds the backup-ID command and then a
			// ForceStateMgrUpdateAction, in that order.
			op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runBackupIDCmdAction(hwCmd, seq, flags), new ForceStateMgrUpdateAction()));
		}
		else
		{
			// Without the flag, the step holds only the backup-ID command.
			op.addStep(SessionSteps.singleActionStep(INIT_STEP, SessionSteps.runBackupIDCmdAction(hwCmd, seq, flags)));
		}

		// return
		return op;
	}

	/**
	 * Terminate has only a success transition to Defined and no error transition.
	 */
	public Operation createTerminateOperation(String opName)
			throws CopyRulesFormationException
	{
		Operation terminateOp = new Operation(opName);
		
		// transitions
		terminateOp.addStateTransition("success", "Defined");
		
		// steps

		terminateOp.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1R1, usePolicy), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		// The H1-R1 clone relationships are terminated in the first step, before the H1-S1
		// snapshot sequence in this second step. Each step ends with the SessionSteps action
		// stopRunningOpIfAnErrorHasOccurred.
		terminateOp.addStep(SessionSteps.multiActionStep("term H1S1", SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1S1, usePolicy), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		
		return terminateOp;
	}
}
