package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NICopyServicesEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;

import java.util.Date;

/**
 * Implementation of NICopyServicesEvent
 */
public class NICopyServicesEventImpl extends NIEventImpl implements
		NICopyServicesEvent {

	private static final long serialVersionUID = 1L;

	protected static final String IBM = "";

	protected static final int OFFSET = 32;

	/**
	 * The following constructors conform to the JavaBeans specification.
	 */
	public NICopyServicesEventImpl() {
	}

	public NICopyServicesEventImpl(Date date) {
		super(date);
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
		// The listener class is looked up by name once and cached in a static field; a missing
		// class surfaces as NoClassDefFoundError from class$.
		listenerTypes[0] = nicopyServicesEventListenerClass != null ? nicopyServicesEventListenerClass
				: (nicopyServicesEventListenerClass = NICopyServicesEventImpl
						.class$("com.ibm.storage.ess.ni.application.event.extensions.NICopyServicesEventListener"));
		// Superclass listener types follow this class's own type, so index 0 is always the most
		// specific listener.
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nicopyServicesEventListenerClass;

	/**
	 * Return true if a Copy Services event corresponds to given copy services
	 * type.
	 *
	 * @param copyServiceCode
	 *            copy services event type by ESS Notification Interface
	 *
	 * @return boolean value
	 */

	public static boolean isCopyServeicesEvent(int copyServiceCode) {

		// Codes 16 through 34 inclusive count as copy services events; both ends are included, so
		// 16 and 34 return true and 15 and 35 return false.
		return (copyServiceCode >= 16 && copyServiceCode <= 34);

	}

	/**
	 * Return event type internalized by NI.
	 *
	 * @param copyServiceCode
	 *            copy services event type by ESS Notification Interface
	 *
	 * @return event type used by NI
	 */

	public static int getESSNICSEventType(int copyServiceCode) {

		// Shifts the copy services code by OFFSET * 4, which is 128, so code 16 maps to 144 and
		// code 34 maps to 162.
		return (copyServiceCode + (OFFSET * 4));

	}

	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
	 * original exception as its cause.
	 */
	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
