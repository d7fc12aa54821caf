/*
 * Read-and-update view of the storage unit that holds a user name and description, EssNetCS
 * enablement with an optional limit to an allowed volume group, requested and current state,
 * model, an iSeries serial number and NVS, cache and processor memory sizes. The model, memory
 * sizes and current state are read-only, while the requested state has a setter.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIESSState;

public abstract interface NIESS extends NIResource {
	/**
	 * Model codes that getModel can be checked against; they are String constants, so a check must
	 * use equals and not ==.
	 */
	public static final String MODEL_921 = "921";
	public static final String MODEL_922 = "922";
	public static final String MODEL_931 = "931";
	public static final String MODEL_932 = "932";
	public static final String MODEL_934 = "934";
	public static final String MODEL_936 = "936";
	public static final String MODEL_92E = "92E";
	public static final String MODEL_93E = "93E";
	public static final String MODEL_9A2 = "9A2";
	public static final String MODEL_9AE = "9AE";
	public static final String MODEL_9B2 = "9B2";
	public static final String MODEL_511 = "511";
	public static final String MODEL_522 = "522";
	public static final String MODEL_EX1 = "EX1";
	public static final String MODEL_EX2 = "EX2";
	public static final String MODEL_EX3 = "EX3";
	public static final String MODEL_800 = "800";
	public static final String MODEL_F20 = "F20";
	public static final String MODEL_E20 = "E20";
	public static final String MODEL_UNKNOWN = "Unknown";

	public abstract NIResourceID getID();

	public abstract String getUserName();

	public abstract String getUserDescription();

	public abstract boolean isEssNetCSEnabled();

	public abstract boolean isLimitEssNetCS();

	public abstract NIVolumeGroupID getAllowedEssNetCS();

	public abstract NIESSState getRequestedState();

	public abstract NIESSState getState();

	public abstract void setUserName(String userName);

	public abstract void setUserDescription(String userDescription);

	public abstract void setEssNetCSEnabled(boolean essNetCSEnabled);

	public abstract void setLimitEssNetCS(boolean limitEssNetCS);

	public abstract void setAllowedEssNetCS(NIVolumeGroupID allowedEssNetCS);

	public abstract void setRequestedState(NIESSState requestedState);

	public abstract String getModel();

	public abstract String getiSeriesSerialNumber();

	public abstract void setiSeriesSerialNumber(String iSeriesSerialNumber);

	public abstract int getNVSMemory();

	public abstract int getCacheMemory();

	public abstract int getProcessorMemory();
}
