package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISparePoolImpl.
 */
public interface NISparePool {
}
