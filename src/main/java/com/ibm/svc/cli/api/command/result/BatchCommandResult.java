/*
 * Result of a batch run: an overall status and elapsed time plus the per-command results, with a
 * null command name.
 */
package com.ibm.svc.cli.api.command.result;

public class BatchCommandResult extends CommandResult
{
    /**
     * Starts as an empty array, though setCommandResults accepts null.
     */
    private CommandResult[] subResults = new CommandResult[]{};

    public BatchCommandResult()
    {
        super();
    }

    public BatchCommandResult(String status, String elapsedTime, CommandResult[] results)
    {
        super(status, null, elapsedTime);
        setCommandResults(results);
    }

    public void setCommandResults(CommandResult[] results)
    {
        this.subResults = results;
    }

    public CommandResult[] getCommandResults()
    {
        return this.subResults;
    }
}
