package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStoragePlexChangedEventImpl.
 */
public interface NIStoragePlexChangedEvent extends NIStoragePlexEvent {
}
