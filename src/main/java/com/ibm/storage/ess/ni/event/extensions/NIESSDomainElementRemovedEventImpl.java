package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementRemovedEvent;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;

/**
 * Implementation of NIESSDomainElement Removed event
 */
public class NIESSDomainElementRemovedEventImpl extends
		NIInitialConfigurationEventImpl implements
		NIESSDomainElementRemovedEvent {

	NIESSDomainElement removedESSDE;

	private static final long serialVersionUID = 1L;

	/**
	 * The following constructors conform to the JavaBeans specification.
	 */
	public NIESSDomainElementRemovedEventImpl() {
	}

	/**
	 * An instance of this event itself will hold pointer to removed element.
	 * 
	 * @param element
	 */
	public NIESSDomainElementRemovedEventImpl(NIESSDomainElement element) {
		// The reference is stored without a null check.
		removedESSDE = element;
	}

	/**
	 * Simply returns the removed ESSDomainElement.
	 * 
	 * @return NIESSDomainElement
	 */
	public NIESSDomainElement getRemovedESSDomainElement() {
		return removedESSDE;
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
		// The listener class is loaded once by name and cached for later calls.
		listenerTypes[0] = nIESSDomainElementRemovedEventListenerClass != null ? nIESSDomainElementRemovedEventListenerClass
				: (nIESSDomainElementRemovedEventListenerClass = NIESSDomainElementRemovedEventImpl
						.class$("com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementRemovedEventListener"));
		// Inherited listener types follow, so the new array is one longer than the parent's.
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nIESSDomainElementRemovedEventListenerClass;

	public String toString() {
		StringBuffer s = new StringBuffer(super.toString() + " [ ");
		// Appends the removed element to the superclass text, inside brackets.
		s.append("removedESSDE: " + removedESSDE + " ]");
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
