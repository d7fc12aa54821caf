package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerStatusEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Implementation of the NIStorageServerStatusEvent interace.
 */
public class NIStorageServerStatusEventImpl extends NIEventImpl 
  implements NIStorageServerStatusEvent {

  private final static long serialVersionUID = 1L;

  private static final Logger logger = NILoggerFactory.getLogger(
    NISessionEventImpl.class);
 
  private NIStorageServerID serverID;
  private int eventType;

  /**
   * Fixed start of the status fields: the cluster byte is at 58 and the event type at 60.
   */
  protected static int OFFSET = 56;
  
  public Class[] getListenerTypes() {
    if(listenerTypes == null) {
      buildListenerTypes();
    }
    return listenerTypes;
  }
  
  private static Class statusListenerClass;
  private static Class[] listenerTypes = null;

  private void buildListenerTypes() {          
    Class[] tmp = super.getListenerTypes();
    listenerTypes = new Class[tmp.length+1];
    
    listenerTypes[0] = statusListenerClass != null ? statusListenerClass : (statusListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerStatusEventListener"));
    
    System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
  }
  
  /**
   * Implementation of the setData method which initializes
   * this object with raw or encoded data of the event.  This method
   * interprets the data that needs to be set by calling the util 
   * extract series of methods with offsets.
   * @param data byte array which contains extraction immediate data
   */
  public void setData(byte[] data) {
    NIByteArray util = new NIByteArray();
    util.setByteArray(data);
    // Unlike the storage server events, the byte order here is always big-endian and is not read
    // from byte 0.
    util.setBigEndian(true);
   
    // The ESS id is read as 16 bytes starting at offset 8.
    String essIdString = util.extractString(8, 16);
    NIESSID essID = new NIESSID("" + essIdString);
    // The mask reads the byte as unsigned, giving a value from 0 to 255; for example, a byte of
    // 0xFF becomes 255 rather than -1.
    int cluster = data[OFFSET + 2] & 0xFF;
    
    this.serverID = new NIStorageServerID(essID, cluster);
    this.eventType = util.extractInt(OFFSET + 4);
  }

  /**
   * Get the Storage Server ID of the event.
   * @return a NIStorageServerID object
   */
  public NIStorageServerID getStorageServerID() {
    return serverID;
  }
  
  /**
   * Return type of event.
   *
   * @return the event type
   */
  public int getEventType() {
    return eventType;
  }

  /**
   * Return string representation of the event.
   *
   * @return String representation of the event 
   *         containing data
   */
  public String toString() {
    // The log message prints the server ID and the raw event type.
    StringBuffer sb = new StringBuffer(super.toString() + " [ ");
    sb.append("serverID: " + serverID + ", ");
    sb.append("eventType: " + eventType + " ]");
    return(sb.toString());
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
