package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIFanSenseFRUImpl.
 */
public interface NIFanSenseFRU extends NIFRU {
}
