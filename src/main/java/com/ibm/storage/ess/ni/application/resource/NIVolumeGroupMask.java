package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIVolumeGroupMaskImpl.
 */
public interface NIVolumeGroupMask extends NIVolumeGroupVolumeList {
}
