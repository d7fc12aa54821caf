package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageFacilityChangedEventImpl.
 */
public interface NIStorageFacilityChangedEvent extends NIStorageFacilityEvent {
}
