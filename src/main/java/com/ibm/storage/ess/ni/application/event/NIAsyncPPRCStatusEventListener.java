package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIAsyncPPRCStatusEvents.
 */
public interface NIAsyncPPRCStatusEventListener extends NIEventListener {
}
