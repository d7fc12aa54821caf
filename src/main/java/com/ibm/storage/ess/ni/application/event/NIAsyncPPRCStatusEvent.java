package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIAsyncPPRCStatusEventImpl.
 */
public interface NIAsyncPPRCStatusEvent extends NIAsyncPPRCEvent {
}
