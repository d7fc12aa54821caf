/*
 * Represents the management console going offline and carries the console address through the
 * connection-event parent. Its listener list is the offline listener type followed by the parent's
 * types, built on first request and then shared through a static field.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIManagementConsoleOfflineEvent;

import java.net.InetAddress;

public class NIManagementConsoleOfflineEventImpl extends
		NIConnectionEventImpl implements NIManagementConsoleOfflineEvent {
	private static final long serialVersionUID = 1L;

	public NIManagementConsoleOfflineEventImpl() {
	}

	public NIManagementConsoleOfflineEventImpl(InetAddress connectedSFC) {
		super(connectedSFC);
	}

	private static Class[] listenerTypes = null;

	static Class offlineEventListenerClass;

	/**
	 * The array is cached per class, so every instance and every call gets the same array object.
	 */
	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	/**
	 * Builds the listener list as the console-offline listener type followed by the parent's
	 * types. getListenerTypes fills the cache with it on its first call.
	 */
	private void buildListenerTypes() {
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = (offlineEventListenerClass == null) ? (offlineEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIManagementConsoleOfflineEventListener"))
				: offlineEventListenerClass;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);
	}

	/**
	 * Adds no fields of its own, so the result is the parent's text followed by " [  ]".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(super.toString() + " [ ");
		buffer.append(" ]");
		return buffer.toString();
	}

	/**
	 * Reports a missing listener class as a NoClassDefFoundError that wraps the
	 * ClassNotFoundException as its cause.
	 */
	static Class classForName(String name) throws NoClassDefFoundError {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
