/*
 * Carries the before and after states of a storage plex. The two-argument constructor takes both
 * plex objects and stamps the inherited date with the current time. The no-argument constructor
 * leaves them null until setData decodes two consecutive plex records from a byte buffer using the
 * inherited extractor. Its listener list puts the plex-changed listener ahead of the list from
 * NIStoragePlexEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Interface implementation for distribution of
 * NIStoragePlexChangedEvents.
 * 
 * 
 */
public class NIStoragePlexChangedEventImpl extends NIStoragePlexEventImpl
											implements NIStoragePlexChangedEvent, NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;

	/**
	 * @see com.ibm.storage.ess.ni.event.NIEvent
	 * #getListenerTypes()
	 */
	private static Class[] listenerTypes = null;
	private NIStoragePlex oldResource;
	private NIStoragePlex newResource;
	
	public NIStoragePlexChangedEventImpl() {
	}

	public NIStoragePlexChangedEventImpl( NIStoragePlex oldResource, NIStoragePlex newResource ) {
		this.oldResource = oldResource;
		this.newResource = newResource;
		this.date = Calendar.getInstance().getTime();		
	}
	
	public void setData(byte[] data) {
		NIByteArray bytes = new NIByteArray(data);
		// The flag at offset 0 sets the byte order, so it must come before any multi-byte read.
		bytes.setBigEndian(bytes.extractBooleanZeroTrue(0));

		// The value at 4 is the length of one plex record. With size 2000, the old record starts
		// at 20 and the new one at 2020.
		int size = bytes.extractInt( 4, true );
		// The value at offset 8 is read but not used.
		bytes.extractInt( 8, true );
		// The same reduce flag applies to both records. When it is false, extractNIStoragePlex
		// returns null, so both getters return null.
		boolean reduce = bytes.extractBooleanZeroFalse( 12 );
		
		oldResource = extractNIStoragePlex( bytes, 20, reduce );
		newResource = extractNIStoragePlex( bytes, 20+size , reduce );
    }
	
	public NIStoragePlex getOldResource() {
		return oldResource;
	}
	
	public NIStoragePlex getNewResource() {
		return newResource;
	}
	
	@Override
	public Class[] getListenerTypes() {
		if (listenerTypes == null) 
			buildListenerTypes();
		
		return listenerTypes;
	}
	
	/**
	 * Because super is NIStoragePlexEventImpl, the result is this listener, then the plex-event
	 * listener, then the base event listeners.
	 */
	private void buildListenerTypes() {

		Class[] supers = super.getListenerTypes();
		
		/* Allocate for concat. */
		listenerTypes = new Class[supers.length + 1];
		
		/* Own listener first, supers' after it. */
		listenerTypes[0] = (nIStoragePlexChangedEventListenerClass == null) ?
				nIStoragePlexChangedEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexChangedEventListener"):
				nIStoragePlexChangedEventListenerClass;
			
		System.arraycopy(supers, 0, listenerTypes, 1, supers.length);

	}
	static Class nIStoragePlexChangedEventListenerClass;

	/* Resolves a listener class by name. */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}



}
