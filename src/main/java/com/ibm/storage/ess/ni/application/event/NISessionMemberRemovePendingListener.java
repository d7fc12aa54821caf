package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NISessionMemberRemovePending events.
 */
public interface NISessionMemberRemovePendingListener extends NIEventListener {
}
