package com.ibm.csm.common.policy.lib.ops;

import com.ibm.csm.common.policy.Action;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

/**
 * Builds freeze operations as ordered steps. Each constructor or factory adds steps in a fixed
 * order: optionally clear the mode, suspend hyperswap, freeze, check the policy, thaw, then stop
 * and remove hyperswap mode.
 */
public class FreezeOperation extends Operation {

    private static final long serialVersionUID = 1L;

    /** The named operation embedded in this class **/
    public static final String FREEZE_OP = "FREEZE_OP";

    /** The init step that suspends hyperswap before the freeze */
    public static final String INIT_STEP = "INIT";

    /** The step where we fire off a freeze to TPC-R */
    public static final String FREEZE_WITH_TPCR_STEP = "FREEZE_WITH_TPCR_STEP";

    /** Freeze command flags: do not freeze if the configuration is loaded **/
    private static final CmdFlags FREEZE_FLAGS = new CmdFlags(ContinuousCmdOption.DO_NOT_FREEZE_IF_CONFIG_LOADED);

    /**
     * The step for removing the current mode before the freeze is attempted.
     */
    public static final String OPTIONAL_CLEAR_MODE_STEP = "Optional Clear Mode Step";

    /**
     * Adds no steps and sets no name. The release factories use it and then add every step
     * themselves.
     */
    public FreezeOperation() {
        super();

    }

    public FreezeOperation(String sequenceName) {
        // Uses FREEZE_OP as the name, leaves the sequence name out of the policy check, and does
        // not ignore errors.
        this(FREEZE_OP, sequenceName, false, false);

    }

    /**
     * @param opName
     * @param sequenceName
     */
    public FreezeOperation(String opName, String sequenceName) {
        this(opName, sequenceName, false, false);
    }

    /**
     * @param opName
     *            - The name for the operation to recognized by FreezeOperation object.
     * @param sequenceName
     *            - Target of the freeze operation.
     * @param useSeqNameInPolicyCheck
     *            - When we do a policy freeze / policy hold check then do use name in check (i.e. Do a
     *            check Freeze Policy with sequence name parm added)
     * @param ignoreErrorsOnFreezeStep
     *            - Whether the hyperswap suspend and freeze actions ignore errors.
     */
    public FreezeOperation(String opName, String sequenceName, boolean useSeqNameInPolicyCheck,
            boolean ignoreErrorsOnFreezeStep) {
        super(opName);

        /*
         * Optional step to remove the current mode before freezing.
         */
        this.addStep(SessionSteps.multiActionStep(OPTIONAL_CLEAR_MODE_STEP, SessionSteps.changeProdRole("REMOVE_MODE")));

        // Hyperswap is suspended in its own step before the freeze step runs. With
        // ignoreErrorsOnFreezeStep set, a failed suspend does not mark an error.
        this.addStep(SessionSteps.multiActionStep(INIT_STEP, buildHyperswapAction(sequenceName, ignoreErrorsOnFreezeStep)));

        /*
         * Step to actually do the freeze with TPC-R: freeze all affected drivers, check the freeze
         * policy, stop the step if an error has occurred, then thaw and start the consistency check.
         */
        this.addStep(SessionSteps.multiActionStep(FREEZE_WITH_TPCR_STEP,
                buildFreezeCmd(sequenceName, ignoreErrorsOnFreezeStep),
                isFreezeAndHold(sequenceName, useSeqNameInPolicyCheck),
                SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequenceName),
                SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(sequenceName)));

        // STOP ignores errors and passes no options here, so a failed stop does not keep the
        // hyperswap mode from being removed.
        this.addStep(SessionSteps.multiActionStep("Hardened Freeze Mode Maintenance",
                SessionSteps.runCmdActionIgnoreErrors(DriverCommand.STOP.getMethod(), sequenceName,
                        ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));

    }

    /**
     * Do a multi Target Freeze Operation on two sequences.
     * 
     * @param opName
     *            name for object
     * @param sequence1
     * @param sequence2
     */
    public FreezeOperation(String opName, String sequence1, String sequence2) {
        // Runs each action for sequence1 and then for sequence2, with both inside one step. That
        // way the error stop applies to both freezes and both policy checks before either thaw.
        super(opName);

        // Prepare...
        this.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runHyperswapAction("SUSPEND").on(sequence1),
                SessionSteps.runHyperswapAction("SUSPEND").on(sequence2)));

        // Check Freeze...
        this.addStep(SessionSteps.multiActionStep(FREEZE_WITH_TPCR_STEP,
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequence1, FREEZE_FLAGS),

                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequence2, FREEZE_FLAGS),

                SessionSteps.checkWhether("FREEZE_POLICY", sequence1).is(false),
                SessionSteps.checkWhether("FREEZE_POLICY", sequence2).is(false),

                SessionSteps.stopRunningStepIfAnErrorHasOccurred(),

                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequence1),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequence2),

                SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(sequence1),
                SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(sequence2)));

        // Unlike the single-sequence constructor, STOP does not ignore errors here.
        this.addStep(SessionSteps.multiActionStep("Hardened Freeze Mode Maintenance",
                SessionSteps.runCmdAction(DriverCommand.STOP, sequence1),
                SessionSteps.runCmdAction(DriverCommand.STOP, sequence2),
                SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));

    }

    /**
     * @param opName
     * @param sequenceName
     */
    public static FreezeOperation multiTargetSingleLegFreezeOp(String opName, String sequenceName) {
        // Passes the sequence name into the policy check and keeps errors enabled.
        return new FreezeOperation(opName, sequenceName, true, false);
    }

    /**
     * Same as multiTargetSingleLegFreezeOp but with errors ignored on the suspend and freeze actions.
     * 
     * @param opName
     * @param sequenceName
     */
    public static FreezeOperation multiTargetHyperswapFreezeOp(String opName, String sequenceName) {
        return new FreezeOperation(opName, sequenceName, true, true);
    }

    /**
     * @param opName
     * @param sequence1
     * @param sequence2
     * @param endingState
     * @throws CopyRulesFormationException
     */
    public static FreezeOperation multiTargetFreezeReleaseOp(String opName, String sequence1, String sequence2,
            String endingState) throws CopyRulesFormationException {

        // Built step by step instead of by a constructor, so that the freeze step can leave out
        // the policy check and the error stop. Both sequences are thawed as soon as they are
        // frozen.
        FreezeOperation op = new FreezeOperation();
        op.setName(opName);

        // Prepare...
        op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runHyperswapAction("SUSPEND").on(sequence1),
                SessionSteps.runHyperswapAction("SUSPEND").on(sequence2)));

        // Check Freeze...
        op.addStep(SessionSteps.multiActionStep(FREEZE_WITH_TPCR_STEP,

                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequence1, FREEZE_FLAGS),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequence2, FREEZE_FLAGS),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequence1),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequence2),
                SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(sequence1),
                SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(sequence2)));

        op.addStep(SessionSteps.multiActionStep("Hardened Freeze Mode Maintenance",
                SessionSteps.runCmdAction(DriverCommand.STOP, sequence1),
                SessionSteps.runCmdAction(DriverCommand.STOP, sequence2),
                SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));

        // Maps the "complete" outcome to the ending state the caller gives. No other factory or
        // constructor here adds a state transition.
        op.addStateTransition("complete", endingState);

        return op;
    }

    /**
     * @param opName
     * @param sequenceName
     */
    public static FreezeOperation multiTargetSingleLegFreezeReleaseOp(String opName, String sequenceName) {
        // Errors are never ignored in this factory. The flag only passes the same value to the
        // shared builders.
        boolean ignoreErrorsOnFreezeStep = false;

        FreezeOperation op = new FreezeOperation();
        op.setName(opName);

        op.addStep(SessionSteps.multiActionStep(OPTIONAL_CLEAR_MODE_STEP, SessionSteps.changeProdRole("REMOVE_MODE")));

        op.addStep(SessionSteps.multiActionStep(INIT_STEP, buildHyperswapAction(sequenceName, ignoreErrorsOnFreezeStep)));

        // Step to actually do the freeze with TPC-R...
        op.addStep(SessionSteps.multiActionStep(FREEZE_WITH_TPCR_STEP,
                buildFreezeCmd(sequenceName, ignoreErrorsOnFreezeStep),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequenceName),
                SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(sequenceName)));

        op.addStep(SessionSteps.multiActionStep("Hardened Freeze Mode Maintenance",
                SessionSteps.runCmdAction(DriverCommand.STOP, sequenceName),
                SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));

        return op;
    }

    /**
     * @param sequenceName
     * @param ignoreErrorsOnFreezeStep
     */
    public static Action buildHyperswapAction(String sequenceName, boolean ignoreErrorsOnFreezeStep) {

        HyperswapAction action = SessionSteps.runHyperswapAction("SUSPEND").on(sequenceName);
        // Errors are only ignored when asked. Otherwise a failed suspend counts as an error for
        // the operation.
        if (ignoreErrorsOnFreezeStep) {
            action.setIgnoreErrors();
        }

        return action;
    }

    /**
     * @param sequenceName
     * @param ignoreErrors
     */
    public static CommandAction buildFreezeCmd(String sequenceName, boolean ignoreErrors) {

        // FREEZE_FLAGS tells the drivers not to freeze if the configuration is loaded.
        CommandAction action = SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequenceName, FREEZE_FLAGS);

        if (ignoreErrors) {
            // The value returned by ignoreErrors() is assigned back to action, so keep that
            // assignment if this changes.
            action = action.ignoreErrors();
        }

        return action;
    }

    /**
     * @param sequenceName
     * @param useSeqNameInPolicyCheck
     */
    public CheckBinarySessionOptionAction isFreezeAndHold(String sequenceName, boolean useSeqNameInPolicyCheck) {
        CheckBinarySessionOptionAction check;

        // With the flag set, the freeze policy is checked for this one sequence name. Without it,
        // the check has no sequence argument.
        if (useSeqNameInPolicyCheck) {
            check = SessionSteps.checkWhether("FREEZE_POLICY", sequenceName);
        }
        else {
            check = SessionSteps.checkWhether("FREEZE_POLICY");
        }
        // The step only goes on when the freeze policy is false.
        check.is(false);
        return check;
    }
}
