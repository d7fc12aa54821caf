package com.ibm.storage.ess.ni.application.resource;

import java.util.Vector;

/**
 * Implemented by NIVolumeGroupMapImpl.
 */
public interface NIVolumeGroupMap extends NIVolumeGroupVolumeList {
    /**
     * Raw Vector; element type is not enforced, so callers must cast.
     */
    public abstract Vector getMapContents();
}
