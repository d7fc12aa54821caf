/*
 * Describes a disk pack by capacity, RPM and disk class, with a settable quantity; getDiskClass
 * uses the codes declared here.
 */
package com.ibm.storage.ess.ni.application.resource;

public abstract interface NIDDMPack extends NIResource {
	public static final int DISK_CLASS_UNKNOWN = -1;
	public static final int DISK_CLASS_RESERVED = 0;
	public static final int DISK_CLASS_ENTERPRISE = 1;
	public static final int DISK_CLASS_ATA = 2;

	public abstract double getCapacity();

	public abstract int getDiskClass();

	public abstract double getRPM();

	public abstract int getQuantity();

	public abstract void setQuantity(int quantity);
}
