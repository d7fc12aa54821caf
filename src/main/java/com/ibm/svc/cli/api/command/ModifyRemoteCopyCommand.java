package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will modify a selected Copy Services Remote Copy relationship.
 *
 */
public class ModifyRemoteCopyCommand extends BatchCommand {


    private String[] rcNames = null;
    private String[] newNames = null;
    private String consistgrp = null;
    private boolean force = false;


    /**
     * "svctask chrcrelationship ... "
     * - optional
     *
     * @param rcNames - are the names of the Remote Copy relationships that should be modified
     * @param newNames - are the new names to assign to the specified relationships
     * @param consistgrp - the id or name of the Consistency Group to which the selected Remote Copy relationships should be added
     * @param force - a boolean value to indicate whether software should be forced to perform the request
     */
    public ModifyRemoteCopyCommand(String[] rcNames, String[] newNames, String consistgrp, boolean force) {
        this.rcNames = rcNames;
        this.newNames = newNames;
        this.consistgrp = consistgrp;
        this.force = force;
    }
    

    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask chrcrelationship");

        // Null and empty newNames both omit -name.
        if (newNames != null && newNames.length > 0) {
            gen.addParameter("-name", newNames);
        }
        
        // -consistgrp and -force exclude each other: force is only sent when no group is given and
        // is ignored otherwise.
        if (consistgrp != null) {	// LEAVE OUT THE "-consistgrp" IF IT'S NULL
            gen.addParameter("-consistgrp", consistgrp);
        } else if (force) {
        	gen.addParameter("-force");
        }
        
        // Relationship names are positional and come last.
        gen.addParameter(rcNames);

        return gen.compile();
    }


	@Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
	        // Argument order is errorCode, uid, message.
	        return new CommandResult(errorCode, uid, message);
    }


	@Override
    public String getCommandName() {
	        return "chrcrelationship";
    }
}
