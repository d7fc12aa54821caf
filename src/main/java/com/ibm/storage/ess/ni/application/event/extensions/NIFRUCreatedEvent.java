package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIFRUCreatedEventImpl.
 */
public interface NIFRUCreatedEvent extends NIFRUEvent {
}
