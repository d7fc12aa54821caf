package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIExtentPoolCreatedEventImpl.
 */
public interface NIExtentPoolCreatedEvent extends NIExtentPoolEvent {
}
