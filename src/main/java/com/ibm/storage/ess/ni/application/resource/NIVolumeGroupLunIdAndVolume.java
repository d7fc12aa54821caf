package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import java.io.Serializable;

/**
 * Implemented by NIVolumeGroupLunIdAndVolumeImpl.
 */
public interface NIVolumeGroupLunIdAndVolume extends Serializable {
    /**
     * Pairs a LUN ID with the volume it maps to.
     */
    public abstract int getLunID();

    public abstract NIVolumeID getVolumeID();
}
