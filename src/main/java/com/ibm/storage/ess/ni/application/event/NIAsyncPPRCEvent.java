package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIAsyncPPRCEventImpl.
 */
public interface NIAsyncPPRCEvent extends NIEvent {
}
