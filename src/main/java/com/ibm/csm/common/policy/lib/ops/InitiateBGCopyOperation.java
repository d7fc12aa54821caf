/*
 * Builds a single-step operation whose INIT step runs the "terminate" hardware command on the
 * session, with flags built from the initiate-background-copy option alone. It adds the step to
 * steps directly instead of calling addStep, and it has no no-argument constructor.
 */
package com.ibm.csm.common.policy.lib.ops;

import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;

public class InitiateBGCopyOperation extends Operation {

    private static final long serialVersionUID = 1L;
    private static final String OPERATION_NAME = "INIT_BG_OP";
    private static final String TERMINATE_HWCMD = "terminate";

    public InitiateBGCopyOperation(String sessionName) {
        super(OPERATION_NAME);
        Step initStep = new Step("INIT");
        CmdFlags cmdFlags = new CmdFlags(ESSFCTerminateCmdOption.INITIATE_BACKGROUND_COPY);
        CommandAction terminateAction = new CommandAction(TERMINATE_HWCMD, sessionName, cmdFlags);
        initStep.actions.add(terminateAction);
        steps.add(initStep);
    }

}
