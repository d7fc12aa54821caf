package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIAsyncPPRCStatusSuccessEventImpl.
 */
public interface NIAsyncPPRCStatusSuccessEvent extends NIAsyncPPRCStatusEvent {
}
