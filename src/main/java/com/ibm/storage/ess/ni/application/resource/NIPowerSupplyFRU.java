package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIPowerSupplyFRUImpl.
 */
public interface NIPowerSupplyFRU extends NIFRU {
}
