/*
 * Carries a single storage server record for a deletion notification. It is filled either by the
 * constructor, which stamps the current time, or by setData decoding raw bytes. setData reads the
 * byte order flag at offset 0 and a flag at 12, then decodes one record starting at offset 20
 * using the inherited extractNIStorageServer. Listener types are built lazily into a static array
 * that puts this event's listener first.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIStorageServer;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIStorageServerDeletedEventImpl extends NIStorageServerEventImpl 
  implements NIStorageServerDeletedEvent {

  private final static long serialVersionUID = 1L;
  private NIStorageServer resource;

  public NIStorageServerDeletedEventImpl() {
  }
  
  public NIStorageServerDeletedEventImpl(NIStorageServer resource) {
    this.resource = resource;
    
    // Only this constructor sets date. setData does not.
    this.date = Calendar.getInstance().getTime();
  }
  
  /**
   * Set the data in the event.
   */
  public void setData(byte[] data) {
    
    NIByteArray ni = new NIByteArray(data);
    // The byte order has to be set before any integer fields in the record are read.
    ni.setBigEndian(ni.extractBooleanZeroTrue(0));
        
    boolean escf = ni.extractBooleanZeroTrue(12);
    // The record layout matches the created event, with the record beginning at byte 20 after the
    // header.
    resource = extractNIStorageServer(ni, 20, escf);
  }

  public NIStorageServer getResourceID() {
    return resource;
  }

  public Class[] getListenerTypes() {
    if(listenerTypes == null) {
      buildListenerTypes();
    }
    return listenerTypes;
  }
  
  private static Class serverDeletedListenerClass;
  private static Class[] listenerTypes = null;

  private void buildListenerTypes() {          
    Class[] tmp = super.getListenerTypes();
    listenerTypes = new Class[tmp.length+1];
    
    // The deleted listener goes at index 0, and the parent's listener types are copied in after
    // it.
    listenerTypes[0] = serverDeletedListenerClass != null ? serverDeletedListenerClass : (serverDeletedListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerDeletedEventListener"));
    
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
