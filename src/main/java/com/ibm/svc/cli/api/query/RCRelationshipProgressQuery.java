/*
 * Implements CliCommand with null command strings, a null parse result and an empty command name.
 */
package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliCommand;
import com.ibm.svc.cli.api.CliResult;

public class RCRelationshipProgressQuery implements CliCommand {

    public String[] getCommandStrings() {
        return null;
    }

    public CliResult parseResults(int exitCode, StringBuffer stdout, StringBuffer stderr) {
        return null;
    }

    public String getCommandName() {
        return "";
    }

}
