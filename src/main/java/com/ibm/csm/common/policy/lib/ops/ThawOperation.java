package com.ibm.csm.common.policy.lib.ops;

import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.lib.SessionSteps;

/**
 * Thaw all affected drivers (with default options).
 */
public class ThawOperation extends Operation {

    private static final long serialVersionUID = 1L;

    public static final String INIT_STEP = "INIT";
    public static final String THAW_OP = "THAW_OP";

    public ThawOperation() {
    }

    /**
     * Uses THAW_OP as the operation name.
     */
    public ThawOperation(String sessionName) {
        this(THAW_OP, sessionName);
    }

    /**
     * @param opName
     *            of this session op.
     * @param session
     *            to operate on.
     */
    public ThawOperation(String opName, String session) {
        super(opName);

        Step initStep = SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, session));
        addStep(initStep);

    }

    /**
     * Thaws the legs of a multi-target session: the two legs of the host first, then the third
     * leg between the other two sites.
     * @param opName of this session op.
     */
    public static ThawOperation multiTargetThawOp(String opName, String hostLeg1, String hostLeg2, String otherLeg) {
        ThawOperation op = new ThawOperation();
        op.setName(opName);
        op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, hostLeg1),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, hostLeg2),
                SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, otherLeg)));
        return op;
    }
}
