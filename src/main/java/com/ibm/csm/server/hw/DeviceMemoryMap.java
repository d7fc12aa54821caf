package com.ibm.csm.server.hw;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * DeviceMemoryMap caches device info.
 *
 */
public abstract class DeviceMemoryMap {

	// keeps the list of devices
	private Map deviceList = null;

	// keeps the status of the device
	private Map deviceStatusList = null;
	
	/**
	 * Constructor.
	 */
	public DeviceMemoryMap() {
		// Holds two maps keyed by device name: one map per device, and whether the device is
		// alive.
		deviceList = new HashMap();
		deviceStatusList = new HashMap();
	}
	
	/**
	 * Safe way to add a device.
	 * 
	 * @param deviceName
	 */
	public final synchronized void addDevice(String deviceName) {
		// Adding an existing name replaces its map with an empty one and marks it alive again.
		deviceList.put(deviceName, new HashMap());
		deviceStatusList.put(deviceName, Boolean.TRUE);
	}
		
	/**
	 * Safe way to remove a device.
	 * 
	 * @param deviceName
	 */
	public final synchronized void removeDevice(String deviceName) {
		deviceList.remove(deviceName);
		deviceStatusList.remove(deviceName);
	}
	
	/**
	 * Safe way to kill a device.
	 * 
	 * @param deviceName
	 */
	public final synchronized void killDevice(String deviceName) {
		// Unknown names are ignored; only added devices can change state.
		if (deviceStatusList.containsKey(deviceName))
			deviceStatusList.put(deviceName, Boolean.FALSE);
	}
	
	/**
	 * Safe way to revive a device.
	 * 
	 * @param deviceName
	 */
	public final synchronized void reviveDevice(String deviceName) {
		if (deviceStatusList.containsKey(deviceName))
			deviceStatusList.put(deviceName, Boolean.TRUE);
	}
	
	/**
	 * Safe way to retrieve the status of the device.
	 * 
	 * @param deviceName
	 * @return boolean
	 * @throws DeviceNotFoundException
	 */
	public final synchronized boolean isDeviceAlive(String deviceName) throws DeviceNotFoundException {
		// A removed or never-added device throws instead of returning false.
		Boolean status = (Boolean) deviceStatusList.get(deviceName);
		if (status == null)
			throw new DeviceNotFoundException("Device "+deviceName+" not found in memory map");
		
		return status.booleanValue();
	}
	
	/**
	 * Safe way to see if the map contains a device.
	 * 
	 * @param deviceName
	 * @return boolean
	 */
	public final boolean containsDevice(String deviceName) {
		// Not synchronized, unlike the other accessors.
		return deviceList.containsKey(deviceName);
	}
	
	/**
	 * Returns the device map for the supplied device name.  Use with extreme caution.
	 * 
	 * @param deviceName
	 * @return Map
	 * @throws DeviceNotFoundException
	 */
	protected final synchronized Map getDevice(String deviceName) throws DeviceNotFoundException {
		// The returned map is the live inner map, so changes to it affect this cache directly.
		Map devices = (Map) deviceList.get(deviceName);
		if (devices == null)
			throw new DeviceNotFoundException("Device "+deviceName+" not found in memory map");
		
		return devices;
	}
	
	/**
	 * Returns an array of the device names within the memory map.
	 * 
	 * @return String[]
	 */
	public final synchronized String[] getAllDevices() {
		// Returns a snapshot; later adds and removes do not change it.
		return (String[]) deviceList.keySet().toArray(new String[deviceList.size()]);
	}
	
	/**
	 * Returns the collection type of the device map.  Use with extreme caution.
	 * 
	 * @return Collection
	 */
	public final synchronized Collection getAllDeviceValues() {
		// Returns a live view of the map values, so iterating it while devices are added or
		// removed can fail.
		return deviceList.values();
	}
}
