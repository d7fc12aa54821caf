package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIFRUPanelLightResultImpl.
 */
public interface NIFRUPanelLightResult extends NIResult {
}
