/*
 * Read-only view of a resource keyed by NIResourceID that exposes its device type, a base logical
 * volume number and a count, and counts of logical subsystems and configured volumes.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;

public abstract interface NIAddressGroup extends NIResource {
	public abstract NIResourceID getID();

	public abstract NIDeviceType getDeviceType();

	public abstract int getBaseLogicalVolumeNumber();

	public abstract int getNumLogicalVolumeNumbers();

	public abstract int getNumLogicalSubsystem();

	public abstract int getNumConfiguredVolumes();
}
