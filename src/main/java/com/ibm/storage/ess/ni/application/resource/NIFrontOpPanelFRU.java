package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NIFrontOpPanelFRUImpl.
 */
public interface NIFrontOpPanelFRU extends NIFRU {
}
