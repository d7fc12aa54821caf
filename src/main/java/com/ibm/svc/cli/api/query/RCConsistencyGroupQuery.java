package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.RemoteCopyConsistencyGroup;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.RCConsistencyGroupQueryResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RCConsistencyGroupQuery extends AbstractQuery {

    /**
     * All Remote Copy consistency groups for this cluster.
     */
    private static final String RC_CG_QUERY_STRING = "svcinfo lsrcconsistgrp -delim '|'";

    /**
     * A Remote Copy consistency group identifier matching an identifier for a Remote Copy
     * consistency group on this cluster.
     */
    private String consistgrp = null;

    /**
     * Queries the cluster for all defined Remote Copy consistency groups.
     * 
     * @see #RCConsistencyGroupQuery(String)
     */
    public RCConsistencyGroupQuery() {
        this(null);
    }

    /**
     * Queries the cluster for a specific Remote Copy consistency group defined.
     * @param consistencyGroup The identifier of a defined Remote Copy consistency group
     */
    public RCConsistencyGroupQuery(String consistencyGroup) {
        this.setConsistencyGroup(consistencyGroup);
    }

    /**
     * 
     * @param consistgrp Remote Copy consistency group name or Id. 
     */
    public void setConsistencyGroup(String consistgrp) {
        this.consistgrp = consistgrp;
    }

    public String[] getCommandStrings() {
        // Null and "" both query all groups with no filter.
        if (consistgrp == null || "".equals(consistgrp)) {
            return new String[] { RC_CG_QUERY_STRING };
        } else {
            try {
                // Numeric identifiers filter by id, others by quoted name.
                Integer.parseInt(consistgrp);
                return new String[] { RC_CG_QUERY_STRING + " -filtervalue id=" + consistgrp };
            } catch (NumberFormatException e) {
                return new String[] { RC_CG_QUERY_STRING + " -filtervalue "
                        + quoteArgument("name=" + consistgrp) };
            }
        }
    }

    private static String quoteArgument(String value) {
        if (value.length() == 0) {
            return value;
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * A constant value that represents a specific CLI message prefix when an
     * object looked for in an SVC command does not exist, either for creation 
     * or querying.
     */
    public static final String OBJECT_DOESNT_EXIST = "CMMVC5804E";

    /**
     * Error output gives a result with the message identifier, the text and an empty array.
     */
    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        List<RemoteCopyConsistencyGroup> groups = new ArrayList<RemoteCopyConsistencyGroup>();
        List<Map<String, String>> tableResults;
        try {
            tableResults = parseTable(stdout.toString());
            for (Map<String, String> row : tableResults) {
                groups.add(new RemoteCopyConsistencyGroup(row));
            }
        } catch (CommandFailedException e) {
            return new RCConsistencyGroupQueryResult(e.getMessageIdentifier(), e.getMessage(),
                    new RemoteCopyConsistencyGroup[0]);
        }
        RemoteCopyConsistencyGroup[] groupArray = groups
                .toArray(new RemoteCopyConsistencyGroup[groups.size()]);
        return new RCConsistencyGroupQueryResult(null, null, groupArray);
    }

    public String getCommandName() {
        return LS_RC_CG_COMMAND_NAME;
    }

    private static final String LS_RC_CG_COMMAND_NAME = "lsrcconsistgrp";

}
