package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIESSChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Implementation of {@link NIESSChangedEvent}.
 * <p>
 * This event is sent to all registered
 * {@link com.ibm.storage.ess.ni.application.event.extensions.NIESSChangedEventListener
 * NIESSChangedEventListener}s when an ESS is changed.
 * An ESS is changed when one of its properties is changed.
 * The event has two properties: the NIESS before the modification and the NIESS
 * after the modification.
 */
public class NIESSChangedEventImpl extends NIESSEventImpl implements
		NIESSChangedEvent, NIEventExtractionConstants {

	private static final long serialVersionUID = 1L;

	private NIESS oldResource;

	private NIESS newResource;

	/**
	 * Simply delegates to superconstructor. Conforms to JavaBeans
	 * specification.
	 */
	public NIESSChangedEventImpl() {
	}

	/**
	 * Construct an instance of this class that has its set and date fields set.
	 */
	public NIESSChangedEventImpl(NIESS oldResource, NIESS newResource) {
		super();
		this.oldResource = oldResource;
		this.newResource = newResource;
		// The event time is set when the event is built from resources; the no-argument
		// constructor leaves date as the superclass sets it.
		date = Calendar.getInstance().getTime();
	}

	/**
	 * Sets the data for this object from the given event bytes.
	 */
	public void setData(byte[] data) {
		NIByteArray array = new NIByteArray(data);
		// Byte order must be set before any multi-byte read, so it is taken first from the flag at
		// offset 0.
		array.setBigEndian(array.extractBooleanZeroTrue(0));
		// Length of the old ESS record; the new record starts this many bytes after the old one.
		int length = array.extractInt(4, true);
		// the value at offset 8 is read but not used
		array.extractInt(8, true);
		// The legacy flag is passed on to both extractions but does not change how the record is
		// read.
		boolean legacy = array.extractBooleanZeroTrue(12);
		// the new ESS follows the old one, whose length is read at offset 4
		oldResource = extractNIESS(array, 20, legacy);
		// With a length of 600, for example, the old ESS is read at offset 20 and the new one at
		// offset 620.
		newResource = extractNIESS(array, 20 + length, legacy);
	}

	/**
	 * Returns this event's old resource (the old ESS) before modification.
	 */
	public NIESS getOldResource() {
		return oldResource;
	}

	/**
	 * Returns this event's new resource (the new ESS) after modification.
	 */
	public NIESS getNewResource() {
		return newResource;
	}

	/**
	 * Listener Types associated with this event: this class' listener type
	 * followed by those of the superclass.
	 * 
	 * @return class[] holding all listener types associated with this event
	 */
	public Class[] getListenerTypes() {
		/* Add this listener type to parent class' array of listener types */
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		Class[] sup = super.getListenerTypes();
		listenerTypes = new Class[sup.length + 1];
		// The listener class is resolved once and then reused from the static field.
		listenerTypes[0] = nIESSChangedEventListenerClass != null ? nIESSChangedEventListenerClass
				: (nIESSChangedEventListenerClass = NIESSChangedEventImpl
						.class$("com.ibm.storage.ess.ni.application.event.extensions.NIESSChangedEventListener"));
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nIESSChangedEventListenerClass;

	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
