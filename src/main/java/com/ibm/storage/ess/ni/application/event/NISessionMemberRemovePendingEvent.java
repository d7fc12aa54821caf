package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NISessionMemberRemovePendingEventImpl.
 */
public interface NISessionMemberRemovePendingEvent extends NISessionEvent {
}
