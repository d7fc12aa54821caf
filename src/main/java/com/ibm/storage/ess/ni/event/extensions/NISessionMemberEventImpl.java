package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.agent.sfiserver.utility.NIByteArrayServices;
import com.ibm.storage.ess.ni.application.event.extensions.NISessionMemberEvent;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.util.Date;

/**
   NISessionMemberEventImpl
   <br><br>
   Extends the <bold>NISessionEventImpl</bold><br>
   implements <bold>NISessionMemberEvent</bold>
*/

public class NISessionMemberEventImpl extends NISessionEventImpl 
implements NISessionMemberEvent {
    
    private static final long serialVersionUID = 1L; 
    
    /**
     * stores the byte length of the bitmap.
     */    
    private static int bitmapBytes = 32;

    /**
     * stores a byte array to identify the changed volumes
     */
    byte[] bitMap = new byte[bitmapBytes];

    /**
     * Instantiates a new nI session member event impl.
     */
    public NISessionMemberEventImpl() {
        super();
    }

    /**
     * Instantiates a new nI session member event impl.
     *
     * @param timestamp the timestamp
     * @param session the session
     * @param volID the vol ID
     * @param newState the new state
     */
    public NISessionMemberEventImpl(Date timestamp,
                                    NISessionID session,
                                    NIVolumeID volID,
                                    int newState) {
        super(timestamp, session, volID.getLSS(), newState);

        // populate the bitmap to identify the volume
        int volume = volID.getVolNumber();
        // Bits run from the most significant bit down, for example volume 10 sets byte 1 to 0x20.
        int byteLocation = volume / 8;
        byte settingByte = (byte) (0x80 >>> (volume % 8));
        // Only one volume bit is set; a volume number of 256 or more throws
        // ArrayIndexOutOfBoundsException.
        bitMap[byteLocation] = settingByte;
    } /* end constructor */

    /** 
     * variable Holds an array of Class objects for all of this object's listeners           
     */
    private static Class [] listenerTypes = null;

    /** 
     * method getListenerTypes             
     * @return the listener types of this event
     */
    public Class[] getListenerTypes() {
      // Cached per class, separate from the parent's cache, so this list adds the member listener
      // in front of the session listener types.
      if (listenerTypes == null) {
          buildListenerTypes();      
      }
      return listenerTypes;
    }
    /**
     * method buildListenerTypes
     */
    private void buildListenerTypes() {
      Class[] superclasstypes = super.getListenerTypes();
      listenerTypes = new Class[superclasstypes.length + 1];
      // The member listener is placed ahead of the inherited listener types, so the most specific
      // listeners come first.
      listenerTypes[0] = (sessionMemberEventListenerClass==null) ? (sessionMemberEventListenerClass=loadClass("com.ibm.storage.ess.ni.application.event.extensions.NISessionMemberEventListener")) : sessionMemberEventListenerClass;   
      System.arraycopy(superclasstypes,0, listenerTypes, 1, superclasstypes.length);
    }


    /**
     * @param data 
     * This calls the NISessionEventImpl.setData and then copies the volume bitmap from the data array.
     * The data comes in from a call-back and it is handed off to the event framework.
     */
    public void setData(byte[] data) {
        // The superclass must parse the header and identifiers first; the bitmap then follows at
        // byte 28+16 = 44 through 75.
        super.setData(data);
        for (int i = 0; i < bitmapBytes; i++) {
            // Data shorter than 76 bytes throws ArrayIndexOutOfBoundsException partway through,
            // leaving the bitmap partly overwritten.
            bitMap[i] = data[i + OFFSET + 16];
        }
    }

    /* 
     * implements NISessionMemberEvent
     */
    public byte[] getBitmap() {
        // The internal array itself is returned, so changes by a caller alter this event.
        return bitMap;
    }

    /**
     * @return new String toString
     */
    public String toString() {
        StringBuffer retVal = new StringBuffer(super.toString() + " [ ");
        String map = NIByteArrayServices.getDashedHexString(bitMap);
        retVal.append("bitMap: " + map + " ]");
        return retVal.toString();
       
    }
    /**
     * method static Class loadClass
     * @param className
     * @return Class
     */
    static Class loadClass(String className) {
        Class reference = null;
        try {
        try {
        reference =  Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
        } catch (Throwable t) {
        throw rethrow(t);
        }
        return reference;
    } 

/**
* Rethrows the given throwable without declaring it.
* 
* @param t the Throwable to rethrow.
* @return RuntimeException never returns normally; the return type allows use in a throw statement. 
*/
    private static <T extends Throwable> RuntimeException rethrow (Throwable t) throws T {
        throw (T) t;
    }

   /** variable Class representing the class for syntrax caching of  NISessionMemberEventListener  */
    static Class sessionMemberEventListenerClass;
}
