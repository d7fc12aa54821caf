/*
 * Runs "svcinfo lscluster" and turns the delimited table it prints into a ClusterQueryResult. The
 * first row becomes the local cluster and an optional second row becomes the remote cluster.
 * Bandwidth and partnership come from the remote cluster. A CommandFailedException from parseTable
 * is logged and returned as an error code and message instead of clusters.
 */
package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliCommand;
import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.Cluster;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.ClusterQueryResult;
import com.ibm.svc.cli.api.util.Logger;

import java.util.List;
import java.util.Map;

public class ClusterQuery extends AbstractQuery implements CliCommand {

    /**
     * -bytes asks for sizes in bytes, and -delim '|' makes the columns '|'-separated for
     * parseTable.
     */
    private static final String CLUSTER_QUERY_COMMAND = "svcinfo lscluster -bytes -delim '|'";

    public ClusterQuery() {
    }

    public String[] getCommandStrings() {
        return new String[] { CLUSTER_QUERY_COMMAND };
    }

    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        ClusterQueryResult results = new ClusterQueryResult();
        List<Map<String, String>> tableResults = null;
        try {
            tableResults = parseTable(stdout.toString());
        } catch (CommandFailedException e) {
            Logger.exception(this, "parseResults(int,StringBuffer,StringBuffer)", e);
            // The error code is the message text before its first space, so "XYZ1 some text" gives
            // "XYZ1"; a message with no space is used whole.
            results.setErrorCode(e.getMessageIdentifier());
            results.setMessage(e.getMessage());
            return results;
        }

        // The first table row is always treated as the local cluster.
        Cluster localCluster = new Cluster(tableResults.get(0));
        results.setLocalCluster(localCluster);

        // A second row is read as the remote cluster; any rows after index 1 are ignored.
        if (tableResults.size() > 1) {
            Cluster remoteCluster = new Cluster(tableResults.get(1));
            results.setRemoteCluster(remoteCluster);
            
            // Bandwidth and partnership are copied only from the remote row, so they stay unset
            // when there is one row.
            results.setBandwidth(remoteCluster.getBandwidth());
            results.setPartnership(remoteCluster.getPartnership());
        }

        return results;
    }

    public String getCommandName() {
        return LS_CLUSTER_COMMAND_NAME;
    }

    private static final String LS_CLUSTER_COMMAND_NAME = "lscluster";

}
