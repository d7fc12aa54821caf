/*
 * Carries one spare's details: the owning ESS id, location code, serial, daPair, RPM, two
 * capacities, part number and interface id and type. It implements NISparePool directly rather
 * than extending NIResourceImpl. Unlike the other classes here it has no setters and makes no
 * addChangedMethod calls, so the values are fixed at construction. getID yields null, and toString
 * prints every field.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NISparePool;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public class NISparePoolImpl implements NISparePool {
	private static final long serialVersionUID = 1L;

	protected NIESSID essID;

	protected String spareLocCode;

	protected String spareSerial;

	protected int daPair;

	protected int rpm;

	/**
	 * capacity and spareCapacity are kept as strings, with no unit handling or parsing applied
	 * here.
	 */
	protected String capacity;

	protected String spareCapacity;

	protected int sparePartNumber;

	protected int interfaceID;

	protected String interfaceType;

	/**
	 * The only constructor; it takes all ten values in field order and stores them unchecked, so
	 * nulls and negative numbers pass through unchanged.
	 */
	public NISparePoolImpl(NIESSID essID, String spareLocCode,
			String spareSerial, int daPair, int rpm, String capacity,
			String spareCapacity, int sparePartNumber, int interfaceID,
			String interfaceType) {
		this.essID = essID;
		this.spareLocCode = spareLocCode;
		this.spareSerial = spareSerial;
		this.daPair = daPair;
		this.rpm = rpm;
		this.capacity = capacity;
		this.spareCapacity = spareCapacity;
		this.sparePartNumber = sparePartNumber;
		this.interfaceID = interfaceID;
		this.interfaceType = interfaceType;
	}

	
	public String getCapacity() {
		return this.capacity;
	}

	
	public int getDaPair() {
		return this.daPair;
	}

	
	public NIESSID getEssID() {
		return this.essID;
	}

	
	public int getInterfaceID() {
		return this.interfaceID;
	}

	
	public String getInterfaceType() {
		return this.interfaceType;
	}

	
	public int getRpm() {
		return this.rpm;
	}

	
	public String getSpareCapacity() {
		return this.spareCapacity;
	}

	
	public String getSpareLocCode() {
		return this.spareLocCode;
	}

	
	public int getSparePartNumber() {
		return this.sparePartNumber;
	}

	
	public String getSpareSerial() {
		return this.spareSerial;
	}

	
	/**
	 * Prints the ten fields in constructor order, and null string or id fields print as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("NISparePool: [");
		sb.append("essID = " + this.essID + ", ");
		sb.append("spareLocCode = " + this.spareLocCode + ", ");
		sb.append("spareSerial = " + this.spareSerial + ", ");
		sb.append("daPair = " + this.daPair + ", ");
		sb.append("rpm = " + this.rpm + ", ");
		sb.append("capacity = " + this.capacity + ", ");
		sb.append("spareCapacity = " + this.spareCapacity + ", ");
		sb.append("sparePartNumber = " + this.sparePartNumber + ", ");
		sb.append("interfaceID = " + this.interfaceID + ", ");
		sb.append("interfaceType = " + this.interfaceType + "]");

		return sb.toString();
	}

	
	public NIResourceID getID() {
		return null;
	}

}
