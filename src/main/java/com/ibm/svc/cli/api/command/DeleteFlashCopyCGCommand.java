package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.ConsistencyGroupResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will delete an existing flash copy consistency group.
 *
 */
public class DeleteFlashCopyCGCommand extends BatchCommand {

    
    private String name = null;
    private boolean force = false;


    /**
     * "svctask rmfcconsistgrp <name>"
     *
     * @param name is the name of the consistency groups to delete
     */
    public DeleteFlashCopyCGCommand(String name) {
        // Delegates with force off.
        this(name, false);
    }

    
    /**
     * "svctask rmfcconsistgrp <[-force] name>"
     *
     * @param name is the name of the consistency groups to delete
     * @param force should be true if the consistency group should be deleted even if it contains some flash copy relationships (false otherwise)
     */
    public DeleteFlashCopyCGCommand(String name, boolean force) {
        this.name = name;
        this.force = force;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        return new ConsistencyGroupResult(errorCode, message, uid);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask rmfcconsistgrp");

        // -force goes before the positional group name.
        if (force) {
            gen.addParameter("-force");
        }

        // The name is positional and always added, even when null.
        gen.addParameter(name);

        return gen.compile();    }


    @Override
    public String getCommandName() {
        return "rmfcconsistgrp";
    }
}
