package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will create a new partnership between clusters.
 *
 */
public class CreatePartnershipCommand extends BatchCommand {


    private String remoteCluster = null;
    /**
     * -1 marks "not given"; only a positive bandwidth is emitted.
     */
    private int bandwidth = -1;

    
    /**
     * "svctask mkpartnership <remoteCluster>" using the default bandwidth
     *
     * @param remoteCluster is the name of the remote cluster to add to the partnership with this cluster
     */
    public CreatePartnershipCommand(String remoteCluster) {
        // -1 means no -bandwidth parameter, leaving the cluster default.
        this(remoteCluster, -1);
    }


    /**
     * "svctask mkpartnership Remote Copy partnership specifying bandwidth  -bandwidth <bandwidth> <remoteCluster>"
     * - optional
     *
     * @param remoteCluster is the name of the remote cluster to add to the partnership with this cluster
     * @param bandwidth is the maximum amount of bandwidth (megabits per second) to be used by remote copy relationships on your system that are in this partnership
     */
    public CreatePartnershipCommand(String remoteCluster, int bandwidth) {
        this.remoteCluster = remoteCluster;
        this.bandwidth = bandwidth;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // Argument order here is errorCode, uid, message, unlike the subclass results, which take
        // the message before the id.
        return new CommandResult(errorCode, uid, message);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask mkpartnership");

        // Zero and negative bandwidths are both left out, not sent.
        if (bandwidth > 0) {
            gen.addParameter("-bandwidth", Integer.toString(bandwidth));
        }

        // The remote cluster is a positional argument and is added after the options.
        gen.addParameter(remoteCluster);

        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "mkpartnership";
    }
}
