package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.RemoteCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will create a new Copy Services Remote Copy relationship.
 *
 */
public class CreateRemoteCopyCommand extends BatchCommand {


    /**
     * sources and targets are parallel; entry i of each belongs to result line i.
     */
    private String[] sources = null;
    private String[] targets = null;
    private String cluster = null;
    private boolean synced = false;
    private boolean global = false;
    private String cgName = null;

    
    /**
     * "svctask mkrcrelationship Remote Copy relationships specifying default state, type (global/metro), etc."
     * - optional
     *
     * @param sources - is the source for the copy operation
     * @param targets - is the target for the copy operation
     * @param cluster - is the name or id of the remote cluster to which the auxiliary LUN resides
     * @param cgName - is the name of the Consistency Group to which this relationship will belong
     * @param synced - indicates whether or not the master and auxiliary LUNs are currently synced (true means synced, false otherwise)
     * @param global - indicates whether this is a global mirror or metro mirror
     */
    public CreateRemoteCopyCommand(String[] sources, String[] targets, String cluster, String cgName, boolean synced, boolean global) {
        this.sources = sources;
        this.targets = targets;
        this.cluster = cluster;
        this.global = global;
        this.synced = synced;
        this.cgName = cgName;
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask mkrcrelationship");      
        // -master, -aux and -cluster are always added, even when null.
        gen.addParameter("-master", sources);
        gen.addParameter("-aux", targets);
        gen.addParameter("-cluster", cluster);
        if (cgName != null) {
            gen.addParameter("-consistgrp", cgName);
        }

        // -sync and -global are bare flags, sent only when true.
        if (synced) {
        	gen.addParameter("-sync");
        }
        
        if (global) {
        	gen.addParameter("-global");
        }

        return gen.compile();
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // Every result carries the single cluster name alongside the indexed source and target.
        return new RemoteCopyPairResult(errorCode, message, sources[index], cluster, targets[index], uid);
    }


    @Override
    public String getCommandName() {
        return "mkrcrelationship";
    }
}
