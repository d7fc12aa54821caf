/*
 * Storage plex variant that reports whether it is online and holds settable NIServicesInfo with
 * the plex's server addresses.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public abstract interface NIOfflineStoragePlex extends NIStoragePlex {
	public abstract NIResourceID getID();

	public abstract boolean isOnline();

	public abstract NIServicesInfo getServicesInfo();

	public abstract void setServicesInfo(NIServicesInfo servicesInfo);
}
