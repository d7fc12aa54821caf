/*
 * Host port resource that exposes only its ID and a marker string for unknown speed.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public abstract interface NIHostPort extends NIResource {
	public static final String PORT_SPEED_UNKNOWN = "Unknown";

	public abstract NIResourceID getID();
}
