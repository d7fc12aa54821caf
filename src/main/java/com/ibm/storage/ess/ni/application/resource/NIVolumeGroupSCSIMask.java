package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIVolumeGroupSCSIMaskImpl.
 */
public interface NIVolumeGroupSCSIMask extends NIVolumeGroupMask {
}
