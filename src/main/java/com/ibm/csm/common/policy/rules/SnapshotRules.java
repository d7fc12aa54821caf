/*
 * Defines the copy rules for a point-in-time snapshot session on XIV hardware that has one site
 * and one role, H1. The constructor hands fixed names, site and role tables, and command lists to
 * the superclass. The overridden build methods fill the inherited sequence, state and operation
 * tables. In "Defined" only create snapshot is allowed, while "Target Available" allows both
 * create and restore. Each operation is a single INIT step with one action, and on success it
 * moves the session to "Target Available".
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.permission.RMPermission;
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
import com.ibm.csm.common.options.Options;
import java.util.Hashtable;
import java.util.List;

public class SnapshotRules extends CopyRules {
    private static final long serialVersionUID = 1L;
    public static final String NAME = "Snapshot";
    public static final String SHORT_NAME = "Snapshot";
    /**
     * Upper bound on session name length, returned by getMaximumSessionNameLength.
     */
    public static final int MAX_SNAPSHOT_SESSION_NAME_LENGTH = 58;
    private static final int NUM_VOLUMES_PER_COPYSET = 1;
    private static final int MIN_FEATURE_VERSION = 3;
    public static final String CREATE_SNAPSHOT_USERCMD = UserCommand.SessionCommands.PIT_CREATE_SNAPSHOT_USERCMD.getCommandName();
    public static final String RESTORE_USERCMD = UserCommand.SessionCommands.PIT_RESTORE_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_DELETE = UserCommand.SessionCommands.PIT_DELETE_XIV_SNAPGROUP_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_DISBAND = UserCommand.SessionCommands.PIT_DISBAND_XIV_SNAPGROUP_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_DUPLICATE = UserCommand.SessionCommands.PIT_DUPLICATE_XIV_SNAPGROUP_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_LOCK = UserCommand.SessionCommands.PIT_LOCK_XIV_SNAPGROUP_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_OVERWRITE = UserCommand.SessionCommands.PIT_OVERWRITE_XIV_SNAPGROUP_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_RENAME = UserCommand.SessionCommands.PIT_Rename_XIV_SNAPGROUP_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_RESTORE = UserCommand.SessionCommands.PIT_RESTORE_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_SET_PRIORITY = UserCommand.SessionCommands.PIT_SET_PRIORITY_XIV_SNAPGROUP_USERCMD.getCommandName();
    public static final String SNAPGROUP_COMMAND_UNLOCK = UserCommand.SessionCommands.PIT_UNLOCK_XIV_SNAPGROUP_USERCMD.getCommandName();
    /**
     * The only two user commands this session accepts; the same array goes to the superclass
     * constructor and to buildValidCommands.
     */
    private static final String[] VALID_CMDS = { CREATE_SNAPSHOT_USERCMD, RESTORE_USERCMD };
    private static final String[] HW_SUPPORTED = { "XIV" };
    /**
     * One site, "Site 1", which holds the single role H1.
     */
    private static final SessionSiteRoleMap[] SESSION_SITES = {new SessionSiteRoleMap("Site 1", new String[] { "H1" })};
    public static final String TYPE_SNAPSHOT = "Snap";
    public static final String SEQUENCEH1S1 = "H1-S1";
    private static String [] ROLES = {"H1"};
    /**
     * Arrays.asList gives a fixed-size list, so buildStates gives each state its own ArrayList
     * copy instead of sharing this one.
     */
    private static final List<String> defaultParticipatingSequences = Arrays.asList(new String[] {SEQUENCEH1S1});
    private static final String INIT_STEP = "INIT";
    public static final String SNAP_HWCMD = "snap";
    public static final String RESTORE_HWCMD = "restore";
    private static final String CREATE_SNAPSHOT_OP = "createSnapshot";
    private static final String RESTORE_SNAPSHOT_OP = "restore";
    /**
     * Both role indices are 0, the only position in ROLES, and buildSequences passes them as the
     * target and source of the H1-S1 sequence.
     */
    private static final int SOURCE_ROLE = 0;
    private static final int TARGET_ROLE = 0;

    public SnapshotRules() {
	super(NAME, SHORT_NAME, TYPE_SNAPSHOT, NUM_VOLUMES_PER_COPYSET, VALID_CMDS, HW_SUPPORTED, SESSION_SITES, ROLES,
	      "Point in Time", defaultParticipatingSequences, RMPermission.ActionCategory.CATEGORY_FC_SGC);
	// H1 is the only role, so it is also the starting production role.
	setStartingProductionRole("H1");
    }

    @Override
    protected void buildLicense() {
	// No Licenses
	super.setLicense(null);
    }

    @Override
    protected void buildValidCommands() {
	super.setValidCmds(VALID_CMDS);
    }

    @Override
    protected void buildOptions() {
	// An empty options table, so this session type exposes no configurable options.
	setOptions(new Hashtable<String, Options>());
    }

    @Override
    protected void buildSequences() {
	// The type constant is passed twice, and the sequence runs from H1 to S1, even though S1 is
	// not listed in ROLES.
	final Sequence snapSequence = new Sequence(SEQUENCEH1S1, TYPE_SNAPSHOT, TYPE_SNAPSHOT, TARGET_ROLE, SOURCE_ROLE,
						   "H1", "S1");
	sequences.put(SEQUENCEH1S1, snapSequence);
    }

    @Override
    protected void buildStates() {
	// Add H1 states
	final Hashtable<String, State> statesH1 = new Hashtable<String, State>();
	// The H1 table is registered before it is filled; the puts below go into the same Hashtable
	// object, so they are still visible through states.
	states.put("H1", statesH1);
	State stateDefined = new State("Defined");
	stateDefined.setParticipatingSeqs(new ArrayList<String>(defaultParticipatingSequences));
	// A newly defined session can only take a snapshot; restore is not offered until the session
	// reaches "Target Available".
	stateDefined.addUserCommand(new UserCommand(CREATE_SNAPSHOT_USERCMD, CREATE_SNAPSHOT_OP, INIT_STEP));
	statesH1.put("Defined", stateDefined);
	final State stateTargetAvailable = new State("Target Available");
	stateTargetAvailable.setParticipatingSeqs(new ArrayList<String>(defaultParticipatingSequences));
	stateTargetAvailable.addUserCommand(new UserCommand(CREATE_SNAPSHOT_USERCMD, CREATE_SNAPSHOT_OP, INIT_STEP));
	// Restore is offered only in this state, and unlike create it carries withChecks(6).
	stateTargetAvailable.addUserCommand(new UserCommand(RESTORE_USERCMD, RESTORE_SNAPSHOT_OP, INIT_STEP)
						    .withChecks(6));
	statesH1.put("Target Available", stateTargetAvailable);
    }

    @Override
    protected void buildOperations() {
	// A CopyRulesFormationException is printed and swallowed, so if building create fails, restore
	// is never registered either.
	try {
	    registerOperation(getCreateSnapshotOperation());
	    registerOperation(getRestoreSnapshotOperation());
	} catch (final CopyRulesFormationException e) {
	    e.printStackTrace();
	}
    }

    @Override
    protected void registerOperation(Operation operation) {
	// Operations are keyed by name, and that name is the second argument the UserCommand entries
	// in buildStates give.
	operations.put(operation.getName(), operation);
    }

    @Override
    public FeatureLicense getRequiredFeatureLicense() {
	// Snapshot sessions require only the free feature license.
	return FeatureLicense.FEATURE_FREE;
    }

    @Override
    public int getRequiredFeatureVersion() {
	// Minimum feature version required, currently 3.
	return MIN_FEATURE_VERSION;
    }

    @Override
    public String getCheckCmdClass() {
	// The checker is named by a fully qualified class name string rather than a class reference.
	return "com.ibm.csm.server.checkcmd.SnapshotCmdChecker";
    }

    @Override
    protected List<String> getRestrictedAddCopySetStates() {
	// An empty list, so no state of this session restricts adding copy sets.
	return new ArrayList<>();
    }

    @Override
    public int getMaximumSessionNameLength() {
	return MAX_SNAPSHOT_SESSION_NAME_LENGTH;
    }

    /**
     * Builds the create snapshot operation.
     */
    private Operation getCreateSnapshotOperation() throws CopyRulesFormationException {
	final Operation op = new Operation(CREATE_SNAPSHOT_OP);
	// Success leads to "Target Available" whether the command came from "Defined" or from "Target
	// Available".
	op.addStateTransition("success", "Target Available");
	final Step initStep = new Step(INIT_STEP);
	// The INIT step runs exactly one action, the create snap command action.
	initStep.actions.add(CreateSnapCommandAction.CREATE_SNAP_COMMAND_ACTION);
	op.steps.add(initStep);
	return op;
    }

    /**
     * Builds the restore snapshot operation.
     */
    private Operation getRestoreSnapshotOperation() throws CopyRulesFormationException {
	final Operation op = new Operation(RESTORE_SNAPSHOT_OP);
	// Restore also ends in "Target Available", so after a restore both create and restore stay
	// available.
	op.addStateTransition("success", "Target Available");
	final Step initStep = new Step(INIT_STEP);
	initStep.actions.add(RestoreCommandAction.RESTORE_COMMAND_ACTION);
	op.steps.add(initStep);
	return op;
    }
}
