package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIPPRCLogicalPathEvents.
 */
public interface NIPPRCLogicalPathEventListener extends NIEventListener {
}
