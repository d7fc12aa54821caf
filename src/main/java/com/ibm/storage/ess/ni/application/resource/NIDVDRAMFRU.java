package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIDVDRAMFRUImpl.
 */
public interface NIDVDRAMFRU extends NIFRU {
}
