package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIPRPCFRUImpl.
 */
public interface NIPRPCFRU extends NIFRU {
}
