package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NISessionStateEventImpl.
 */
public interface NISessionStateEvent extends NISessionEvent {
    /**
     * Declared separately from the getState on NISessionMemberEvent.
     */
    public abstract int getState();
}
