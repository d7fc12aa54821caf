package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStoragePlexCreatedEventImpl.
 */
public interface NIStoragePlexCreatedEvent extends NIStoragePlexEvent {
}
