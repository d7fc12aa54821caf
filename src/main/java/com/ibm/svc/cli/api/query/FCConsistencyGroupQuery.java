/*
 * Builds an "svcinfo lsfcconsistgrp" command for either all FlashCopy consistency groups or one
 * group, and parses its table output into FCConsistencyGroupQueryResult objects. The consistgrp
 * field is the only state. It is set by the constructors or setConsistencyGroup and read by
 * getCommandStrings, so set it before building the command. Failures reported by parseTable come
 * back as a result with an error code, a message and an empty group array.
 */
package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliCommand;
import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.FlashCopyConsistencyGroup;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.FCConsistencyGroupQueryResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FCConsistencyGroupQuery extends AbstractQuery implements CliCommand {

    /**
     * All FlashCopy consistency groups for this cluster
     */
    private static final String FC_CG_QUERY_STRING = "svcinfo lsfcconsistgrp -delim '|'";

    /**
     * A FlashCopyConsistencyGroup identifier matching an identifier for a FlashCopy
     * consistency group on this cluster.
     */
    private String consistgrp = null;

    /**
     * Queries the cluster for all FlashCopy consistency groups.
     * 
     * @see #FCConsistencyGroupQuery(String)
     */
    public FCConsistencyGroupQuery() {
        // Null selects the unfiltered command that lists every group.
        this(null);
    }

    /**
     * Queries the cluster for a specific FlashCopy consistency group defined.
     * @param consistencyGroup The identifier of a defined FlashCopyConsistency group
     */
    public FCConsistencyGroupQuery(String consistencyGroup) {
        this.setConsistencyGroup(consistencyGroup);
    }

    /**
     * 
     * @param consistgrp FlashCopyConsistency group Name or ID. 
     */
    public void setConsistencyGroup(String consistgrp) {
        this.consistgrp = consistgrp;
    }

    public String[] getCommandStrings() {
        // Only null skips the filter. An empty string fails parseInt and becomes the quoted filter
        // 'name='.
        if (consistgrp == null) {
            return new String[] { FC_CG_QUERY_STRING };
        }
        try {
            // parseInt serves only as a numeric test. "12" gives "-filtervalue id=12", and a
            // signed value such as "-5" also counts as an id.
            Integer.parseInt(consistgrp);
            return new String[] { FC_CG_QUERY_STRING + " -filtervalue id="
                    + consistgrp };
        } catch (NumberFormatException e) {
            // Non-numeric values are filtered by name, so grp'1 becomes -filtervalue
            // 'name=grp'\''1'.
            return new String[] { FC_CG_QUERY_STRING + " -filtervalue "
                    + quoteArgument("name=" + consistgrp) };
        }
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen) so a shell reads it as one literal word. An empty value is returned unquoted.
     */
    private static String quoteArgument(String value) {
        if (value.length() == 0) {
            return value;
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Each table row becomes one group in output order. On success the error code and message are
     * null. exitCode and stderr are not read.
     */
    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        List<FlashCopyConsistencyGroup> groups = new ArrayList<FlashCopyConsistencyGroup>();
        List<Map<String, String>> tableResults;
        try {
            tableResults = parseTable(stdout.toString());
            for (Map<String,String> row : tableResults) {
                groups.add(new FlashCopyConsistencyGroup(row));
            }
        } catch (CommandFailedException e) {
            // The error code is the message text before its first space.
            return new FCConsistencyGroupQueryResult(e.getMessageIdentifier(), e.getMessage(),
                    new FlashCopyConsistencyGroup[0]);
        }
        FlashCopyConsistencyGroup[] groupArray = groups
                .toArray(new FlashCopyConsistencyGroup[groups.size()]);
        return new FCConsistencyGroupQueryResult(null, null, groupArray);
    }

    public String getCommandName() {
        return LS_FC_CG_COMMAND_NAME;
    }

    private static final String LS_FC_CG_COMMAND_NAME = "lsfcconsistgrp";

}
