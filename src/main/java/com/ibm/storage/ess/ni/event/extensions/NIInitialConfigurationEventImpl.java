/*
 * Marks the initial-configuration event. It carries no data of its own and only extends the
 * parent's listener types with its own listener interface.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIInitialConfigurationEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;

public class NIInitialConfigurationEventImpl extends NIEventImpl implements NIInitialConfigurationEvent {
	private static final long serialVersionUID = 1L;
    private static Class[] listenerTypes = null;

    static Class initialConfigurationListenerClass;
	
	/**
	 * Built on the first call and cached statically for all instances.
	 */
	public Class[] getListenerTypes(){
		if (listenerTypes == null)
			buildListenerTypes();
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		Class[] sup = super.getListenerTypes();
		listenerTypes = new Class[sup.length + 1];
		// The initial-configuration listener is loaded by name once and placed at index 0, ahead
		// of the parent's types.
		listenerTypes[0] = initialConfigurationListenerClass == null ? (initialConfigurationListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIInitialConfigurationEventListener")) : initialConfigurationListenerClass;
		System.arraycopy(sup, 0,listenerTypes, 1, sup.length);
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
