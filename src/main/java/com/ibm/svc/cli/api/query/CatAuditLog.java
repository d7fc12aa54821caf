/*
 * Describes the "svcinfo catauditlog" command for a runner. Its parseResults ignores the exit code
 * and both output buffers and returns an empty CliResult.
 */
package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliCommand;
import com.ibm.svc.cli.api.CliResult;

public class CatAuditLog implements CliCommand {

    public String[] getCommandStrings() {
        return new String[] { "svcinfo catauditlog" };
    }

    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        return new CliResult();
    }

    public String getCommandName() {
        return CLI_COMMAND_NAME;
    }
    
    private static final String CLI_COMMAND_NAME = "catauditlog";

}
