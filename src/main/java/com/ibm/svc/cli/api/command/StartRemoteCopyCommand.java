package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.ConsistencyGroupResult;
import com.ibm.svc.cli.api.command.result.RemoteCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

public class StartRemoteCopyCommand extends BatchCommand
{
    private String[] rcNames = null;
    private String cgName = null;
    /**
     * True maps to "-primary master", false to "-primary aux"; the option is always sent.
     */
    private boolean direction = true;
    private boolean force = false;
    private boolean clean = false;

    /**
     * Group form; rcNames stays null, so getCommandStrings depends on a non-empty name.
     */
    public StartRemoteCopyCommand(String consistencyGroupName, boolean primary, boolean force, boolean clean)
    {
        this.cgName = consistencyGroupName;
        this.direction = primary;
        this.force = force;
        this.clean = clean;
    }

    /**
     * Relationship form; cgName stays null, so every name in the array is passed to a single
     * startrcrelationship.
     */
    public StartRemoteCopyCommand(String[] names, boolean primary, boolean force, boolean clean)
    {
        this.rcNames = names;
        this.direction = primary;
        this.force = force;
        this.clean = clean;
    }

    /**
     * The command to be returned for a single start remote copy
     * <code>CommandResult</code> object.
     *
     * command <option> remote-copy name
     *
     * @return A fully formed CommandResult object.
     */
    @Override
    public CommandResult specificCreateCommandResult(int index, String commandName, String status, String elapsed)
    {
        // Only null is tested here, so an empty group name still yields a ConsistencyGroupResult
        // even though getCommandStrings sent the relationship form.
        if (this.cgName != null)
            return new ConsistencyGroupResult(status, elapsed, this.cgName);
        else
            return new RemoteCopyPairResult(status, elapsed, rcNames[index]);
    }

    /**
     * Return command strings for a remote-copy start
     * @return String[]
     */
    public String[] getCommandStrings()
    {
        ScriptletGenerator scriptletGen = null;
        boolean isCGCommand = false;

        // An empty group name counts as no group here, so the relationship form is built from
        // rcNames, which is null when the group constructor was used.
        if (this.cgName != null && !"".equals(this.cgName))
        {
            scriptletGen = new ScriptletGenerator("svctask startrcconsistgrp");
            isCGCommand = true;
        }
        else
        {
            scriptletGen = new ScriptletGenerator("svctask startrcrelationship");
        }

        // If primary or auxiliary volume was specified, insert it.
        if (this.direction)
            scriptletGen.addParameter("-primary", "master");
        else
            scriptletGen.addParameter("-primary", "aux");
        
        // insert -force if set
        if (this.force)
            scriptletGen.addParameter("-force");
        
        // insert -clean if set
        if (this.clean)
            scriptletGen.addParameter("-clean");

        // copy pair(s) / consistency group name
        if (isCGCommand)
            scriptletGen.addParameter(this.cgName);
        else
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
        // Uses the same non-empty test as getCommandStrings so the reported name matches the
        // issued verb.
        if (this.cgName != null && !"".equals(this.cgName))
            return "startrcconsistgrp";
        else
            return "startrcrelationship";
    }
}
