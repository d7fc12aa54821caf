package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import java.io.Serializable;
import java.util.Vector;

/**
 * Implemented by NIVolumeGroupVolumeListImpl.
 */
public interface NIVolumeGroupVolumeList extends Serializable {
    public abstract int add(NIVolumeID volumeID);

    public abstract boolean contains(NIVolumeID volumeID);

    /**
     * Raw Vector; element type is unchecked at compile time, unlike the NIVolumeID parameters.
     */
    public abstract Vector getVolumesInVolumeGroup();

    public abstract boolean remove(NIVolumeID volumeID);

    public abstract int size();
}
