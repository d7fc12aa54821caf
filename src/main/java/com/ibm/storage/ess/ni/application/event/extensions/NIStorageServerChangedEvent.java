package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageServerChangedEventImpl.
 */
public interface NIStorageServerChangedEvent extends NIStorageServerEvent {
}
