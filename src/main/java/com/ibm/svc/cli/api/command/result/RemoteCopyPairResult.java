/*
 * Result for one remote-copy relationship, holding source and target volumes, the remote cluster
 * and the relationship name, which is also given to the superclass as the command name.
 */
package com.ibm.svc.cli.api.command.result;

public class RemoteCopyPairResult extends CommandResult
{
    private String sourceVolume = null;
    private String targetVolume = null;
    private String remoteCluster = null;
    private String relationshipName = null;

    public RemoteCopyPairResult()
    {
        super();
    }

    /**
     * Remote cluster comes before target volume in this argument list, so passing them in
     * source-target order fills the wrong fields.
     */
    public RemoteCopyPairResult(String status, String elapse, String source,
                                String remoteClust, String target, String name)
    {
        super(status, name, elapse);
        setSourceVolume(source);
        setTargetVolume(target);
        setRemoteCluster(remoteClust);
        setRelationshipName(name);
    }

    /**
     * Sets only the relationship name; both volumes and the remote cluster stay null.
     */
    public RemoteCopyPairResult(String status, String elapsedTime, String name)
    {
        super(status, name, elapsedTime);
        setRelationshipName(name);
    }

    public String getSourceVolume()
    {
        return sourceVolume;
    }

    public void setSourceVolume(String sourceVolume)
    {
        this.sourceVolume = sourceVolume;
    }

    public String getTargetVolume()
    {
        return targetVolume;
    }

    public void setTargetVolume(String targetVolume)
    {
        this.targetVolume = targetVolume;
    }

    public String getRemoteCluster()
    {
        return remoteCluster;
    }

    public void setRemoteCluster(String remoteCluster)
    {
        this.remoteCluster = remoteCluster;
    }

    public String getRelationshipName()
    {
        return relationshipName;
    }

    public void setRelationshipName(String relationshipName)
    {
        this.relationshipName = relationshipName;
    }

    /** Printable and Debug String. */
    @Override
    public String toString()
    {
        // For source vol1 and target vol2 the first line reads "vol1 -> vol2", followed by
        // tab-indented lines. After the three-argument constructor it reads "null -> null" with
        // RemoteCluster=null, because StringBuffer appends null as the text null. The error code
        // comes from the inherited getErrorCode.
        StringBuffer buf = new StringBuffer();
        buf.append(getSourceVolume()).append(" -> ").append(getTargetVolume());
        buf.append("\n\t").append("RemoteCluster=").append(getRemoteCluster());
        buf.append("\n\t").append("RelationshipName=").append(getRelationshipName());
        buf.append("\n\t").append("HW Error Code=").append(getErrorCode());
        return buf.toString();
    }
}
