package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NISessionMemberEventImpl.
 */
public interface NISessionMemberEvent extends NISessionEvent {
    /**
     * NISessionMemberEvent does not extend NISessionStateEvent, so this getState is declared again
     * here.
     */
    public abstract byte[] getBitmap();

    public abstract int getState();
}
