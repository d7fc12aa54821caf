/*
 * Represents a newly created array. An instance is built either from the array object, which also
 * stamps the current time, or empty and then filled by setData. setData sets the byte order from
 * offset 0, reads the flag at offset 12, and decodes one array record at offset 20 with the
 * parent's extractNIArray. getListenerTypes returns the listener interfaces that receive this
 * event, with the created-event listener first.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIArrayCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIArrayCreatedEventImpl extends NIArrayEventImpl implements NIArrayCreatedEvent {
    private static final long serialVersionUID = 1L;

    public NIArrayCreatedEventImpl() {
    }

    public NIArrayCreatedEventImpl(NIArray rsc) {
        resource = rsc;
        date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data) {
        NIByteArray bytes = new NIByteArray(data);
        // The byte order must be set before the record is decoded, so that its multi-byte fields
        // read correctly.
        bytes.setBigEndian(bytes.extractBooleanZeroTrue(0));
        boolean isPPRC = bytes.extractBooleanZeroTrue(12);
        resource = extractNIArray(bytes, 20, isPPRC); // resource data begins at offset 20
    }

    public NIArray getResourceID() {
        return resource;
    }

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    /**
     * This runs only while the static list is null, so once per class. Slot 0 holds the
     * array-created listener interface, loaded by name and cached, and the parent's listener types
     * are copied after it, so a parent list of two gives three entries.
     */
    private void buildListenerTypes() {
        Class eventSteepInterfaces[] = super.getListenerTypes();
        listenerTypes = new Class[eventSteepInterfaces.length + 1];
        listenerTypes[0] = arrayCreatedEventListenerClass == null
                ? (arrayCreatedEventListenerClass =
                loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIArrayCreatedEventListener"))
                : arrayCreatedEventListenerClass;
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
     * Static, so the list is shared by every instance of this class and kept apart from the
     * parent's list.
     */
    private static Class listenerTypes[] = null;
    static Class arrayCreatedEventListenerClass;
    private NIArray resource;
}
