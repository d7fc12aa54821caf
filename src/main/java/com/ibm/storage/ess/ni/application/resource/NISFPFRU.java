package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISFPFRUImpl.
 */
public interface NISFPFRU extends NIFRU {
}
