package com.ibm.csm.common.hw.base.svc;

/**
 * FlashCopy consistency group whose copy type is fixed at COPY_TYPE_FLASH_COPY and whose state
 * checks compare getGroupState() against the constants below.
 */
public class SVCFCConsistencyGroup extends SVCConsistencyGroup {

    private static final long serialVersionUID = 1366843513500001L;

    /**
     * FlashCopy Type
     */
    public static final int COPY_TYPE_FLASH_COPY = 4;

    /**
     * FlashCopy States.
     */
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PREPARE_IN_PROGRESS = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_RESYNC_IN_PROGRESS = 5;
    public static final int STATE_IDLE = 11;
    public static final int STATE_BROKEN = 12;
    /**
     * Empty, idle and stopped all count as stopped in isStopped, so an empty group reports both
     * isEmpty and isStopped.
     */
    public static final int STATE_EMPTY = 4096;
    public static final int STATE_STOPPED = 32769;
    public static final int STATE_STOPPING = 32770;

    /**
     * Constructor
     * 
     * @param systemName
     * @param groupName
     */
    public SVCFCConsistencyGroup(String systemName, String groupName) {
        super(systemName, groupName);
        // With this constructor the group name also serves as the system consistency group ID, so
        // both hold the same string.
        setSystemConsistencyGroupID(groupName);
    }

    /**
     * Constructor.
     * 
     * @param systemName
     *            The name of the cluster this FlashCopy Consistency Group is on.
     * @param consistencyGroupName
     *            The name of this FlashCopy consistency group.
     * @param groupId
     *            The ID of this consistency group.
     */
    public SVCFCConsistencyGroup(String systemName, String consistencyGroupName, String groupId) {
        super(systemName, consistencyGroupName);
        // Unlike the two-argument constructor, the ID is kept separate from the name here.
        setSystemConsistencyGroupID(groupId);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.csm.common.hw.base.ConsistencyGroupIdentification#getCopyType()
     */
    @Override
    public int getCopyType() {
        return COPY_TYPE_FLASH_COPY;
    }

    /**
     * Determines whether this consistency group is currently copying data.
     * 
     * @return <code>true</code> if this consistency group is currently copying data, <code>false</code> otherwise.
     */
    public boolean isCopying() {
        // Only the resync state counts as copying; prepared or preparing groups return false.
        return (getGroupState() == STATE_RESYNC_IN_PROGRESS);
    }

    /**
     * Determines if this consistency group is in the stopped state.
     * 
     * @return <code>true</code> if this consistency group is stopped, <code>false</code> otherwise.
     */
    public boolean isStopped() {
        boolean stopped = false;
        // A group that is stopping is not yet stopped; isStopping covers that state on its own.
        switch (getGroupState()) {
        case STATE_STOPPED:
        case STATE_EMPTY:
        case STATE_IDLE:
            stopped = true;
            break;
        default:
            stopped = false;
        }
        return stopped;
    }

    /**
     * Determines if this consistency group is in the stopping state.
     * 
     * @return <code>true</code> if this consistency group is stopping, <code>false</code> otherwise.
     */
    public boolean isStopping() {
        return (getGroupState() == STATE_STOPPING);
    }

    /**
     * Determines whether this consistency group is empty.
     * 
     * @return <code>true</code> if this consistency group is empty, <code>false</code> otherwise.
     */
    public boolean isEmpty() {
        return (getGroupState() == STATE_EMPTY);
    }

    /**
     * Determines whether this consistency group is prepared.
     * 
     * @return <code>true</code> if this consistency group is prepared, <code>false</code> otherwise.
     */
    public boolean isPrepared() {
        return (getGroupState() == STATE_PREPARED);
    }

    /**
     * Determines whether this consistency group is being prepared.
     * 
     * @return <code>true</code> if this consistency group is being prepared, <code>false</code> otherwise.
     */
    public boolean isPreparing() {
        return (getGroupState() == STATE_PREPARE_IN_PROGRESS);
    }

    /**
     * Determines whether this consistency group is IDLE.
     * 
     * @return <code>true</code> if this consistency group is IDLE, <code>false</code> otherwise.
     */
    public boolean isIdle() {
        return (getGroupState() == STATE_IDLE);
    }

    /**
     * Parses a consistency group (FlashCopy) string and creates an <code>SVCFCConsistencyGroup</code> object representing
     * the string.
     * 
     * @param consistencyGroupString
     *            The consistencyGroup (FlashCopy) string that is a version 1 or version 2 metadata consistency group.
     * @return the newly created SVCFCConsistencyGroup based on the specified string.
     */
    public static SVCFCConsistencyGroup parseConsistencyGroup(String consistencyGroupString) {
        // Null is rejected up front so the prefix check below cannot throw a NullPointerException.
        if (consistencyGroupString == null) {
            throw new IllegalArgumentException("The consistencyGroupString specified was null.");
        }
        SVCFCConsistencyGroup cg = null;
        // The prefix includes the trailing space, so "@CGIDV2" with no space falls through to the
        // version 1 parser.
        if (consistencyGroupString.startsWith("@CGIDV2 ")) {
            // Version 2 - @CGIDV2 <cgName>/<cgID>
            cg = parseVersion2ConsistencyGroup(consistencyGroupString);
        } else {
            // Version 1
            cg = parseVersion1ConsistencyGroup(consistencyGroupString);
        }
        return cg;
    }

    /**
     * Parses a version 1 consistency group string & returns an appropriate SVCFCConsistencyGroup based on the string.
     * 
     * Note, in this case, the consistency group name is set to "UNKNOWN".
     * 
     * @param consistencyGroupString
     * @return The SVCFCConsistencyGroup created after parse.
     */
    private static SVCFCConsistencyGroup parseVersion1ConsistencyGroup(String consistencyGroupString) {
        String groupId = consistencyGroupString;
        int end = groupId.indexOf(':');
        // A string without a colon returns here, so the split below only runs when there is a
        // colon.
        if (end < 0) {
            // No ':' at all: the whole string is used as the SystemConsistencyGroupID.
            return new SVCFCConsistencyGroup("UNKNOWN", "UNKNOWN", consistencyGroupString);
        }
        // "clusterA:3" yields cluster "clusterA"; the whole string stays the ID, as in version 2.
        String models[] = consistencyGroupString.split(":");
        String cluster = models[0];
        return new SVCFCConsistencyGroup(cluster, "UNKNOWN", groupId);
    }

    /**
     * Parses a version 2 consistency group string & returns an appropriate SVCFCConsistencyGroup based on the string.
     * 
     * @param consistencyGroupString
     * @return The SVCFCConsistencyGroup created after parse.
     */
    private static SVCFCConsistencyGroup parseVersion2ConsistencyGroup(String consistencyGroupString) {
        // Example: "@CGIDV2 cg1/clusterA:3" leaves "cg1/clusterA:3", giving name "cg1", ID
        // "clusterA:3" and cluster "clusterA".
        String newString = consistencyGroupString.substring("@CGIDV2 ".length());
        String[] parts = newString.split("/");
        // At least a name and an ID are required; any parts after the second are ignored.
        if (parts.length < 2) {
            throw new IllegalArgumentException(
                    "The consistencyGroupString specified is invalid and not of the right format - format should be '@CGIDV2 ConsistencyGroupName/ConsistencyGroupID'");
        }
        String cgName = parts[0];
        String groupId = parts[1];
        // The full ID, cluster prefix included, is kept as the group ID; only the cluster name is
        // split off.
        String[] models = groupId.split(":");
        String cluster = models[0];
        return new SVCFCConsistencyGroup(cluster, cgName, groupId);
    }
}
