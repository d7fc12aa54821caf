package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NISessionMemberActiveEventImpl.
 */
public interface NISessionMemberActiveEvent extends NISessionEvent {
}
