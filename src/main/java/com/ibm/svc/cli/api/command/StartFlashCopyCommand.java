package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.FlashCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * Represents Start Flash Copy <br><br>
 * Starts flash-copy mappings or a flash-copy consistency group.<br>
 *
 */
public class StartFlashCopyCommand extends BatchCommand
{
    private String[] names = null;
    private boolean prestart = false;
    private boolean isCG = false;

    /**
     * Starts a single flash-copy consistency group.
     * @param _name a consistency group name
     */
    public StartFlashCopyCommand(String _name)
    {
        this(_name, false);
    }

    /**
     * Starts the given flash-copy mappings.
     * @param _names an array of flash-copy mapping names
     */
    public StartFlashCopyCommand(String[] _names)
    {
        // Defaults to no prepare and treats every name as a mapping.
        this(_names, false);
    }

    /**
     * Starts a single flash-copy consistency group.
     * @param _name a consistency group name
     * @param prestart whether to prepare before starting
     */
    public StartFlashCopyCommand(String _name, boolean prestart)
    {
        // A lone name is always treated as a consistency group, so the two single-name
        // constructors issue startfcconsistgrp, never startfcmap.
        this(new String[]{_name}, prestart, true);
    }

    /**
     * Starts the given flash-copy mappings.
     * @param _names an array of flash-copy mapping names
     * @param prestart whether to prepare before starting
     */
    public StartFlashCopyCommand(String[] _names, boolean prestart)
    {
        this(_names, prestart, false);
    }

    /**
     * Starts flash-copy mappings or consistency groups.
     * @param _names an array of mapping or consistency group names
     * @param prestart whether to prepare before starting
     * @param isCG true if the names are consistency groups
     */
    public StartFlashCopyCommand(String[] _names, boolean prestart, boolean isCG)
    {
        this.names = _names;
        this.prestart = prestart;
        this.isCG = isCG;
    }

    /**
     * The command to be returned for a single flash-copy start
     * <code>CommandResult</code> object.
     *
     * command <option> name
     *
     * @return A fully formed CommandResult object.
     */
    @Override
    public CommandResult specificCreateCommandResult(int index, String commandName, String status, String elapsed)
    {
        // Index selects the name that produced this result; with a consistency group the array
        // holds one name, so only index 0 is valid.
        return new FlashCopyPairResult(status, names[index], elapsed);
    }
    
    /**
     * Builds "svctask startfcmap" or "svctask startfcconsistgrp", then "-prep" if prestart is set,
     * then every name, in that order. Example: {"m1","m2"} with prestart gives the -prep option
     * before m1 and m2.
     */
    public String[] getCommandStrings()
    {
        // start with the beginning
        ScriptletGenerator gen = null;
        
        if (this.isCG)
            gen = new ScriptletGenerator("svctask startfcconsistgrp");
        else
            gen = new ScriptletGenerator("svctask startfcmap");

        // set prestart
        if (this.prestart)
            gen.addParameter("-prep");

        // flash-copy names
        gen.addParameter(this.names);

        return gen.compile();
    }

   /**
     * Return the command name
     *
     * @return The command name.
     */
    public String getCommandName()
    {
        // Must match the verb chosen in getCommandStrings so results are labelled with the command
        // actually sent.
        if (this.isCG)
            return "startfcconsistgrp";
        else
            return "startfcmap";
    }
}
