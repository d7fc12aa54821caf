package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIFRUDeletedEventImpl.
 */
public interface NIFRUDeletedEvent extends NIFRUEvent {
}
