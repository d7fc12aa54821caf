package com.ibm.csm.server.hw;

import java.io.Serializable;

/**
 * DeviceServerMapping keeps the mapping between the storage device and the used hardware server.
 *
 */
public final class DeviceServerMapping implements Serializable {
	
	private String[] serverLocation = null;
	private String   deviceName     = null;
	
	/**
	 * Constructor.
	 * 
	 * @param serverLocation
	 * @param deviceName
	 */
	public DeviceServerMapping(String[] serverLocation, String deviceName) {
		// The array is kept as given, so changes by the caller show through getServerLocation.
		this.serverLocation = serverLocation;
		this.deviceName = deviceName;
	}
	
	/**
	 * @return Returns the deviceName.
	 */
	public String getDeviceName() {
		return deviceName;
	}
	
	/**
	 * @return Returns the serverLocation.
	 */
	public String[] getServerLocation() {
		return serverLocation;
	}
	
	/**
	 * Returns a string with all the information.
	 * 
	 * @return String
	 */
	public String toString() {
		// Formats as the device name followed by each location after a colon, e.g. "dev:a:b". A
		// null serverLocation throws NullPointerException here.
		StringBuffer buffer = new StringBuffer(deviceName);
		for (int i = 0, length = serverLocation.length; i < length; i++) {
			buffer.append(":");
			buffer.append(serverLocation[i]);
		}
		return buffer.toString();
	}
}
