package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIFCICFRUImpl.
 */
public interface NIFCICFRU extends NIFRU {
}
