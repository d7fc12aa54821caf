package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * This is the private implementation of the storage facility changed event.
 * This event contains the old and new attributes of the storage facility.
 * <br><br> 
 * Base class <bold>NIStorageFacilityEventImpl</bold><br>
 * implements  <bold>NIStorageFacilityChangedEvent</bold>
*/


public class NIStorageFacilityChangedEventImpl extends NIStorageFacilityEventImpl implements NIStorageFacilityChangedEvent, NIEventExtractionConstants {
  private static final long serialVersionUID = 1L; 
    /** 
     * variable old NIStorageFacility object
     */
    private NIStorageFacility oldResource;
    
    /** 
     * variable new NIStorageFacility object
     */
    private NIStorageFacility newResource;
   /**
    * Instantiates a new nI storage facility changed event impl.
    */
   public NIStorageFacilityChangedEventImpl(){
	   super();
   }

   /**
    * construct the event.
    * 
    * @param oldRes - the old nistorage facility
    * @param newRes -
    *           the new nistorage facility
    */
   public NIStorageFacilityChangedEventImpl(NIStorageFacility oldRes, NIStorageFacility newRes){
      // Events built in code take the current time, while events parsed by setData leave date as
      // the superclass set it.
      super();
      oldResource = oldRes;
      newResource = newRes;
      // set date to current time.
      date = Calendar.getInstance().getTime();
   }

   /**get the repackaged sfiServer bin array data to propagate into the object.
    * @param data  - the callback data describing the event.
    * This extracts the old and new nistorageFacilities.
    */
   public void setData(byte[] data){
      // Header layout: byte-order flag at 0, old-object length at 4, an unused int at 8, validity
      // at 12, and objects from byte 20.
      NIByteArray bData = new NIByteArray(data);
      // Byte order is taken from the flag at offset 0 and must be set before any multi-byte field
      // is read.
      bData.setBigEndian(bData.extractBooleanZeroTrue(0));
      // decode header and locate objects
      int oldObjectLength = bData.extractInt(4, true);
      // read but not used
      bData.extractInt(8, true);
      // objects start after the header
      int objectOffset = 20;
      // The same validity flag at offset 12 applies to both the old and the new object.
      boolean isValid = bData.extractBooleanZeroFalse(12);
      // decode old object content
      oldResource = extractNIStorageFacility(bData, objectOffset,isValid);
      // the new object follows directly after the old object
      // decode new object content
      newResource = extractNIStorageFacility(bData, (objectOffset+oldObjectLength), isValid);
   }
   
   /**@return the old NIStorageFacility of this event.
   */
   public NIStorageFacility getOldResource() {
      return oldResource;
   }
   /**@return the new NIStorageFacility of this event.
   */
   public NIStorageFacility getNewResource() {
      return newResource;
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
     // The changed-event listener heads the list, followed by the storage facility listener types.
     listenerTypes[0] = (storageFacilityChangedEventListenerClass==null) ? (storageFacilityChangedEventListenerClass=loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityChangedEventListener")) : storageFacilityChangedEventListenerClass;   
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
       // Errors from the listener class lookup propagate unchecked.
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

  /** variable Class representing the class for syntrax caching of  NIStorageFacilityChangedEventListener  */           
   static Class storageFacilityChangedEventListenerClass;
}
