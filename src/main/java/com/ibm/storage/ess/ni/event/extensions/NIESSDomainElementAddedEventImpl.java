package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementAddedEvent;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;

/**
 * Implementation of NIESSDomainElement Added event
 */
public class NIESSDomainElementAddedEventImpl extends
		NIInitialConfigurationEventImpl implements
		NIESSDomainElementAddedEvent {

	NIESSDomainElement addedESSDE;

	private static final long serialVersionUID = 1L;

	/**
	 * The following constructors conform to the JavaBeans specification.
	 */
	public NIESSDomainElementAddedEventImpl() {
	}

	/**
	 * An instance of this event itself will hold pointer to added element.
	 * 
	 * @param element
	 */
	public NIESSDomainElementAddedEventImpl(NIESSDomainElement element) {
		// Only the reference is kept; a null element is stored as given and later appears as
		// "null" in toString.
		addedESSDE = element;
	}

	/**
	 * Simply returns the added ESSDomainElement.
	 * 
	 * @return NIESSDomainElement
	 */
	public NIESSDomainElement getAddedESSDomainElement() {
		return addedESSDE;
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
		// The listener class is resolved by name once; a missing class throws
		// NoClassDefFoundError.
		listenerTypes[0] = nIESSDomainElementAddedEventListenerClass != null ? nIESSDomainElementAddedEventListenerClass
				: (nIESSDomainElementAddedEventListenerClass = NIESSDomainElementAddedEventImpl
						.class$("com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementAddedEventListener"));
		// The parent's listener types follow this event's own type, giving the most specific type
		// first.
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nIESSDomainElementAddedEventListenerClass;

	public String toString() {
		StringBuffer s = new StringBuffer(super.toString() + " [ ");
		// Appends the added element to the superclass text, inside brackets.
		s.append("addedESSDE: " + addedESSDE + " ]");
		return s.toString();
	}

	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
