package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIESSDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Implementation of {@link NIESSDeletedEvent}.
 * <p>
 * This event is sent to all registered
 * {@link com.ibm.storage.ess.ni.application.event.extensions.NIESSDeletedEventListener
 * NIESSDeletedEventListener}s when an ESS is deleted.
 * The event has one property: the deleted ESS's data.
 */
public class NIESSDeletedEventImpl extends NIESSEventImpl implements
		NIESSDeletedEvent {

	private static final long serialVersionUID = 1L;

	private NIESS resource;

	/**
	 * Simply delegates to superconstructor. Conforms to JavaBeans
	 * specification.
	 */
	public NIESSDeletedEventImpl() {
	}

	/**
	 * Construct an instance of this class that has its set and date fields set.
	 */
	public NIESSDeletedEventImpl(NIESS resource) {
		super();
		this.resource = resource;
		// The event time is taken when the event is built from an existing resource.
		this.date = Calendar.getInstance().getTime();
	}

	/**
	 * Sets the data for this object from the given event bytes.
	 */
	public void setData(byte[] data) {
		NIByteArray array = new NIByteArray(data);
		// The endianness flag at offset 0 must be read before any multi-byte field.
		array.setBigEndian(array.extractBooleanZeroTrue(0));
		boolean legacy = array.extractBooleanZeroTrue(12);
		// The deleted ESS record starts at offset 20, the same layout that the created event
		// reads.
		resource = extractNIESS(array, 20, legacy);
	}

	/**
	 * Returns this event's resource ID.
	 */
	public NIESS getResourceID() {
		return resource;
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
		// The listener class is loaded reflectively once and kept in the static field.
		listenerTypes[0] = nIESSDeletedEventListenerClass != null ? nIESSDeletedEventListenerClass
				: (nIESSDeletedEventListenerClass = NIESSDeletedEventImpl
						.class$("com.ibm.storage.ess.ni.application.event.extensions.NIESSDeletedEventListener"));
		// The superclass types are copied after index 0, so the array is one element longer than
		// the parent's.
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nIESSDeletedEventListenerClass;

	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
