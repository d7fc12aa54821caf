package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIUnknownEvents.
 */
public interface NIUnknownEventListener extends NIEventListener {
}
