package com.ibm.csm.server.hw.svc;

/**
 * This exception signifies that a DS cluster was not found in a memory map
 */
public class ClusterNotFoundException extends SVCMemoryMapException {
	/**
	 * Creates a ClusterNotFoundException without a message
	 */
	public ClusterNotFoundException() {
		// Thrown by SVCMemoryMap.getName and getSystemName when the name table has no entry for
		// the given key or value.
		super();
	}
	
	/**
	 * Creates a ClusterNotFoundException with the specified message
	 * 
	 * @param message The ClusterNotFoundException message
	 */
	public ClusterNotFoundException( String message ) {
		super( message );
	}
}
