package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NISCSIHostPortDeletedEventImpl.
 */
public interface NISCSIHostPortDeletedEvent extends NISCSIHostPortEvent {
}
