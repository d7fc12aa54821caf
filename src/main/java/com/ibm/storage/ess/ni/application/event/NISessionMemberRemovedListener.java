/*
 * Session event listener with a single process(NIEvent) callback.
 */
package com.ibm.storage.ess.ni.application.event;

public abstract interface NISessionMemberRemovedListener extends NISessionEventListener {
	public abstract void process(NIEvent event);
}
