package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementModifiedEvent;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;

/**
 * Implementation of NIESSDomainElement Modified event
 */
public class NIESSDomainElementModifiedEventImpl extends
		NIInitialConfigurationEventImpl implements
		NIESSDomainElementModifiedEvent {

	NIESSDomainElement newEssDE;

	NIESSDomainElement oldEssDE;

	private static final long serialVersionUID = 1L;

	/**
	 * The following constructors conform to the JavaBeans specification.
	 */
	public NIESSDomainElementModifiedEventImpl() {
	}

	/**
	 * An instance of this event will hold both the old and the modified
	 * NIESSDomainElement.
	 * 
	 * @param oldEssDE
	 *            old NIESSDomainElement
	 * @param newEssDE
	 *            modified NIESSDomainElement
	 */
	public NIESSDomainElementModifiedEventImpl(NIESSDomainElement oldEssDE,
			NIESSDomainElement newEssDE) {
		// Both references are stored as given, with no null check, so either getter may return
		// null.
		this.oldEssDE = oldEssDE;
		this.newEssDE = newEssDE;
	}

	/**
	 * Simply returns modified NIESSDomainElement.
	 * 
	 * @return NIESSDomainElement
	 */
	public NIESSDomainElement getNewESSDomainElement() {
		return newEssDE;
	}
	
	/**
	 * Simply returns old NIESSDomainElement.
	 * 
	 * @return NIESSDomainElement
	 */
	public NIESSDomainElement getOldESSDomainElement() {
		return oldEssDE;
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
		// The class is looked up once by name and cached; later calls reuse the static field.
		listenerTypes[0] = nIESSDomainElementModifiedEventListenerClass != null ? nIESSDomainElementModifiedEventListenerClass
				: (nIESSDomainElementModifiedEventListenerClass = NIESSDomainElementModifiedEventImpl
						.class$("com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementModifiedEventListener"));
		// The superclass listener types come after this class's type, so index 0 is the most
		// specific.
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nIESSDomainElementModifiedEventListenerClass;
	
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString() + " [ ");
		// The old element is printed before the new one so the change reads in order.
		s.append("Old Ess DE: " + oldEssDE + ", " );	
		s.append("New Ess DE: " + newEssDE + " ]");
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
