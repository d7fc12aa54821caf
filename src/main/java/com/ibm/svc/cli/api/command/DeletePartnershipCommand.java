package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will delete an existing partnership.
 *
 */
public class DeletePartnershipCommand extends BatchCommand {

    private String remoteCluster = null;

    /**
     * "svctask rmpartnership <remoteCluster>"
     *
     * @param remoteCluster is the name of the remote cluster that should removed from this partnership
     */
    public DeletePartnershipCommand(String remoteCluster) {
        // The cluster is the only, positional argument.
        this.remoteCluster = remoteCluster;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // Argument order is errorCode, uid, message.
        return new CommandResult(errorCode, uid, message);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask rmpartnership");
        // Always added, even when null.
        gen.addParameter(remoteCluster);
        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "rmpartnership";
    }
}
