/*
 * Turns a deleted-event payload into the iSCSI host port that was removed, or holds a port given
 * to the constructor, and lists the listener interfaces it is delivered to. The header layout
 * matches the created event: byte 0 selects the byte order and the port record begins at offset
 * 20.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NISCSIHostPortDeletedEventImpl extends NISCSIHostPortEventImpl implements NISCSIHostPortDeletedEvent {
	private static final long serialVersionUID = 1L;


	private NISCSIHostPort resource;

	public NISCSIHostPortDeletedEventImpl() {}
 	public NISCSIHostPortDeletedEventImpl(NISCSIHostPort resource) {
		this.resource=resource;
		// Stamping the current time here gives directly built events a date; setData does not
		// change the date.
		date=Calendar.getInstance().getTime();
	}

	public void setData( byte[] data ) {
		NIByteArray array = new NIByteArray(data);
		array.setBigEndian(array.extractBooleanZeroTrue(0));

		resource = extractNISCSIHostPort(array, 20, array.extractBooleanZeroTrue(12));
	}

	public NISCSIHostPort getResourceID() {
		return resource;
	}

	public Class[] getListenerTypes() {
		// Build the listener types array if it does not already exist.
		if (listenerTypes==null) { buildListenerTypes();}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		// Get a list of types from the superclass
		Class[] superListenerTypes = super.getListenerTypes();

		// Index 0 holds the deleted-event listener and the superclass's types are copied after it,
		// so this array is one longer than the inherited one.
		listenerTypes = new Class[superListenerTypes.length+1];
		listenerTypes[0]=(hostPortDeletedEventListenerClass==null?hostPortDeletedEventListenerClass=classForName("com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortDeletedEventListener"):hostPortDeletedEventListenerClass);

		// Add listener types
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}

    private static Class[] listenerTypes = null;
    static Class hostPortDeletedEventListenerClass;
    static Class classForName(String s) {  
        Class c = null;  
        try {  
            c = Class.forName(s);  
        } catch (ClassNotFoundException exception) {  
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);  
        }  
        return c;  
    } 
}
