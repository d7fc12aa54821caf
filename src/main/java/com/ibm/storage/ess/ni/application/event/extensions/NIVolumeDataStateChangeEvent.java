package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIVolumeDataStateChangeEventImpl.
 */
public interface NIVolumeDataStateChangeEvent extends NIVolumeEvent {
}
