package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * This is the private implementation of the storage facility deleted event.
 * <br><br> 
 * Base class <bold>NIStorageFacilityEventImpl</bold><br>
 * implements  <bold>NIStorageFacilityDeletedEvent</bold>
*/


public class NIStorageFacilityDeletedEventImpl extends NIStorageFacilityEventImpl implements NIStorageFacilityDeletedEvent {
   
  private static final long serialVersionUID = 1L; 
    /** 
     * variable NIStorageFacility object that was deleted
     */
    private NIStorageFacility resource;
   /**
    * Instantiates a new nI storage facility deleted event impl.
    */
   public NIStorageFacilityDeletedEventImpl(){
	   super();
   }

   /**
    * construct the event.
    * 
    * @param res -
    *           the nistorage facility to remove
    */
   public NIStorageFacilityDeletedEventImpl(NIStorageFacility res){
      super();
      resource = res;
      // set date to current time.
      date = Calendar.getInstance().getTime();
   }

   /**get the repackaged sfiServer bin array data to propagate into the object.
    * @param data  - the callback data describing the event.
    * This extracts the deleted NIStorageFacility object.
    */
   public void setData(byte[] data){
      NIByteArray bData = new NIByteArray(data);
      // The byte order comes from the flag at offset 0 and must be set before the facility is
      // extracted.
      bData.setBigEndian(bData.extractBooleanZeroTrue(0));
      // The same header layout as the created event: the object starts at byte 20 and its validity
      // flag is at byte 12.
      resource = extractNIStorageFacility(bData, 20, bData.extractBooleanZeroFalse(12));
   }

   /**@return the deleted NIStorageFacility of this event.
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
     // The per-class static cache is built on first use.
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
     // The deleted-event listener comes first, followed by the superclass's listener types.
     listenerTypes[0] = (storageFacilityDeletedEventListenerClass==null) ? (storageFacilityDeletedEventListenerClass=loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityDeletedEventListener")) : storageFacilityDeletedEventListenerClass;   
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
       // Lookup failures surface unchecked as NoClassDefFoundError.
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

  /** variable Class representing the class for syntrax caching of  NIStorageFacilityDeletedEventListener  */           
   static Class storageFacilityDeletedEventListenerClass;
}
