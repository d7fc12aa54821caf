package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NISCSIHostPortCreatedEventImpl.
 */
public interface NISCSIHostPortCreatedEvent extends NISCSIHostPortEvent {
}
