package com.ibm.csm.common.policy.lib.cmds;

import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.UserCommand;

/**
 * Creates an "Initiate a Background Copy" user command.
 */
public class InitiateBGCopyUserCommand extends UserCommand{

    private static final long serialVersionUID = 1L;
    public static final String COMMAND_NAME = UserCommand.SessionCommands.RC_INITIATE_BACKGROUND_COPY_USERCMD.getCommandName();
    
    /**
     * Calls InitiateBGCopyUserCommand with initStep of "INIT"
     * @param op Operation to run
     */
    public InitiateBGCopyUserCommand(Operation op) {
    	// "INIT" is the step that runs when no other starting step is given.
    	this(op, "INIT");
    }
    
    /**
     * Creates command
     * @param op Operation to run
     * @param initStep init step
     */
    public InitiateBGCopyUserCommand(Operation op, String initStep) {
        super(COMMAND_NAME, op.getName(), initStep);
    }

    /**
     * These ids are the checks to run before the command is accepted.
     */
    public int[] getCmdChecks(){
    	// session check id 2
    	return new int[]{ 2 };
    }
    
}
