package com.ibm.storage.ess.ni.event.extensions;

/**
 * Event raised when a problem log entry is changed; it reaches the changed listeners and those of
 * its parent events.
 */
public class NIProblemLogChangedEventImpl extends NIProblemLogEventImpl {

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
		// This class's changed listener comes first, followed by the parent's types in their own
		// order.
		listenerTypes[0] =
			(changedEventListenerClass != null) ? changedEventListenerClass
					: (changedEventListenerClass =
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIProblemLogChangedEventListener"));
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}

	static Class changedEventListenerClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
