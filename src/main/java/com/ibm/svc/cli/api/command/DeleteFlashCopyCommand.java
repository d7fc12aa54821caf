package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.FlashCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will delete an existing Copy Services Flash Copy pair.
 *
 */
public class DeleteFlashCopyCommand extends BatchCommand {

    
    /**
     * One entry per map; entry i names the result for stdout line i.
     */
    private String[] mapName = null;
    private boolean force = false;


    /**
     * "svctask rmfcmap -force or no force <name>"
     *
     * @param mapName is the name of the mapName to delete
     * @param force should be true if the mapName should be deleted even if it is not set to autodelete (false otherwise)
     */
    public DeleteFlashCopyCommand(String[] mapName, boolean force) {
        this.mapName = mapName;
        this.force = force;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // The uid parsed from output is ignored; the result is keyed by the map name at this
        // index.
        return new FlashCopyPairResult(errorCode, mapName[index], message);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask rmfcmap");

        // -force must precede the positional map names.
        if (force) {
            gen.addParameter("-force");
        }

        gen.addParameter(mapName);

        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "rmfcmap";
    }
}
