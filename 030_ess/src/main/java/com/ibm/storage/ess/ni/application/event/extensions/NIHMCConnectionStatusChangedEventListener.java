package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by ESSNIConnection.
 */
public interface NIHMCConnectionStatusChangedEventListener {
}
