package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIVolumeGroupDeletedEventImpl.
 */
public interface NIVolumeGroupDeletedEvent extends NIVolumeGroupEvent {
}
