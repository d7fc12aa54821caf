/*
 * Turns a changed-event payload into the iSCSI host port before and after the change, or holds two
 * ports given to the constructor. setData reads a short header, then calls the inherited
 * fixed-layout extractor twice. getListenerTypes lazily fills a class-private static array that
 * puts this event's listener first.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NISCSIHostPortChangedEventImpl extends NISCSIHostPortEventImpl implements NISCSIHostPortChangedEvent, NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;


	private NISCSIHostPort oldResource;
	private NISCSIHostPort newResource;

	public NISCSIHostPortChangedEventImpl() {}
 	public NISCSIHostPortChangedEventImpl(NISCSIHostPort oldResource, NISCSIHostPort newResource) {
		this.oldResource=oldResource;
		this.newResource=newResource;
		date=Calendar.getInstance().getTime();
	}

	public void setData( byte[] data ) {
		NIByteArray array = new NIByteArray(data);
		array.setBigEndian(array.extractBooleanZeroTrue(0));

		// The int at offset 4 is the length of one port record and is used to find the second
		// record; the int at offset 8 is read but not kept.
		int dataLength = array.extractInt(4, true);
		array.extractInt(8, true);
		boolean ess80 = array.extractBooleanZeroTrue(12);
		oldResource = extractNISCSIHostPort(array, 20, ess80);
		// The new record directly follows the old one: with a dataLength of 517, the old port is
		// read from offset 20 and the new one from offset 537.
		newResource = extractNISCSIHostPort(array, 20+dataLength, ess80);
	}

	public NISCSIHostPort getOldResource() {
		return oldResource;
	}

	public NISCSIHostPort getNewResource() {
		return newResource;
	}

	public Class[] getListenerTypes() {
		// Build the listener types array if it does not already exist.
		if (listenerTypes==null) { buildListenerTypes();}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		// Get a list of types from the superclass
		Class[] superListenerTypes = super.getListenerTypes();

		// The cache is private to this class and is built only while it is still null. Index 0
		// holds the changed-event listener and the superclass's types follow, so two inherited
		// types give three entries.
		listenerTypes = new Class[superListenerTypes.length+1];
		listenerTypes[0]=(hostPortChangedEventListenerClass==null?hostPortChangedEventListenerClass=classForName("com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortChangedEventListener"):hostPortChangedEventListenerClass);

		// Add listener types
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}

	private static Class[] listenerTypes = null;
	static Class hostPortChangedEventListenerClass;
    static Class classForName(String s) {  
        Class c = null;  
        try {  
            c = Class.forName(s);  
        } catch (ClassNotFoundException exception) {  
            // A missing listener class surfaces as a NoClassDefFoundError that carries the
            // original exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);  
        }  
        return c;  
    } 
}
