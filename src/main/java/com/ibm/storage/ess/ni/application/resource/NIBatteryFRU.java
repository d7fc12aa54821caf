package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIBatteryFRUImpl.
 */
public interface NIBatteryFRU extends NIFRU {
}
