package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIAsyncPPRCStatusSuccessEvents.
 */
public interface NIAsyncPPRCStatusSuccessEventListener extends NIEventListener {
}
