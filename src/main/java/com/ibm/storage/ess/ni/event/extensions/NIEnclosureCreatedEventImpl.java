package com.ibm.storage.ess.ni.event.extensions;

/**
 * Event raised when an enclosure is created; it reaches the created listeners and those of
 * its parent events.
 */
public class NIEnclosureCreatedEventImpl extends NIEnclosureEventImpl {

	private static final long serialVersionUID = 1L;

	private static Class[] listenerTypes = null;

	/**
	 * The array is built on the first call and kept in a static field, so every instance of this
	 * class shares it.
	 */
	public Class[] getListenerTypes() {
		if (listenerTypes == null)
			buildListenerTypes();

		return listenerTypes;
	}

	private void buildListenerTypes() {
		Class[] superListeners = super.getListenerTypes();
		listenerTypes = new Class[superListeners.length + 1];
		// This class's created listener comes first, followed by the parent's types in their own
		// order.
		listenerTypes[0] =
			(createdEventListenerClass != null) ? createdEventListenerClass
					: (createdEventListenerClass =
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIEnclosureCreatedEventListener"));
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}

	static Class createdEventListenerClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
