package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageFacilityCreatedEventImpl.
 */
public interface NIStorageFacilityCreatedEvent extends NIStorageFacilityEvent {
}
