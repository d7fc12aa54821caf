/*
 * Builds the state machine for a single-volume point-in-time copy type. The constructor registers
 * one sequence from role H1 to S1, two states under role H1, and two operations, each with one
 * INIT step holding one command action. "Defined" offers only the create command, while "Target
 * Available" offers both create and restore. Both operations lead to "Target Available" on
 * success, so after the first snapshot the session stays in that state. The remaining overrides
 * return fixed values for the license, feature version, checker class name, session name limit and
 * restricted states.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.CreateSnapCommandAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.RestoreCommandAction;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * This class holds the state machine for Snapshot Rules.
 * 
 * Defined          --CREATE_SNAPSHOT--> Target Available
 * Target Available --CREATE_SNAPSHOT--> Target Available
 * Target Available --RESTORE----------> Target Available
 */
public class SnapshotRules extends CopyRules
{

	private static final long	serialVersionUID				= 1L;

	/** The name of this copy rule. */
	public static final String	NAME							= "Snapshot";
	public static final String	SHORT_NAME						= "Snapshot";

	/**
	 * Reported unchanged through getMaximumSessionNameLength.
	 */
	public static final int		MAX_SNAPSHOT_SESSION_NAME_LENGTH = 58;

	/**
	 * Passed to the parent constructor as the volume count per copy set; TestSnapshotRules expects
	 * getNumVolumes to return 1.
	 */
	private static final int NUM_VOLUMES_PER_COPYSET					= 1;
	/**
	 * Returned unchanged by getRequiredFeatureVersion; TestSnapshotRules expects 3.
	 */
	private static final int MIN_FEATURE_VERSION					= 3;
	
	/** The user command for creating a snapshot. */
	public static final String	CREATE_SNAPSHOT_USERCMD				= "Create Snapshot";
	/** The user command for Restoring. */
	public static final String	RESTORE_USERCMD							= "Restore";
	
	public static final String	SNAPGROUP_COMMAND_DELETE						= "Delete";
	public static final String	SNAPGROUP_COMMAND_DISBAND					= "Disband";
	public static final String	SNAPGROUP_COMMAND_DUPLICATE					= "Duplicate";
	public static final String	SNAPGROUP_COMMAND_LOCK					= "Lock";
	public static final String	SNAPGROUP_COMMAND_OVERWRITE					= "Overwrite";
	public static final String	SNAPGROUP_COMMAND_RENAME					= "Rename";
	public static final String	SNAPGROUP_COMMAND_RESTORE					= "Restore";
	public static final String	SNAPGROUP_COMMAND_SET_PRIORITY					= "Set Priority";
	public static final String	SNAPGROUP_COMMAND_UNLOCK					= "Unlock";

	/** The valid user commands for this copy rule. */
	private static final String[]	VALID_CMDS						= new String[]
	{ CREATE_SNAPSHOT_USERCMD,RESTORE_USERCMD  };
	/**
	 * The only hardware type handed to the parent constructor for this copy rule.
	 */
	private static final String[] HW_SUPPORTED = new String[] {"XIV"};

	/**
	 * One site mapped to the single role H1; the states map built in the constructor is likewise
	 * keyed only by H1.
	 */
	private static final SessionSiteRoleMap[] SESSION_SITES = new SessionSiteRoleMap[] { new SessionSiteRoleMap("Site 1", new String[] { "H1" }) };

	public static final String	TYPE_SNAPSHOT				= "Snap";
	/**
	 * Key of the single sequence, used both as its key in sequences and as the only entry of
	 * defaultParticipatingSequences.
	 */
	public static final String  SEQUENCEH1S1 = "H1-S1";

	private static String[] ROLES = new String[] {"H1"};

	/**
	 * Arrays.asList gives a fixed-size list, so each state below receives its own ArrayList copy
	 * rather than sharing this one.
	 */
	private static final List<String> defaultParticipatingSequences = Arrays.asList(new String[]{SEQUENCEH1S1});

	/**
	 * The same step name is given to every user command and to the single step of each operation,
	 * which is what ties a command to that step.
	 */
	private static final String		INIT_STEP					= "INIT";

	public static final String SNAP_HWCMD	= "snap";
	public static final String RESTORE_HWCMD	= "restore";
	
	@SuppressWarnings({"unchecked"})
	public SnapshotRules() 
	{
		// The parent receives the names, type tag, volume count, valid commands, hardware list,
		// sites, roles, a description and the default sequences. The states, sequences and
		// operations maps used below are inherited.
		super(SHORT_NAME,NAME,TYPE_SNAPSHOT, NUM_VOLUMES_PER_COPYSET, VALID_CMDS,HW_SUPPORTED,SESSION_SITES,ROLES, "Point in Time", defaultParticipatingSequences );

		// A walk such as the one in TestCopyRules starts at "Defined" under this role, and states
		// exist only under H1, so the two must agree.
		this.setStartingProductionRole("H1");
		
		this.setOptions(new Hashtable<String,Object>());


		// States for role H1, keyed by state name; each state is put here after its commands are
		// attached.
		Hashtable<String,State> dnfMap = new Hashtable<>();
		this.states.put("H1",dnfMap);
		
		// Sequence from role H1 to S1, with the snapshot type tag in both type positions.
		Sequence h1toS1 = new Sequence(SEQUENCEH1S1, TYPE_SNAPSHOT, TYPE_SNAPSHOT, 0, 0, "H1", "S1");

		sequences.put(SEQUENCEH1S1, h1toS1);


		/* Defined State */
		State definedS = new State("Defined");
		definedS.setParticipatingSeqs(new ArrayList(defaultParticipatingSequences));
		// CREATE_SNAPSHOT_OP is declared further down, but as a static constant it is already set
		// when the constructor runs.
		UserCommand createSnapshotCmd = new UserCommand(CREATE_SNAPSHOT_USERCMD,CREATE_SNAPSHOT_OP,INIT_STEP);
		definedS.addUserCommand(createSnapshotCmd);
		dnfMap.put("Defined", definedS);
		
		/* Target Available State */
		State targetAvailableS = new State("Target Available");
		targetAvailableS.setParticipatingSeqs(new ArrayList(defaultParticipatingSequences));
		// A new UserCommand is built for this state, so the two states do not share one command
		// object.
		createSnapshotCmd = new UserCommand(CREATE_SNAPSHOT_USERCMD,CREATE_SNAPSHOT_OP,INIT_STEP);
		targetAvailableS.addUserCommand(createSnapshotCmd);

		// Restore is attached only to "Target Available". In this machine it becomes reachable
		// only after a create snapshot has succeeded.
		UserCommand restoreCmd = new UserCommand(RESTORE_USERCMD,RESTORE_SNAPSHOT_OP, INIT_STEP).withChecks(6);
		targetAvailableS.addUserCommand(restoreCmd);

		dnfMap.put("Target Available", targetAvailableS);
		
		// Operations are registered after the states, under names that must equal the operation
		// names the user commands carry, or lookups by name would not find them.
		try 
		{
			registerOperation(getCreateSnapshotOperation());
			registerOperation(getRestoreSnapshotOperation());
		} 
		catch (CopyRulesFormationException e) 
		{
			e.printStackTrace();
		}

	}
	
	@Override
	protected void registerOperation(Operation op)
	{
		// Stores the operation under its own name, the key the user commands and
		// rules.getOperation refer to.
		operations.put(op.getName(), op);
	}
	
	private static final String		CREATE_SNAPSHOT_OP				= "createSnapshot";
	private static final String		RESTORE_SNAPSHOT_OP				= "restore";

	private static final int SOURCE_ROLE	= 0;
	
	private static final int TARGET_ROLE = 0;


	@Override
	public FeatureLicense getRequiredFeatureLicense() {
		return FeatureLicense.FEATURE_FREE;
	}

	@Override
	public int getRequiredFeatureVersion() {
		return MIN_FEATURE_VERSION;
	}

	@Override
	public String getCheckCmdClass() {
		// Returned as a plain class-name string, so a rename of that class is not caught at
		// compile time.
		return "com.ibm.csm.server.checkcmd.SnapshotCmdChecker";
	}

	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// A new empty list on each call, so a caller changing it affects no other caller.
		return new ArrayList<>();
	}

	@Override
	public int getMaximumSessionNameLength() {
		return MAX_SNAPSHOT_SESSION_NAME_LENGTH;
	}
	
	private Operation getCreateSnapshotOperation() throws CopyRulesFormationException
	{
		Operation createSnapshotOp = new Operation(CREATE_SNAPSHOT_OP);
		// On the "success" result the session moves to "Target Available", whether it started in
		// "Defined" or was already there.
		createSnapshotOp.addStateTransition("success", "Target Available");

		Step createSnapshotStep = new Step(INIT_STEP);

		// The step's only action; what it does lives in CreateSnapCommandAction.
		createSnapshotStep.actions.add(CreateSnapCommandAction.CREATE_SNAP_COMMAND_ACTION);

		createSnapshotOp.steps.add(createSnapshotStep); 
		return createSnapshotOp;
	}
	
	private Operation getRestoreSnapshotOperation() throws CopyRulesFormationException
	{
		Operation restoreSnapshotOp = new Operation(RESTORE_SNAPSHOT_OP);
		// Restore also ends in "Target Available", so after a successful restore further snapshots
		// or restores stay available.
		restoreSnapshotOp.addStateTransition("success", "Target Available");

		Step restoreSnapshotStep = new Step(INIT_STEP);

		restoreSnapshotStep.actions.add(RestoreCommandAction.RESTORE_COMMAND_ACTION);

		restoreSnapshotOp.steps.add(restoreSnapshotStep); 
		return restoreSnapshotOp;
	}

}
