/*
 * Holds a battery field replaceable unit on top of the shared FRU state from NIFRUImpl, adding
 * requested state, born-on date, remaining life and EC level. Part and serial numbers are not
 * fields here: constructors write them onto the NIFRUID passed in, and the getters read them back
 * from it. The fuller constructors chain to a shorter one, which resets those id values, and then
 * overwrite them.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIBatteryFRU;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * <p>Title: NIBatteryFRUImpl</p>
 * <p>Description: Represents battery field replaceable unit (FRU)</p>
 * @see NIBatteryFRU
 */
public class NIBatteryFRUImpl extends NIFRUImpl
   implements NIBatteryFRU {

	private static final long serialVersionUID = 1L;

   /**
     * Requested state of the battery
     */
   protected int requestedState;

   protected String batteryBornOnDate;
   protected String remainingBatteryLife;
   protected String ecLevel;

  /**
   * Writes part number "0", a null serial number and the NIBatteryFRU type into the caller's id
   * object itself, so the caller sees these changes; id must not be null.
   */
  public NIBatteryFRUImpl(
      NIFRUID id,
      String location,
      int rackNumber,
      int state,
      int requestedState) {
     super (id, location, rackNumber, state);
     this.requestedState = requestedState;
     this.batteryBornOnDate = null;
     this.remainingBatteryLife = null;
     
     id.setPartNumber("0");
     id.setSerialNumber(null);
     this.ecLevel = null;
     id.setType(NIBatteryFRU.class);
  }

  /**
   * Same as the five-argument form, except requestedState keeps its default of 0.
   */
  public NIBatteryFRUImpl(
     NIFRUID id,
     String location,
     int rackNumber,
     int state) {
    super (id, location, rackNumber, state);
    this.batteryBornOnDate = null;
    this.remainingBatteryLife = null;
    id.setPartNumber("0");
    id.setSerialNumber(null);
    this.ecLevel = null;
    id.setType(NIBatteryFRU.class);
  }

  public NIBatteryFRUImpl(){
        super();
        // super() leaves id null; the type is only set when an id is present.
        if (id != null)
            id.setType(NIBatteryFRU.class);
  }

  public NIBatteryFRUImpl(
         NIFRUID id,
         String location,
         int rackNumber,
         int state,
         int requestedState,
         NIEnclosureID enclosure,
         String enclosureLocation,
         String batteryBornOnDate,
         String remainingBatteryLife,
         String partNumber,
         String serialNumber,
         String ecLevel) {
       // Chaining first resets the id's part and serial numbers, so the values below must be set
       // after this call to take effect.
       this(id, location, rackNumber, state, requestedState);
       this.batteryBornOnDate = batteryBornOnDate;
       this.remainingBatteryLife = remainingBatteryLife;
       id.setPartNumber(partNumber);
       id.setSerialNumber(serialNumber);
       id.setType(NIBatteryFRU.class);
       this.ecLevel = ecLevel;
    }
  
  public NIBatteryFRUImpl(NIFRUID id, String location, int rackNumber,
			int state, String batteryBornOnDate, String remainingBatteryLife,
			String partNumber, String serialNumber, String ecLevel)
	{
	  // requestedState stays 0 here, because the chained four-argument constructor does not set
	  // it.
	  this (id, location, rackNumber, state);
	  this.batteryBornOnDate = batteryBornOnDate;
	  this.remainingBatteryLife = remainingBatteryLife;
	  id.setPartNumber(partNumber);
	  id.setSerialNumber(serialNumber);
	  id.setType(NIBatteryFRU.class);
	  this.ecLevel = ecLevel;
	     
	}
  
  	/**
  	 * Returns the batteryBornOnDate
	 * @return batteryBornOnDate the batteryBornOnDate
	 */
	public String getBatteryBornOnDate()
	{
		return this.batteryBornOnDate;
	}

  
  
  /**
	 * Gets the remainingBatteryLife
	 * 
	 * @return Returns the remainingBatteryLife
	 */
	public String getRemainingBatteryLife()
	{
		return remainingBatteryLife;
	}


   /**
    * Reads through the id, so this throws NullPointerException when id is null, as it is after the
    * no-arg constructor.
    */
   public String getPartNumber()
   {
	   return id.getPartNumber();
   }

   public String getSerialNumber()
   {
	   return id.getSerialNumber();
   }
   
   public String getECLevel()
   {
	   return ecLevel;
   }
   /**
    * Lists id, rack number, state and the battery fields; location is not included.
    */
   public String toString()
   {
	 StringBuffer buf = new StringBuffer("NIBatteryFRU: [");
	 buf.append("id = "+ id + ", ");
	 buf.append("rackNumber = "+ rackNumber + ", ");
	 buf.append("state = "+ state + ", ");
	 buf.append("requestedState = "+ requestedState + ", ");
	 buf.append("batteryBornOnDate = "+ batteryBornOnDate + ", ");
	 buf.append("remainingBatteryLife = "+ remainingBatteryLife + ", ");
	 buf.append("ecLevel = " + ecLevel + "]");
	 
     return buf.toString();

   }
   
   
}
