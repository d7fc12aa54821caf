package com.ibm.csm.common.hw.base.xiv;

/**
 * <p>
 * Defines the kind of sync used for a mirroring operation:
 * <code>sync_best_effort</code> or <code>async_interval</code>.
 * </p>
 * 
 */
public enum XIVSyncType {

    /**
     *  Synchronous mirroring.
     */
    sync_best_effort,
    
    /**
     * Asynchronous mirroring, synchronized at an interval according to a
     * Recovery Point Objective (RPO).
     */
    async_interval;
}
