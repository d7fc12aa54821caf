/*
 * Base command result type; both constructors pass straight through to CliResult and add no state.
 */
package com.ibm.svc.cli.api.command.result;

import com.ibm.svc.cli.api.CliResult;

public class CommandResult extends CliResult
{
    public CommandResult()
    {
        super();
    }

    public CommandResult(String status, String commandName, String elapsedTime)
    {
        super(status, commandName, elapsedTime);
    }
}
