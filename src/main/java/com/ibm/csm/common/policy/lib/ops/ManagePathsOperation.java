/*
 * Builds an operation whose only INIT step runs the ADMIN_PATHS driver command on the session with
 * default options. The two-argument constructor lets callers choose the operation name, the
 * one-argument form uses MANAGE_PATHS_OP, and the no-argument form adds no steps.
 */
package com.ibm.csm.common.policy.lib.ops;

import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

public class ManagePathsOperation extends Operation {

    private final static long serialVersionUID = 1L;

    public static final String DEFAULT_OP_NAME = "MANAGE_PATHS_OP";

    public ManagePathsOperation() {
    }

    /**
     * @param sessionName
     *            of the session whose paths are managed.
     */
    public ManagePathsOperation(String sessionName) {
        this(DEFAULT_OP_NAME, sessionName);
    }

    /**
     * @param opName
     *            of this session op.
     * @param session
     *            to operate on.
     */
    public ManagePathsOperation(String opName, String session) {
        super(opName);

        // Passes the enum's method text, so the String overload of singleCmdStep builds a plain
        // command action.
        Step initStep = SessionSteps.singleCmdStep("INIT", DriverCommand.ADMIN_PATHS.getMethod(), session,
                ContinuousCmdOption.getCmdFlagsWithDefaultOptions());
        addStep(initStep);
    }
}
