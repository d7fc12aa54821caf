package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIPeerSetEventImpl.
 */
public interface NIPeerSetEvent extends NIInitialConfigurationEvent {
}
