/*
 * Represents a FlashCopy-completed event that carries no data of its own. It only adds the
 * completed-event listener interface ahead of the FlashCopy event listener types, caching the
 * array in a static field, and its toString appends an empty bracket pair to the superclass text.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCompletedEvent;

public class NIFlashCopyCompletedEventImpl extends NIFlashCopyEventImpl implements NIFlashCopyCompletedEvent {

	private static final long serialVersionUID = 1L;

	public NIFlashCopyCompletedEventImpl() {
		super();
	}

	private static Class[] listenerTypes = null;

	public Class[] getListenerTypes() {
		if(listenerTypes == null)
			buildListenerTypes();
		
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		Class[] superListeners = super.getListenerTypes();
		listenerTypes = new Class[superListeners.length+1]; //+1 for one new type
		// The completed-event listener takes index 0 and the superclass types follow from index 1.
		listenerTypes[0] = 
						(completedEventListenerClass != null) ? completedEventListenerClass
						: (completedEventListenerClass = 
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCompletedEventListener"));
		
		
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}
	public String toString() {
		StringBuffer b = new StringBuffer(super.toString() + " [ ");
		// Nothing is listed between the brackets, so the result always ends in " [  ]".
		b.append(" ]");
		return b.toString();
	}
	static Class completedEventListenerClass;

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
