package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.RemoteCopyRelationship;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.RemoteCopyQueryResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteCopyQuery extends AbstractQuery {

    private static final String LS_RC_RELATIONSHIP_QUERY_COMMAND = "svcinfo lsrcrelationship -delim '|'";

    /**
     * Kept non-null by the setter and getter so the "" check for an all-relationships query holds.
     */
    private String relationshipName = "";

    private String filterKey = null;

    private String filterValue = null;

    /**
     * The value that identifies a {@link RemoteCopyRelationship} query request that
     * is returning <b>all</b> remote copy relationships specified at the system level.
     */
    public static final String QUERY_ALL_RELATIONSHIPS_NAME = "";

    public RemoteCopyQuery() {
        this(QUERY_ALL_RELATIONSHIPS_NAME);
    }

    public RemoteCopyQuery(String relationshipName) {
        setRelationshipName(relationshipName);
    }

    /**
     * This constructor leaves the name "" so the filter branch in getCommandStrings is taken.
     */
    public RemoteCopyQuery(String key, String value) {
        filterKey = key;
        filterValue = value;
    }

    /**
     * Use when finding remote copy relationships are part of a Remote Copy consistency group (identified by ID or Name
     * as the value) or defined and part of any RC consistency group (NO value) 
     */
    public static final String FILTER_KEY_CONSISTENCY_GROUP_NAME = "consistency_group_name";

    public static final String FILTER_KEY_CONSISTENCY_GROUP_ID = "consistency_group_id";

    /**
     * Request a filter that describes the type of remote copy relationship.
     */
    public static final String FILTER_KEY_COPY_TYPE = "copy_type";

    /**
     * Queries for a relationship type of Metro Mirror.
     */
    public static final String FILTER_VALUE_COPY_TYPE_METRO_MIRROR = "metro";

    /**
     * Queries for a relationship type of Global Mirror.
     */
    public static final String FILTER_VALUE_COPY_TYPE_GLOBAL_MIRROR = "global";

    public String getRelationshipName() {
        if (relationshipName == null) {
            relationshipName = "";
        }
        return relationshipName;
    }

    public void setRelationshipName(String relationshipName) {
        if (relationshipName == null) {
            this.relationshipName = "";
        } else {
            this.relationshipName = relationshipName;
        }
    }

    public String[] getCommandStrings() {
        // The filter is used only when no name is set and both key and value are non-null;
        // otherwise the name, possibly empty, is appended.
        if ("".equalsIgnoreCase(getRelationshipName()) && filterKey != null && filterValue != null) {
            return new String[] {
                    LS_RC_RELATIONSHIP_QUERY_COMMAND + " -filtervalue "
                            + quoteArgument(filterKey + "=" + filterValue) };
        }
        return new String[] { LS_RC_RELATIONSHIP_QUERY_COMMAND + " "
                + quoteArgument(getRelationshipName()) };
    }

    private static String quoteArgument(String value) {
        if (value.length() == 0) {
            return value;
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }

    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        try {
            List<RemoteCopyRelationship> mappings = new ArrayList<RemoteCopyRelationship>();
            // A non-empty name returns stanza output for one relationship; the empty name used for
            // all relationships or a filter returns a table.
            if (getRelationshipName() != null && !"".equals(getRelationshipName())) {
                Map<String, String> mapping = parseStanza(stdout.toString());
                mappings.add(new RemoteCopyRelationship(mapping));
            } else {
                List<Map<String, String>> tableResults = parseTable(stdout.toString());
                for (Map<String, String> currentMapResult : tableResults) {
                    mappings.add(new RemoteCopyRelationship(currentMapResult));
                }
            }
            RemoteCopyRelationship[] mappingsArray = mappings
                    .toArray(new RemoteCopyRelationship[mappings.size()]);
            return new RemoteCopyQueryResult(null, null, mappingsArray);
        } catch (CommandFailedException e) {
            return new RemoteCopyQueryResult(e.getMessageIdentifier(), e.getMessage(),
                    new RemoteCopyRelationship[0]);
        }
    }

    public String getCommandName() {
        return LS_RC_RELATIONSHIP_COMMAND_NAME;
    }

    private static final String LS_RC_RELATIONSHIP_COMMAND_NAME = "lsrcrelationship";
}
