package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Implemented by NILogicalPPRCPathChangedDataImpl.
 */
public interface NILogicalPPRCPathChangedData extends NILogicalPPRCPathData {
    /**
     * Redeclares all three accessors of NILogicalPPRCPathData with identical signatures; keep them
     * in step.
     */
    public abstract NILogicalPPRCPathStatus getPPRCPathStatus();

    public abstract NIHostPortID getPrimaryPortID();

    public abstract NIResourceID getSecondaryPortID();
}
