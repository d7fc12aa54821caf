/*
 * Represents a change to an extent pool, holding the pool's state before and after. It is built
 * either directly from two pool objects, which stamps the current time, or empty and then filled
 * by setData from a raw byte buffer. setData reads a 20-byte header giving byte order, resource
 * size and a string-handling flag, then decodes the old pool followed by the new one. Listener
 * types are built lazily, as in the other event classes: this class's listener comes first,
 * followed by the superclass's types.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIExtentPoolChangedEventImpl extends NIExtentPoolEventImpl implements
        NIExtentPoolChangedEvent, NIEventExtractionConstants {
    public NIExtentPoolChangedEventImpl() {
        super();
    }

    public NIExtentPoolChangedEventImpl(NIExtentPool oldResource, NIExtentPool newResource) {
        this.oldResource = oldResource;
        this.newResource = newResource;
        // The date is taken when the object is built, not from any event payload.
        this.date = Calendar.getInstance().getTime();
    }

    private static final long serialVersionUID = 1L;

    private NIExtentPool oldResource;

    private NIExtentPool newResource;

    public void setData(byte[] data) {
        NIByteArray arr = new NIByteArray(data);
        // The word at offset 0 decides the byte order for the extractions that follow; the size at
        // offset 4 is read as big-endian regardless.
        boolean bigEndian = arr.extractBooleanZeroTrue(0);
        arr.setBigEndian(bigEndian);
        int sizeOfResource = arr.extractInt(4, true); //always big endian
        // The word at offset 8 is read but its value is discarded.
        arr.extractInt(8, true); //always big endian
        boolean oracle = arr.extractBooleanZeroTrue(12); //to determine how to process the strings
        int pos = 20; //resources start after the 20-byte header
        oldResource = extractNIExtentPool(arr, pos, oracle);
        // The new pool immediately follows the old one; for example, a size of 100 places the old
        // pool at 20 and the new pool at 120.
        pos += sizeOfResource;
        newResource = extractNIExtentPool(arr, pos, oracle);
    }

    public NIExtentPool getOldResource() {
        return oldResource;
    }

    public NIExtentPool getNewResource() {
        return newResource;
    }

    private static Class[] listenerTypes = null;

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    private void buildListenerTypes() {
        Class[] superTypes = super.getListenerTypes();
        // The array is one longer than the superclass's, with this class's listener interface at
        // index 0.
        listenerTypes = new Class[superTypes.length + 1];
        listenerTypes[0] = extentPoolChangedEventListenerClass == null ? (extentPoolChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolChangedEventListener"))
                : extentPoolChangedEventListenerClass;

        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);

    }

    static Class extentPoolChangedEventListenerClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping it as the cause, so the
     * conditional expression above needs no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
