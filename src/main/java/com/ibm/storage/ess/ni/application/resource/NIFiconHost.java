/*
 * FICON host view with user name and description, a volume group, a WWNN and a settable port mask.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public abstract interface NIFiconHost extends NIHost {
	public abstract NIResourceID getID();

	public abstract String getUserHostDescription();

	public abstract String getUserHostName();

	public abstract NIVolumeGroup getVolGroup();

	public abstract long getWwnn();

	public abstract NIPortMask getPortMask();

	public abstract void setPortMask(NIPortMask portMask);
}
