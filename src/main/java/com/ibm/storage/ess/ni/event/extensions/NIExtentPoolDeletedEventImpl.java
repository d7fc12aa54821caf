/*
 * Represents an extent-pool-deleted event whose pool is either given to the constructor or decoded
 * from a raw byte record in setData. Decoding reads the byte-order flag at offset 0 and the
 * packed-metadata flag at offset 12, then delegates the variable data from offset 20 to
 * extractNIExtentPool in the superclass. getListenerTypes lazily builds a static array placing the
 * deleted-event listener interface ahead of the superclass listener types.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIExtentPoolDeletedEventImpl extends NIExtentPoolEventImpl
		implements NIExtentPoolDeletedEvent {

	private static final long serialVersionUID = 1L;
	private NIExtentPool resource;

	public NIExtentPoolDeletedEventImpl() {
		super();
	}
	
	public NIExtentPoolDeletedEventImpl(NIExtentPool resource) {
		super();
		this.resource = resource;
		// Records the construction time as the event date.
		date = Calendar.getInstance().getTime();
	}

	public void setData(byte[] data) {
		NIByteArray byteArray = new NIByteArray(data);
		// Must run before the later reads so multi-byte fields decode in the record's byte order.
		byteArray.setBigEndian(
					byteArray.extractBooleanZeroTrue(0));         // Big Endian = 0
		int actualOffset = 20; // Begin at "Variable data".
		boolean packedMetaData = byteArray.extractBooleanZeroTrue(12); // Packed Metadata
		resource = extractNIExtentPool(byteArray,
				actualOffset, packedMetaData);
	}	
	
	public NIExtentPool getResourceID() {
		return resource;
	}

	/**
	 * Static cache, so all deleted events share one listener array once it is built.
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
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolDeletedEventListener"));
		                
		
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}
	static Class deletedEventListenerClass;

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The cast is required because initCause is declared to return Throwable.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
