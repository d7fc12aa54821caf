/*
 * Describes a change to an LSS resource as an old and a new NILSS. The objects are either passed
 * in directly or decoded by setData from a raw buffer. The decoding relies on the parent's
 * extractNILSS. Listener types extend the parent's list with the LSS-changed listener and are
 * cached statically.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NILSSChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NILSSChangedEventImpl extends NILSSEventImpl implements NILSSChangedEvent, NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;
	private NILSS oldResource, newResource;

    static Class lssChangedListenerClass;

	public NILSSChangedEventImpl (){
		super();
	}
	
	/**
	 * Unlike the no-argument form, this constructor stamps the event with the current time.
	 */
	public NILSSChangedEventImpl (NILSS oldRes, NILSS newRes){
		super();
		oldResource = oldRes;
		newResource = newRes;
		date = Calendar.getInstance().getTime();
	}

	/**
	 * Buffer layout: byte 0 selects byte order, offsets 4 and 8 hold the lengths of the old and
	 * new records, and offset 12 holds a flag passed to extractNILSS. The records themselves start
	 * at offset 20.
	 */
	public void setData (byte [] rawData){
		int idx, olrLnth, newLnth;
		NIByteArray data = new NIByteArray(rawData);

		boolean bigEndian = data.extractBooleanZeroTrue(0);
		// Byte order must be set before the integers are read, because extractInt depends on it.
		data.setBigEndian(bigEndian);
		olrLnth = data.extractInt(4,true);
		newLnth = data.extractInt(8, true);
		boolean firstRes = data.extractBooleanZeroTrue(12);
		idx = 20;
		oldResource = extractNILSS(data, idx, firstRes);
		// The new record follows the old one directly. For example, an old length of 40 places the
		// new record at offset 60.
		newResource = extractNILSS(data, idx + olrLnth, firstRes);
	}


	public NILSS getOldResource () {
		return oldResource;
	}

	public NILSS getNewResource () {
		return newResource;
	}
	
	private static Class[] listenerTypes = null;

	public Class[] getListenerTypes(){
		if (listenerTypes == null)
			buildListenerTypes();
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		Class[] sup = super.getListenerTypes();
		listenerTypes = new Class[sup.length + 1];
		// Loaded once and placed first, followed by the parent's listener types.
		listenerTypes[0] = lssChangedListenerClass == null ? (lssChangedListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NILSSChangedEventListener")) : lssChangedListenerClass;
		System.arraycopy(sup, 0,listenerTypes, 1, sup.length);
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
