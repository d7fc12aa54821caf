package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIArrayCreatedEventImpl.
 */
public interface NIArrayCreatedEvent extends NIArrayEvent {
}
