package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIPPRCPathEvents.
 */
public interface NIPPRCPathEventListener extends NIEventListener {
}
