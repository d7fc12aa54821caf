package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIPPRCEstablishEvents.
 */
public interface NIPPRCEstablishEventListener extends NIEventListener {
}
