package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.RemoteCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will delete an existing Copy Services Remote Copy relationship.
 *
 */
public class DeleteRemoteCopyCommand extends BatchCommand {

    
    private String[] rcNames = null;


    /**
     * "svctask rmrcrelationship <rcName>"
     *
     * @param rcName is the name of the relationship to delete
     */
    public DeleteRemoteCopyCommand(String rcName) {
    	// Wraps the single name so results index into a one-element array.
    	this(new String[] {rcName});
    }
    
    /**
     * "svctask rmrcrelationship <rcNames>"
     *
     * @param rcNames are the names of the relationships to delete
     */
    public DeleteRemoteCopyCommand(String[] rcNames) {
        this.rcNames = rcNames;
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask rmrcrelationship");

        gen.addParameter(rcNames);

        return gen.compile();
    }


	@Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
	    // Only line 0 has a matching name when a single name was given; more output lines would
	    // overrun rcNames.
	    return new RemoteCopyPairResult(errorCode, message, rcNames[index]);
    }


	@Override
    public String getCommandName() {
	    return "rmrcrelationship";
    }
}
