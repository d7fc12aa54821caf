package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIProblemFRUImpl.
 */
public interface NIProblemFRU {
}
