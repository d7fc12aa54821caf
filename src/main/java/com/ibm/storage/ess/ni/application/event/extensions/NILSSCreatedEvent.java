package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NILSSCreatedEventImpl.
 */
public interface NILSSCreatedEvent extends NILSSEvent {
}
