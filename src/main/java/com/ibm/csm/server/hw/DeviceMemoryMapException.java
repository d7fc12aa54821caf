package com.ibm.csm.server.hw;

/**
 * DeviceMemoryMapException is a basic exception.
 *
 *
 */
public class DeviceMemoryMapException extends Exception {
	
	/**
	 * Constructor.
	 */
	public DeviceMemoryMapException() {
		// Base type for device map lookups; DeviceNotFoundException extends it.
		super();
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public DeviceMemoryMapException(String message) {
		super(message);
	}
}
