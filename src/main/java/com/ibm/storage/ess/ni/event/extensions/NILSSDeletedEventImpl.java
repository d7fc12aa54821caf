/*
 * Builds an event for a deleted LSS in one of two ways: the resource constructor takes an LSS
 * resource and stamps the current time, and setData decodes a raw byte payload. setData reads a
 * byte-order flag and passes the rest to the inherited extractNILSS. getListenerTypes puts this
 * event's listener type in front of the parent's list and caches the array in a static field that
 * all instances share.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NILSSDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NILSSDeletedEventImpl extends NILSSEventImpl implements
		NILSSDeletedEvent {
	private static final long serialVersionUID = 1L;
	private NILSS resource = null;

	public NILSSDeletedEventImpl() {
	}

	public NILSSDeletedEventImpl(NILSS resourceID) {
		this.resource = resourceID;
		// Only this constructor sets date here; the no-argument constructor leaves it untouched.
		this.date = Calendar.getInstance().getTime();
	}

	public void setData(byte[] data) {
		NIByteArray byteArray = new NIByteArray(data);
		boolean bigEndian = byteArray
				.extractBooleanZeroTrue(0);
		// Byte order has to be set before extractNILSS reads any multi-byte int from this same
		// array, or every int field would decode wrongly.
		byteArray.setBigEndian(bigEndian);

		int position = 20;

		// The LSS record starts at offset 20, and the flag read at offset 12 is passed as
		// extractNILSS's log argument.
		this.resource = extractNILSS(byteArray, position,
				byteArray.extractBooleanZeroTrue(12));
	}

	public NILSS getResourceID() {
		return this.resource;
	}

	private static Class[] listenerTypes = null;

	static Class nilssDeletedEventListenerClass;

	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = (nilssDeletedEventListenerClass == null) ? (nilssDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NILSSDeletedEventListener"))
				: nilssDeletedEventListenerClass;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);
	}

	static Class classForName(String name) throws NoClassDefFoundError {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
