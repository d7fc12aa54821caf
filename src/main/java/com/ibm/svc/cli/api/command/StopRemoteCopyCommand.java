/*
 * Builds the command that stops remote-copy relationships or one consistency group, and wraps each
 * reported outcome in a per-item result. The constructor chosen sets the mode: a set cgName
 * selects the group form. getCommandStrings, getCommandName and specificCreateCommandResult all
 * test that same field, so they always agree.
 */
package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.ConsistencyGroupResult;
import com.ibm.svc.cli.api.command.result.RemoteCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

public class StopRemoteCopyCommand extends BatchCommand
{
    private String cgName = null;
    private String[] rcNames = null;
    private boolean allowAccess = false;

    public StopRemoteCopyCommand(String[] names, boolean enableAccess)
    {
        this.rcNames = names;
        this.allowAccess = enableAccess;
    }

    /**
     * A non-null name, even an empty one, selects the consistency-group form; rcNames stays null
     * here.
     */
    public StopRemoteCopyCommand(String name, boolean enableAccess)
    {
        this.cgName = name;
        this.allowAccess = enableAccess;
    }

    /**
     * In relationship mode, index picks the name from rcNames and must lie within that array; in
     * group mode index is ignored and every result carries the single group name.
     */
    @Override
    public CommandResult specificCreateCommandResult(int index, String commandName, String status, String elapsed)
    {
        CommandResult result = null;
        if (this.cgName == null)
        {
            result = new RemoteCopyPairResult(status, elapsed, rcNames[index]);
        }
        else
            result = new ConsistencyGroupResult(status, elapsed, this.cgName);

        return result;
    }

    /**
     * Return command strings for a remote-copy stop
     * @return String[]
     */
    public String[] getCommandStrings()
    {
        ScriptletGenerator scriptletGen = null;
        
        if (cgName == null)
            scriptletGen = new ScriptletGenerator("svctask stoprcrelationship");
        else
            scriptletGen = new ScriptletGenerator("svctask stoprcconsistgrp");
        
        // The -access flag is added before the names, so it precedes the object list in the built
        // command.
        if (allowAccess)
            scriptletGen.addParameter("-access");
        
        if (cgName == null)
            scriptletGen.addParameter(rcNames);
        else
            scriptletGen.addParameter(cgName);
        
        return scriptletGen.compile();
    }

   /**
     * Return the command name
     *
     * @return The command name.
     */
    public String getCommandName()
    {
        if (cgName == null)
            return "stoprcrelationship";
        else
            return "stoprcconsistgrp";
    }
}
