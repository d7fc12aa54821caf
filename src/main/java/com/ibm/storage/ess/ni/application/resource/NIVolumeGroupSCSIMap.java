package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIVolumeGroupSCSIMapImpl.
 */
public interface NIVolumeGroupSCSIMap extends NIVolumeGroupMap {
}
