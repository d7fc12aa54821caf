/*
 * Holds a volume's state before and after a change, given to the constructor or decoded by setData
 * from a raw byte record. setData reads both volume records through the inherited extractNIVolume.
 * getListenerTypes builds a class-wide array once and then reuses it; the array puts this event's
 * listener interface ahead of those of NIVolumeEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIVolumeChangedEventImpl extends NIVolumeEventImpl implements NIVolumeChangedEvent, NIEventExtractionConstants {

    private static final long serialVersionUID = 1L;

    //NIVolumeChangedEvent info
    private NIVolume oldResource = null;
    private NIVolume newResource = null;

    public NIVolumeChangedEventImpl(){
        super();
    }

    public NIVolumeChangedEventImpl (NIVolume oldVol, NIVolume newVol) {
        super();
        this.oldResource = oldVol;
        this.newResource = newVol;
        // Only this constructor sets the event time here; the no-argument form leaves date
        // untouched.
        this.date = Calendar.getInstance().getTime();
    }

    public void setData(byte[] data){
        NIByteArray byteArray = new NIByteArray(data);

        // The flag at offset 0 sets the buffer's default byte order for later reads that don't
        // pass one explicitly.
        boolean bigEndian = byteArray.extractBooleanZeroTrue(0);
        byteArray.setBigEndian(bigEndian);

        // lengths are always read big endian
        int prefixLength = byteArray.extractInt(4, true);
        // The int at offset 8 is read but its value is not kept.
        byteArray.extractInt(8, true);

        // This flag at offset 12 is handed to extractNIVolume for both records.
        boolean byteOrder = byteArray.extractBooleanZeroTrue(12);

        oldResource = extractNIVolume(byteArray, 20, byteOrder);
        // The new volume record follows the old one, so with a prefixLength of 200 it starts at
        // offset 220. Either field ends up null if extractNIVolume cannot parse that record's
        // volume number as hex.
        newResource = extractNIVolume(byteArray, 20 + prefixLength, byteOrder);

    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIVolumeChangedEvent#getOldResource()
     */
    public NIVolume getOldResource() {
        return oldResource;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIVolumeChangedEvent#getNewResource()
     */
    public NIVolume getNewResource() {
        return newResource;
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

        // The array has one slot more than the superclass list, so two inherited types give a
        // length-3 array with this class's listener at index 0. The static cache is shared by
        // every instance of this class.
        listenerTypes = new Class[tmp.length + 1];
        // add ourself in the list
        listenerTypes[0] = NIVolumeChangedEventImpl.classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeChangedEventListener");
        // append the listener types of the super class
        System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * it as the cause, so callers need no try block.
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
