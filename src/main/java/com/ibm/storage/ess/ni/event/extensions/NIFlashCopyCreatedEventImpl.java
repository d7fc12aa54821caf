/*
 * Represents the creation of a flash-copy relationship. Dates and relationship parsing come from
 * the flash-copy parent event. This class only adds its own listener interface ahead of the
 * listener types it inherits.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCreatedEvent;
import com.ibm.storage.ess.ni.application.results.NIRelationship;

import java.util.Date;

public class NIFlashCopyCreatedEventImpl extends NIFlashCopyEventImpl implements NIFlashCopyCreatedEvent {
	private static final long serialVersionUID = 1L;
	private static Class[] listenerTypes = null;
	
	public NIFlashCopyCreatedEventImpl() {
		super();
	}

	public NIFlashCopyCreatedEventImpl(Date date, NIRelationship relationship) {
		super(date, relationship);
	}

	/**
	 * The array is static, so it is built on the first call and then shared by every instance of
	 * this class.
	 */
	public Class[] getListenerTypes(){
		if (listenerTypes == null)
			buildListenerTypes();
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		Class[] sup = super.getListenerTypes();
		listenerTypes = new Class[sup.length + 1];
		// The created-event listener takes index 0, and the inherited types are copied in from
		// index 1. So two inherited types give an array of three.
		listenerTypes[0] = createdEventListenerClass == null
		? (createdEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCreatedEventListener"))
		: createdEventListenerClass;
		System.arraycopy(sup, 0,listenerTypes, 1, sup.length);
	}

	static Class createdEventListenerClass;
	
	public String toString(){
		StringBuffer sb = new StringBuffer(super.toString() + " [ ");
		
		sb.append(" ]");
		return sb.toString();
	}

	static Class loadClass(String name) {
		try {
			// A missing class becomes a NoClassDefFoundError with the lookup failure as its cause,
			// so callers get an Error instead of a checked exception.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
