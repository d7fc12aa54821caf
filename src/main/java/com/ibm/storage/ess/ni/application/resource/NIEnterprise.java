/*
 * Read-and-update view of the top-level enterprise resource that gives its creation and
 * last-modified dates as strings, a settable name and description, an owning user ID, its storage
 * plexes, a private flag and whether changes are pending.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;

public abstract interface NIEnterprise extends NIResource {
	public static final String OLC_VERSION_1_0 = "1.0";
	public static final String OLC_CURRENT_VERSION = "1.0";

	public abstract NIResourceID getID();

	public abstract String getDateCreated();

	public abstract String getDateLastModified();

	public abstract String getUserName();

	public abstract String getDescription();

	public abstract void setUserName(String userName);

	public abstract void setDescription(String description);

	public abstract String getUserID();

	public abstract NIStoragePlexID[] getStoragePlexes();

	public abstract boolean isPrivate();

	public abstract boolean areChangesPending();
}
