package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.PathIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

/**
 * Path between a local and a remote cluster; identity rests on the two cluster names only.
 */
public final class SVCPathIdentification extends PathIdentification {

    private static final long serialVersionUID = 171684991893600001L;

    /**
     * Constants representing the various states of a path connection.
     */
    public static final int PATH_STATE_FULLY_CONFIGURED = 100; 
    public static final int PATH_STATE_PARTLY_CONFIGURED = 101;
    public static final int PATH_STATE_OFFLINE = 102;

    /**
     * The DeviceType for the path. see {@link SVCECConstants#deviceTypeConstantDefault()}.
     */
    public static final String PATH_DEVICE_TYPE = SVCECConstants.deviceTypeConstantDefault();

    /**
     * The source local cluster of the path.
     */
    private String sourceLocalCluster = null;

    /**
     * The target/remote cluster of the path.
     */
    private String targetRemoteCluster = null;
    
    /**
     * The bandwidth size measured in MB/sec.
     */
    private int bandwidth = 0;

    /**
     * Constructor represents an instance of a SVC path.
     * Device Type is {@link #PATH_DEVICE_TYPE}.
     */
    public SVCPathIdentification() {
        // Every SVC path uses the platform device type; the two numbers are passed to the parent
        // constructor as given.
        super(SVCPathIdentification.PATH_DEVICE_TYPE, 0, -1);
    }

    /**
     * Constructor that represents an instance of a SVC path (based on the cluster name of the source local cluster
     * & the cluster name of the target/remote cluster).
     * Device Type is {@link #PATH_DEVICE_TYPE}.
     * 
     * @param sourceLocalCluster The cluster name of the source/local cluster.
     * @param targetRemoteCluster The cluster name of the target/remote cluster.
     */
    public SVCPathIdentification(String sourceLocalCluster, String targetRemoteCluster) {
        super(SVCPathIdentification.PATH_DEVICE_TYPE, 0, -1);
        this.sourceLocalCluster = sourceLocalCluster;
        this.targetRemoteCluster = targetRemoteCluster;
    }
    
    /**
     * Constructor that represents an instance of a SVC path (based on the cluster name of the source local cluster
     * & the cluster name of the target/remote cluster & the bandwidth used by the path).
     * Device Type is {@link #PATH_DEVICE_TYPE}.
     * 
     * @param sourceLocalCluster The cluster name of the source/local cluster.
     * @param targetRemoteCluster The cluster name of the target/remote cluster.
     * @param bandwidth The bandwidth used by the path (measured in MB/sec).
     */
    public SVCPathIdentification(String sourceLocalCluster, String targetRemoteCluster, int bandwidth) {
        super(SVCPathIdentification.PATH_DEVICE_TYPE, 0, -1);
        this.sourceLocalCluster = sourceLocalCluster;
        this.targetRemoteCluster = targetRemoteCluster;
        this.bandwidth = bandwidth;
    }

    /**
     * {@inheritDoc}
     * 
     * @param state
     *            {@inheritDoc}
     */
    @Override
    protected void stateUpdated(int state) {
        // Both counters are reset first so a state change never leaves stale counts from the
        // previous state.
        setNumberOfGoodPaths(0);
        setNumberOfErrorPaths(0);
        // Fully and partly configured both count as one good path; every other state counts as one
        // error path.
        if (state == SVCPathIdentification.PATH_STATE_FULLY_CONFIGURED
                || state == SVCPathIdentification.PATH_STATE_PARTLY_CONFIGURED) {
            setNumberOfGoodPaths(1);
        } else {
            setNumberOfErrorPaths(1);
        }
        // An SVC path object always stands for exactly one path.
        setNumberOfPaths(1);
    }

    /**
     * Returns a String that is the 'specific path' specifier for this path.
     * 
     * @return The "specific path" specifier, which in this case is the source cluster name and the target
     *         cluster name joined by the separator.
     */
    @Override
    protected String specificPathString() {
        return SVCPathIdentification.getDeviceString(sourceLocalCluster, targetRemoteCluster);
    }

    /**
     * Returns a String that is the combination of the specified source local & target remote cluster names.
     * 
     * @param sourceCluster
     *            The name of the local cluster.
     * @param targetCluster
     *            The name of the remote cluster.
     * @return The combined string of local name combined with remote cluster name.
     */
    private static String getDeviceString(String sourceCluster, String targetCluster) {
        // A null cluster name appears as the text "null" instead of throwing.
        return new StringBuffer().append(sourceCluster).append(SEPARATOR).append(targetCluster).toString();
    }

    /**
     * Determines and builds the appropriate string (aka path string) for this path identification that
     * represents how this path is configured.
     * 
     * @return The path string as described above.
     */
    public String getPathString() {
        // Builds on toString() and appends type, state, path count and bandwidth, each preceded by
        // the separator.
        StringBuffer sb = new StringBuffer(toString());
        sb.append(SEPARATOR).append("PathType=").append(getPathType());
        sb.append(SEPARATOR).append("State=").append(getState());
        sb.append(SEPARATOR).append("NumberOfPaths=").append(getNumberOfPaths());
        sb.append(SEPARATOR).append("Bandwidth=").append(bandwidth);
        return sb.toString();
    }

    /**
     * Get the name of the source (local) cluster. The source is that device where the
     * connection was initiated.
     * 
     * @return The source cluster name.
     */
    public String getSourceLocalCluster() {
        return sourceLocalCluster;
    }

    /**
     * Set the the source(local) cluster from which the connection was initiated.
     * 
     * @param sourceLocalCluster
     *            The name of the source (local) storage cluster.
     */
    public void setSourceLocalCluster(String sourceLocalCluster) {
        this.sourceLocalCluster = sourceLocalCluster;
    }

    /**
     * Get the name of the target/remote cluster for this Path.
     * The target is the device that accepted the connection.
     * 
     * @return The target/remote cluster name.
     */
    public String getTargetRemoteCluster() {
        return targetRemoteCluster;
    }

    /**
     * Set the target/remote cluster name for this connection.
     * 
     * @param targetRemoteCluster
     *            The name of the target/remote cluster name.
     */
    public void setTargetRemoteCluster(String targetRemoteCluster) {
        this.targetRemoteCluster = targetRemoteCluster;
    }
    
    /**
     * Get the bandwidth used by the path's copy services activity (expressed in MB/sec).
     * The bandwidth is the maximum bandwidth for background copies - in MBytes per second.
     * @return the bandwidth defined for the path.
     */
    public int getBandwidth() {
        return bandwidth;
    }

    /**
     * Set the bandwidth used by the path for copy services (background) activity (expressed in MB/sec).
     * The bandwidth is the maximum bandwidth for background copies - in MBytes per second.
     * Negative values are stored as 0.
     * @param bandwidth The bandwidth used by the path.
     */
    public void setBandwidth(int bandwidth) {
        // Negative values are clamped, e.g. -5 is stored as 0. The three-argument constructor does
        // not clamp.
        if (bandwidth < 0) {
            this.bandwidth = 0;
        } else {
            this.bandwidth = bandwidth;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.csm.common.hw.base.PathIdentification#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || false == obj instanceof SVCPathIdentification) {
            return false;
        }
        SVCPathIdentification p2 = (SVCPathIdentification) obj;
        // Bandwidth and state are left out of equality; a null source or target name on this
        // object throws a NullPointerException.
        return sourceLocalCluster.equals(p2.sourceLocalCluster) && targetRemoteCluster.equals(p2.targetRemoteCluster);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.csm.common.hw.base.PathIdentification#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same joined cluster names as equals so that equal paths hash alike.
        return (getDeviceString(sourceLocalCluster, targetRemoteCluster)).hashCode();
    }
    
}
