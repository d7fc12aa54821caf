/*
 * Reports a newly created volume, given to the constructor or decoded by setData from a raw
 * record. The volume data starts at offset 20 and is parsed by the inherited extractNIVolume.
 * getListenerTypes builds a class-wide array once; it lists this event's listener interface before
 * those of NIVolumeEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIVolumeCreatedEventImpl extends NIVolumeEventImpl implements NIVolumeCreatedEvent {
    private static final long serialVersionUID = 1L;

    //NIVolumeCreatedEvent info
    private NIVolume resource = null;

    public NIVolumeCreatedEventImpl() {
        super();
    }

    public NIVolumeCreatedEventImpl (NIVolume vol) {
        super();
        resource = vol;
        // The event time is set only when the volume is passed in directly.
        this.date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data) {
        NIByteArray byteArray = new NIByteArray(data);

        // The flag at offset 0 fixes the buffer's default byte order before any multi-byte field
        // is read.
        boolean bigEndian = byteArray.extractBooleanZeroTrue(0);
        byteArray.setBigEndian(bigEndian);

        // The flag at offset 12 is passed on to extractNIVolume.
        boolean byteOrder = byteArray.extractBooleanZeroTrue(12);

        // resource stays null if the record's volume number is not valid hex, since
        // extractNIVolume then returns null.
        resource = extractNIVolume(byteArray, 20, byteOrder);
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIVolumeCreatedEvent#getResourceID()
     */
    public NIVolume getResourceID() {
        return resource;
    }

    private static Class[] listenerTypes = null;
    /** {@inheritDoc} */
    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    private void buildListenerTypes() {
        // get the listener types of the super class
        Class[] tmp = super.getListenerTypes();

        // One slot more than the superclass list, so this class's listener can sit at index 0
        // ahead of the inherited ones.
        listenerTypes = new Class[tmp.length + 1];
        // add ourself in the list
        listenerTypes[0] = NIVolumeCreatedEventImpl.classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeCreatedEventListener");
        // append the listener types of the super class
        System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError with the original exception as its
     * cause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
        }
    }

}
