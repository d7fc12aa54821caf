/*
 * Base view of an enclosure with location, rack number and EC level; the state codes declared here
 * go with getEnclosureState in NIHMCEnclosure and NIIOEnclosure.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public abstract interface NIEnclosure extends NIResource {
	public static final int STATE_ONLINE = 0;
	public static final int STATE_OFFLINE = 1;
	public static final int STATE_RESUMING = 2;
	public static final int STATE_QUIESCING = 3;
	public static final int STATE_FENCED = 4;

	public abstract NIResourceID getID();

	public abstract String getLocation();

	public abstract int getRackNumber();

	public abstract String getECLevel();
}
