/*
 * Holds three pairs of a NISIMLevel and an int maximum, one pair each for DASD, media and the
 * storage facility. Values come in through the six-argument constructor or the setters. Each
 * setter first passes its own method name to the inherited addChangedMethod and then stores the
 * value, so a record of which setters ran sits alongside the data. getID yields null, and toString
 * prints all six fields.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NISIMSettings;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.NISIMLevel;

public class NISIMSettingsImpl extends NIResourceImpl implements NISIMSettings
{
  private static final long serialVersionUID = 1L;

  protected NISIMLevel dasdLevel;

  protected int dasdMax;

  protected NISIMLevel mediaLevel;

  protected int mediaMax;

  protected NISIMLevel storageFacilityLevel;

  protected int storageFacilityMax;

  /**
   * Stores the six arguments exactly as given, with no range or null checks; a null level stays
   * null and prints as "null" in toString.
   */
  public NISIMSettingsImpl(NISIMLevel dasdLevel, int dasdMax,
            NISIMLevel mediaLevel, int mediaMax, NISIMLevel storageFacilityLevel,
            int storageFacilityMax)
  {
    this.dasdLevel = dasdLevel;
    this.dasdMax = dasdMax;
    this.mediaLevel = mediaLevel;
    this.mediaMax = mediaMax;
    this.storageFacilityLevel = storageFacilityLevel;
    this.storageFacilityMax = storageFacilityMax;
  }

  /**
   * Leaves both levels null and all three maximums 0 until the setters fill them.
   */
  public NISIMSettingsImpl()
  {
  }

  /**
   * Returns null in every case; these settings carry no resource identifier of their own.
   */
  public NIResourceID getID()
  {
    return null;
  }

  public NISIMLevel getDASDLevel()
  {
    return dasdLevel;
  }

  public int getDASDMax()
  {
    return dasdMax;
  }

  public NISIMLevel getMediaLevel()
  {
    return mediaLevel;
  }

  public int getMediaMax()
  {
    return mediaMax;
  }

  public NISIMLevel getStorageFacilityLevel()
  {
    return storageFacilityLevel;
  }

  public int getStorageFacilityMax()
  {
    return storageFacilityMax;
  }

  public void setDASDLevel(NISIMLevel dasdLevel)
  {
    // The call happens on every invocation, with no comparison against the current value, and it
    // runs before the field is assigned.
    this.addChangedMethod("setDASDLevel");
    this.dasdLevel = dasdLevel;
  }

  public void setDASDMax(int dasdMax)
  {
    this.addChangedMethod("setDASDMax");
    this.dasdMax = dasdMax;
  }

  public void setMediaLevel(NISIMLevel mediaLevel)
  {
    this.addChangedMethod("setMediaLevel");
    this.mediaLevel = mediaLevel;
  }

  public void setMediaMax(int mediaMax)
  {
    this.addChangedMethod("setMediaMax");
    this.mediaMax = mediaMax;
  }

  public void setStorageFacilityLevel(NISIMLevel storageFacilityLevel)
  {
    this.addChangedMethod("setStorageFacilityLevel");
    this.storageFacilityLevel = storageFacilityLevel;
  }

  public void setStorageFacilityMax(int storageFacilityMax)
  {
    this.addChangedMethod("setStorageFacilityMax");
    this.storageFacilityMax = storageFacilityMax;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer("NISIMSettings: [");
    sb.append("dasdLevel = " + this.dasdLevel + ", ");
    sb.append("dasdMax = " + this.dasdMax + ", ");
    sb.append("mediaLevel = " + this.mediaLevel + ", ");
    sb.append("mediaMax = " + this.mediaMax + ", ");
    sb.append("storageFacilityLevel = " + this.storageFacilityLevel + ", ");
    sb.append("storageFacilityMax = " + this.storageFacilityMax + "]");

    return sb.toString();
  }
}
