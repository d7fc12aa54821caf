package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.ConsistencyGroupResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will create a new Remote Copy consistency group.
 *
 */
public class CreateRemoteCopyCGCommand extends BatchCommand {

    private String remoteCluster = null;

    private String cgName = null;



    /**
     * "svctask mkrcconsistgrp"
     */
    public CreateRemoteCopyCGCommand() {
        // all default
    }


    /**
     * "svctask mkrcconsistgrp Remote Copy Consistency Group with master on local cluster  -cluster <remoteCluster>"
     *
     * @param remoteCluster The name of the remote cluster for use with this Consistency Group
     */
    public CreateRemoteCopyCGCommand(String remoteCluster) {
        // cgName stays null, so no -name is sent.
        this.remoteCluster = remoteCluster;
    }


    /**
     * "svctask mkrcconsistgrp Remote Copy Consistency Group specifying master on local cluster  -name <cgName> -cluster <remoteCluster>"
     *
     * @param remoteCluster The name of the remote cluster for use with this Consistency Group
     * @param cgName - is the name to assign to this new Consistency Group (new Relationship names must start with a letter)
     */
    public CreateRemoteCopyCGCommand(String remoteCluster, String cgName) {
        this.remoteCluster = remoteCluster;
        this.cgName = cgName;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        return new ConsistencyGroupResult(errorCode, message, uid);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask mkrcconsistgrp");

        // Only null is checked; an empty cgName would still be passed as -name.
        if (cgName != null) {
            gen.addParameter("-name", cgName);
        }

        // Null, empty and "UNKNOWN" (in any case) all leave out -cluster, creating the group
        // without a remote cluster argument.
        if (remoteCluster != null && !"".equals(remoteCluster) && !"UNKNOWN".equalsIgnoreCase(remoteCluster)) {
            gen.addParameter("-cluster", remoteCluster);
        }

        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "mkrcconsistgrp";
    }
}
