package com.ibm.ess.api.config;

import com.ibm.ess.api.client.CCWReturn;

/**
 * <pre>
 * A class representing the result of executing a CCW request, or two CCW requests to both clusters
 * in the case of volumes which have two subsystem ids.
 * </pre>
 *
 */
public class DualCommandResult {

    // The overall return code
    private final int returnCode;

    // The return code after issuing the second CCW to cluster 0 if the volume has two subsystem
    // ids.
    private final int returnCodeCluster0;
    // The return code after issuing the second CCW to cluster 1 if the volume has two subsystem
    // ids.
    private final int returnCodeCluster1;

    // The CCW request execution return values if required
    private final CCWReturn[] ccwResult;

    /**
     * The array is stored as given and returned as is by getCcwResult, so changes by either side
     * are shared; it may be null.
     */
    public DualCommandResult(int returnCode, int returnCodeCluster0, int returnCodeCluster1, CCWReturn[] ccwResult) {
        this.returnCode = returnCode;
        this.returnCodeCluster0 = returnCodeCluster0;
        this.returnCodeCluster1 = returnCodeCluster1;
        this.ccwResult = ccwResult;
    }

    /**
     * @return The overall return code
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * @return The return code after issuing the second CCW to cluster 0 if the volume has two subsystem ids.
     */
    public int getReturnCodeCluster0() {
        return returnCodeCluster0;
    }

    /**
     * @return The return code after issuing the second CCW to cluster 1 if the volume has two subsystem ids.
     */
    public int getReturnCodeCluster1() {
        return returnCodeCluster1;
    }

    /**
     * @return The CCW request execution return values if required.
     */
    public CCWReturn[] getCcwResult() {
        // Returns the stored array itself, not a copy; callers must not modify it unless that
        // change is meant to be visible.
        return ccwResult;
    }
}
