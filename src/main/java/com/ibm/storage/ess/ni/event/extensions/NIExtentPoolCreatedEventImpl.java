/*
 * Represents an extent-pool-created event whose pool is either passed to the constructor or
 * decoded from a raw byte record by setData. setData reads the endianness flag at byte 0 and the
 * packed-metadata flag at byte 12, then passes the variable data starting at byte 20 to the
 * inherited extractNIExtentPool. getListenerTypes builds on first use a static array with the
 * created-event listener interface first, followed by the superclass listener types.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIExtentPoolCreatedEventImpl extends NIExtentPoolEventImpl implements
		NIExtentPoolCreatedEvent {

	private static final long serialVersionUID = 1L;
	private NIExtentPool resource;

	public NIExtentPoolCreatedEventImpl() {
		super();
	}

	public NIExtentPoolCreatedEventImpl(NIExtentPool resource) {
		super();
		this.resource = resource;
		// Stamps the event with the time of construction; the no-argument path used before setData
		// leaves date to the superclass.
		date = Calendar.getInstance().getTime();
	}

	public void setData(byte[] data) {
		NIByteArray byteArray = new NIByteArray(data);
		// Byte order has to be fixed before any multi-byte field is read, so this comes first.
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
	 * Shared by every instance of this class and filled on the first getListenerTypes call.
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
		// The listener interface is loaded by name once and then reused from the static field;
		// with two superclass types the array becomes {created listener, super0, super1}.
		listenerTypes[0] = 
					(createdEventListenerClass != null) ? createdEventListenerClass
					: (createdEventListenerClass = 
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolCreatedEventListener"));
		
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}
	static Class createdEventListenerClass;

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, so the cast is needed to rethrow it as an Error without
			// a throws clause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
