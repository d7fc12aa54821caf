package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStoragePlexInitiatedEventImpl.
 */
public interface NIStoragePlexInitiatedEvent extends NIInitialConfigurationEvent {
}
