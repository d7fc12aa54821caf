package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NISessionStateEvent;

/**
   NISessionStateEventImpl
   <br><br>
   Extends the <bold>NISessionEventImpl</bold><br>
   implements <bold>NISessionStateEvent</bold>
*/

public class NISessionStateEventImpl extends NISessionEventImpl 
implements NISessionStateEvent {
    private static final long serialVersionUID = 1L; 

    /**
     * Instantiates a new nI session state event impl.
     */
    public NISessionStateEventImpl() {
        super();
    }
    
    /** 
     * variable Holds an array of Class objects for all of this object's listeners     
     */
    private static Class [] listenerTypes = null;

    /** 
     * method getListenerTypes             
     * @return the listener types of this event
     */
    public Class[] getListenerTypes() {
      // This static cache is separate from the one in NISessionEventImpl, so each subclass builds
      // its own list once.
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
      // The state listener comes first, then the inherited session event listener types.
      listenerTypes[0] = (sessionStateEventListenerClass==null) ? (sessionStateEventListenerClass=loadClass("com.ibm.storage.ess.ni.application.event.extensions.NISessionStateEventListener")) : sessionStateEventListenerClass;   
      System.arraycopy(superclasstypes,0, listenerTypes, 1, superclasstypes.length);
    }

    /**
     * @param data
     * This calls the NISessionEventImpl.setData and sets values indicated in the data array.
     * The data comes in from a call-back and it is handed off to the event framework.
     */
    public void setData(byte[] data) {
        // A state event carries nothing beyond the common session fields, so all parsing is done
        // by the superclass.
        super.setData(data);
    }

    /**
     * @return new String toString
     */
    public String toString() {
        StringBuffer retVal = new StringBuffer(super.toString() + " [ ");
        // The empty bracket pair keeps the output layout consistent with the member event's extra
        // section.
        retVal.append(" ]");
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
        // Unchecked rethrow, so callers need no throws clause for the error raised by the class
        // lookup.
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

   /** variable Class representing the class for syntrax caching of  NISessionStateEventListener  */
    static Class sessionStateEventListenerClass;
}
