package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIAsyncPPRCStatusFailedEvents.
 */
public interface NIAsyncPPRCStatusFailedEventListener extends NIEventListener {
}
