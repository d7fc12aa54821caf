package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIPPRCEvents.
 */
public interface NIPPRCEventListener extends NIEventListener {
}
