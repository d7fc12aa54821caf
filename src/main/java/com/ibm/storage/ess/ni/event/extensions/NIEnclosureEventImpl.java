/*
 * Represents an enclosure event and reports which listener interfaces should receive it.
 * getListenerTypes builds its answer once, on first call, and caches it in a static array shared
 * by every instance. The array holds the enclosure listener interface first, followed by the
 * superclass's listener types.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIEnclosureEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;

public class NIEnclosureEventImpl  extends NIEventImpl implements NIEnclosureEvent {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until the first getListenerTypes call; because it is static, the first instance
     * to ask fills it for the whole class.
     */
    private static Class [] listenerTypes=null;
    public Class [] getListenerTypes() {
          if (listenerTypes==null) {
             buildListenerTypes();
          }
          return listenerTypes;    
    }
    private void buildListenerTypes() {
        // Index 0 holds this class's own listener, so the array is one slot longer than the
        // superclass's. For example, 2 inherited types give 3 here, with the inherited ones at
        // indexes 1 and 2.
        Class [] superTypes=super.getListenerTypes();
        listenerTypes=new Class[superTypes.length+1];
        listenerTypes[0]= enclosureEventListenerClass == null ? (enclosureEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIEnclosureEventListener")) : enclosureEventListenerClass;
        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
        
    }

 static Class enclosureEventListenerClass;

 /**
  * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
  * original as its cause, so it can be used in a field initializer or a conditional expression.
  */
 static Class classForName(String className) {
  try {
   return Class.forName(className);
  } catch (ClassNotFoundException e) {
   throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }
 }
}
