/*
 * Result for one flash-copy mapping, with the mapping name also given to the superclass as the
 * command name.
 */
package com.ibm.svc.cli.api.command.result;

public class FlashCopyPairResult extends CommandResult
{
    private String source = null;
    private String target = null;
    private String mapName = null;

    public FlashCopyPairResult()
    {
        super();
    }

    public FlashCopyPairResult(String status, String elapse, String source, String target, String name)
    {
        super(status, name, elapse);
        this.source = source;
        this.target = target;
        this.mapName = name;
    }
    
    /**
     * Argument order differs from the five-argument form: the name comes second and the elapsed
     * time last, while source and target stay null.
     */
    public FlashCopyPairResult(String status, String name, String elapseTime)
    {
        super(status, name, elapseTime);
        this.mapName = name;
    }

    public String getSource()
    {
        return this.source;
    }

    public String getTarget()
    {
        return this.target;
    }

    public String getMapName()
    {
        return this.mapName;
    }
}
