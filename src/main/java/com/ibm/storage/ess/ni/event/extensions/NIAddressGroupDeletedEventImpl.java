/*
 * Represents a deleted address group. An instance is built either from the group object, which
 * also stamps the current time, or empty and then filled by setData. setData sets the byte order
 * from offset 0, reads the flag at offset 12, and decodes one group record at offset 20 with the
 * parent's extractNIAddressGroup. getListenerTypes lists the listener interfaces that receive this
 * event, with the deleted-event listener first.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIAddressGroupDeletedEventImpl extends NIAddressGroupEventImpl implements NIAddressGroupDeletedEvent {
    private static final long serialVersionUID = 1L;

    public NIAddressGroupDeletedEventImpl() {
    }

    public NIAddressGroupDeletedEventImpl(NIAddressGroup rsc) {
        resource = rsc;
        date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data) {
        NIByteArray bytes = new NIByteArray(data);
        // The byte-order flag must be applied before the record is decoded, so that its integer
        // fields come out in the right order.
        bytes.setBigEndian(bytes.extractBooleanZeroTrue(0));
        boolean isPPRC = bytes.extractBooleanZeroTrue(12);
        resource = extractNIAddressGroup(bytes, 20, isPPRC); // resource data begins at offset 20
    }

    public NIAddressGroup getResourceID() {
        return resource;
    }

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    /**
     * This runs only while the static list is null. Slot 0 holds the deleted-event listener
     * interface, loaded by name once and cached in a static field, and the parent's listener types
     * are copied after it, so a parent list of two yields three entries.
     */
    private void buildListenerTypes() {
        Class eventSteepInterfaces[] = super.getListenerTypes();
        listenerTypes = new Class[eventSteepInterfaces.length + 1];
        listenerTypes[0] = addressGroupDeletedEventListenerClass == null
                ? (addressGroupDeletedEventListenerClass =
                loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupDeletedEventListener"))
                : addressGroupDeletedEventListenerClass;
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
     * Static, so the list is built once and shared by every instance of this class, apart from the
     * parent's own list.
     */
    private static Class[] listenerTypes = null;
    static Class addressGroupDeletedEventListenerClass;
    private NIAddressGroup resource;

}
