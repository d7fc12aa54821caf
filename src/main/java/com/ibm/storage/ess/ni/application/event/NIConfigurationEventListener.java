package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIConfigurationEvents.
 */
public interface NIConfigurationEventListener extends NIEventListener {
}
