package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIVolumeGroupCreatedEventImpl.
 */
public interface NIVolumeGroupCreatedEvent extends NIVolumeGroupEvent {
}
