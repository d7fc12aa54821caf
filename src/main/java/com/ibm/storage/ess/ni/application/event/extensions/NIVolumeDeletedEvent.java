package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIVolumeDeletedEventImpl.
 */
public interface NIVolumeDeletedEvent extends NIVolumeEvent {
}
