package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NISCSIHostPortChangedEventImpl.
 */
public interface NISCSIHostPortChangedEvent extends NISCSIHostPortEvent {
}
