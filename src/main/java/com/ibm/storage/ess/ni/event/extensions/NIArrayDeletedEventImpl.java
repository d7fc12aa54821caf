package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIArrayDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Implements all of the methods of {@link NIArrayDeletedEvent}.
 */

public class NIArrayDeletedEventImpl extends NIArrayEventImpl
    implements NIArrayDeletedEvent
{

    // Instance variables

    private static final long serialVersionUID = 1L;

    // Deleted resource

    private NIArray resource;

    // NIArray implementation of listener type method

    private static Class[] listenerTypes = null;
    /**
     * Cached per class and shared by every instance; filled in on the first getListenerTypes call.
     */
    private static Class arrayDeletedEventListenerClass;

    /**
     * Default constructor
     */
    public NIArrayDeletedEventImpl() {}

    /**
     * Constructor given the resource
     *
     * @param resource
     */
    public NIArrayDeletedEventImpl(NIArray resource)
    {
        // The date is stamped at construction; the default constructor leaves it unset until
        // setData or a caller provides one.
        this.resource = resource;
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
        // The byte at position 0 picks the byte order, and it must be set before any multi-byte
        // field is read.
        niArray.setBigEndian(niArray.extractBooleanZeroTrue(0));
        // The array record starts at byte 20, after the fixed event header.
        int offset = 20;
        // The flag at byte 12 is read and passed through to extractNIArray.
        boolean isAS400Special = niArray.extractBooleanZeroTrue(12);
        resource = extractNIArray(niArray, offset, isAS400Special);
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIArrayDeletedEvent#getResourceID()
     */
    @Override
    public NIArray getResourceID()
    {
        return resource;
    }

    /**
     * @return The class array for listener types possible
     */
    public Class[] getListenerTypes()
    {
        // This lazy build is not synchronized, so two threads may both build the array; each
        // result holds the same entries.
        if (listenerTypes == null) {
            buildListenerTypes();
        }

        // The array returned is the shared cached one, and callers that modify it change it for
        // every instance.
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

        listenerTypes[0] = (arrayDeletedEventListenerClass == null) ?
                            (arrayDeletedEventListenerClass =
                             classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArrayDeletedEventListener")) :
                            arrayDeletedEventListenerClass;

        // Add the superclass types to the new array

        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
    }
}
