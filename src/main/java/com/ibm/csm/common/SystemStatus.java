package com.ibm.csm.common;

import java.io.Serializable;

/**
 * The status of the Copy Services Manager server, as InternalClient.getSystemStatus() returns it.
 */
public class SystemStatus implements Serializable {

	/**
	 * Kept at 1 so that the server and the client can deserialize each other's status objects.
	 */
	private static final long serialVersionUID = 1L;
}
