package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISystemDiskFRUImpl.
 */
public interface NISystemDiskFRU extends NIFRU {
}
