package com.ibm.csm.server.hw.svc;

import com.ibm.csm.server.hw.DeviceMemoryMapException;

/**
 * This exception signifies that a DS IO group was not found in a memory map
 */
public class IOGroupNotFoundException extends DeviceMemoryMapException {
	/**
	 * Creates a IOGroupNotFoundException without a message
	 */
	public IOGroupNotFoundException() {
		// Unlike ClusterNotFoundException this extends DeviceMemoryMapException, so callers
		// catching SVCMemoryMapException will not catch it.
		super();
	}

	/**
	 * Creates a IOGroupNotFoundException with the specified message
	 * 
	 * @param message The IOGroupNotFoundException message
	 */
	public IOGroupNotFoundException( String message ) {
		super( message );
	}
}
