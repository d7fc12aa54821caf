package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStoragePlexDiscontinuedEventImpl.
 */
public interface NIStoragePlexDiscontinuedEvent extends NIInitialConfigurationEvent {
}
