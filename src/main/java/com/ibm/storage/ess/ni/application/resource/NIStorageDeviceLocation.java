package com.ibm.storage.ess.ni.application.resource;

import java.io.Serializable;

/**
 * Implemented by NIStorageDeviceLocationImpl.
 */
public interface NIStorageDeviceLocation extends Serializable {
}
