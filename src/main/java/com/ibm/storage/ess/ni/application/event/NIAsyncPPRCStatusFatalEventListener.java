package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIAsyncPPRCStatusFatalEvents.
 */
public interface NIAsyncPPRCStatusFatalEventListener extends NIEventListener {
}
