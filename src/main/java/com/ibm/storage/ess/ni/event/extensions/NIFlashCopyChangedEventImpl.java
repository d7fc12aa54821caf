/*
 * Represents a FlashCopy-changed event carrying a list of change data entries, each pairing a
 * relationship with its FlashCopy attributes. The dated constructor wraps one such pair in an
 * NIFlashCopyChangedEventDataImpl and stores it as the only entry. getFlashCopyChangedEventData
 * copies the list into a typed array, and toString numbers each entry. getListenerTypes caches a
 * static array with the changed-event listener ahead of the FlashCopy event listener types.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.data.cs.NIFlashCopyChangedEventData;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyChangedEvent;
import com.ibm.storage.ess.ni.application.results.NIFlashCopyAttribute;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.event.data.cs.NIFlashCopyChangedEventDataImpl;

import java.util.Date;
import java.util.Vector;

public class NIFlashCopyChangedEventImpl extends NIFlashCopyEventImpl implements NIFlashCopyChangedEvent {

	private static final long serialVersionUID = 1L;
	public static int OFFSET = 48;
	
	private Vector resourceList;
	
	public NIFlashCopyChangedEventImpl() {
		super();
		// With this constructor the list stays empty, so the getter returns a zero-length array
		// and toString prints an empty bracket pair.
		resourceList = new Vector();
		
	}
	
	public NIFlashCopyChangedEventImpl(Date lastModified, 
			NIFlashCopyAttribute flashCopy, NIRelationship relationship) {
		// The modification date goes to the superclass instead of being taken from the clock.
		super(lastModified);
		NIFlashCopyChangedEventDataImpl resource = new NIFlashCopyChangedEventDataImpl(
				relationship, flashCopy);
		resourceList = new Vector();
		resourceList.addElement(resource);
	}
	private static Class[] listenerTypes = null;
	private int attributelength;

	public Class[] getListenerTypes() {
		if(listenerTypes == null)
			buildListenerTypes();
		
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		Class[] superListeners = super.getListenerTypes();
		listenerTypes = new Class[superListeners.length+1]; //+1 for one new type
		// The changed-event listener interface is loaded by name on first use and kept in
		// changedEventListenerClass.
		listenerTypes[0] = 
						(changedEventListenerClass != null) ? changedEventListenerClass
						: (changedEventListenerClass = 
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyChangedEventListener"));
		
		
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}
	
	
	public NIFlashCopyChangedEventData[] getFlashCopyChangedEventData() {
		// The array is sized exactly to the list, so toArray fills it in place and the same array
		// is returned; every element must be a NIFlashCopyChangedEventData or toArray throws
		// ArrayStoreException.
		NIFlashCopyChangedEventData[] result = new NIFlashCopyChangedEventData[resourceList.size()];
		resourceList.toArray(result);
		return result;
	}
	
	
	public String toString() {
		StringBuffer b = new StringBuffer(super.toString() + " [ ");
		for(int i = 0; i < resourceList.size(); i++) {
			// Entries are prefixed by index, so two entries print as "0 - a, 1 - b".
			b.append("" + i + " - " + resourceList.elementAt(i));
			// Skips the separator after the last entry.
			if(i < resourceList.size()-1)
				b.append(", ");
		}
		b.append(" ]");
		return b.toString();
	}
	static Class changedEventListenerClass;

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
