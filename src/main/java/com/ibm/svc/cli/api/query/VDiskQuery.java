/*
 * Builds an "svcinfo lsvdisk" command, optionally with a -filtervalue, and parses the
 * '|'-delimited table into VDisk objects inside a VDiskQueryResult. Only the text before the first
 * blank line is parsed as the table. A CommandFailedException becomes a result carrying the error
 * code and message.
 */
package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.VDisk;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.VDiskQueryResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VDiskQuery extends AbstractQuery {

    private static final String VDISK_QUERY_CLI_COMMAND = "svcinfo lsvdisk -bytes -delim '|'";

    private String filterString = null;

    public VDiskQuery() {
        // default instantiator
    }

    /**
     * The string is passed as the -filtervalue argument, e.g. "name=vd1".
     */
    public VDiskQuery(String filterString) {
        this.filterString = filterString;
    }

    public String[] getCommandStrings() {
        // Only null omits the filter. An empty string still appends " -filtervalue " with nothing
        // after it, because quoteArgument returns an empty value unchanged.
        if (filterString == null) {
            return new String[] { VDISK_QUERY_CLI_COMMAND };
        }
        // "name=vd1" yields "... -filtervalue 'name=vd1'".
        return new String[] { VDISK_QUERY_CLI_COMMAND + " -filtervalue " + quoteArgument(filterString) };
    }

    private static String quoteArgument(String value) {
        if (value.length() == 0) {
            return value;
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }

    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        String tableOutputString;
        // "h\nr\n\nextra" is cut to "h\nr". A blank line at index 0 does not trigger the cut, so
        // the whole output is parsed.
        if (stdout.indexOf("\n\n") > 0) {
            tableOutputString = stdout.toString().substring(0, stdout.indexOf("\n\n"));
        } else {
            // no blank line after the table, so this is the entire table.
            tableOutputString = stdout.toString();
        }
        List<VDisk> vdisks = new ArrayList<VDisk>();
        List<Map<String, String>> tableResults = null;
        try {
            tableResults = parseTable(tableOutputString);
            for (Map<String, String> currentRowMap : tableResults) {
                VDisk currentVDisk = new VDisk(currentRowMap);
                vdisks.add(currentVDisk);
            }
            return new VDiskQueryResult(vdisks);
        } catch (CommandFailedException e) {
            // The error code is the message text before its first space.
            return new VDiskQueryResult(e.getMessageIdentifier(), e.getMessage());
        }
    }

    public String getCommandName() {
        return LS_VDISK_COMMAND_NAME;
    }

    private static final String LS_VDISK_COMMAND_NAME = "lsvdisk";
}
