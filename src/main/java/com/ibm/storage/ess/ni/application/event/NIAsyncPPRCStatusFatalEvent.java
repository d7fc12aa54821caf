package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIAsyncPPRCStatusFatalEventImpl.
 */
public interface NIAsyncPPRCStatusFatalEvent extends NIAsyncPPRCStatusEvent {
}
