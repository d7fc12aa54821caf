package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIStorageDeviceLocationImpl.
 */
public interface NIStorageDeviceLocation {
}
