/*
 * Result for one consistency-group command, keeping the group name, which is also passed to the
 * superclass as the command name.
 */
package com.ibm.svc.cli.api.command.result;

public class ConsistencyGroupResult extends CommandResult
{
    private String cgName = null;

    public ConsistencyGroupResult()
    {
        super();
    }

    public ConsistencyGroupResult(String status, String elapsedTime, String _cgName)
    {
        super(status, _cgName, elapsedTime);
        cgName = _cgName;
    }

    public String getConsistencyGroupName()
    {
        return this.cgName;
    }
}
