package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Implements all of the methods of {@link NIArraySiteChangedEvent}.
 */

public class NIArraySiteChangedEventImpl extends NIArraySiteEventImpl
    implements NIArraySiteChangedEvent, NIEventExtractionConstants
{

    // Instance variables

    private static final long serialVersionUID = 1L;

    // Old resource

    private NIArraySite oldResource;

    // New resource

    private NIArraySite newResource;

    // NIArraySite implementation of listener type method

    private static Class[] listenerTypes = null;
    /**
     * Cached per class and shared by every instance; filled in on the first getListenerTypes call.
     */
    private static Class arraySiteChangedEventListenerClass;

    /**
     * Default constructor
     */
    public NIArraySiteChangedEventImpl() {}

    /**
     * Constructor given the old and new resources
     *
     * @param oldResource
     * @param newResource
     */
    public NIArraySiteChangedEventImpl(NIArraySite oldResource, NIArraySite newResource)
    {
        this.oldResource = oldResource;
        this.newResource = newResource;
        // The date is stamped at construction; the default constructor leaves it unset.
        date = Calendar.getInstance().getTime();
    }

    /**
     * Sets the event data from a byte array
     * 
     * @param byteArray 
     */
    public void setData(byte[] byteArray)
    {
        NIByteArray niArray = new NIByteArray(byteArray);
        // The byte at position 0 picks the byte order, and it must be set before the length fields
        // below are read.
        niArray.setBigEndian(niArray.extractBooleanZeroTrue(0));
        int offset = 20;
        // The header at byte 4 holds the length of the old entry, which is used to find where the
        // new entry starts. With a length of 200, the new entry is read at offset 220.
        int oldEntryLength = niArray.extractInt(offset - 16, true);
        // The value at byte 8 is read and then discarded.
        niArray.extractInt(offset - 12, true);
        boolean isAS400Special = niArray.extractBooleanZeroTrue(12);
        oldResource = extractNIArraySite(niArray, offset, isAS400Special);
        // The offset can only move forward after the old entry has been parsed, because the two
        // entries sit back to back.
        offset += oldEntryLength;
        newResource = extractNIArraySite(niArray, offset, isAS400Special);
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteChangedEvent#getOldResource()
     */
    @Override
    public NIArraySite getOldResource()
    {
        return oldResource;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteChangedEvent#getNewResource()
     */
    @Override
    public NIArraySite getNewResource()
    {
        return newResource;
    }

    /**
     * @return The class array for listener types possible
     */
    public Class[] getListenerTypes()
    {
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

        listenerTypes[0] = (arraySiteChangedEventListenerClass == null) ?
                            (arraySiteChangedEventListenerClass =
                             classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteChangedEventListener")) :
                            arraySiteChangedEventListenerClass;

        // Add the superclass types to the new array

        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
    }
}
