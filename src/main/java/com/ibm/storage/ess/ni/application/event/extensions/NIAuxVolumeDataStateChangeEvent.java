package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAuxVolumeDataStateChangeEventImpl.
 */
public interface NIAuxVolumeDataStateChangeEvent extends NIAuxVolumeEvent {
}
