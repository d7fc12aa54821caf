package com.ibm.storage.ess.ni.application.event;

/**
 * Common base of NISessionMemberRemovedListener.
 */
public interface NISessionEventListener extends NIEventListener {
}
