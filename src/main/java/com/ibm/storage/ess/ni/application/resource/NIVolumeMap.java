package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;

/**
 * The volumes mapped into a volume group, in map order.
 */
public class NIVolumeMap implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final NIVolumeID[] volumes;

    public NIVolumeMap(NIVolumeID[] volumes)
    {
        // Cloned so later edits to the caller's array leave this map unchanged; null throws.
        this.volumes = volumes.clone();
    }

    public NIVolumeID[] toArray()
    {
        // Returns a fresh shallow copy each call; the NIVolumeID elements are shared.
        return volumes.clone();
    }
}
