/*
 * Decodes a fixed-layout event payload into a storage ID, eight 32-bit bitmap words and two
 * 256-byte state arrays, with the new states ahead of the old ones. The fields stay null until
 * setData runs, so toString shows real values only after it. Listener types are built once per
 * class into a static array, with this event's own listener ahead of those of the superclass.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeDataStateChangeEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.util.NIByteArray;

public class NIAuxVolumeDataStateChangeEventImpl extends NIAuxVolumeEventImpl implements NIAuxVolumeDataStateChangeEvent {

    private static final long serialVersionUID = 1L;
    private static Class[] listenerTypes = null;
    private NIESSID essID;
    private int[] volumeBitmap;
    private byte[] newVolumeDataState;
    private byte[] oldVolumeDataState;
    
    /**
     * Layout after the 20-byte header is an 18-byte ID string at 20, bitmap words at 38 to 69, new
     * states at 70 to 325 and old states at 326 to 581, so the input must hold at least 582 bytes.
     * The byte-0 flag, read through extractBooleanZeroTrue, picks the byte order for every
     * multi-byte read.
     */
    public void setData(byte[] b) {
        NIByteArray data = new NIByteArray(b);
        boolean bigEndian = data.extractBooleanZeroTrue(0);
        data.setBigEndian(bigEndian);
        
        // event payload starts at offset 20
        int index = 20;
        String strWWNN = data.extractString(index, 18); 
        index += 18;
        essID = new NIESSID(strWWNN);
        
        // Eight 32-bit words hold 256 bits, the same count as the entries of each state array.
        // Each word is read with the byte order chosen above.
        volumeBitmap = new int[8];
        for (int i=0; i<8; i++) {
            volumeBitmap[i] = data.extractInt(index,bigEndian);
            index+=4;
        }
        
        newVolumeDataState = new byte[256];
        for (int i=0; i<256; i++) {
            newVolumeDataState[i] = data.extractByte(index);
            index+=1;
        }
        
        oldVolumeDataState = new byte[256];
        for (int i=0; i<256; i++) {
            oldVolumeDataState[i] = data.extractByte(index);
            index+=1;
        }
        
    }
    
    /**
     * The array is built on the first call and then shared by every instance, because the field is
     * static.
     */
    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }
    
    private void buildListenerTypes() {
        Class[] superListeners = super.getListenerTypes();
        listenerTypes = new Class[superListeners.length + 1];
        listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeDataStateChangeEventListener.class;
        
        System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
    }

    public String toString() {
    	StringBuffer content = new StringBuffer(super.toString() + " [ ");
    	content.append("essID: " + essID + ", ");
    	content.append("volumeBitmap: " + volumeBitmap + ", ");
    	content.append("newVolumeDataState: " + newVolumeDataState + ", ");
    	content.append("oldVolumeDataState: " + oldVolumeDataState + "] "); 	  
      return content.toString();
    }

}
