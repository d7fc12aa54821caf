package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteEvent;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.resource.NIArraySiteImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Implements all of the methods of {@link NIArraySiteEvent}.
 */
public class NIArraySiteEventImpl extends NIEventImpl
    implements NIArraySiteEvent, NIEventExtractionConstants
{

    // Instance variables

    private static final long serialVersionUID = 1L;

    // NIArraySite implementation of listener type method

    private static Class[] listenerTypes = null;
    /**
     * Cached once per class; the subclasses keep their own caches and do not share this one.
     */
    private static Class arraySiteEventListenerClass;

    // NIEvent methods

    /**
     * @return The class array for listener types possible
     */
    public Class[] getListenerTypes()
    {
        // This lazy build is not synchronized, so concurrent first calls may each build the array.
        if (listenerTypes == null) {
            buildListenerTypes();
        }

        return listenerTypes;
    }

    /**
     * Builds the listener type array
     */
    private void buildListenerTypes()
    {
        // Get superclass types

        Class[] superTypes = super.getListenerTypes();

        // Build new array
        listenerTypes = new Class[superTypes.length + 1];

        // Add the this class's type, looking up the class if needed

        listenerTypes[0] = (arraySiteEventListenerClass == null) ?
                            (arraySiteEventListenerClass =
                             classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteEventListener")) :
                            arraySiteEventListenerClass;

        // Add the superclass types to the new array

        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
    }

    /**
     * extractNIArraySite Extracts an array site from the given NIByteArray, starting
     * at offset.
     *
     * @param niByteArray
     * @param offset
     * @return Array site
     */
    protected NIArraySite extractNIArraySite(NIByteArray niByteArray, int offset, boolean isAS400Special)
    {
        String serialNumber;

        String[] configNames;
        int count = 0;

        // This is a running offset relative to the start of the record; each field advances it by
        // its fixed width.
        int tempOffset = 0;

        // Skip the leading 18-byte field, then extract serial number
        tempOffset += 18;
        serialNumber = niByteArray.extractString(offset + tempOffset, 18);

        tempOffset += 18;
        NIESSID essID = new NIESSID(serialNumber);

        // Extract array site ID
        NIArraySiteID siteID = new NIArraySiteID(essID, niByteArray.extractInt(offset + tempOffset));

        tempOffset += 4;

        // Extract configurations
        count = 0;

        // There are eight fixed 17-byte configuration slots, 136 bytes in all.
        String[] configurationStrings = new String[8];
        boolean stop = false;

        // Only the leading non-empty slots are kept. If slots 0 and 1 hold data and slot 2 is
        // empty, count is 2 and slots 3 to 7 are ignored.
        for (int i = 0; i < 8; i++) {
            if ((stop == false) &&
                (niByteArray.extractString(offset + tempOffset + i * 17, 17).compareTo("") != 0)) {
                count++;

                configurationStrings[i] = niByteArray.extractString(offset + tempOffset + i * 17, 17);

            } else {
                // Stop counting at the first empty configuration
                stop = true;
            }
        }

        configNames = new String[count];
        for (int i = 0; i < count; i++) {
            configNames[i] = configurationStrings[i];
        }

        // This skips all eight configuration slots, 8 * 17 = 136 bytes, however many were
        // non-empty.
        tempOffset += 136;

        int state;
        int FBRAStatus;
        int BBRAStatus;
        String originalHost;
        int spareBitsTwo;
        int spareBitsSeven;
        int diskClass;
        NIArrayID arrayID;
        int tracksPerExtent;

        state = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        FBRAStatus = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        BBRAStatus = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        originalHost = niByteArray.extractString(offset + tempOffset, 9);
        tempOffset += 9;

        spareBitsTwo = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        spareBitsSeven = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        diskClass = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        arrayID = new NIArrayID(essID, niByteArray.extractInt(offset + tempOffset));
        tempOffset += 4;

        tracksPerExtent = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        // Two trailing 4-byte fields are skipped. tempOffset is not returned, so this step has no
        // effect on the caller.
        tempOffset += 4;
        tempOffset += 4;

        // -1 is passed in the position between spareBitsTwo and spareBitsSeven; no value for it is
        // read from the record.
        return new NIArraySiteImpl(siteID, arrayID, configNames, state, FBRAStatus, BBRAStatus, originalHost, spareBitsTwo, -1, spareBitsSeven, diskClass, tracksPerExtent);
    }

    // Class creation if needed

    static Class classForName(String name)
    {

        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException exception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().
                initCause(exception);
        }
    }
}
