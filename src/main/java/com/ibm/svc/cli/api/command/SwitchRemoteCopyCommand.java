package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

public class SwitchRemoteCopyCommand extends BatchCommand
{
    private String[] rcNames = null;
    private boolean direction = true; // TRUE if primary is master.  FALSE if primary is aux
    private boolean isCG = false;

    /**
     * Wraps the single name in an array, so the group or relationship name is passed through the
     * same array path.
     */
    public SwitchRemoteCopyCommand(String name, boolean isCG, boolean primary)
    {
        this(new String[]{name}, isCG, primary);
    }

    public SwitchRemoteCopyCommand(String[] names, boolean isCG, boolean primary)
    {
        this.rcNames = names;
        this.isCG = isCG;
        this.direction = primary;
    }

    /**
     * The command to be returned for a single switch remote copy
     * <code>CommandResult</code> object.
     *
     * command <option> remote-copy name
     *
     * @return A fully formed CommandResult object.
     */
    @Override
    public CommandResult specificCreateCommandResult(int index, String commandName, String status, String elapsed)
    {
        // Unlike the other commands, the result carries no copy name, only the command name.
        return new CommandResult(status, commandName, elapsed);
    }

    /**
     * Return command strings for a remote-copy switch
     * @return String[]
     */
    public String[] getCommandStrings()
    {
        ScriptletGenerator scriptletGen = null;
        
        // With isCG every entry in rcNames is passed as a group name to switchrcconsistgrp.
        if (isCG)
            scriptletGen = new ScriptletGenerator("svctask switchrcconsistgrp");
        else
            scriptletGen = new ScriptletGenerator("svctask switchrcrelationship");

        // If primary or auxiliary volume was specified, insert it.
        if (this.direction)
            scriptletGen.addParameter("-primary", "master");
        else
            scriptletGen.addParameter("-primary", "aux");

        // copy names
        scriptletGen.addParameter(rcNames);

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
            return "switchrcconsistgrp";
        else
            return "switchrcrelationship";
    }
}
