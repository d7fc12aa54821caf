package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageServerDeletedEventImpl.
 */
public interface NIStorageServerDeletedEvent extends NIStorageServerEvent {
}
