/*
 * Runs "svcinfo lsiogrp" and turns each '|'-delimited table row into an IOGroup inside an
 * IOGroupQueryResult. If parseTable throws CommandFailedException, the no-argument result is
 * returned and the exception's identifier and message are not carried into it.
 */
package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.IOGroup;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.IOGroupQueryResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IOGroupQuery extends AbstractQuery {

    public IOGroupQuery() {
        // default instantiator
    }

    private static final String IO_GROUP_QUERY_COMMAND = "svcinfo lsiogrp -delim '|'";

    public String[] getCommandStrings() {
        return new String[] { IO_GROUP_QUERY_COMMAND };
    }

    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        List<IOGroup> groups = new ArrayList<IOGroup>();
        List<Map<String, String>> tableResults = null;

        try {
            tableResults = parseTable(stdout.toString());
            // One IOGroup is built per row, in table order.
            for (Map<String, String> currentRowMap : tableResults) {
                groups.add(new IOGroup(currentRowMap));
            }

        } catch (CommandFailedException e) {
            // Groups added before the exception are discarded along with the exception details.
            return new IOGroupQueryResult();
        }
        return new IOGroupQueryResult(groups);
    }

    public String getCommandName() {
        return LS_IO_GROUP_COMMAND_NAME;
    }

    private static final String LS_IO_GROUP_COMMAND_NAME = "lsiogrp";
}
