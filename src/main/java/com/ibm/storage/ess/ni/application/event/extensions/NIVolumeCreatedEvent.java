package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIVolumeCreatedEventImpl.
 */
public interface NIVolumeCreatedEvent extends NIVolumeEvent {
}
