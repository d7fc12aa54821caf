/*
 * Represents the deletion of an auxiliary volume. The volume is either handed to the constructor
 * or decoded from a raw payload by setData through the inherited extractNIAuxVolume. The listener
 * list puts the deleted-volume listener first, ahead of the inherited ones, and is cached in a
 * static array.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIAuxVolumeDeletedEventImpl extends NIAuxVolumeEventImpl implements NIAuxVolumeDeletedEvent {

    private static final long serialVersionUID = 1L;
    
    private NIAuxVolume resource;
    private static Class[] listenerTypes = null;
    
    /**
     * Leaves the resource null until setData fills it.
     */
    public NIAuxVolumeDeletedEventImpl () {
    }
    
    /**
     * Stamps the event with the current time through the inherited date field.
     */
    public NIAuxVolumeDeletedEventImpl(NIAuxVolume resource) {
        this.resource = resource;
        super.date = Calendar.getInstance().getTime();
    }
    
    /**
     * The byte-0 flag sets the byte order before the shared decoder reads from offset 20. The
     * resource becomes null when the decoder cannot parse the volume number.
     */
    public void setData(byte[] b) {
        NIByteArray data = new NIByteArray(b);
        data.setBigEndian(data.extractBooleanZeroTrue(0));
        // event payload starts at offset 20
        resource = extractNIAuxVolume(data, 20, false);
    }

    public NIAuxVolume getResourceID() {
        return resource;
    }

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }
    
    /**
     * Puts this event's listener at index 0 and shifts the superclass list one place to the right,
     * so a superclass list of length n yields n + 1 entries.
     */
    private void buildListenerTypes() {
        Class[] superListeners = super.getListenerTypes();
        listenerTypes = new Class[superListeners.length + 1];
        listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeDeletedEventListener.class;
        System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
    }

    public String toString() {
    	StringBuffer content = new StringBuffer(super.toString() + " [ ");
    	content.append("aux volume resource: " + resource + "] "); 	  
      return content.toString();
    }

}
