/*
 * Read-and-update view of a logical subsystem that gives a settable SSID, its address group and
 * device type, a configured device count, a settable CU base type, critical mode and ELB flags, an
 * ELB active time, and CC and XRC timeouts, each with a setter.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;

public abstract interface NILSS extends NIResource {
	/**
	 * Default values that go with the ELB active time, CC timeout and XRC timeout accessors.
	 */
	public static final int DEFAULT_ELB_TIME = 120;
	public static final int DEFAULT_CC_SESSION_TIMEOUT = 300;
	public static final int DEFAULT_XRC_SESSION_TIMEOUT = 300;

	public abstract NIResourceID getID();

	public abstract int getSSID();

	public abstract void setSSID(int ssid);

	public abstract NIAddressGroupID getAddressGroupID();

	public abstract NIDeviceType getDeviceType();

	public abstract int getConfiguredDevices();

	public abstract NICKDBaseCUType getCUBaseType();

	public abstract void setCUBaseType(NICKDBaseCUType cuBaseType);

	public abstract void setCriticalModeEnabled(boolean criticalModeEnabled);

	public abstract boolean isCriticalModeEnabled();

	public abstract void setELBEnabled(boolean elbEnabled);

	public abstract boolean isELBEnabled();

	public abstract int getELBActiveTime();

	public abstract void setELBActiveTime(int elbActiveTime);

	public abstract int getCCTimeout();

	public abstract void setCCTimeout(int ccTimeout);

	public abstract int getXRCTimeout();

	public abstract void setXRCTimeout(int xrcTimeout);
}
