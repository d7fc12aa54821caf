/*
 * Describes a user command with a fixed display label, tied to the name of the given Operation
 * (which must not be null, since its name is read) and to a step; the one-argument constructor
 * uses the "INIT" step.
 */
package com.ibm.csm.common.policy.lib.cmds;

import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.UserCommand;

public class InitiateBGCopyUserCommand extends UserCommand {

    private final static long serialVersionUID = 1L;
    public static final String COMMAND_NAME = "Initiate Background Copy";

    public InitiateBGCopyUserCommand(Operation op) {
        this(op, "INIT");
    }

    public InitiateBGCopyUserCommand(Operation op, String stepName) {
        super(COMMAND_NAME, op.getName(), stepName);
    }

    @Override
    public int[] getCmdChecks() {
        return new int[] { 2 };
    }

}
