package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIIRCCardFRUImpl.
 */
public interface NIIRCCardFRU extends NIFRU {
}
