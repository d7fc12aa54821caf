package com.ibm.csm.server.hw.svc;

/**
 * The SVCMemoryMapException tells a user that something incorrect was passed (or not contained) in a {@link SVCMemoryMap}
 */
public class SVCMemoryMapException extends Exception {
	/**
	 * Creates a new empty SVCMemoryMapException
	 */
	public SVCMemoryMapException() {
		// Base type for ClusterNotFoundException; it is a checked exception, so callers must
		// declare or catch it.
		super();
	}
	
	/**
	 * Creates a new SVCMemoryMapException with a preset message
	 * 
	 * @param message The SVCMemoryMapException message
	 */
	public SVCMemoryMapException( String message ) {
		super( message );
	}
}
