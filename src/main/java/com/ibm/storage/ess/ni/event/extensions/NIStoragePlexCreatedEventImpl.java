/*
 * Announces that a storage plex was created. The event holds one plex, either passed to the
 * constructor, which also sets the date to now, or decoded by setData from a byte buffer. Its
 * listener list puts the plex-created listener ahead of the list from NIStoragePlexEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Interface implementation for distribution of
 * NIStoragePlexCreatedEvents.
 * 
 * 
 */
public class NIStoragePlexCreatedEventImpl extends NIStoragePlexEventImpl
											implements NIStoragePlexCreatedEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * @see com.ibm.storage.ess.ni.event.NIEvent
	 * #getListenerTypes()
	 */
	private static Class[] listenerTypes = null;

	private NIStoragePlex resource;
	
	public NIStoragePlexCreatedEventImpl() {
	}
	
	public NIStoragePlexCreatedEventImpl( NIStoragePlex resource ) {
		this.resource = resource;
		this.date = Calendar.getInstance().getTime();		
	}
	
	public void setData(byte[] data) {
		NIByteArray bytes = new NIByteArray(data);

		// Byte order flag at offset 0
		bytes.setBigEndian(bytes.extractBooleanZeroTrue(0));

		// Bytes 4 to 11 are not read here. Only the reduce flag at 12 is needed for the single
		// record.
		boolean reduce = bytes.extractBooleanZeroFalse( 12 );

		// The record starts at 20. It comes back null unless reduce is set, since the extractor
		// builds a plex only for reduced data.
		resource = extractNIStoragePlex( bytes, 20, reduce );
	}
	
	/**
	 * Returns the whole plex object decoded or passed in, not a separate identifier.
	 */
	public NIStoragePlex getResourceID() {
		return resource;
	}
	
	@Override
	public Class[] getListenerTypes() {
		if (listenerTypes == null) 
			buildListenerTypes();
		
		return listenerTypes;
	}
	
	/**
	 * The list is built once per class and cached in this class's own static field, independent of
	 * the superclass cache.
	 */
	private void buildListenerTypes() {
		Class[] supers = super.getListenerTypes();
		
		/* Allocate for concat. */
		listenerTypes = new Class[supers.length + 1];
		
		/* Own listener first, supers' after it. */
		listenerTypes[0] = (nIStoragePlexCreatedEventListenerClass == null) ?
				nIStoragePlexCreatedEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexCreatedEventListener"):
					nIStoragePlexCreatedEventListenerClass;
			
		System.arraycopy(supers, 0, listenerTypes, 1, supers.length);
	}
	static Class nIStoragePlexCreatedEventListenerClass;

	/* Resolves a listener class by name. */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}



}
