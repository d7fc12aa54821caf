/*
 * Holds the rank reported as removed, either passed in directly or decoded by setData from a
 * buffer whose rank data starts at offset 20. Listener types are cached per class: this event's
 * listener comes first, followed by the base list.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIRankDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIRankDeletedEventImpl extends NIRankEventImpl implements NIRankDeletedEvent {
	private static final long serialVersionUID = 1L;
	private NIRank resource;

	private static Class[] listenerTypes = null;

	// listener class, loaded on first use
	static Class listenerClass;

	public NIRankDeletedEventImpl() {
	}

	/**
	 * Stamps the current time as the event date. The no-argument constructor leaves resource null
	 * until setData runs.
	 */
	public NIRankDeletedEventImpl(NIRank resource) {
		this.resource = resource;
		date = Calendar.getInstance().getTime();
	}

	public void setData(byte[] data) {
		NIByteArray array = new NIByteArray(data);
		// The byte-order flag at offset 0 is applied before any multi-byte read.
		array.setBigEndian(array
				.extractBooleanZeroTrue(0));
		boolean withGck = array.extractBooleanZeroTrue(12);
		// The flag at offset 12 is handed to the inherited extractNIRank together with the fixed
		// start offset 20.
		resource = extractNIRank(array, 20, withGck);
	}

	public NIRank getResourceID() {
		return resource;
	}

	/**
	 * Built once on first use, so later changes to the base-class list are not reflected.
	 */
	public Class[] getListenerTypes() {
		if (listenerTypes == null)
			buildListenerTypes();

		return listenerTypes;
	}

	private void buildListenerTypes() {
		// first get the base class listeners
		Class[] baseListeners = super.getListenerTypes();

		// set up our listeners and copy the our listeners and the base class'es
		// additions to the end.
		listenerTypes = new Class[baseListeners.length + 1];
		listenerTypes[0] = (listenerClass == null ? (listenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRankDeletedEventListener")) : listenerClass);
		System.arraycopy(baseListeners, 0, listenerTypes, 1,
				baseListeners.length);
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Converts ClassNotFoundException into an unchecked error that keeps the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
