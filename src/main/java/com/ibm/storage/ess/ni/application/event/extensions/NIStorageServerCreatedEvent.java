package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageServerCreatedEventImpl.
 */
public interface NIStorageServerCreatedEvent extends NIStorageServerEvent {
}
