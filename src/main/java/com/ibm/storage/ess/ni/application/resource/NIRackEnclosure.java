package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIRackEnclosureImpl.
 */
public interface NIRackEnclosure extends NIEnclosure {
}
