package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIAuxVolumeCapacityResultImpl.
 */
public interface NIAuxVolumeCapacityResult extends NIResult {
    /**
     * A long, so extent counts beyond int range are representable.
     */
    public abstract long getExtentsAllocated();
}
