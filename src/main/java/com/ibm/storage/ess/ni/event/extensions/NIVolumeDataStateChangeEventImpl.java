package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeDataStateChangeEvent;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Event reporting old and new data states for the volumes of one LSS, selected by a 256-bit
 * bitmap.
 */
public class NIVolumeDataStateChangeEventImpl extends NIVolumeEventImpl implements
        NIVolumeDataStateChangeEvent {
    private static final long serialVersionUID = 1L;

    /**
     * the essID that this information pertains to
     */
    private NIESSID essID;

    /**
     * the logicalSubsystem ID the new and old data states pertain to
     */
    private NILSSID lssID;

    /**
     * a bitmap that identifies the volumes which this information is concerned
     * with
     */
    private int[] volumeBitmap;

    /**
     * the new volume data state
     */
    private byte[] newVolumeDataState;

    /**
     * the old volume data state
     */
    private byte[] oldVolumeDataState;

    /**
     * Fields stay null until setData runs.
     */
    public NIVolumeDataStateChangeEventImpl() {

    }

    /**
     * @return Returns the essID.
     */
    public NIESSID getEssID() {
        return essID;
    }

    /**
     * @return Returns the lssID.
     */
    public NILSSID getLssID() {
        return lssID;
    }

    /**
     * @return Returns the volumeBitmap.
     */
    public int[] getVolumeBitmap() {
        // Returns the internal array, so changes by the caller alter this event.
        return volumeBitmap;
    }

    /**
     * @return Returns the newVolumeDataState.
     */
    public byte[] getNewVolumeDataState() {
        return newVolumeDataState;
    }

    /**
     * Returns the last known volume data state for this lss.
     *
     * @return the last known volume data state for this lss
     */
    public byte[] getOldVolumeDataState() {
        return oldVolumeDataState;
    }

    /**
     * Fixed layout from offset 20: an 18-byte ESS id, a 3-byte hex LSS id, eight 4-byte bitmap
     * words, then 256 new-state and 256 old-state bytes, which makes 20+18+3+32+512 = 585 bytes in
     * all.
     */
    public void setData(byte[] data) {
        NIByteArray byteArray = new NIByteArray(data);

        boolean bigEndian = byteArray.extractBooleanZeroTrue(0);
        byteArray.setBigEndian(bigEndian);
        // Bytes 0 to 19 form the common header.
        int dataIndex = 20;

        // The ESS
        String addressString = byteArray.extractString(dataIndex, 18);
        dataIndex += 18;
        this.essID = new NIESSID(addressString);

        // The LSSID
        addressString = byteArray.extractString(dataIndex, 3);
        dataIndex += 3;
        // The LSS text is hexadecimal, so "1A" gives 26; text that is not hex throws
        // NumberFormatException out of setData.
        this.lssID = new NILSSID(this.essID, Integer.parseInt(addressString, 16));

        // The VolumeBitmap
        this.volumeBitmap = new int[8];
        // Eight 32-bit words give 256 bits, one bit for each possible volume in the LSS.
        for (int i = 0; i < 8; i++) {
            // The words use the byte order taken from offset 0.
            volumeBitmap[i] = byteArray.extractInt(dataIndex, bigEndian);
            dataIndex += 4;
        }

        // The NewVolumeDataState
        this.newVolumeDataState = new byte[256];
        // One state byte for each of the 256 volume slots.
        for (int i = 0; i < 256; i++) {
            newVolumeDataState[i] = byteArray.extractByte(dataIndex);
            dataIndex += 1;
        }

        // The OldVolumeDataState
        this.oldVolumeDataState = new byte[256];
        for (int i = 0; i < 256; i++) {
            oldVolumeDataState[i] = byteArray.extractByte(dataIndex);
            dataIndex += 1;
        }

    }

    /**
     * This event names no single volume; callers must use the bitmap and the LSS id.
     */
    public NIVolume[] getResourceID(){
        return null;
    }

    private static Class[] listenerTypes = null;
    /** {@inheritDoc} */
    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    /**
     * Internal use method to build the list of listenerTypes that this event
     * implements.
     */
    private void buildListenerTypes() {
        // get the listener types of the super class
        Class[] tmp = super.getListenerTypes();

        listenerTypes = new Class[tmp.length + 1];
        // add ourself in the list
        listenerTypes[0] = NIVolumeDataStateChangeEventImpl.classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeDataStateChangeEventListener");
        // append the listener types of the super class
        System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
    }

    /**
     * Returns a human-readable form of this event.
     * @return the human-readable form of this event
     */
    public String toString() {
        StringBuffer stringValue = new StringBuffer(super.toString() + " [ ");
        stringValue.append("essID: " + this.essID + ", ");
        stringValue.append("lssID: " + this.lssID + ", ");
        // Arrays print by identity here, not by their contents.
        stringValue.append("volumeBitmap: " + this.volumeBitmap + ", ");
        stringValue.append("newVolumeDataState: " + this.newVolumeDataState + ", ");
        stringValue.append("oldVolumeDataState: " + this.oldVolumeDataState + "] ");
        return stringValue.toString();
    }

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
