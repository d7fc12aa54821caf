/*
 * Reports a deleted volume, given to the constructor or decoded by setData from a raw record. The
 * volume data starts at offset 20 and is parsed by the inherited extractNIVolume. getListenerTypes
 * builds a class-wide array once; it places this event's listener interface before those of
 * NIVolumeEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIVolumeDeletedEventImpl extends NIVolumeEventImpl implements NIVolumeDeletedEvent {
    private static final long serialVersionUID = 1L;

    //NIVolumeDeletedEvent info
    private NIVolume resource = null;

    public NIVolumeDeletedEventImpl() {
        super();
    }

    public NIVolumeDeletedEventImpl (NIVolume vol) {
        super();
        resource = vol;
        // Only the constructor that takes a volume sets the event time.
        this.date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data) {
        NIByteArray byteArray = new NIByteArray(data);

        // The flag at offset 0 sets the default byte order used by reads on this buffer.
        boolean bigEndian = byteArray.extractBooleanZeroTrue(0);
        byteArray.setBigEndian(bigEndian);

        // The flag at offset 12 goes to extractNIVolume along with the start offset.
        boolean byteOrder = byteArray.extractBooleanZeroTrue(12);

        // A volume number that is not valid hex makes extractNIVolume return null, leaving
        // resource null.
        resource = extractNIVolume(byteArray, 20, byteOrder);
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIVolumeDeletedEvent#getResourceID()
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

        // The cache gets one extra slot so this class's listener comes first, followed by the
        // superclass types in their order.
        listenerTypes = new Class[tmp.length + 1];
        // add ourself in the list
        listenerTypes[0] = NIVolumeDeletedEventImpl.classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeDeletedEventListener");
        // append the listener types of the super class
        System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
    }

    /**
     * Converts ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the original
     * as the cause.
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
