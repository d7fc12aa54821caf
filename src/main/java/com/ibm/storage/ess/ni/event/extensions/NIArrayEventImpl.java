/*
 * Decodes an array record from raw event bytes and lists the listener interfaces an array event is
 * delivered to. getListenerTypes builds its list once, on first call, from the superclass list
 * with the array listener placed in front. It keeps that list in a static field shared by all
 * instances. Subclasses such as the deleted-array event call extractNIArray from their setData
 * with the record's offset in the payload, and use classForName to look up their own listener
 * class.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIArrayEvent;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.converters.NIMiscConverter;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Implements all of the methods of {@link NIArrayEvent}.
 */
public class NIArrayEventImpl extends NIEventImpl
    implements NIArrayEvent, NIEventExtractionConstants
{

    // Instance variables

    private static final long serialVersionUID = 1L;

    // NIArray implementation of listener type method

    private static Class[] listenerTypes = null;
    private static Class arrayEventListenerClass;

    // NIEvent methods

    /**
     * @return The class array for listener types possible
     */
    public Class[] getListenerTypes()
    {
        // The list is built only while the static field is null, so every later call, from any
        // instance, returns the same array.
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

        listenerTypes[0] = (arrayEventListenerClass == null) ?
                            (arrayEventListenerClass =
                             classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArrayEventListener")) :
                            arrayEventListenerClass;

        // Add the superclass types to the new array

        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
    }

    /**
     * extractNIArray Extracts an array from the given NIByteArray, starting
     * at offset.
     *
     * @param niByteArray
     * @param offset
     * @return Array
     */
    protected NIArray extractNIArray(NIByteArray niByteArray, int offset, boolean isAS400Special)
    {
        String levelName;
        String serialNumber;
        NIRaidType raidType;
        NIArraySiteConfiguration[] configurations;
        int count;
        boolean stop = false;

        // tempOffset counts bytes from the record start; each field is read at offset +
        // tempOffset, then tempOffset moves by that field's fixed width: 18 serial, 4 array index,
        // 17 name, 9 RAID type, 34 configurations, 8 site IDs, then the status block.
        int tempOffset = 0;

        // Extract serial number
        serialNumber = niByteArray.extractString(offset + tempOffset, 18);

        tempOffset += 18;
        // The serial becomes the storage unit ID on which the array, site and rank IDs below are
        // all built.
        NIESSID essID = new NIESSID(serialNumber);

        // Extract array ID
        int arrayIndex = niByteArray.extractInt(offset + tempOffset);
        NIArrayID arrayID = new NIArrayID(essID, arrayIndex);

        tempOffset += 4;

        // Extract the name
        levelName = niByteArray.extractString(offset + tempOffset, 17);

        tempOffset += 17;

        // Extract the raid type
        raidType = NIOptionConverter.toNIRaidType(niByteArray.extractString(offset + tempOffset, 9));

        tempOffset += 9;

        // Extract the configurations

        count = 0;

        String[] configurationStrings = new String[2];
        stop = false;

        // Only leading non-empty slots count: once an empty slot is seen, stop stays true and
        // later slots are ignored. Slots "X","" give count 1; "","X" give count 0.
        for (int i = 0; i < 2; i++) {
            if ((stop == false) &&
                (niByteArray.extractString(offset + tempOffset + i * 17, 17).compareTo("") != 0)) {
                count++;
                configurationStrings[i] = niByteArray.extractString(offset + tempOffset + i * 17, 17);
            } else {
                stop = true;
            }
        }

        // Only the first count entries of configurationStrings were filled, so the result is sized
        // to count and converted in order.
        configurations = new NIArraySiteConfiguration[count];
        for (int i = 0; i < count; i++) {
            configurations[i] = NIMiscConverter.toNIArraySiteConfiguration(configurationStrings[i]);
        }

        // Both 17-byte slots are skipped whatever count is, since the layout is fixed width.
        tempOffset += 34;

        // Extract the array sites

        count = 0;

        // Extract array site IDs, -1 marks an unused entry
        int[] siteIDs = new int[2];
        stop = false;

        // Both IDs are always read, but count covers only those before the first -1: {5, -1} gives
        // one site and {-1, 7} gives none.
        for (int i = 0; i < 2; i++) {
            siteIDs[i] = niByteArray.extractInt(offset + tempOffset + i * 4);
            if ((stop == false) && (siteIDs[i] != -1)) {
                count++;
            } else if (siteIDs[i] == -1) {
                stop = true;
            }
        }

        NIArraySiteID[] sites = new NIArraySiteID[count];
        for (int i = 0; i < count; i++) {
            sites[i] = new NIArraySiteID(essID, siteIDs[i]);
        }

        tempOffset += 8;

        int state;
        int FBRAStatus;
        int BBRAStatus;
        int cdaID;
        NIRankID rankID;
        int sewTasks;
        int sparesNeeded;
        String originalHost;

        int spareBitsTwo;
        int spareBitsSeven;

        // The status fields follow back to back: three ints at 90, 94 and 98 past the record
        // start, the 9-byte host at 102, then six ints from 111.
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

        // The rank ID pairs the storage unit ID with the int read here.
        rankID = new NIRankID(essID, niByteArray.extractInt(offset + tempOffset));
        tempOffset += 4;

        sewTasks = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        sparesNeeded = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        cdaID = niByteArray.extractInt(offset + tempOffset);
        tempOffset += 4;

        // The last 9 bytes are passed over unread, bringing the record span to 144 bytes.
        tempOffset += 9;

        // The constructor takes spareBitsTwo, cdaID and spareBitsSeven in that order, which
        // differs from the order they were read.
        return new NIArrayImpl(arrayID, rankID, levelName, raidType, configurations, sites, state, FBRAStatus, BBRAStatus, originalHost, spareBitsTwo, cdaID, spareBitsSeven, sewTasks, sparesNeeded);
    }

    // Class creation if needed

    static Class classForName(String name)
    {

        // A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException as
        // its cause, so the listener builders need no checked-exception handling.
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException exception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().
                initCause(exception);
        }
    }
}
