package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NISessionEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Date;

/**
   NISessionEventImpl 
   extends NICopyServicesEventImpl
   <br><br>
   implements NISessionEvent
*/
public class NISessionEventImpl 
extends NICopyServicesEventImpl 
implements NISessionEvent {
    private static final long serialVersionUID = 1L; 
    private static final Logger logger=NILoggerFactory.getLogger(NISessionEventImpl.class);
    /**
     * stores the LSSID for the event
     */
    private NILSSID lss=null;

    /**
     * stores the session ID
     */
    private NISessionID sessionID=null;

    /**
     * stores the object state
     */
    private int state=-1;
    
    /** ensure the next few fields start past the preceeding header */
    protected static int OFFSET=28;

    /**
     * Instantiates a new nI session event impl.
     */
    public NISessionEventImpl() {
        super();
    }

    /**
     * Instantiates a new nI session event impl.
     *
     * @param timestamp the timestamp
     * @param session the session
     * @param caslssID the caslss ID
     * @param newState the new state
     */
    public NISessionEventImpl(Date timestamp,
                              NISessionID session,
                              NILSSID caslssID,
                              int newState) {
        super(timestamp);
        lss = caslssID;
        sessionID = session;
        state = newState;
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
      // Lazily built and cached per class; the check is unsynchronised, so two threads may both
      // build it, each producing the same contents.
      if (listenerTypes == null) {
          buildListenerTypes();      
      }
      return listenerTypes;
    }
    /**
     * method buildListenerTypes
     */
    private void buildListenerTypes() {
      // The class's own listener type goes first, followed by every listener type of the
      // superclass, so one more slot than the parent is needed.
      Class[] superclasstypes = super.getListenerTypes();
      listenerTypes = new Class[superclasstypes.length + 1];
      // The listener class is looked up by name once and cached in a static field; a missing class
      // surfaces as NoClassDefFoundError.
      listenerTypes[0] = (sessionEventListenerClass==null) ? (sessionEventListenerClass=loadClass("com.ibm.storage.ess.ni.application.event.extensions.NISessionEventListener")) : sessionEventListenerClass;   
      System.arraycopy(superclasstypes,0, listenerTypes, 1, superclasstypes.length);
    }

    /**
     * @param data 
     * Sets the state, session ID and LSS ID indicated in the data array.
     * The data comes in from a call-back and it is handed off to the event framework.
     */
    public void setData(byte[] data) {
        NIByteArray niBA =  new NIByteArray();
        niBA.setByteArray(data);
        niBA.setBigEndian(true);
        // get the state from the call-back
        state = niBA.extractInt(OFFSET+12);
        // get the sys-id from the call-back
        String systemId = niBA.extractString(8,20);
        // build an NIESSID from the call-back data.
        NIESSID ess = new NIESSID("" + systemId);

        // generate the session ID
        try {
            // The session ID comes from the two bytes at offsets 30 and 31; if construction fails
            // the error is logged and sessionID stays at its previous value, null for a new event.
            sessionID = new NISessionID(data[OFFSET+2],data[OFFSET+3]);
        } catch (Exception e) {
            logger.error("Failed to construct session ID");
            logger.throwable(e);
        }
        // get the LSS ID
        lss =  new NILSSID(ess, (data[OFFSET+8] & 0xFF));
    }

    /* 
     * implements NISessionEvent
     */
    public NILSSID getLSSID() {
      return lss;
    }

    /*
     * implements NISessionEvent
     */
    public NISessionID getSessionID() {
      return sessionID;
    }

    /* 
     * implements NISessionEvent
     */
    public int getState() {
      return state;
    }

    /**
     * @return new String
     */
    public String toString() {
      StringBuffer retVal = new StringBuffer(super.toString() + " [ ");
      retVal.append("sessionID: " + sessionID + ", ");
      retVal.append("lssID: " + lss + ", ");
      retVal.append("state: " + state + " ]");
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
        // A ClassNotFoundException is converted to NoClassDefFoundError with the original as
        // cause; any other throwable from forName passes through unchanged.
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
        // The unchecked generic cast lets a checked throwable escape without a throws clause; the
        // method never returns.
        throw (T) t;
    }

   /** variable Class representing the class for syntrax caching of  NISessionEventListener  */
    static Class sessionEventListenerClass;
}
