package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.ConsistencyGroupResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will create a new Flash Copy consistency group.
 *
 */
public class CreateFlashCopyCGCommand extends BatchCommand {

    private String name = null;

    
    /**
     * "svctask mkfcconsistgrp"
     */
    public CreateFlashCopyCGCommand() {
        // A null name makes getCommandStrings leave out -name, so the cluster picks the name.
        this(null);
    }


    /**
     * "svctask mkfcconsistgrp -name <name>"
     *
     * @param name is the name of the new consistency group
     */
    public CreateFlashCopyCGCommand(String name) {
        this.name = name;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        return new ConsistencyGroupResult(errorCode, message, uid);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask mkfcconsistgrp");

        // Null and empty names are both omitted, never sent as an empty -name value.
        if (name != null && !"".equals(name)) {
            gen.addParameter("-name", name);
        }

        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "mkfcconsistgrp";
    }
}
