package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIVolumeChangedEventImpl.
 */
public interface NIVolumeChangedEvent extends NIVolumeEvent {
}
