package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIESSCreatedEventImpl.
 */
public interface NIESSCreatedEvent extends NIESSEvent {
}
