package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NILSSDeletedEventImpl.
 */
public interface NILSSDeletedEvent extends NILSSEvent {
}
