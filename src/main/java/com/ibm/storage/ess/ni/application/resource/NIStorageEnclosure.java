package com.ibm.storage.ess.ni.application.resource;

/**
 * This interface defines access to the methods and data fields associated with the NIStorageEnclosure object.
 */
public interface NIStorageEnclosure extends NIEnclosure, NIFRU
{
	/** Enclosure Status: ONLINE. */
	public static final int STATE_ONLINE = 0;

	/** Enclosure Status: OFFLINE. */
	public static final int STATE_OFFLINE = 1;

	/** Enclosure Status: RESUMING. */
	public static final int STATE_RESUMING = 2;

	/** Enclosure Status: QUIESCING. */
	public static final int STATE_QUIESCING = 3;

	/** Enclosure Status: FENCED. */
	public static final int STATE_FENCED = 4;

	/**
	 * This method returns the enclosure number.
	 * 
	 * @return the logical enclosure number.
	 */
	public int getEnclosureNumber();

	/**
	 * This method returns the feature code for the storage enclosure.
	 * 
	 * @return the feature code for the enclosure.
	 */
	public String getFeatureCode();

	/**
	 * This method returns the interface identifiers associated with this unit.
	 * 
	 * @return the set of interface IDs associated with the storage view.
	 */
	public int[] getInterfaceIDs();

	/**
	 * This method returns the interface address.
	 * 
	 * @return the interface address.
	 */
	public int getInterfaceAddress();

	/**
	 * This method returns the number of device slots for DDMs that this enclosure can physically hold.
	 * 
	 * @return the number of disk slots which the enclosure contains.
	 */
	public int getNumStorageDeviceSlots();

	/**
	 * This method returns the number of storage devices in the given enclosure.
	 * 
	 * @return the number of storage devices in the given disk enclosure.
	 */
	public int getNumStorageDevices();

	/**
	 * This method returns the service pending state.
	 * 
	 * @return indicates whether a service pending state exists for this FRU.
	 */
	public int getServiceState();

	/**
	 * This method returns the enclosure alert indicator.
	 * 
	 * @return the status of the enclosure alert indicator.
	 */
	public int getAlertIndicator();

	/**
	 * Return the status of the extended enclosure indicator.
	 * 
	 * @return an enclosure status constant from the system device manager.
	 */
	public int getExtEnclosureIndicator();

	/**
	 * Return the status of the enclosure front indicator.
	 * 
	 * @return the front indicator for the enclosure.
	 */
	public int getFrontIndicator();

	/**
	 * Return the status of the enclosure rear indicator.
	 * 
	 * @return the rear indicator for the enclosure.
	 */
	public int getRearIndicator();

	/**
	 * This method returns the part number for the associated FRU.
	 * 
	 * @return the part number of the unit.
	 */
	public String getPartNumber();

	/**
	 * This method returns the serial number of the enclosure.
	 * 
	 * @return the serial number for the unit.
	 */
	public String getSerialNumber();

	/**
	 * Return the state of the enclosure.
	 * 
	 * @return a constant indicating the state of the enclosure.
	 * @see #STATE_ONLINE
	 * @see #STATE_OFFLINE
	 * @see #STATE_RESUMING
	 * @see #STATE_QUIESCING
	 * @see #STATE_FENCED
	 */
	public int getState();

}
