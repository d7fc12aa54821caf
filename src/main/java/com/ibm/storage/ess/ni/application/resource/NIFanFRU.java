package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIFanFRUImpl.
 */
public interface NIFanFRU extends NIFRU {
}
