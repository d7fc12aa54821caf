package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIPPRCTerminateEvents.
 */
public interface NIPPRCTerminateEventListener extends NIEventListener {
}
