package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIPPRCPhysicalPathEvents.
 */
public interface NIPPRCPhysicalPathEventListener extends NIEventListener {
}
