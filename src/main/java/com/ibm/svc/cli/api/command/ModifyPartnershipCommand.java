package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will modify the existing partnership.
 *
 */
public class ModifyPartnershipCommand extends BatchCommand {

    
    private String remoteCluster = null;
    /**
     * Always sent, so the caller's value, even -1 or 0, reaches the command unchecked.
     */
    private int bandwidth = -1;


    /**
     * "svctask chpartnership -bandwidth <bandwidth> <remoteCluster>"
     *
     * @param remoteCluster is the name of the remote cluster whose partnership with this cluster should be modified
     * @param bandwidth is the new bandwidth for this partnership
     */
    public ModifyPartnershipCommand(String remoteCluster, int bandwidth) {
        this.remoteCluster = remoteCluster;
        this.bandwidth = bandwidth;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        return new CommandResult(errorCode, uid, message);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask chpartnership");
        // Unlike CreatePartnershipCommand, bandwidth is sent without a positive check.
        gen.addParameter("-bandwidth", Integer.toString(bandwidth));
        gen.addParameter(remoteCluster);
        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "chpartnership";
    }
}
