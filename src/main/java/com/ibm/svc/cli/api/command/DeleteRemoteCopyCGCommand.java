package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.ConsistencyGroupResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will delete an existing remote copy consistency group.
 *
 */
public class DeleteRemoteCopyCGCommand extends BatchCommand {

    
    private String cgName = null;
    private boolean force = false;


    /**
     * "svctask rmrcconsistgrp <[-force] cgName>"
     *
     * @param cgName is the name of the consistency groups to delete
     * @param force should be true if the consistency group should be deleted even if it contains some remote copy relationships (false otherwise)
     */
    public DeleteRemoteCopyCGCommand(String cgName, boolean force) {
        this.cgName = cgName;
        this.force = force;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // Every result is keyed by the single cgName rather than the parsed uid, whatever index
        // the line has.
        return new ConsistencyGroupResult(errorCode, message, cgName);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask rmrcconsistgrp");

        // -force precedes the positional group name.
        if (force) {
            gen.addParameter("-force");
        }

        gen.addParameter(cgName);

        return gen.compile();    }


    @Override
    public String getCommandName() {
        return "rmrcconsistgrp";
    }
}
