package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NISessionMemberJoinPending events.
 */
public interface NISessionMemberJoinPendingListener extends NIEventListener {
}
