/*
 * Keeps the overall status, command name and elapsed time beside the per-pair outcomes, and
 * renders them all as one text block.
 */
package com.ibm.svc.cli.api.command.result;

import com.ibm.svc.cli.api.CliResult;

/**
 * Result of creating remote copies, holding one result per copy pair.
 */
public class CreateRemoteCopyResult extends CliResult
{
    /**
     * Defaults to an empty array, so getPairResults and toString work before any setter call.
     */
    private RemoteCopyPairResult[] pairResults = new RemoteCopyPairResult[]{};

    public CreateRemoteCopyResult()
    {
        super();
    }

    public CreateRemoteCopyResult(String status, String commandName,
                                  String elapsedTime)
    {
        super(status, commandName, elapsedTime);
    }

    public RemoteCopyPairResult[] getPairResults()
    {
        return this.pairResults;
    }

    public void setPairResults(RemoteCopyPairResult[] _results)
    {
        this.pairResults = _results;
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Pair Results:");

        // A null array prints as a tab-indented "null"; otherwise each pair follows on a new line,
        // using its own multi-line toString.
        if (getPairResults() == null)
            buf.append("\n\tnull");
        else
            for (int j = 0; j < getPairResults().length; j++)
                buf.append("\n").append(getPairResults()[j]);

        return buf.toString();
    }
}
