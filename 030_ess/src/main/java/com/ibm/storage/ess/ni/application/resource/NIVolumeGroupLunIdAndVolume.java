package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

/**
 * Implemented by NIVolumeGroupLunIdAndVolumeImpl.
 */
public interface NIVolumeGroupLunIdAndVolume {
    public abstract int getLunID();

    public abstract NIVolumeID getVolumeID();
}
