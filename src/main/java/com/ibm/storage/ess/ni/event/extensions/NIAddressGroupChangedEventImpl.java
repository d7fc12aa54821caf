/*
 * Represents a change to an address group and holds the group before and after it. An instance is
 * built either from two group objects, which also stamps the current time, or empty and then
 * filled by setData. setData decodes both groups from one raw byte buffer with the parent's
 * extractNIAddressGroup. getListenerTypes builds, once per class, an array that puts the
 * address-group-changed listener interface ahead of the parent's listener types.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIAddressGroupChangedEventImpl extends NIAddressGroupEventImpl
        implements NIAddressGroupChangedEvent, NIEventExtractionConstants {
    private static final long serialVersionUID = 1L;

    public NIAddressGroupChangedEventImpl() {
    }

    public NIAddressGroupChangedEventImpl(NIAddressGroup ag, NIAddressGroup ag2) {
        oldResource = ag;
        newResource = ag2;
        date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data) {
        NIByteArray bytes = new NIByteArray(data);
        // The flag at offset 0 sets the byte order before any other field is read, so the integers
        // after it decode in that order.
        bytes.setBigEndian(bytes.extractBooleanZeroTrue(0));
        // The value at offset 4 is the size of one group record. The old record starts at offset
        // 20 and the new one that many bytes later, so a size of 41 puts the new record at offset
        // 61.
        int updateSize = bytes.extractInt(4, true);
        bytes.extractInt(8, true);
        boolean isPPRC = bytes.extractBooleanZeroTrue(12);
        oldResource = extractNIAddressGroup(bytes, 20, isPPRC); // old address group
        newResource = extractNIAddressGroup(bytes, 20 + updateSize, isPPRC); // new address group
    }

    public NIAddressGroup getOldResource() {
        return oldResource;
    }

    public NIAddressGroup getNewResource() {
        return newResource;
    }

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    /**
     * Slot 0 holds the changed-event listener interface, loaded by name on first use and then
     * cached. The parent's types follow it, so a parent list of two gives three entries.
     */
    private void buildListenerTypes() {
        Class eventSteepInterfaces[] = super.getListenerTypes();
        listenerTypes = new Class[eventSteepInterfaces.length + 1];
        listenerTypes[0] = addressGroupChangedEventListenerClass == null
                ? (addressGroupChangedEventListenerClass =
                loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupChangedEventListener"))
                : addressGroupChangedEventListenerClass;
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
     * Static, so one list is shared by every instance of this class, and it is separate from the
     * parent's field of the same name.
     */
    private static Class[] listenerTypes = null;
    static Class addressGroupChangedEventListenerClass;
    private NIAddressGroup oldResource;
    private NIAddressGroup newResource;
}
