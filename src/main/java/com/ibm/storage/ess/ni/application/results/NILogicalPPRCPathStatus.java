package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NILogicalPPRCPathStatusImpl.
 */
public interface NILogicalPPRCPathStatus {
    /**
     * Path state as a raw int code; no constants are defined here.
     */
    public abstract int getPathState();
}
