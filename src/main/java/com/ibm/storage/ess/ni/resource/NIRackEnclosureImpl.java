/*
 * Models a rack enclosure by adding a rack ID and a battery status to the inherited enclosure
 * state. Each setter passes its own name to addChangedMethod before assigning, so the inherited
 * change tracking records which properties were altered. The getters only read fields, and
 * toString prints the inherited and own fields on one line.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIRackEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public class NIRackEnclosureImpl extends NIEnclosureImpl implements
		NIRackEnclosure {
	private static final long serialVersionUID = 1L;
	protected int rackID;
	protected int batteryStatus;

	public NIRackEnclosureImpl(NIEnclosureID enclosureID, String LocationName,
			int rackNumber, String ecLevel, int rackID) {
		super(enclosureID, LocationName, rackNumber, ecLevel);
		this.rackID = rackID;
	}

	/**
	 * Assigns nothing itself, so rackID and batteryStatus stay 0 until their setters are called.
	 */
	public NIRackEnclosureImpl() {
	}

	public NIResourceID getID() {
		return id;
	}

	public int getRackID() {
		return rackID;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}

	public void setRackID(int rackID) {
		addChangedMethod("setRackID");
		this.rackID = rackID;
	}

	public void setBatteryStatus(int batteryStatus) {
		addChangedMethod("setBatteryStatus");
		this.batteryStatus = batteryStatus;
	}

	public String toString() {
		StringBuffer sBuf = new StringBuffer("NIRackEnclosure: [");
		sBuf.append("id = " + id + ", ");
		sBuf.append("location = " + location + ", ");
		sBuf.append("rackNumber = " + rackNumber + ", ");
		sBuf.append("eCLevel = " + eCLevel + ", ");
		sBuf.append("rackID = " + rackID + ", ");
		sBuf.append("batteryStatus = " + batteryStatus + "]");
		return sBuf.toString();
	}
}
