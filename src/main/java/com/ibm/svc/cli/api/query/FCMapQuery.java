package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.FlashCopyRelationship;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.FCMapQueryResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FCMapQuery extends AbstractQuery {

    /**
     * When querying a FlashCopy mapping, the exact name of the mapping to query
     * against the cluster.
     */
    private String mapName = null;

    /**
     * Allows one to specify the "filter" portion of an "lsfcmap" query command.
     */
    private String filterString = null;

    private static final String LS_FC_MAP_QUERY_COMMAND = "svcinfo lsfcmap -delim '|'";
    
    /**
     * Queries the cluster for all FlashCopy mappings defined.
     * 
     * @see FCMapQuery#FCMapQuery(String)
     */
    public FCMapQuery() {
        // default implementation;
    }

    /**
     * Queries the cluster for a specific FlashCopy mapping defined.
     * @param mapName The name of a defined FlashCopy mapping
     */
    public FCMapQuery(String mapName) {
        this.mapName = mapName;
    }

    /**
     * Stored as "key=value" and quoted only when the command string is built.
     */
    public FCMapQuery(String filterKey, String filterValue) {
        filterString = filterKey + "=" + filterValue;
    }

    /**
     * The two conditions are joined by ":" inside one filter value.
     */
    public FCMapQuery(int sourceVdiskId, int destinationVdiskId) {
        filterString = "source_vdisk_id=" + sourceVdiskId + ":"
                + "target_vdisk_id=" + destinationVdiskId;
    }

    /**
     * Use when finding FCMaps are part of a FCConsistencyGroup (identified by ID or Name
     * as the value) or defined and part of any FC consistency group (NO value) 
     */
    public static final String FILTER_KEY_CONSISTENCY_GROUP_NAME = "group_name";

    public static final String FILTER_KEY_CONSISTENCY_GROUP_ID = "group_id";

    public String getMapName() {
        if (mapName == null) {
            return "";
        } else {
            return mapName;
        }
    }

    /**
     * A map name takes precedence over any filter; with neither, getMapName() is "" and
     * quoteArgument leaves it empty, giving a trailing space after the base command.
     */
    public String[] getCommandStrings() {
        if (mapName == null || "".equalsIgnoreCase(mapName)) {
            if (filterString != null && !"".equals(filterString)) {
                return new String[] { LS_FC_MAP_QUERY_COMMAND + " -filtervalue "
                        + quoteArgument(filterString) };
            }
        }
        return new String[] { LS_FC_MAP_QUERY_COMMAND + " " + quoteArgument(getMapName()) };
    }

    private static String quoteArgument(String value) {
        if (value.length() == 0) {
            return value;
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }

    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        try {
            List<FlashCopyRelationship> mappings = new ArrayList<FlashCopyRelationship>();
            // A named query returns stanza output for one mapping, so one relationship is built;
            // otherwise the output is a table of all matches.
            if (getMapName() != null && !"".equals(getMapName())) {
                Map<String, String> mapping = parseStanza(stdout.toString());
                mappings.add(new FlashCopyRelationship(mapping));
            } else {
                List<Map<String, String>> tableResults = parseTable(stdout.toString());
                for (Map<String, String> currentMapResult : tableResults) {
                    mappings.add(new FlashCopyRelationship(currentMapResult));
                }
            }
            FlashCopyRelationship[] mappingsArray = mappings
                    .toArray(new FlashCopyRelationship[mappings.size()]);
            return new FCMapQueryResult(null, null, mappingsArray);
        } catch (CommandFailedException e) {
            return new FCMapQueryResult(e.getMessageIdentifier(), e.getMessage(),
                    new FlashCopyRelationship[0]);
        }

    }

    public String getCommandName() {
        return LS_FC_MAP_COMMAND_NAME;
    }

    private static final String LS_FC_MAP_COMMAND_NAME = "lsfcmap";
}
