/*
 * Represents a newly created address group. An instance is built either from a group object, which
 * also stamps the current time, or empty and then filled by setData. setData reads the byte-order
 * flag at offset 0 and the flag at offset 12, then decodes one group record starting at offset 20
 * through the parent's extractNIAddressGroup. getListenerTypes returns the listener interfaces
 * that receive this event.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;


public class NIAddressGroupCreatedEventImpl extends NIAddressGroupEventImpl
        implements NIAddressGroupCreatedEvent {
    private static final long serialVersionUID = 1L;


    public NIAddressGroupCreatedEventImpl() {
    }

    public NIAddressGroupCreatedEventImpl(NIAddressGroup rsc) {
        resource = rsc;
        date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data) {
        NIByteArray bytes = new NIByteArray(data);
        // The byte order must be set first, because it governs how every later field in the buffer
        // is read.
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
     * This runs only while the static list is null, so it runs once per class. Slot 0 gets the
     * created-event listener interface, loaded by name and cached, and the parent's types follow,
     * so two parent types give three entries.
     */
    private void buildListenerTypes() {
        Class eventSteepInterfaces[] = super.getListenerTypes();
        listenerTypes = new Class[eventSteepInterfaces.length + 1];
        listenerTypes[0] = addressGroupCreatedEventListenerClass == null
                ? (addressGroupCreatedEventListenerClass =
                loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupCreatedEventListener"))
                : addressGroupCreatedEventListenerClass;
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
     * Static, so one list is shared by all instances of this class, and it is distinct from the
     * parent's field of the same name.
     */
    private static Class listenerTypes[] = null;
    static Class addressGroupCreatedEventListenerClass;
    private NIAddressGroup resource;


}
