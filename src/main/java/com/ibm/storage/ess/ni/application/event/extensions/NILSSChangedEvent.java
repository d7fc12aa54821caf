package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NILSSChangedEventImpl.
 */
public interface NILSSChangedEvent extends NILSSEvent {
}
