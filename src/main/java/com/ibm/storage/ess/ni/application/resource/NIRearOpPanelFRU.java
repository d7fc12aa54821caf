package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIRearOpPanelFRUImpl.
 */
public interface NIRearOpPanelFRU extends NIFRU {
}
