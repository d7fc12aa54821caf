package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIEventLostEventImpl.
 */
public interface NIEventLostEvent extends NIEvent {
    /**
     * Tells why events were lost, as a short code.
     */
    public abstract short getReasonCode();
}
