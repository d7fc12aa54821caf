package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPPRCConsistencyGroupAttributeImpl.
 */
public interface NIPPRCConsistencyGroupAttribute extends NIConsistencyGroupAttribute {
}
