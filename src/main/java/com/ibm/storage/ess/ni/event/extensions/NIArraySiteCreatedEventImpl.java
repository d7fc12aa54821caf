package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Implements all of the methods of {@link NIArraySiteCreatedEvent}.
 */

public class NIArraySiteCreatedEventImpl extends NIArraySiteEventImpl
    implements NIArraySiteCreatedEvent
{

    // Instance variables

    private static final long serialVersionUID = 1L;

    // Created resource

    private NIArraySite resource;

    // NIArraySite implementation of listener type method

    private static Class[] listenerTypes = null;
    /**
     * Cached per class and shared by every instance; filled in on the first getListenerTypes call.
     */
    private static Class arraySiteCreatedEventListenerClass;

    /**
     * Default constructor
     */
    public NIArraySiteCreatedEventImpl() {}

    /**
     * Constructor given the resource
     *
     * @param resource
     */
    public NIArraySiteCreatedEventImpl(NIArraySite resource)
    {
        this.resource = resource;
        // The date is stamped at construction; the default constructor leaves it unset until
        // setData runs.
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
        // The byte at position 0 picks the byte order, and it must be set before any int field is
        // read.
        niArray.setBigEndian(niArray.extractBooleanZeroTrue(0));
        // The array site record starts at byte 20, after the fixed event header.
        int offset = 20;
        boolean isAS400Special = niArray.extractBooleanZeroTrue(12);
        resource = extractNIArraySite(niArray, offset, isAS400Special);
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteCreatedEvent#getResourceID()
     */
    @Override
    public NIArraySite getResourceID()
    {
        return resource;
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

        listenerTypes[0] = (arraySiteCreatedEventListenerClass == null) ?
                            (arraySiteCreatedEventListenerClass =
                             classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteCreatedEventListener")) :
                            arraySiteCreatedEventListenerClass;

        // Add the superclass types to the new array

        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
    }
}
