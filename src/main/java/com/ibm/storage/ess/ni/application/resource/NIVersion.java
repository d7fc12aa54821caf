package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISAVersion, NIVersionImpl.
 */
public interface NIVersion {
}
