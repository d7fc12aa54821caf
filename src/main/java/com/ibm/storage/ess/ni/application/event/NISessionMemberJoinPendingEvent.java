package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NISessionMemberJoinPendingEventImpl.
 */
public interface NISessionMemberJoinPendingEvent extends NISessionEvent {
}
