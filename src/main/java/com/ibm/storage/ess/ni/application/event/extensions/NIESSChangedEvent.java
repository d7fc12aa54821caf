package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIESSChangedEventImpl.
 */
public interface NIESSChangedEvent extends NIESSEvent {
}
