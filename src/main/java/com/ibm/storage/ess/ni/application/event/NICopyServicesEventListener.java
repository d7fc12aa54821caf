package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NICopyServicesEvents.
 */
public interface NICopyServicesEventListener extends NIEventListener {
}
