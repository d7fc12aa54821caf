package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NISystemDiskEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;

/**
 * NISystemDiskEnclosureImpl class represents a storage system disk enclosure.
 */
public class NISystemDiskEnclosureImpl extends NIEnclosureImpl implements NISystemDiskEnclosure {

  private static final long serialVersionUID = 1L;
  protected int enclosureNumber;
  protected int numStorageDeviceSlots;
  protected int numStorageDevices;

  public NISystemDiskEnclosureImpl(NIEnclosureID id, int rackNumber, int enclosureNumber,
                                int numStorageDeviceSlots, int numStorageDevices)
  {
    // The location and EC level are passed as null; the rack number is the only enclosure value
    // forwarded to the superclass.
    super(id, null, rackNumber, null);

    // No check keeps numStorageDevices at or below numStorageDeviceSlots; both are stored as
    // given.
    this.enclosureNumber = enclosureNumber;
    this.numStorageDeviceSlots = numStorageDeviceSlots;
    this.numStorageDevices = numStorageDevices;
  }

  /**
  * Method to return the number of the enclosure.
  *
  * @return the int number for the identifier
  */
  public int getEnclosureNumber() {
    return enclosureNumber;
  }

  /**
  * Method to return the number of storage device slots in the enclosure.
  *
  * @return the number of storage device slots
  */
  public int getNumStorageDeviceSlots() {
    return numStorageDeviceSlots;
  }

  /**
  * Method to return the number of storage devices that are actually present
  * in the enclosure.
  *
  * @return the number of storage devices
  */
  public int getNumStorageDevices() {
    return numStorageDevices;
  }
  
  /** 
  *  Returns a formatted String representation of this object.
  *
  *  @return a String which is the description of this object.
  */
  public String toString() {
    // Prints the inherited id, location, rack and EC level before the fields declared in this
    // class.
    StringBuffer stringBuff = new StringBuffer("NISystemDiskEnclosure: [");

    stringBuff.append("id = " + id + ", ");
	stringBuff.append("location = " + location + ", ");
	stringBuff.append("rackNumber = " + rackNumber + ", ");
	stringBuff.append("eCLevel = " + eCLevel + ", ");
    stringBuff.append("enclosureNumber = " + enclosureNumber + ", ");
    stringBuff.append("numStorageDeviceSlots = " + numStorageDeviceSlots + ", ");
    stringBuff.append("numStorageDevices = " + numStorageDevices + "]");
    
    return stringBuff.toString();
  }
}
