package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIProblemImpl.
 */
public interface NIProblem {
}
