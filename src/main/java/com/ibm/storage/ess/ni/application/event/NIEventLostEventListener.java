package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIEventLostEvents.
 */
public interface NIEventLostEventListener extends NIEventListener {
}
