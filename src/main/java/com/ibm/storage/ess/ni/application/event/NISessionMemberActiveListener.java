package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NISessionMemberActive events.
 */
public interface NISessionMemberActiveListener extends NIEventListener {
}
