package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIAsyncPPRCStatusFailedEventImpl.
 */
public interface NIAsyncPPRCStatusFailedEvent extends NIAsyncPPRCStatusEvent {
}
