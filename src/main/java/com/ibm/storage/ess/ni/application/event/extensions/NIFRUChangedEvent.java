package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIFRUChangedEventImpl.
 */
public interface NIFRUChangedEvent extends NIFRUEvent {
}
