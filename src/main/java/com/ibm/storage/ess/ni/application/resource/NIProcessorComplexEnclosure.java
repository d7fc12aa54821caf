package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIProcessorComplexEnclosureImpl.
 */
public interface NIProcessorComplexEnclosure extends NIEnclosure {
}
