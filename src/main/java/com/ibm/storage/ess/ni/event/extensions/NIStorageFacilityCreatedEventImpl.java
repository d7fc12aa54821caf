package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
* This is the private implementation of the storage facility created event.
* <br><br> 
* Base class <bold>NIStorageFacilityEventImpl</bold><br>
* implements  <bold>NIStorageFacilityCreatedEvent</bold>
*/

public class NIStorageFacilityCreatedEventImpl extends NIStorageFacilityEventImpl implements NIStorageFacilityCreatedEvent {
  
  private static final long serialVersionUID = 1L; 

    /** 
      * variable Holds the NIStorageFacility object created via this event.
     */
    private NIStorageFacility resource;
    
 /**Construct the event.
  */
    public NIStorageFacilityCreatedEventImpl(){
          super();
      }

 /**Construct the event.
   * @param res - the created NIStorageFacility object.
   */
    public NIStorageFacilityCreatedEventImpl(NIStorageFacility res){
       super();
       resource = res;
       // Only events built in code are stamped with the current time here.
       date = Calendar.getInstance().getTime();
    }
    
      /**get the repackaged sfiServer bin array data to propagate into the object.
     * @param data the callback data describing the event.
     * This extracts the created NIStorageFacility object.
     */
    public void setData(byte[] data){
      NIByteArray bData = new NIByteArray(data);
      // Offset 0 decides the byte order for everything read afterwards, so it must be read first.
      bData.setBigEndian(bData.extractBooleanZeroTrue(0));
      // A single object is read at the fixed header end, byte 20, with the validity flag from byte
      // 12.
      resource = extractNIStorageFacility(bData, 20, bData.extractBooleanZeroFalse(12));
    }

    /** @return the created NIStorageFacility of this event.
    */
   public NIStorageFacility getResourceID() {
      return resource;
   }
   /**
    * variable Holds an array of Class objects for all of this object's listeners      
    */
   private static Class [] listenerTypes = null;

 /**
* gets the listener types implemted for this class.
* 
* @return Class instances implemented by this class  
*/
  public Class[] getListenerTypes() {
    // Lazily filled per-class cache; concurrent first calls may each build it, with identical
    // results.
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
    // The created-event listener is placed first, ahead of the inherited listener types.
    listenerTypes[0] = (storageFacilityCreatedEventListenerClass==null) ? (storageFacilityCreatedEventListenerClass=loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityCreatedEventListener")) : storageFacilityCreatedEventListenerClass;   
    System.arraycopy(superclasstypes,0, listenerTypes, 1, superclasstypes.length);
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
      // Class lookup failures escape unchecked as NoClassDefFoundError.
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

  /** variable Class representing the class for syntrax caching of  NIStorageFacilityCreatedEventListener  */          
   static Class storageFacilityCreatedEventListenerClass;
}
