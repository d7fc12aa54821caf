/*
 * Serves as the base for address group events. It decodes a fixed-layout address group record from
 * an event byte buffer, and the created, changed and deleted events call this decoder with their
 * own offsets. getListenerTypes puts the address group listener interface ahead of the types
 * reported by NIEventImpl and caches the result in a static field. Subclasses put their own
 * listener interface ahead of this list.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupEvent;
import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.resource.NIAddressGroupImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

public class NIAddressGroupEventImpl extends NIEventImpl implements NIAddressGroupEvent, NIEventExtractionConstants {
    private static final long serialVersionUID = 1L;

    public NIAddressGroupEventImpl() {
    }

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    /**
     * This runs only while the static list is null. Slot 0 gets the address group listener
     * interface, loaded by name on first use and cached, and NIEventImpl's types are copied after
     * it.
     */
    private void buildListenerTypes() {
        Class eventSteepInterfaces[] = super.getListenerTypes();
        listenerTypes = new Class[eventSteepInterfaces.length + 1];
        listenerTypes[0] = addressGroupEventListenerClass == null
                ? (addressGroupEventListenerClass =
                loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupEventListener"))
                : addressGroupEventListenerClass;
        System.arraycopy(eventSteepInterfaces, 0, listenerTypes, 1, eventSteepInterfaces.length);
    }

    /**
     * Reads one 41-byte record starting at offset. The record holds an 18-byte ESS ID string, a
     * 2-character hex group number, a 4-character device type, a 5-character hex name ID, and then
     * three ints at offset+29, +33 and +37 for free cylinders, permanent cylinders and reserved
     * volumes.
     */
    protected NIAddressGroup extractNIAddressGroup(NIByteArray bytes, int offset, boolean isPPRC) {

        NIESSID niESSID = null;
        NIAddressGroupID niAGroupID = null;
        NIDeviceType niDeviceType = null;
        String nameID = null;
        String essIDStr = null;
        String AGroupIDStr = null;

        int offsetCount = 0;
        essIDStr = bytes.extractString(offset + offsetCount, 18);
        offsetCount += 18;
        niESSID = new NIESSID(essIDStr);
        AGroupIDStr = bytes.extractString(offset + offsetCount, 2);
        // The group number is hex text tied to the ESS ID just read, so "1A" becomes 26. Text that
        // is not hex makes Integer.parseInt throw NumberFormatException.
        niAGroupID = new NIAddressGroupID(niESSID, Integer.parseInt(AGroupIDStr, 16));
        offsetCount += 2;
        String niDeviceTypeStr = bytes.extractString(offset + offsetCount, 4);
        offsetCount += 4;
        // The 4-character type text is turned into an NIDeviceType by NIOptionConverter.
        niDeviceType = NIOptionConverter.toNIDeviceType(niDeviceTypeStr);
        // hexadecimal name id
        nameID = bytes.extractString(offset + offsetCount, 5);
        offsetCount += 5;

        int totalFreeCKDCylinders = bytes.extractInt(offset + offsetCount);
        offsetCount += 4;
        int totalPermanentCKDCylinders = bytes.extractInt(offset + offsetCount);
        offsetCount += 4;
        int totalReservedCKDVolumes = bytes.extractInt(offset + offsetCount);
        offsetCount += 4;

        // The name ID text is parsed as hex only here, so "000FF" becomes 255. As with the group
        // number, text that is not hex throws NumberFormatException.
        return new NIAddressGroupImpl(niAGroupID, niDeviceType,
                Integer.parseInt(nameID, 16), totalFreeCKDCylinders,
                totalPermanentCKDCylinders, totalReservedCKDVolumes);
    }

    // loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static Class listenerTypes[] = null;
    static Class addressGroupEventListenerClass;
}
