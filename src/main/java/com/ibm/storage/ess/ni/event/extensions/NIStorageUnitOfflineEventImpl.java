package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOfflineEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.net.InetAddress;

/**
 * An event indicating that a Storage Unit is now offline.
 */
public class NIStorageUnitOfflineEventImpl extends NIConnectionEventImpl 
  implements NIStorageUnitOfflineEvent {

  private final static long serialVersionUID = 1L;

  private NIESSID essID;
  private int cluster;
  
  public NIStorageUnitOfflineEventImpl() {
  }

  /**
   * Constructor taking the IP, essID and cluster of the ESS.
   */  
  public NIStorageUnitOfflineEventImpl(InetAddress ip, NIESSID essID, int cluster) {
    // The ip field is the one inherited from NIConnectionEventImpl.
    this.ip = ip;
    this.essID = essID;
    this.cluster = cluster;
  }
  
  /**
   * Get the ESS ID.
   * @return the ESS ID
   */
  public NIESSID getESS() {
    return this.essID;
  }
  
  /**
   * Get the Cluster number.
   * @return the cluster number
   */
  public int getCluster() {
    return this.cluster;
  }
  
  private static Class storageUnitOfflineListenerClass;
  private static Class[] listenerTypes = null;

  /**
   * This is called only from inside the class, by the getListenerTypes override below, the first
   * time the list is needed.
   */
  private void buildListenerTypes() {          
    Class[] tmp = super.getListenerTypes();
    listenerTypes = new Class[tmp.length+1];
    
    // The class loaded and put first here is NIStorageUnitOfflineEventListener.
    listenerTypes[0] = storageUnitOfflineListenerClass != null ? storageUnitOfflineListenerClass : (storageUnitOfflineListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOfflineEventListener"));
    
    System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
  }

  /**
   * Return the listener types for this event.
   *
   * @return the listener types
   */
  public Class[] getListenerTypes() {
    if (listenerTypes == null) {
      buildListenerTypes();
    }
    return listenerTypes;
  }

  /**
   * Return string representation of event.
   *
   * @return String representation of event containing data
   */   
  public String toString() {
    StringBuffer sb = new StringBuffer(super.toString() + " [ ");

    // The address is printed with no label, in front of the ESS id and the cluster.
    sb.append(ip + ", ");
    sb.append("ESSID: " + essID + ", ");
    sb.append("cluster: " + cluster + " ]");

    return (sb.toString());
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
