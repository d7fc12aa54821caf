package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIESSDeletedEventImpl.
 */
public interface NIESSDeletedEvent extends NIESSEvent {
}
