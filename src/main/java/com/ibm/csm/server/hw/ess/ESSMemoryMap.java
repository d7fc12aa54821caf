package com.ibm.csm.server.hw.ess;

import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.DeviceNotFoundException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Maintains a memory map of the logical subsystems for an ESS.
 */
public final class ESSMemoryMap extends DeviceMemoryMap {

	/**
	 * Space results are kept per ESS name apart from the LSS map and are neither cleared nor
	 * removed by any method here.
	 */
	private Hashtable volumeSpaceCache = null;

	public ESSMemoryMap(){
		volumeSpaceCache = new Hashtable();
	}
	/**
	 * Add an LSS to the memory map
	 * @param essName the serial number of the ESS.
	 * @param lssID the logical subsystem 
	 * @throws <code>DeviceNotFoundException</code>
	 */
	public synchronized void addLss(String essName, int lssID) throws DeviceNotFoundException {
		// Adding an LSS that already exists replaces its volume list with an empty one, dropping
		// the volumes it held.
		getDevice(essName).put(new Integer(lssID), new ArrayList());
	}

	/**
	 * Remove an LSS from the memory map
	 * @param essName the serial number of the ESS.
	 * @throws <code>DeviceNotFoundException</code>
	 */
	public synchronized void removeLss(String essName, int lssID) throws DeviceNotFoundException {
		getDevice(essName).remove(new Integer(lssID));
	}

	/**
	 * Check to see if an LSS is in the list
	 * @param essName the serial number of the ESS.
	 * @throws <code>DeviceNotFoundException</code>
	 */
	public boolean containsLss(String essName,int lssID) throws DeviceNotFoundException {
		
		// Not synchronized, unlike the add and remove methods, so it can run at the same time as a
		// concurrent add or remove.
		return (getDevice(essName).containsKey(new Integer(lssID)));
	}

	/**
	 * Return the list of volumes for the given LSS.
	 * @param essName the serial number of the ESS.
	 * @param lssID the logical subsystem
	 * @throws <code>DeviceNotFoundException</code>, <code>LSSNotFoundException</code>
	 */
	public synchronized ESSVolumeIdentification[] getVolumeList(String essName, int lssID)
	throws DeviceNotFoundException, LSSNotFoundException {
		
		List volumes = getLSS(essName, lssID);
		// A copy is returned, so callers may change the array without touching the list stored in
		// the map.
		ESSVolumeIdentification[]ids = new ESSVolumeIdentification[volumes.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = (ESSVolumeIdentification) volumes.get(i);
		}
		return ids;
	}

	/**
	 * Add a volume to the list for the given LSS.
	 * @param essName the serial number of the ESS.
	 * @param lssID the logical subsystem 
	 * @param identifier the identification of the volume to add to the memory map
	 * @throws <code>DeviceNotFoundException</code>, <code>LSSNotFoundException</code>
	 */
	public synchronized void addVolume(String essName, int lssID, ESSVolumeIdentification identifier)
	throws DeviceNotFoundException, LSSNotFoundException {
		
		getLSS(essName, lssID).add(identifier);
	}

	/**
	 * Remove a volume from the list for the given LSS.
	 * @param essName the serial number of the ESS.
	 * @param lssID the logical subsystem 
	 * @param identifier the identification of the volume to remove from the memory map
	 * @throws <code>DeviceNotFoundException</code>, <code>LSSNotFoundException</code>
	 */
	public synchronized void removeVolume(String essName, int lssID, 
			 			ESSVolumeIdentification identifier) 
			 			throws DeviceNotFoundException, LSSNotFoundException {
		
		getLSS(essName, lssID).remove(identifier);
	}

	/**
	 * Check to see if a volume is in the list for the given LSS.
	 * @param essName the serial number of the ESS.
	 * @param lssID the logical subsystem 
	 * @param identifier the identification of the volume to look for
	 * @throws <code>DeviceNotFoundException</code>, <code>LSSNotFoundException</code>
	 */
	public synchronized boolean containsVolume(String essName,int lssID,ESSVolumeIdentification identifier)
	throws DeviceNotFoundException, LSSNotFoundException {
		
		// Matching relies on ESSVolumeIdentification.equals.
		return getLSS(essName,lssID).contains(identifier);
	}

	/**
	 * Return an ESSVolumeIdentification from the list of volumes for the given LSS.
	 * @param essName the serial number of the ESS.
	 * @param lssID the logical subsystem 
	 * @throws <code>DeviceNotFoundException</code>, <code>LSSNotFoundException</code>
	 */
	public synchronized ESSVolumeIdentification getVolume(String essName, int lssID,
								   	 ESSVolumeIdentification identifier)
									 throws DeviceNotFoundException, LSSNotFoundException {
	
		// The stored instance is returned rather than the argument, so the caller gets whatever
		// state the map holds for an equal identifier.
		List lss = getLSS(essName, lssID);
		int index = lss.indexOf(identifier);
		if (index < 0){
			// A missing volume is reported as LSSNotFoundException, the same type used when the
			// LSS itself is absent.
			throw new LSSNotFoundException("Volume not found in LSS");
		}
		return (ESSVolumeIdentification) lss.get(index);
	}	

	/**
	 * Returns the volume set for a given LSS
	 * @param essName the serial number of the ESS.
	 * @param lssID
	 * @throws DeviceNotFoundException, <code>LSSNotFoundException</code>
	 */
	private List getLSS(String essName, int lssID) throws DeviceNotFoundException, LSSNotFoundException {
		// Keys are Integer objects, so the int LSS ID must be boxed to match the keys that addLss
		// stored.
		List volumeSet = (List) getDevice(essName).get(new Integer(lssID));
		if (volumeSet == null){
			throw new LSSNotFoundException("LSS " + lssID + " not found in ESS " + essName);
		}
		return volumeSet;
	}
	
    /**
	 * This method returns an iterator to iterate over all the volume sets in the memory map
	 * @return java.util.Iterator
	 */
	public synchronized Iterator getAllLSSs(){
		return getAllDeviceValues().iterator();
	}

	/**
	 * This method is provided to allow caching of device space data.
	 *
	 * @param  essName serial number used to identify the device with this cache.
	 * @param  spaceObject the space query result.
	 */
	public void setVolumeSpace(String essName, Object spaceObject) {
		volumeSpaceCache.put(essName, spaceObject);
	}

	/**
	 * This method is provided to allow caching of result data.
	 *
	 * @return Object
	 * @param essName String - serial number of the device.
	 */
	public Object getVolumeSpace(String essName) {
		return volumeSpaceCache.get(essName);
	}

}
