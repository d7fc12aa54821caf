/*
 * Represents a FRU-changed event holding the FRU state before and after the change. Either both
 * states are passed to the constructor, or setData decodes them from one byte record holding two
 * FRU records back to back after a 20-byte header. The header supplies the byte order, the length
 * of the first FRU record at offset 4, a packed-metadata flag at 12 and a variant at 16, and both
 * records are decoded with the same flag and variant.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIFRUChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIFRUChangedEventImpl extends NIFRUEventImpl implements
		NIFRUChangedEvent, NIEventExtractionConstants {

	private static final long serialVersionUID = 1L;
	private NIFRU oldResource;
	private NIFRU newResource;

	public NIFRUChangedEventImpl() {
	}	

	public NIFRUChangedEventImpl(NIFRU oldResource, NIFRU newResource) {
		super();
		this.oldResource = oldResource;
		this.newResource = newResource;
		date = Calendar.getInstance().getTime();
	}
	
	public void setData(byte[] data) {
		NIByteArray byteArray = new NIByteArray(data);
		byteArray.setBigEndian(
					byteArray.extractBooleanZeroTrue(0));         // Big Endian = 0
		// Length of the old FRU record, used to find where the new one starts.
		int len = byteArray.extractInt(4, true)  ;
		// The value at offset 8 is read but its result is not kept.
		byteArray.extractInt(8, true);
		boolean packedMetaData = byteArray.extractBooleanZeroTrue(12); // Packed Metadata
		int variant = byteArray.extractInt(16, true);
		
		oldResource = extractNIFRU( byteArray, 20
						, packedMetaData, variant);

		// The new FRU follows the old one directly; with len 120 it is decoded from offset 140.
		newResource  = extractNIFRU(byteArray, 20 + len
						, packedMetaData, variant);
	
	}
	
	public NIFRU getOldResource() {
		return oldResource;
	}
	
	public NIFRU getNewResource() {
		return newResource;
	}

	/**
	 * Static, so all changed events share one listener array after the first call.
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
				 (changedEventListenerClass != null) ? changedEventListenerClass
					: (changedEventListenerClass = 
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFRUChangedEventListener"));	
				
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}
	static Class changedEventListenerClass;

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
}
