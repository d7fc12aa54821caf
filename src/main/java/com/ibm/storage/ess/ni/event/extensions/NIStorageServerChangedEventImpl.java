/*
 * Carries a storage server record from before and after a change. It is filled either by the
 * constructor, which also stamps the current time, or by decoding a raw byte array in setData. In
 * setData the header gives the byte order at offset 0, the old record's length at 4 and a flag at
 * 12. The old record starts at offset 20 and the new one follows directly after it, and both are
 * decoded by the inherited extractNIStorageServer. Listener types are cached in the same lazy
 * static way as in its sibling events.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStorageServer;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * Event which indicates that a Storage Server's attributes
 * have changed.
 */
public class NIStorageServerChangedEventImpl extends NIStorageServerEventImpl 
  implements NIStorageServerChangedEvent, NIEventExtractionConstants {

  private final static long serialVersionUID = 1L;

  private NIStorageServer oldResource;
  private NIStorageServer newResource;

  public NIStorageServerChangedEventImpl() {
  }
  
  public NIStorageServerChangedEventImpl(NIStorageServer oldResource, 
    NIStorageServer newResource) {

    this.oldResource = oldResource;
    this.newResource = newResource;
    
    // The inherited date field is set only here. setData leaves it untouched.
    this.date = Calendar.getInstance().getTime();
  }
  
  /**
   * Set the data in the event.
   */
  public void setData(byte[] data) {

    NIByteArray ni = new NIByteArray(data);
    // The flag at offset 0 chooses the byte order that every later integer read uses, so it must
    // be applied first.
    ni.setBigEndian(ni.extractBooleanZeroTrue(0));
        
    // The old record's length is needed to find where the new record begins.
    int oldLength = ni.extractInt(4, true);
    // length of the new storage server record, not needed
    ni.extractInt(8, true);
    boolean escf = ni.extractBooleanZeroTrue(12);
    
    oldResource = extractNIStorageServer(ni, 20, escf);
    // For example, if oldLength is 120, the new record begins at byte 140. Within each record, the
    // ESS ID sits at relative offset 0 and the instance at relative offset 36.
    newResource = extractNIStorageServer(ni, 20 + oldLength, escf);
  }

  public NIStorageServer getOldResource() {
    return oldResource;
  }

  public NIStorageServer getNewResource() {
    return newResource;
  }     

  public Class[] getListenerTypes() {
    if(listenerTypes == null) {
      buildListenerTypes();
    }
    return listenerTypes;
  }
  
  private static Class serverChangedListenerClass;
  private static Class[] listenerTypes = null;

  private void buildListenerTypes() {          
    Class[] tmp = super.getListenerTypes();
    listenerTypes = new Class[tmp.length+1];
    
    // The change listener comes first, followed by the storage server listener types inherited
    // from the parent class.
    listenerTypes[0] = serverChangedListenerClass != null ? serverChangedListenerClass : (serverChangedListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerChangedEventListener"));
    
    System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
  }
  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      Error e = new NoClassDefFoundError();
      e.initCause(cnfe);
      throw e;
    }
  }  
}
