package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIPSFFRUImpl.
 */
public interface NIPSFFRU extends NIFRU {
}
