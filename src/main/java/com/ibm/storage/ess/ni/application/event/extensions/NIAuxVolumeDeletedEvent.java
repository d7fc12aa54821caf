package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAuxVolumeDeletedEventImpl.
 */
public interface NIAuxVolumeDeletedEvent extends NIAuxVolumeEvent {
}
