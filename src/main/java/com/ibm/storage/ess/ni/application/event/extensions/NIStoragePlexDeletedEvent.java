package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStoragePlexDeletedEventImpl.
 */
public interface NIStoragePlexDeletedEvent extends NIStoragePlexEvent {
}
