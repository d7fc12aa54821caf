/*
 * Builds a three-step freeze operation for one session, with the steps added in this order. The
 * first step runs the SUSPEND HyperSwap action on the session. The second runs FREEZE on all
 * affected drivers with a flag not to freeze if a config is loaded, then checks the FREEZE_POLICY
 * option against false, breaks the step on a set error flag, then runs THAW on all affected
 * drivers and starts a consistency-check thread. The third stops the session and changes the
 * production role.
 */
package com.ibm.csm.common.policy.lib.ops;

import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

public class FreezeOperation extends Operation {

    private static final long serialVersionUID = 1L;

    public static final String FREEZE_OP = "FREEZE_OP";
    public static final String INIT_STEP = "INIT";
    public static final String FREEZE_WITH_TPCR_STEP = "FREEZE_WITH_TPCR_STEP";

    /**
     * One flag set built when the class loads and shared by every instance, holding only the
     * config-loaded option.
     */
    private final static CmdFlags freezeCmdFlags = new CmdFlags(ContinuousCmdOption.DO_NOT_FREEZE_IF_CONFIG_LOADED);

    /**
     * Adds no steps, so an operation built this way is empty.
     */
    public FreezeOperation() {
    }

    /**
     * @param sessionName
     *            of the session to freeze.
     */
    public FreezeOperation(String sessionName) {
        this(FREEZE_OP, sessionName);
    }

    /**
     * @param opName
     *            of this session op.
     * @param session
     *            to operate on.
     */
    public FreezeOperation(String opName, String session) {
        super(opName);

        Step initStep = SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runHyperswapAction("SUSPEND")
                .on(session));
        addStep(initStep);

        // The error break sits after FREEZE and the option check but before THAW, so an error
        // flagged by the freeze ends this step before the thaw and the thread start.
        Step freezeWithFlagsOn = SessionSteps.multiActionStep(FREEZE_WITH_TPCR_STEP,
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, session, freezeCmdFlags),
                SessionSteps.checkWhether("FREEZE_POLICY").is(false),
                SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, session),
                SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency")
                        .on(session));
        addStep(freezeWithFlagsOn);

        // This step name is a literal, not a constant, so any lookup by name must use this exact
        // text.
        Step stopAndChangeProdRole = SessionSteps.multiActionStep("Hardened Freeze Mode Maintenance",
                SessionSteps.runCmdAction(DriverCommand.STOP, session),
                SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE"));
        addStep(stopAndChangeProdRole);

    }

}
