package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NINVCFRUImpl.
 */
public interface NINVCFRU extends NIFRU {
}
