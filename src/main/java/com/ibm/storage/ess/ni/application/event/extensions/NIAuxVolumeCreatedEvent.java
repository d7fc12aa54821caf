package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAuxVolumeCreatedEventImpl.
 */
public interface NIAuxVolumeCreatedEvent extends NIAuxVolumeEvent {
}
