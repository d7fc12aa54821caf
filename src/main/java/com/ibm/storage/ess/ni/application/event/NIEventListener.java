package com.ibm.storage.ess.ni.application.event;

/**
 * A client's event listener; the event service hands each event whose listener types include
 * one of the listener's interfaces to process.
 */
public interface NIEventListener {
    /**
     * Receives only events matching one of this listener's interfaces.
     */
    public abstract void process(NIEvent event);
}
