package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIESSCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Implementation of {@link NIESSCreatedEvent}.
 * <p>
 * This event is sent to all registered
 * {@link com.ibm.storage.ess.ni.application.event.extensions.NIESSCreatedEventListener
 * NIESSCreatedEventListener}s when an ESS is created.
 * The event has one property: the data for the new ESS.
 */
public class NIESSCreatedEventImpl extends NIESSEventImpl implements
		NIESSCreatedEvent {

	private static final long serialVersionUID = 1L;

	private NIESS resource;

	/**
	 * Simply delegates to superconstructor. Conforms to JavaBeans
	 * specification.
	 */
	public NIESSCreatedEventImpl() {
	}

	/**
	 * Construct an instance of this class that has its set and date fields set.
	 */
	public NIESSCreatedEventImpl(NIESS resource) {
		super();
		this.resource = resource;
		// The event time is the moment of construction, not a time read from event bytes.
		date = Calendar.getInstance().getTime();
	}

	/**
	 * Sets the data for this object from the given event bytes.
	 */
	public void setData(byte[] data) {
		NIByteArray array = new NIByteArray(data);
		// Byte order is set first so that every later multi-byte read uses it.
		array.setBigEndian(array.extractBooleanZeroTrue(0));
		boolean legacy = array.extractBooleanZeroTrue(12);
		// The ESS record always starts at offset 20, after the fixed event header.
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
		// The listener class is resolved by name on first use and cached in the static field.
		listenerTypes[0] = nIESSCreatedEventListenerClass != null ? nIESSCreatedEventListenerClass
				: (nIESSCreatedEventListenerClass = NIESSCreatedEventImpl
						.class$("com.ibm.storage.ess.ni.application.event.extensions.NIESSCreatedEventListener"));
		// Superclass listener types follow, so this class's own listener type stays at index 0.
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nIESSCreatedEventListenerClass;

	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
