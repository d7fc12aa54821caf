package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIPPRCStatusEvents.
 */
public interface NIPPRCStatusEventListener extends NIEventListener {
}
