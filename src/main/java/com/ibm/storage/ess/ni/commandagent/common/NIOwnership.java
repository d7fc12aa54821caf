package com.ibm.storage.ess.ni.commandagent.common;

/**
 * Tells whether this node leads its pair and which LSSs it owns.
 */
public interface NIOwnership {

    public boolean isLeaderNode();

    /**
     * True when this node owns the given LSS number.
     */
    public boolean isLocallyOwned(int lssNum);
}
