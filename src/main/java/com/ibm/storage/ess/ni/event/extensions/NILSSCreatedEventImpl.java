/*
 * Describes the creation of an LSS resource holding a single NILSS. The NILSS is either supplied
 * to the constructor or decoded by setData. Listener types add the LSS-created listener in front
 * of the parent's types and are cached statically.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NILSSCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NILSSCreatedEventImpl extends NILSSEventImpl implements NILSSCreatedEvent {
	private static final long serialVersionUID = 1L;
	private NILSS resource;

	public NILSSCreatedEventImpl (){
		super();
	}
	
	/**
	 * Stores the resource and stamps the event with the current time. The no-argument constructor
	 * leaves the date as the parent sets it.
	 */
	public NILSSCreatedEventImpl (NILSS resource){
		super();
		this.resource = resource;
		date = Calendar.getInstance().getTime();
	}

	public void setData (byte [] rawData){
		NIByteArray data = new NIByteArray(rawData);
		// Byte 0 sets the byte order before anything else is read. The flag at offset 12 is then
		// passed through to extractNILSS.
		boolean bigEndian = data.extractBooleanZeroTrue(0);
		data.setBigEndian(bigEndian);
		boolean firstRes = data.extractBooleanZeroTrue(12);
		// This uses the same layout as the changed event's old record, which begins at offset 20.
		resource = extractNILSS(data, 20, firstRes);
	}

	public NILSS getResourceID () {
		return resource;
	}
	
	private static Class[] listenerTypes = null;

	public Class[] getListenerTypes(){
		if (listenerTypes == null)
			buildListenerTypes();
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		Class[] sup = super.getListenerTypes();
		listenerTypes = new Class[sup.length + 1];
		// The created-event listener is loaded by name once, cached, and placed at index 0 ahead
		// of the inherited types.
		listenerTypes[0] = lssCreatedListenerClass == null ? (lssCreatedListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NILSSCreatedEventListener")) : lssCreatedListenerClass;
		System.arraycopy(sup, 0,listenerTypes, 1, sup.length);
	}
	
	static Class lssCreatedListenerClass;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
