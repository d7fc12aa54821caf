package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NISessionMemberRemovedEventImpl.
 */
public interface NISessionMemberRemovedEvent extends NISessionEvent {
}
