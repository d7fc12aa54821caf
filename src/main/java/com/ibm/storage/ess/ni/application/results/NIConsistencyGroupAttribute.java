package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIConsistencyGroupAttributeImpl.
 */
public interface NIConsistencyGroupAttribute {
}
