package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAuxVolumeChangedEventImpl.
 */
public interface NIAuxVolumeChangedEvent extends NIAuxVolumeEvent {
}
