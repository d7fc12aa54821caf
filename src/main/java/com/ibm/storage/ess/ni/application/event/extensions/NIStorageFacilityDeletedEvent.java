package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageFacilityDeletedEventImpl.
 */
public interface NIStorageFacilityDeletedEvent extends NIStorageFacilityEvent {
}
