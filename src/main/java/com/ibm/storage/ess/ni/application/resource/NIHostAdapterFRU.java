package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIHostAdapterFRUImpl.
 */
public interface NIHostAdapterFRU extends NIFRU {
}
