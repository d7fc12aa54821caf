package com.ibm.csm.common.hw.base.svc;

/**
 * Remote copy consistency group that also tracks the remote cluster, the remote group ID and a
 * native state.
 */
public class SVCRemoteCopyConsistencyGroup extends SVCConsistencyGroup implements ISVCSyncCopyNativeState {

    private static final long serialVersionUID = 1L;

    /**
     * Copy types.
     */
    public static final int COPY_TYPE_SYNC_COPY = 3;

    public static final int COPY_TYPE_ASYNC_COPY = 2;

    /**
     * Empty groups have their own copy types, both accepted by parseConsistencyGroup.
     */
    public static final int COPY_TYPE_EMPTY_GROUP = 32768;

    public static final int COPY_TYPE_SVC_CIM_AGENT_4_2_0_EMPTY_GROUP = 0;

    /**
     * Consistency group states.
     */
    public static final int STATE_PREPARED = 4;

    public static final int STATE_RESYNC_IN_PROGRESS = 5;

    public static final int STATE_SYNCHRONIZED = 6;

    public static final int STATE_BROKEN = 12;

    public static final int STATE_FRACTURED = 13;

    /**
     * "UNKNOWN" is used both as the remote cluster name and as the remote group ID default.
     */
    public static final int STATE_FRACTURED_IDLE = 33025;
    /**
     * Unknown remote/target cluster name for SVC Synchronous Copy/Remote Copy remote/target relationships.
     */
    public static final String REMOTE_CLUSTER_NAME_UNKNOWN = "UNKNOWN";

    public static final int CG_ID_VERSION_1 = 1;

    public static final int CG_ID_VERSION_2 = 2;

    /**
     * A regex that should match a target cluster name (from a version 2 remote copy consistency group).
     */
    protected static final String CG_NAME_PATTERN = "[^\\s]{1,15}";

    /**
     * A regex that should match a target 'ID' from a version 1 remote copy consistency group string.
     */
    protected static final String CG_ID_PATTERN = ".*:\\d{1,3}";

    /**
     * The remote cluster name for which this remote copy consistency group is defined.
     */
    protected String remoteClusterName = REMOTE_CLUSTER_NAME_UNKNOWN;

    /**
     * A 'native' state of this consistency group.
     */
    protected int nativeState = -1;

    /**
     * ID of the consistency group on the target/secondary cluster.
     */
    protected String remoteConsistencyGroupId = REMOTE_CLUSTER_NAME_UNKNOWN;

    /**
     * The type of copy for this consistency group.
     */
    protected int copyType = COPY_TYPE_SYNC_COPY;

    /**
     * Constructor
     * 
     * @param systemName
     *            The name of the SVC cluster in which the remote copy consistency group exists.
     * @param consistencyGroupName
     *            The name of the remote copy consistency group.
     */
    public SVCRemoteCopyConsistencyGroup(String systemName, String consistencyGroupName) {
        super(systemName, consistencyGroupName);
    }

    /**
     * Constructor
     * 
     * @param systemName
     *            The name of the SVC cluster in which the remote copy consistency group exists.
     * @param consistencyGroupName
     *            The name of the remote copy consistency group.
     * @param copyType
     *            The type of copy for this consistency group.
     */
    public SVCRemoteCopyConsistencyGroup(String systemName, String consistencyGroupName, final int copyType) {
        super(systemName, consistencyGroupName);
        setCopyType(copyType);
    }

    /**
     * Constructor
     * 
     * @param systemName
     *            The name of the SVC cluster in which the remote copy consistency group exists.
     * @param consistencyGroupName
     *            The name of the remote copy consistency group.
     * @param remoteClusterName
     *            The name of the remote/target cluster for this remote copy consistency group.
     */
    public SVCRemoteCopyConsistencyGroup(String systemName, String consistencyGroupName, final String remoteClusterName) {
        super(systemName, consistencyGroupName);
        setRemoteClusterName(remoteClusterName);
    }

    /**
     * Constructor
     * 
     * @param systemName
     *            The name of the SVC cluster in which the remote copy consistency group exists.
     * @param consistencyGroupName
     *            The name of the remote copy consistency group.
     * @param remoteClusterName
     *            The name of the remote/target cluster for this remote copy consistency group.
     * @param copyType
     *            The type of copy for this consistency group.
     */
    public SVCRemoteCopyConsistencyGroup(String systemName, String consistencyGroupName, final String remoteClusterName,
            final int copyType) {
        super(systemName, consistencyGroupName);
        setRemoteClusterName(remoteClusterName);
        setCopyType(copyType);
    }

    /**
     * Get the remote (target) cluster name pertaining to this consistency group.
     * 
     * @return The name of the target cluster.
     */
    public String getRemoteClusterName() {
        return remoteClusterName;
    }

    /**
     * Set the remote cluster name for this consistency group.
     * 
     * @param remoteClusterName
     *            The name of the remote (target) cluster.
     */
    public void setRemoteClusterName(String remoteClusterName) {
        this.remoteClusterName = remoteClusterName;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.csm.common.hw.base.svc.ISVCSyncCopyNativeState#getNativeState()
     */
    public int getNativeState() {
        return nativeState;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.csm.common.hw.base.svc.ISVCSyncCopyNativeState#setNativeState(int)
     */
    public void setNativeState(int state) {
        this.nativeState = state;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.csm.common.hw.base.ConsistencyGroupIdentification#getCopyType()
     */
    @Override
    public int getCopyType() {
        return copyType;
    }

    /**
     * Set the type of copy for this consistency group.
     * 
     * @param type
     *            The type of copy for this consistency group.
     */
    public void setCopyType(int type) {
        this.copyType = type;
    }

    /**
     * Get the consistency group ID of the consistency group on the target storage cluster.
     * 
     * @return The consistency group ID on the target cluster.
     */
    public String getRemoteConsistencyGroupID() {
        return remoteConsistencyGroupId;
    }

    /**
     * Set the ID of the consistency group on the target cluster.
     * 
     * @param consistencyGroupID
     *            The consistency group ID on the target cluster.
     */
    public void setRemoteConsistencyGroupID(String consistencyGroupID) {
        this.remoteConsistencyGroupId = consistencyGroupID;
    }

    /**
     * Determine if this is an inter-cluster consistency group; meaning this consistency group
     * is for remote copy relationships between VDisks from different clusters.
     * 
     * @return <code>true</code> If this consistency group is for an inter-cluster remote copy consistency group,
     *         <code>false</code> otherwise
     */
    public boolean isInterCluster() {
        // An unknown or missing remote cluster is never inter-cluster, but also not intra-cluster
        // unless the system name itself is "UNKNOWN".
        if (getRemoteClusterName() == null
                || getRemoteClusterName().equalsIgnoreCase(REMOTE_CLUSTER_NAME_UNKNOWN)) {
            return false;
        }
        return !getSystemName()
                .equalsIgnoreCase(getRemoteClusterName());
    }

    /**
     * Determine if this is an intra-cluster consistency group; meaning the consistency group
     * is for remote copy relationships between VDisks from the same cluster.
     * 
     * @return <code>true</code> If this consistency group is for an intra-cluster remote copy consistency group,
     *         <code>false</code> otherwise
     */
    public boolean isIntraCluster() {
        // Throws a NullPointerException if the system name is null; a null remote name gives
        // false.
        return getSystemName().equalsIgnoreCase(getRemoteClusterName());
    }

    /**
     * Determine if we have recorded the remote consistency group ID.
     * 
     * @return <code>true</code> if the remote CGID is known, <code>false</code> otherwise.
     */
    public boolean isRemoteConsistencyGroupIDKnown() {
        // Compared with case-sensitive equals, while the cluster name checks above ignore case.
        return !getRemoteConsistencyGroupID().equals(REMOTE_CLUSTER_NAME_UNKNOWN);
    }

    /**
     * SVC Specific API that removes the ambiguity for resolving a consistency group when the CG name is not unique.
     * 
     * @return The CG name constructed from the CG name, the local CG ID and the remote CG ID as shown below: <br>
     *         <code>@CGIDV2 [CGName]/[SystemConsistencyGroupID]/[RemoteConsistencyGroupID]</code>.
     */
    @Override
    public String getCGroupName() {
        // Example: name "cg1", local ID "A:1", remote ID "B:2" gives "@CGIDV2 cg1/A:1/B:2", which
        // the version 2 parser reads back.
        StringBuffer sb = new StringBuffer();
        sb.append("@CGIDV2 ");
        sb.append(getConsistencyGroupName()).append("/");
        sb.append(getSystemConsistencyGroupID()).append("/");
        sb.append(getRemoteConsistencyGroupID());
        return sb.toString();
    }

    /**
     * Parses a consistency group (Remote Copy) string to create an <code>SVCRemoteCopyConsistencyGroup</code> object
     * representing the string.
     * 
     * @param consistencyGroupString
     *            The consistency group (Remote Copy) string that is a version 1 or version 2 metadata consistency group.
     * @param copyType
     *            The copy type for this consistency group. Valid types are
     *            <code>COPY_TYPE_ASYNC_COPY, COPY_TYPE_SYNC_COPY, COPY_TYPE_EMPTY_GROUP, COPY_TYPE_SVC_CIM_AGENT_4_2_0_EMPTY_GROUP</code>
     * @return the newly created SVCRemoteCopyConsistencyGroup based on the specified string.
     */
    public static SVCRemoteCopyConsistencyGroup parseConsistencyGroup(final String consistencyGroupString, final int copyType) {
        // The copy type is checked before the string, so an invalid type is reported even when the
        // string is null.
        if (copyType != COPY_TYPE_ASYNC_COPY
                && copyType != COPY_TYPE_SYNC_COPY
                && copyType != COPY_TYPE_EMPTY_GROUP
                && copyType != COPY_TYPE_SVC_CIM_AGENT_4_2_0_EMPTY_GROUP) {
            throw new IllegalArgumentException("The copyType specified (" + copyType + ") is not valid.");
        }
        if (consistencyGroupString == null) {
            throw new IllegalArgumentException("The consistencyGroupString specified was null.");
        }
        SVCRemoteCopyConsistencyGroup cg = null;
        if (consistencyGroupString.startsWith("@CGIDV2 ")) {
            // Version 2.
            // The format of the version 2 string is:
            // "@CGIDV2 ConsistencyGroupName/ConsistencyGroupID/RemoteConsistencyGroupID"
            cg = parseVersion2ConsistencyGroup(consistencyGroupString, copyType);
        } else {
            // Version 1.
            cg = parseVersion1ConsistencyGroup(consistencyGroupString, copyType);
        }
        return cg;
    }

    /**
     * Parses a version 2 consistency group string and creates an <code>SVCRemoteCopyConsistencyGroup</code> object
     * representing the string.
     * 
     * @param consistencyGroupString
     *            The version 2 consistencyGroup string of the form <br>
     *            @CGIDV2 ConsistencyGroupName/ConsistencyGroupID/RemoteConsistencyGroupID
     * @param copyType
     *            The type of copy for this consistency group.
     * @return the newly created SVCRemoteCopyConsistencyGroup based on the specified string.
     */
    private static SVCRemoteCopyConsistencyGroup parseVersion2ConsistencyGroup(final String consistencyGroupString,
            final int copyType) {
        String groupId = consistencyGroupString.substring("@CGIDV2 ".length());
        String[] parts = groupId.split("/");
        // Needs a name plus local and remote IDs; extra parts are ignored.
        if (parts.length < 3) {
            throw new IllegalArgumentException(
                    "The consistencyGroupString specified is invalid and not of the right format - format should be '@CGIDV2 ConsistencyGroupName/PrimaryCGID/SecondaryCGID'");
        }
        String cgName = parts[0];
        String localCGId = parts[1];
        ClusterCG localClusterCG = createClusterCG(localCGId);
        String remoteCGId = parts[2];
        ClusterCG remoteClusterCG = createClusterCG(remoteCGId);
        // Cluster names come from the ID parts; an ID that fails CG_ID_PATTERN leaves its cluster
        // as "UNKNOWN".
        SVCRemoteCopyConsistencyGroup cg = new SVCRemoteCopyConsistencyGroup(localClusterCG.getClusterName(), cgName,
                remoteClusterCG.getClusterName(), copyType);
        // The full ID strings, cluster prefix included, are stored, not just the numeric part.
        cg.setSystemConsistencyGroupID(localCGId);
        cg.setRemoteConsistencyGroupID(remoteCGId);
        return cg;
    }

    /**
     * Create a ClusterCG object from the specified cgString.
     * 
     * @param cgString
     *            The string from which the ClusterCG object is initialised.
     * @return The newly created ClusterCG based on the data parsed from the specified cgString.
     */
    private static ClusterCG createClusterCG(final String cgString) {
        String clusterName = REMOTE_CLUSTER_NAME_UNKNOWN;
        String cgid = REMOTE_CLUSTER_NAME_UNKNOWN;
        // Strings that fail the pattern keep both fields "UNKNOWN"; the pattern's greedy ".*" lets
        // cluster names contain colons, but then only the first two pieces are kept.
        if (cgString.matches(CG_ID_PATTERN)) {
            String parts[] = cgString.split(":");
            if (parts.length > 1) {
                clusterName = parts[0];
                cgid = parts[1];
            }
        }
        return new ClusterCG(clusterName, cgid);
    }

    /**
     * Parses a version 1 consistency group string & returns an appropriate SVCRemoteCopyConsistencyGroup based on the
     * string.
     * 
     * Note, in this case, the consistency group name is set to "UNKNOWN".
     * 
     * @param consistencyGroupString
     *            The version 1 consistency group string of the form <br>
     *            &lt;cluster name&gt;(:(&lt;consistency group id&gt;)
     * @param copyType
     *            The type of copy for this consistency group.
     * @return The SVCRemoteCopyConsistencyGroup created after parsing the provided version 1 consistency group string.
     */
    private static SVCRemoteCopyConsistencyGroup parseVersion1ConsistencyGroup(final String consistencyGroupString,
            final int copyType) {
        // Version 1 strings have no group name, so "UNKNOWN" is used; the remote cluster stays at
        // its default.
        ClusterCG clusterCG = createClusterCG(consistencyGroupString);
        SVCRemoteCopyConsistencyGroup cg = new SVCRemoteCopyConsistencyGroup(clusterCG.getClusterName(),
                REMOTE_CLUSTER_NAME_UNKNOWN, copyType);
        // The whole input, e.g. "clusterA:5", becomes the system ID whether or not it matched the
        // pattern.
        cg.setSystemConsistencyGroupID(consistencyGroupString);
        return cg;
    }

    /**
     * This class represents a consistency group in a cluster in a helper class.
     * 
     */
    private static final class ClusterCG {

        /**
         * The name of the cluster.
         */
        private String clusterName = "UNKNOWN";

        /**
         * The consistency group ID.
         */
        private String cgid = "UNKNOWN";

        /**
         * Constructor
         * 
         * @param clusterName
         *            The name of the cluster.
         * @param cgid
         *            The ID of the consistency (cgid).
         */
        public ClusterCG(final String clusterName, final String cgid) {
            this.clusterName = clusterName;
            this.cgid = cgid;
        }

        /**
         * Get the cluster name.
         * 
         * @return The cluster name.
         */
        public String getClusterName() {
            return clusterName;
        }

        /**
         * Get the consistency group Id (cgid).
         * 
         * @return The cgid.
         */
        public String getConsistencyGroupID() {
            return cgid;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return getClusterName() + ":" + getConsistencyGroupID();
        }
    }
}
