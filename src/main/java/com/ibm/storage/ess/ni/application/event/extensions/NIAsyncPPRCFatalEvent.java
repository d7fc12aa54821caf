package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAsyncPPRCFatalEventImpl.
 */
public interface NIAsyncPPRCFatalEvent extends NIAsyncPPRCEvent {
    /**
     * The reason for the fatal event, as a plain int code.
     */
    public abstract int getFatalReason();
}
