/*
 * Represents a FRU-deleted event whose FRU is either supplied to the constructor or decoded from a
 * raw byte record in setData. Decoding takes the byte order from offset 0, the packed-metadata
 * flag from offset 12 and a variant from offset 16, then hands the variable data from offset 20 to
 * extractNIFRU in the superclass. getListenerTypes caches a static array placing the deleted-event
 * listener before the superclass listener types.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIFRUDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIFRUDeletedEventImpl extends NIFRUEventImpl implements
		NIFRUDeletedEvent {

	private static final long serialVersionUID = 1L;
	private NIFRU resource;

	public NIFRUDeletedEventImpl() {
		super();
	}
	
	public NIFRUDeletedEventImpl(NIFRU resource) {
		super();
		this.resource = resource;
		// Timestamps the event when it is built directly from a FRU.
		date = Calendar.getInstance().getTime();
	}

	public void setData(byte[] data) {
		NIByteArray byteArray = new NIByteArray(data);
		// Must precede the variant read so that integer decodes in the record's byte order.
		byteArray.setBigEndian(
					byteArray.extractBooleanZeroTrue(0));         // Big Endian = 0
		int actualOffset = 20; // Begin at "Variable data".
		boolean packedMetaData = byteArray.extractBooleanZeroTrue(12); // Packed Metadata
		int variant = byteArray.extractInt(16, true);
		resource = extractNIFRU(byteArray,
				actualOffset, packedMetaData, variant);
	}	
	
	public NIFRU getResourceID() {
		return resource;
	}

	/**
	 * One array for all deleted events, built on the first getListenerTypes call.
	 */
	private static Class[] listenerTypes = null;

	public Class[] getListenerTypes() {
		if (listenerTypes == null)
			buildListenerTypes();

		return listenerTypes;
	}

	private void buildListenerTypes() {
		Class[] superListeners = super.getListenerTypes();
		listenerTypes = new Class[superListeners.length + 1]; // +1 for one new
																// type
		listenerTypes[0] = 
			(deletedEventListenerClass != null) ? deletedEventListenerClass
					: (deletedEventListenerClass = 
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFRUDeletedEventListener"));
		                
		
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}
	static Class deletedEventListenerClass;

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
