package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.FlashCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will prepare a Flash Copy relationship.  Use this to prepare a single Consistency Group
 * or flash copy to single target contistency groups and/or individual (single-disk) flash copies.
 *
 */
public class PrepareFlashCopyCommand extends BatchCommand {

    /**
     * The names of the flash copy maps or consistency groups to prepare
     */
    private String[] mapNames = null;
    
    /**
     * isCG indicates whether this is a single CG command or whether it is an individual flashmap command
     */
    private boolean isCG = false;


    /**
     * "svctask prestartfcconsistgrp <mapName>"
     * - optional
     *
     * @param mapName - is the name of the consistency group that should be prepared
     */
    public PrepareFlashCopyCommand(String mapName) {
        // A single name from this constructor is treated as a consistency group, not a map.
        this(new String[] {mapName}, true);
    }

    
    /**
     * "svctask prestartfcmap <mapName1> <mapName2> ... <mapNameN>"
     * - optional
     *
     * @param mapNames - are the flash copy relationships to prepare
     */
    public PrepareFlashCopyCommand(String[] mapNames) {
        // An array alone means individual maps; use the boolean constructor for groups.
        this(mapNames, false);
    }
    
    
    /**
     * "svctask prestartfcmap <mapName>", else if(isCG) "svctask prestartfcconsistgrp <groupName>"
     * - optional
     *
     * @param groupName - is the name of the flash copy relationship that should be prepared
     * @param isCG - indicates whether the provided ID is for a consistency group
     */
    public PrepareFlashCopyCommand(String groupName, boolean isCG) {
        this(new String[] {groupName}, isCG);
    }

    
    /**
     * "svctask prestartfcmap <mapName1> <mapName2> ... <mapNameN>", else if(isCG) "svctask prestartfcconsistgrp ..."
     * - optional
     *
     * @param groupNames - are the flash copy relationships to prepare
     * @param isCG - indicates whether the provided IDs are for multiple consistency groups
     */
    public PrepareFlashCopyCommand(String[] groupNames, boolean isCG) {
        // The same array holds group or map names; isCG selects which command and name apply.
        this.mapNames = groupNames;
        this.isCG = isCG;
    }



    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // The parsed uid is ignored; results are keyed by name at the line index, so output lines
        // beyond the array overrun it.
        return new FlashCopyPairResult(errorCode, mapNames[index], message);
    }



    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = null;

        if (isCG) {
            gen = new ScriptletGenerator("svctask prestartfcconsistgrp");
        } else {
            gen = new ScriptletGenerator("svctask prestartfcmap");
        }

        gen.addParameter(mapNames);

        return gen.compile();
    }



    @Override
    public String getCommandName() {

        // Must stay consistent with the command chosen in getCommandStrings.
        if (isCG) {
            return "prestartfcconsistgrp";
        } else {
            return "prestartfcmap";
        }
    }
}
