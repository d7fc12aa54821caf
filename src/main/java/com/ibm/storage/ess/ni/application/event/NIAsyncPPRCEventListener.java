package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIAsyncPPRCEvents.
 */
public interface NIAsyncPPRCEventListener extends NIEventListener {
}
