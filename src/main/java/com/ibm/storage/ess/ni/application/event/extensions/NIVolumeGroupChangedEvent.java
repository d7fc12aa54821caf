package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIVolumeGroupChangedEventImpl.
 */
public interface NIVolumeGroupChangedEvent extends NIVolumeGroupEvent {
}
