package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIReliableCommunicationsClientImpl.
 */
public interface NIPeerSetEventListener {
}
