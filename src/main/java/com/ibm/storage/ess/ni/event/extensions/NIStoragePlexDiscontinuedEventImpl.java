/*
 * Reports that a storage plex was discontinued, by address, name, and whether user accounts were
 * cleared. Values arrive only through the three-argument constructor. The no-argument form leaves
 * ip and plex null and accountsRemoved false. Unlike the plex events, no date is set here and
 * there is no byte decoding. The listener list puts the discontinued listener ahead of the list
 * from NIInitialConfigurationEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexDiscontinuedEvent;

import java.net.InetAddress;

/**
 * NIStoragePlexDiscontinuedEventImpl is an implementation
 * of event delivery for NIStoragePlexDiscontinued
 * NIEvents.
 * 
 * @see NIStoragePlexDiscontinuedEvent
 */
public class NIStoragePlexDiscontinuedEventImpl extends NIInitialConfigurationEventImpl
											implements NIStoragePlexDiscontinuedEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * @see com.ibm.storage.ess.ni.event.NIEvent
	 * #getListenerTypes()
	 */
	private static Class[] listenerTypes = null;
	private InetAddress ip;
	private String plex;
	/**
	 * Stays false when the no-argument constructor is used.
	 */
	private boolean accountsRemoved = false;

	public NIStoragePlexDiscontinuedEventImpl() {
	}
	
	public NIStoragePlexDiscontinuedEventImpl( InetAddress ip, String plex, boolean accountsRemoved ) {
		this.ip = ip;
		this.plex = plex;
		this.accountsRemoved = accountsRemoved;
	}
	
	public InetAddress getIP() {
		return ip;
	}
	
	/**
	 * Returns the plex name given to the constructor.
	 */
	public String getNickName() {
		return plex;
	}
	
	public boolean isUserAccountCleared() {
		return accountsRemoved;
	}
	
	@Override
	public Class[] getListenerTypes() {
		if (listenerTypes == null) 
			buildListenerTypes();
		
		return listenerTypes;
	}
	
	/**
	 * The superclass here is NIInitialConfigurationEventImpl, so its listeners follow this one
	 * rather than the plex-event listeners.
	 */
	private void buildListenerTypes() {
		Class[] supers = super.getListenerTypes();
		
		/* Allocate for concat. */
		listenerTypes = new Class[supers.length + 1];
		
		/* Own listener first, supers' after it. */
		listenerTypes[0] = (nIStoragePlexDiscontinuedEventListenerClass == null) ?
				nIStoragePlexDiscontinuedEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexDiscontinuedEventListener"):
					nIStoragePlexDiscontinuedEventListenerClass;
			
		System.arraycopy(supers, 0, listenerTypes, 1, supers.length);
	}
	static Class nIStoragePlexDiscontinuedEventListenerClass;

	/**
	 * Adds the address, plex name and account flag in brackets after the superclass text. Null
	 * fields print as "null".
	 */
	public String toString() {
		StringBuffer str = new StringBuffer(super.toString() + " [ ");
		str.append(ip + ", ");
		str.append("Plex Name: " + plex + ", ");
		str.append("User Accounts Removed: " + accountsRemoved + " ]");
		return str.toString();
	}

	/* Resolves a listener class by name. */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
