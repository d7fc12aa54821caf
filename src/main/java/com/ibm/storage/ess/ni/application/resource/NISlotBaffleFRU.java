package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISlotBaffleFRUImpl.
 */
public interface NISlotBaffleFRU extends NIFRU {
}
