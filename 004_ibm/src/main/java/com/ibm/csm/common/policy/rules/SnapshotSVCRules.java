/*
 * Defines the copy rules for a point-in-time snapshot session on SVC hardware. It declares two
 * sequences, H1-S1 for snapshots and H1-R1 for clones and recoveries, and four session states
 * under role H1, each mapping user commands to operation names. The build methods fill the
 * inherited sequences, states and operations maps, and buildOperations registers an Operation
 * under every name the states refer to. Each operation runs hardware commands against one sequence
 * and names the state the session moves to on completion, success or error. Named events move the
 * session between states on their own.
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

/**
 * Rule set for the snapshot session type; the inherited maps it fills are keyed by the string
 * constants declared below, so a renamed constant must match in both the state and the operation
 * tables.
 */
public class SnapshotSVCRules extends CopyRules{
	
	private static final long serialVersionUID = 1L;
	public static final String NAME = "Snapshot";
	public static final String SHORT_NAME = "SnapshotSVC";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	public static final String SEQUENCEH1S1 = "H1-S1";
	public static final String SEQUENCEH1R1 = "H1-R1";
	public static final String SEQUENCES1R1 = "S1-R1";
	public static final String HOST_1_B = "H1*B";
	
	/**
	 * User command names come from the shared UserCommand enum, so the state tables below key
	 * commands by exactly the names the rest of the system sends.
	 */
	public static final String SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_CREATE_SNAPSHOT_USERCMD.getCommandName();
	public static final String SGC_SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_CREATE_SAFEGUARDED_SNAPSHOT_USERCMD.getCommandName();
	public static final String THIN_CLONE_USERCMD = UserCommand.SessionCommands.PIT_THIN_CLONE_SNAPSHOT_BACKUP_USERCMD.getCommandName();
	public static final String DELETE_USERCMD = UserCommand.SessionCommands.PIT_DELETE_SNAPSHOT_USERCMD.getCommandName();
	public static final String CLONE_USERCMD = UserCommand.SessionCommands.PIT_CLONE_SNAPSHOT_BACKUP_USERCMD.getCommandName();
	public static final String DELETE_THIN_CLONE_USERCMD = UserCommand.SessionCommands.PIT_DELETE_THIN_CLONE_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.PIT_TERMINATE_USERCMD.getCommandName();
	
	/**
	 * Commands accepted by the session as a whole; which of them is allowed at a given moment is
	 * decided per state in buildStates.
	 */
	public static final String[] validCmds = { SGC_SNAPSHOT_USERCMD, SNAPSHOT_USERCMD, DELETE_USERCMD, THIN_CLONE_USERCMD, CLONE_USERCMD, DELETE_THIN_CLONE_USERCMD, TERMINATE_USERCMD };
	/**
	 * One site holding roles H1 and R1; S1 appears only as the target role of the H1-S1 sequence,
	 * not in this site map.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] { new SessionSiteRoleMap("Site 1", new String[]{"H1", "R1"} ) };
	
	public static final String[] roles = { "H1" };
	public static final String[] hwSupported = { "SVC" };
	private static final String SNAPSHOT_HWCMD = "snapshot";
	private static final String RECOVER_HWCMD = "recoverSnapshot";
	private static final String CLONE_HWCMD = "cloneSnapshot";
	private static final String TERMINATE_HWCMD = "terminate";
	private static final String TERMINATEH1R1_HWCMD = "terminateRecovery";
	private static final String EXPIRE_HWCMD = "deleteSnapshot";
	
	/**
	 * Operation names are map keys shared by buildStates and buildOperations. Each snapshot
	 * command has three variants because the session state decides where the session lands
	 * afterwards.
	 */
	private static final String SNAPSHOT_OP = "SNAPSHOT_OP";
	private static final String SNAPSHOT_UNPROTECTED_STATE_OP = "SNAPSHOT_UNPROTECTED_STATE_OP";
	public static final String SNAPSHOT_TARGETAVAIL_STATE_OP = "SNAPSHOT_OP_TARGETAVAIL_STATE";
	private static final String SGC_SNAPSHOT_OP = "SGC_SNAPSHOT_OP";
	private static final String SGC_SNAPSHOT_UNPROTECTED_STATE_OP = "SGC_SNAPSHOT_UNPROTECTED_STATE_OP";
	public static final String SGC_SNAPSHOT_TARGETAVAIL_STATE_OP = "SGC_SNAPSHOT_OP_TARGETAVAIL_STATE";
	private static final String EXPIRE_OP = "EXPIRE_OP";
	public static final String RECOVER_OP = "RECOVER_OP";
	public static final String CLONE_OP = "CLONE_OP";
	private static final String TERMINATE_OP = "TERMINATE_OP";
	public static final String TERMINATE_H1R1_OP = "TERMINATE_H1R1_OP";
	
	public static final String INIT_STEP = "INIT";
	
	/**
	 * Double-brace initialisation creates an anonymous ArrayList subclass holding four option
	 * names referenced unqualified from the inherited type. Only the second constructor registers
	 * this list.
	 */
	public static ArrayList<String> SNAP_PROP_ENABLED_OPTIONS = new ArrayList<String>()
	{{add(ROLLINGDISPLAY);add(FREQEVALUATION);add(RETAINCURRENTBKP);add(RETAIN7DAILYBKPS);}};
	
	/**
	 * Flag set with no options, shared by every operation that uses the default policy flags.
	 */
	private static final CmdFlags usePolicy = new CmdFlags();

	/** Constructs an instance of the SnapshotSVCRules */
	public SnapshotSVCRules() {
		// defpartSeqs is declared further down but is static, so it is already populated when any
		// instance is constructed. Both H1-S1 and H1-R1 take part by default.
		super(NAME, SHORT_NAME, "Snap", 2, validCmds, hwSupported, sessionSites, roles, "Point in Time", defpartSeqs, RMPermission.ActionCategory.CATEGORY_FC_SGC);
		this.requiredFeatureVersion = LICENSE_VERSION;
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.SnapshotSVCCmdChecker");
		this.setSeqForOptions(SEQUENCEH1S1);
		setStartingProductionRole("H1");
	}

	/** Constructs an instance of the SnapshotSVCRules */
	public SnapshotSVCRules(String name, String shortName, String type,
	                        int numVolumes, String[] validCmds, String[] supportedHW, SessionSiteRoleMap[] sessionSites, String[] roleNames,
	                        String category, List<String> defaultParticipatingSeqs) {
		// Same setup as the no-argument constructor, plus registration of the property-enabled
		// options, so a subclass using this constructor gets SNAP_PROP_ENABLED_OPTIONS while a
		// plain SnapshotSVCRules does not.
		super(name, shortName, type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, defaultParticipatingSeqs, RMPermission.ActionCategory.CATEGORY_FC_SGC);
		this.requiredFeatureVersion = LICENSE_VERSION;
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.SnapshotSVCCmdChecker");
		this.setSeqForOptions(SEQUENCEH1S1);
		setStartingProductionRole("H1");
		this.setListOfPropertyEnabledOptions(SNAP_PROP_ENABLED_OPTIONS);
	}
	
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}
	
	/**
	 * An empty list means this override names no state in which adding copy sets is restricted.
	 */
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
	}

	protected void buildValidCommands() {
		super.setValidCmds(validCmds);
	}
	
	protected void buildOptions() {
		// Raw Hashtable keyed by the display names of the three option groups, covering retention,
		// backup recovery and snapshot pool settings.
		Hashtable options = new Hashtable();
		
		SnapshotRetentionOption retentionOption = new SnapshotRetentionOption();
		options.put("Snapshot Retention", retentionOption);
		
		SVCBackupRecoveryOptions recoveryOptions = new SVCBackupRecoveryOptions();
		options.put("SVC Backup Recovery", recoveryOptions);
		
		SVCSnapshotPoolOptions snapshotPoolOptions = new SVCSnapshotPoolOptions();
		options.put("Snapshot Pool", snapshotPoolOptions);
		
		setOptions(options);
	}
	
	protected void buildSequences() {
		// The snapshot sequence H1 to S1 is the one flagged as backup-capable, and it points to
		// H1-R1 as its recovery relationship.
		Sequence sequenceHB = new Sequence(SEQUENCEH1S1, "Snap", "Snap", 0, 0, "H1", "S1", -1, Sequence.SEQ_ORDER_1, 0, Sequence.SEQ_ORDER_1);
		sequenceHB.setBackupSupported(true);
		sequenceHB.relatedSequences.put("BACKUP_RECOVERY_RELATIONSHIP", SnapshotSVCRules.SEQUENCEH1R1);
		sequences.put(SEQUENCEH1S1,sequenceHB);
		
		// The clone sequence points back to H1-S1 under BACKUP_RELATIONSHIP, so the two sequences
		// reference each other by name.
		Sequence sequenceHR = new Sequence(SEQUENCEH1R1, "Clone", "Clone", 0, 0, "H1", "R1");
		sequenceHR.setPicOrder(2);
		sequenceHR.setSequenceOrder(0);
		sequenceHR.setDeleteSequenceOrder(0);
		sequenceHR.relatedSequences.put("BACKUP_RELATIONSHIP", SnapshotSVCRules.SEQUENCEH1S1);
		sequences.put(SEQUENCEH1R1,sequenceHR);
	}
	
	/**
	 * Sequences that participate by default, passed to super in the no-argument constructor.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	 static {
		 defpartSeqs.add(SEQUENCEH1S1);
		 defpartSeqs.add(SEQUENCEH1R1);
	 }
	/**
	 * Sequences attached to every session state below; it holds the same two names as defpartSeqs
	 * but is a separate list.
	 */
	private static final ArrayList<String> functionalSeqs;
	static {
		functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1S1);
		functionalSeqs.add(SEQUENCEH1R1);
	}
	
	protected void buildStates() {
		// All four states live in one table stored under role H1, the only role in roles.
		Hashtable statesH1 = new Hashtable();
		states.put("H1", statesH1);
		
		// Starting state: only snapshot commands are offered here, since clone, recover, delete
		// and terminate need existing backups. The NO BACKUPS EXIST event maps back to Defined
		// itself.
		State stateDefined = new State("Defined").addToMode(statesH1);
		stateDefined.setParticipatingSeqs(functionalSeqs);
		stateDefined.hasCommand(SNAPSHOT_USERCMD,  UserCommand.commandRuns(SNAPSHOT_OP));
		stateDefined.hasCommand(SGC_SNAPSHOT_USERCMD,  UserCommand.commandRuns(SGC_SNAPSHOT_OP));
		stateDefined.onEvent("AT LEAST ONE SUCCESSFUL BACKUP",  new SessionStateChangeEvent("AT LEAST ONE SUCCESSFUL BACKUP", "Protected"));
		stateDefined.onEvent("ALL BACKUPS INVALID", new SessionStateChangeEvent("ALL BACKUPS INVALID", "Unprotected"));
		stateDefined.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));
		
		// Reached on AT LEAST ONE SUCCESSFUL BACKUP or when a snapshot operation completes. This
		// is the only state besides Target Available that offers thin clone and clone.
		State stateProtected = new State("Protected").addToMode(statesH1);
		stateProtected.setDoNotGoDefinedIfAllSeqDefined(true);
		stateProtected.setParticipatingSeqs(functionalSeqs);
		stateProtected.hasCommand(SNAPSHOT_USERCMD,  UserCommand.commandRuns(SNAPSHOT_OP));
		stateProtected.hasCommand(SGC_SNAPSHOT_USERCMD,  UserCommand.commandRuns(SGC_SNAPSHOT_OP));
		stateProtected.hasCommand(THIN_CLONE_USERCMD,  UserCommand.commandRuns(RECOVER_OP));
		stateProtected.hasCommand(CLONE_USERCMD,  UserCommand.commandRuns(CLONE_OP));
		stateProtected.hasCommand(DELETE_USERCMD,  UserCommand.commandRuns(EXPIRE_OP));
		// Terminate carries withChecks(2) here and in Target Available, but not in Unprotected.
		stateProtected.hasCommand(TERMINATE_USERCMD,  UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateProtected.hasCommand(DELETE_THIN_CLONE_USERCMD,  UserCommand.commandRuns(TERMINATE_H1R1_OP));	
				
		stateProtected.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));
		stateProtected.onEvent("ALL BACKUPS INVALID", new SessionStateChangeEvent("ALL BACKUPS INVALID", "Unprotected"));
		// Either all H1-R1 pairs becoming target-available or any recovered snapshot existing
		// moves the session to Target Available.
		stateProtected.onEvent("ALL H1-R1Target Available", new SessionStateChangeEvent("ALL H1-R1Target Available", "Target Available"));
		stateProtected.onEvent("AT LEAST ONE RECOVERED SNAPSHOT", new SessionStateChangeEvent("AT LEAST ONE RECOVERED SNAPSHOT", "Target Available"));
		
		// Entered when all backups are invalid. Thin clone and clone are not offered here, and
		// snapshots use the variant that moves to Protected on success and stays Unprotected on
		// error.
		State stateUnProtected = new State("Unprotected").addToMode(statesH1);
		stateUnProtected.setDoNotGoDefinedIfAllSeqDefined(true);
		stateUnProtected.setParticipatingSeqs(functionalSeqs);
		stateUnProtected.hasCommand(SNAPSHOT_USERCMD,  UserCommand.commandRuns(SNAPSHOT_UNPROTECTED_STATE_OP));
		stateUnProtected.hasCommand(SGC_SNAPSHOT_USERCMD,  UserCommand.commandRuns(SGC_SNAPSHOT_UNPROTECTED_STATE_OP));
		stateUnProtected.hasCommand(DELETE_USERCMD,  UserCommand.commandRuns(EXPIRE_OP));
		stateUnProtected.hasCommand(TERMINATE_USERCMD,  UserCommand.commandRuns(TERMINATE_OP));
		stateUnProtected.hasCommand(DELETE_THIN_CLONE_USERCMD,  UserCommand.commandRuns(TERMINATE_H1R1_OP));	
		
		stateUnProtected.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));
		stateUnProtected.onEvent("AT LEAST ONE SUCCESSFUL BACKUP", new SessionStateChangeEvent("AT LEAST ONE SUCCESSFUL BACKUP", "Protected"));
		
		// Entered after a successful recover or clone. Snapshots here use the variant whose
		// completion state is Target Available, so taking a new snapshot does not drop the session
		// back to Protected.
		State stateTargetAvailable = new State("Target Available").addToMode(statesH1);
		stateTargetAvailable.setDoNotGoDefinedIfAllSeqDefined(true);
		stateTargetAvailable.setParticipatingSeqs(functionalSeqs);
		stateTargetAvailable.hasCommand(SNAPSHOT_USERCMD,  UserCommand.commandRuns(SNAPSHOT_TARGETAVAIL_STATE_OP));
		stateTargetAvailable.hasCommand(SGC_SNAPSHOT_USERCMD,  UserCommand.commandRuns(SGC_SNAPSHOT_TARGETAVAIL_STATE_OP));
		stateTargetAvailable.hasCommand(DELETE_USERCMD,  UserCommand.commandRuns(EXPIRE_OP));
		stateTargetAvailable.hasCommand(THIN_CLONE_USERCMD,  UserCommand.commandRuns(RECOVER_OP));
		stateTargetAvailable.hasCommand(CLONE_USERCMD,  UserCommand.commandRuns(CLONE_OP));
		stateTargetAvailable.hasCommand(TERMINATE_USERCMD,  UserCommand.commandRuns(TERMINATE_OP).withChecks(2));
		stateTargetAvailable.hasCommand(DELETE_THIN_CLONE_USERCMD,  UserCommand.commandRuns(TERMINATE_H1R1_OP));	
		
		// Two events lead back to Protected: all H1-R1 pairs reaching Defined, or no recovered
		// snapshots remaining.
		stateTargetAvailable.onEvent("ALL H1-R1Defined", new SessionStateChangeEvent("ALL H1-R1Defined", "Protected"));
		stateTargetAvailable.onEvent("NO RECOVERED SNAPSHOTS", new SessionStateChangeEvent("NO RECOVERED SNAPSHOTS", "Protected"));
		// Losing all backups overrides the recovered-snapshot state and returns the session to
		// Defined.
		stateTargetAvailable.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));
		
	}
	
	protected void buildOperations() throws CopyRulesFormationException {
		// The standard snapshot moves the session to Protected whether the command succeeds or
		// fails, because a completion state is given.
		operations.put(SNAPSHOT_OP,        			     createSnapshotOperation(SNAPSHOT_OP, SEQUENCEH1S1, "Protected", null, null, usePolicy));
		// The safeguarded variants differ from their standard counterparts only in the
		// SAFEGUARDED_SNAPSHOT start flag; the transitions are the same.
		operations.put(SGC_SNAPSHOT_OP,        			 createSnapshotOperation(SNAPSHOT_OP, SEQUENCEH1S1, "Protected", null, null, new CmdFlags(SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		operations.put(SNAPSHOT_TARGETAVAIL_STATE_OP,    createSnapshotOperation(SNAPSHOT_TARGETAVAIL_STATE_OP, SEQUENCEH1S1, "Target Available", null, null, usePolicy));
		operations.put(SGC_SNAPSHOT_TARGETAVAIL_STATE_OP, createSnapshotOperation(SNAPSHOT_TARGETAVAIL_STATE_OP, SEQUENCEH1S1, "Target Available", null, null, new CmdFlags(SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		operations.put(SNAPSHOT_UNPROTECTED_STATE_OP,    createSnapshotOperation(SNAPSHOT_UNPROTECTED_STATE_OP, SEQUENCEH1S1, null, "Protected", "Unprotected", usePolicy));
		operations.put(SGC_SNAPSHOT_UNPROTECTED_STATE_OP,    createSnapshotOperation(SNAPSHOT_UNPROTECTED_STATE_OP, SEQUENCEH1S1, null, "Protected", "Unprotected", new CmdFlags(SVCFCStartCmdOptions.SAFEGUARDED_SNAPSHOT)));
		// Deleting a snapshot sets no transition of its own. The forced state manager update lets
		// the backup-count events, such as NO BACKUPS EXIST, decide the next state.
		operations.put(EXPIRE_OP,       	             createBackupIDCmdOperation(EXPIRE_OP, SEQUENCEH1S1, null, null, null, EXPIRE_HWCMD, new CmdFlags(), true));
		// Recover and clone apply the configured FlashCopy options and move to Target Available on
		// success. On error they return to Protected, with no forced state update.
		operations.put(RECOVER_OP,       	             createBackupIDCmdOperation(RECOVER_OP, SEQUENCEH1S1, null, "Target Available", "Protected", RECOVER_HWCMD, new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG), false));
		operations.put(CLONE_OP,       	             createBackupIDCmdOperation(CLONE_OP, SEQUENCEH1S1, null, "Target Available", "Protected", CLONE_HWCMD, new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG), false));
		// Deleting a thin clone also leaves the transition to events, forcing a state manager
		// update after the command.
		operations.put(TERMINATE_H1R1_OP,            createBackupIDCmdOperation(TERMINATE_H1R1_OP, SEQUENCEH1S1, null, null, null, TERMINATEH1R1_HWCMD, new CmdFlags(), true));
		
		// Terminate is built separately because it needs two ordered steps, one for each sequence.
		operations.put(TERMINATE_OP,                 createTerminateOperation(TERMINATE_OP));
		
	}
	
	/**
	 * completionState takes precedence. When it is non-null the success and error states are
	 * ignored. For example, the Unprotected variant passes null, Protected, Unprotected, so it
	 * adds a success transition to Protected and an error transition to Unprotected.
	 */
	private Operation createSnapshotOperation(String name, String sequence, String completionState, 
	                                          String successState, String errorState, CmdFlags flags) throws CopyRulesFormationException {
		Operation snapshotOp= new Operation(name);
		if (completionState != null) {
			snapshotOp.addStateTransition("complete", completionState);
		}
		else {
			if (successState != null) {
				snapshotOp.addStateTransition("success", successState);
			}
			if (errorState != null) {
				snapshotOp.addStateTransition("error", errorState);
			}
			}
		// A single INIT step feeds the snapshot input command to the given sequence with the
		// caller's flags.
		Step backupstep=	new Step("INIT");
		backupstep.actions.add(new InputCommandAction("snapshot",sequence,flags));
		snapshotOp.addStep(backupstep);
			
		return snapshotOp;
	}
	
	/**
	 * Builds an operation that runs a backup id command against the hardware.
	 * 
	 * @param opName - The operation name.
	 * @param sequence - The sequence the backup id command will be run against.
	 * @param completionState - if non-null, it is transitioned to the session when the op completes.
	 * @param successState - if non-null and completionState is null, it is transitioned to the session when the op completes successfully.
	 * @param errorState - if non-null and completionState is null, it is transitioned to the session when the op fails.
	 * @param hwCmdMsg - The hardware command that the Action will call.
	 * @param cmdFlagsMsg - Any command flags needed by the hardware command.
	 * @param ForceStateTransition - if true, a state manager update is forced after the command.
	 * @return The operation object.
	 * @throws CopyRulesFormationException
	 */
	public Operation createBackupIDCmdOperation(String opName, String sequence,
	                                       String completionState, String successState, String errorState,
	                                       String hwCmdMsg, CmdFlags cmdFlagsMsg, boolean ForceStateTransition) throws CopyRulesFormationException {
		Operation op= new Operation(opName);
		if (completionState != null) {
			op.addStateTransition("complete", completionState);
		}
		else {
			if (successState != null) {
				op.addStateTransition("success", successState);
			}
			if (errorState != null) {
				op.addStateTransition("error", errorState);
			}
		}

		// With forcing on, a ForceStateMgrUpdateAction runs after the hardware command in the same
		// INIT step, so the session state is re-evaluated right away.
		if(ForceStateTransition) {
			op.addStep(SessionSteps.multiActionStep(
			                           "INIT", SessionSteps.runBackupIDCmdAction (
			                           hwCmdMsg, sequence, cmdFlagsMsg), new ForceStateMgrUpdateAction()));
		}

		else {
			op.addStep(SessionSteps.singleActionStep(
					"INIT", SessionSteps.runBackupIDCmdAction (
					hwCmdMsg, sequence, cmdFlagsMsg)));
		}
		return op;
	}
	
	/**
	 * Builds the two-step terminate operation, which moves the session to Defined on success and
	 * adds no error transition.
	 */
	public Operation createTerminateOperation(String opName) throws CopyRulesFormationException
	{
		Operation terminateOp= new Operation(opName);
		terminateOp.addStateTransition("success", "Defined");

		// H1-R1 is terminated first. The stop-on-error action ends the operation if that fails, so
		// a failed clone termination leaves the H1-S1 snapshots untouched.
		terminateOp.addStep(SessionSteps.multiActionStep(
		                           "INIT",
		                           SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1R1, usePolicy),
		                           SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		// The second step terminates H1-S1 and runs only if the first step raised no error. Its
		// own stop-on-error check keeps a failure from reaching the success transition.
		terminateOp.addStep(SessionSteps.multiActionStep(
		                           "term H1S1",
		                           SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1S1, usePolicy),
		                           SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
			
		return terminateOp;
	}
}
