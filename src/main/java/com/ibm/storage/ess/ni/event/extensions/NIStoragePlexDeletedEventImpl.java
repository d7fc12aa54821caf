/*
 * Announces that a storage plex was deleted. The event holds one plex, either given to the
 * constructor, which stamps the date with the current time, or decoded by setData. setData reads a
 * byte-order flag at 0, a reduce flag at 12 and a single plex record at 20. The listener list puts
 * the plex-deleted listener ahead of the list from NIStoragePlexEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * 
 * @see NIEvent
 */
public class NIStoragePlexDeletedEventImpl extends NIStoragePlexEventImpl
											implements NIStoragePlexDeletedEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * @see com.ibm.storage.ess.ni.event.NIEvent
	 * #getListenerTypes()
	 */
	private static Class[] listenerTypes = null;

	private NIStoragePlex resource;
	
	public NIStoragePlexDeletedEventImpl() {
	}
	
	public NIStoragePlexDeletedEventImpl( NIStoragePlex resource ) {
		this.resource = resource;
		this.date = Calendar.getInstance().getTime();		
	}
	
	public void setData( byte[] data ) {
		NIByteArray bytes = new NIByteArray(data);

		// Byte order flag at offset 0
		bytes.setBigEndian(bytes.extractBooleanZeroTrue(0));

		// The reduce flag decides whether the extractor returns a plex or null.
		boolean reduce = bytes.extractBooleanZeroFalse( 12 );

		// The record begins right after the 20-byte header and is decoded with the inherited
		// extractor.
		resource = extractNIStoragePlex( bytes, 20, reduce );
	}
	
	/**
	 * Returns the deleted plex object itself.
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
	 * With a superclass list of n classes, this produces n+1 classes, with the plex-deleted
	 * listener first.
	 */
	private void buildListenerTypes() {
		Class[] supers = super.getListenerTypes();
		
		/* Allocate for concat. */
		listenerTypes = new Class[supers.length + 1];
		
		/* Own listener first, supers' after it. */
		listenerTypes[0] = (nIStoragePlexDeletedEventListenerClass == null) ?
				nIStoragePlexDeletedEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexDeletedEventListener"):
					nIStoragePlexDeletedEventListenerClass;
			
		System.arraycopy(supers, 0, listenerTypes, 1, supers.length);
	}
	static Class nIStoragePlexDeletedEventListenerClass;

	/* Resolves a listener class by name. */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
