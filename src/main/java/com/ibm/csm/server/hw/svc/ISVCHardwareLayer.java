package com.ibm.csm.server.hw.svc;

import com.ibm.csm.server.hw.cim.ICIMHardwareLayer;

/**
 * The interface for the DS Hardware Layer
 */
public interface ISVCHardwareLayer extends ICIMHardwareLayer {
	
	/**
	 * A lock used during locating a DS cluster
	 */
	public static final Object LOCK_SVC_LOCATION = new Object();
	
	/**
	 * The starting notification port for DS Hardware Clients
	 */
	public static final int STARTING_NOTIFICATION_PORT = 6120;
}
