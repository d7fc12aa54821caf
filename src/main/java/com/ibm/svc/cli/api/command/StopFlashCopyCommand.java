package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.FlashCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

public class StopFlashCopyCommand extends BatchCommand
{
    private String[] mapNames = null;
    private boolean isCG = false;
    private boolean force = false;

    public StopFlashCopyCommand(String mapName, boolean force)
    {
        // A single name is always treated as a consistency group (stopfcconsistgrp), despite the
        // parameter name.
        this(new String[]{mapName}, force, true);
    }
    
    public StopFlashCopyCommand(String[] mapNames, boolean force)
    {
        this(mapNames, force, false);
    }
    
    public StopFlashCopyCommand(String[] mapNames, boolean force, boolean isCG)
    {
        this.mapNames = mapNames;
        this.force = force;
        this.isCG = isCG;
    }

    /**
     * The command to be returned for a single flash-copy stop
     * <code>CommandResult</code> object.
     *
     * command <option> flash-copy name
     *
     * @return A fully formed CommandResult object.
     */
    @Override
    public CommandResult specificCreateCommandResult(int index, String commandName, String status, String elapsed)
    {
        // mapNames holds one entry in the group case, so only index 0 is valid there.
        return new FlashCopyPairResult(status, this.mapNames[index], elapsed);
    }

    /**
     * Return command strings for a single flash-copy stop
     * @return String[]
     */
    public String[] getCommandStrings()
    {
        ScriptletGenerator scriptletGen = null;
        
        if (isCG)
            scriptletGen = new ScriptletGenerator("svctask stopfcconsistgrp");
        else
            scriptletGen = new ScriptletGenerator("svctask stopfcmap");

        // Unlike the start command, the names come before "-force" in the generated line.
        scriptletGen.addParameter(mapNames);

        if (force)
            scriptletGen.addParameter("-force");

        return scriptletGen.compile();
    }

    /**
     * Return the command name
     *
     * @return The command name.
     */
    public String getCommandName()
    {
        // Kept in step with the verb chosen in getCommandStrings.
        if (isCG)
            return "stopfcconsistgrp";
        else
            return "stopfcmap";
    }
}
