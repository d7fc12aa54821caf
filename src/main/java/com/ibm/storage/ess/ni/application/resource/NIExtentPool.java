/*
 * Read-and-update view of an extent pool that gives its rank group, rank and volume counts, extent
 * type and extent count. A limit, a threshold and an enable flag exist for real extents, with a
 * matching settable set for virtual extents. Limits and thresholds are floats, and both status
 * getters return the codes declared here.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

public abstract interface NIExtentPool extends NIResource {
	/**
	 * Codes for getExtentStatus and getVirtualExtentStatus. Full is 10 and exceeded is 1, so a
	 * check that reads any non-zero value as exceeded would merge the two.
	 */
	public static final int EXTENT_THRESHOLD_EXCEEDED = 1;
	public static final int EXTENT_BELOW_THRESHOLD = 0;
	public static final int EXTENT_POOL_FULL = 10;

	public abstract NIResourceID getID();

	public abstract String getUserName();

	public abstract void setUserName(String userName);

	public abstract int getRankGroup();

	public abstract int getNumRanks();

	public abstract int getNumVolumes();

	public abstract NIExtentType getExtentType();

	public abstract long getNumExtents();

	public abstract boolean isExtentLimitEnabled();

	public abstract void setExtentLimitEnabled(boolean extentLimitEnabled);

	public abstract float getExtentLimit();

	public abstract void setExtentLimit(float extentLimit);

	public abstract float getExtentThreshold();

	public abstract void setExtentThreshold(float extentThreshold);

	public abstract int getExtentStatus();

	public abstract long getNumVirtualExtents();

	public abstract int getNumVirtualRanks();

	public abstract int getNumAuxiliaryVolumes();

	public abstract int getVirtualExtentStatus();

	public abstract boolean isVirtualExtentLimitEnabled();

	public abstract void setVirtualExtentLimitEnabled(boolean virtualExtentLimitEnabled);

	public abstract float getVirtualExtentLimit();

	public abstract void setVirtualExtentLimit(float virtualExtentLimit);

	public abstract float getVirtualExtentThreshold();

	public abstract void setVirtualExtentThreshold(float virtualExtentThreshold);
}
