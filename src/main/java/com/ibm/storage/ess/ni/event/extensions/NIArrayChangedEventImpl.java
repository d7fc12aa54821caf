/*
 * Represents a change to an array and holds the array before and after it. An instance is built
 * either from the two array objects, which also stamps the current time, or empty and then filled
 * by setData. setData decodes both arrays from one byte buffer with the parent's extractNIArray.
 * getListenerTypes builds, once per class, a list with the array-changed listener interface first
 * and the parent's listener types after it.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIArrayChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIArrayChangedEventImpl extends NIArrayEventImpl
        implements NIArrayChangedEvent, NIEventExtractionConstants {
    private static final long serialVersionUID = 1L;

    public NIArrayChangedEventImpl() {
    }

    public NIArrayChangedEventImpl(NIArray oldResource, NIArray newResource) {
        this.oldResource = oldResource;
        this.newResource = newResource;
        date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data) {
        NIByteArray bytes = new NIByteArray(data);
        // The flag at offset 0 sets the byte order before the size and records are read.
        bytes.setBigEndian(bytes.extractBooleanZeroTrue(0));
        // The value at offset 4 is the size of one array record. The old record sits at offset 20
        // and the new one that many bytes later, so a size of 50 puts the new record at offset 70.
        int updateSize = bytes.extractInt(4, true);
        bytes.extractInt(8, true);
        boolean isPPRC = bytes.extractBooleanZeroTrue(12);
        oldResource = extractNIArray(bytes, 20, isPPRC); // old array
        newResource = extractNIArray(bytes, 20 + updateSize, isPPRC); // new array
    }

    public NIArray getOldResource() {
        return oldResource;
    }

    public NIArray getNewResource() {
        return newResource;
    }

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    /**
     * Slot 0 gets the array-changed listener interface, loaded by name on first use and cached,
     * and the parent's types follow, so two parent types give three entries.
     */
    private void buildListenerTypes() {
        Class eventSteepInterfaces[] = super.getListenerTypes();
        listenerTypes = new Class[eventSteepInterfaces.length + 1];
        listenerTypes[0] = arrayChangedEventListenerClass == null
                ? (arrayChangedEventListenerClass =
                loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIArrayChangedEventListener"))
                : arrayChangedEventListenerClass;
        System.arraycopy(eventSteepInterfaces, 0, listenerTypes, 1, eventSteepInterfaces.length);
    }

    // loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Static, so one list is shared by all instances of this class, and it is separate from the
     * parent's list.
     */
    private static Class listenerTypes[] = null;
    static Class arrayChangedEventListenerClass;
    private NIArray oldResource;
    private NIArray newResource;
}
