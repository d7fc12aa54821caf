package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISystemDiskEnclosureImpl.
 */
public interface NISystemDiskEnclosure extends NIEnclosure {
}
