/*
 * Holds a storage device's location code, its state and the time of that state's last change, all
 * fixed at construction and read through getters. toString lists the three values.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceLocation;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.util.Date;

public class NIStorageDeviceLocationImpl
  implements NIStorageDeviceLocation
{
  private static final long serialVersionUID = 1L;
  protected String locationCode;
  protected Date stateChangeTime;
  protected int state;
  
  public NIStorageDeviceLocationImpl(String locationCode, Date stateChangeTime, int state)
  {
    this.locationCode = locationCode;
    this.stateChangeTime = stateChangeTime;
    this.state = state;
  }
  
  public String getLocationCode()
  {
    return this.locationCode;
  }
  
  public int getState()
  {
    return this.state;
  }
  
  public Date getStateChangeTime()
  {
    return this.stateChangeTime;
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer("NIStorageDeviceLocation: [");
    
    out.append("locationCode = " + this.locationCode + ", ");
    out.append("stateChangeTime = " + this.stateChangeTime + ", ");
    out.append("state = " + this.state + "]");
    
    return out.toString();
  }
  
  /**
   * Always returns null, so this location carries no resource identifier.
   */
  public NIResourceID getID()
  {
    return null;
  }
}
