/*
 * Carries the before and after state of a rank, either given directly or decoded from a byte
 * buffer by setData. Both ranks are parsed by the inherited extractNIRank. Listener types are
 * built once per class: this event's listener comes first, followed by the base list.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIRankChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIRankChangedEventImpl extends NIRankEventImpl implements
		NIRankChangedEvent, NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;
	private NIRank oldResource;

	private NIRank newResource;

	private static Class[] listenerTypes = null;

	// listener class, loaded on first use
	static Class listenerClass;

	public NIRankChangedEventImpl() {
	}

	/**
	 * Stamps the event with the current time. The no-argument constructor leaves both ranks null
	 * until setData is called.
	 */
	public NIRankChangedEventImpl(NIRank oldResource, NIRank newResource) {
		this.oldResource = oldResource;
		this.newResource = newResource;
		date = Calendar.getInstance().getTime();
	}

	public void setData(byte[] data) {
		NIByteArray array = new NIByteArray(data);
		// A flag at offset 0 sets the byte order for every later read.
		array.setBigEndian(array.extractBooleanZeroTrue(0));
		// The old rank's length decides where the new rank begins.
		int oldLength = array.extractInt(4, true);
		// the length of the new rank data is read but not needed
		array.extractInt(8, true);
		// The flag at offset 12 is passed to both extractNIRank calls.
		boolean withGck = array.extractBooleanZeroTrue(12);

		oldResource = extractNIRank(array, 20,
				withGck);
		// The new rank directly follows the old one: with oldLength 64 it starts at offset 84.
		newResource = extractNIRank(array,
				20 + oldLength, withGck);
	}

	public NIRank getOldResource() {
		return oldResource;
	}

	public NIRank getNewResource() {
		return newResource;
	}

	/**
	 * The static cache means the base listener list is read only on the first call.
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
		listenerTypes[0] = (listenerClass == null ? (listenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRankChangedEventListener")) : listenerClass);
		System.arraycopy(baseListeners, 0, listenerTypes, 1,
				baseListeners.length);
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an error carrying the original cause, so callers need no throws clause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
