package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerEvent;
import com.ibm.storage.ess.ni.application.resource.NIStorageServer;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.resource.NIStorageServerImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Super class for Storage Server events.
 * Implements code and data common to all Storage Server
 * events.
 */
public class NIStorageServerEventImpl extends NIEventImpl 
  implements NIStorageServerEvent, NIEventExtractionConstants {

  private final static long serialVersionUID = 1L;

  /**
   * Subclasses extend this list by adding their own listener type in front of it.
   */
  public Class[] getListenerTypes() {
    if(listenerTypes == null) {
      buildListenerTypes();
    }
    return listenerTypes;
  }
  
  private static Class storageServerEventListenerClass;
  private static Class[] listenerTypes = null;

  private void buildListenerTypes() {          
    Class[] tmp = super.getListenerTypes();
    listenerTypes = new Class[tmp.length+1];
    
    listenerTypes[0] = storageServerEventListenerClass != null ? storageServerEventListenerClass : (storageServerEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerEventListener"));
    
    System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
  }

  /**
   * Set the Storage Server data in the Event
   * @param ni The util API containing the entire Event
   * @param storageServerOffset The offset to the Storage Server
   *          information in the Event
   * @param escf The storage server control flag
   * @return The Storage Server contained in the Event
   */  
  protected NIStorageServer extractNIStorageServer(NIByteArray ni, 
    int storageServerOffset, boolean escf) {
    
    // Record layout, relative to storageServerOffset: essid at 0 (18 bytes), cecID at 18 (18),
    // instance at 36 (4), ip at 40 (18), name at 58 (18), rank at 76 (4), status at 80 (4), type
    // at 84 (4).
    NIStorageServer server = null;

    int offset = 0;
    String essidString = ni.extractString(storageServerOffset 
      + offset, 18);
    offset = offset + 18;
    String cecID = ni.extractString(storageServerOffset 
      + offset, 18);
    offset = offset + 18;
    // The object is not kept; only its construction from cecID takes place.
    new NIESSID(cecID);
    int instance = ni.extractInt(storageServerOffset 
      + offset);
    offset = offset + 4;
    String ipAddr = ni.extractString(storageServerOffset 
      + offset, 18);
    offset = offset + 18;
    String essName = ni.extractString(storageServerOffset 
      + offset, 18);
    offset = offset + 18;
    int rank = ni.extractInt(storageServerOffset 
      + offset);
    offset = offset + 4;
    int status = ni.extractInt(storageServerOffset 
      + offset);
    offset = offset + 4;
    int type = ni.extractInt(storageServerOffset 
      + offset);
    // the remaining fields of the record are not used
    NIESSID essId = new NIESSID(essidString);

    // The server ID is formed from the essid string and the instance number.
    NIStorageServerID id = new NIStorageServerID(essId, instance);
    server = new NIStorageServerImpl(id, instance, ipAddr, essName, type, rank, status);
      
    return (server);
  }
  
  /**
   * Load the class.
   * @param className the name of the class to load
   * @return The <code>Class</code>
   */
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
