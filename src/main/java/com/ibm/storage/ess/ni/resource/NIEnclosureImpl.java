/*
 * Holds an enclosure's location, rack number and EC level, identified either by an enclosure ID or
 * by a FRU ID from which the enclosure ID is taken. When a FRU ID is present, getID and toString
 * report it in place of the enclosure ID. Setters for location, rack number and EC level record
 * their own name through addChangedMethod before storing the value; setID records nothing.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * 
 * Title: Core Library
 * Description:
 * <br>*
 * <p>
 * This class describes an Enclosures within an ESS.
 * Enclosures are physical things but we want to represent them.
 * Enclosures have locations and a definition of the rack numbers and Enclosure level.
 * <p> 
 */
public class NIEnclosureImpl extends NIResourceImpl implements NIEnclosure {
	private static final long serialVersionUID = 1L;
	protected NIEnclosureID id;
	protected NIFRUID fid;
	protected String location;
	protected int rackNumber;
	protected String eCLevel;

	public NIEnclosureImpl(
		NIEnclosureID id,
		String location,
		int rackNumber,
		String eCLevel) {
		this.id = id;
		this.fid = null;
		this.location = location;
		this.rackNumber = rackNumber;
		this.eCLevel = eCLevel;
	}

	public NIEnclosureImpl(
		NIFRUID fid,
		String location,
		int rackNumber,
		String eCLevel) {
		this.fid = fid;
		// The enclosure ID is read from fid, so a null fid throws NullPointerException here.
		this.id = fid.getEnclosureID();
		this.location = location;
		this.rackNumber = rackNumber;
		this.eCLevel = eCLevel;
	}
	
	public NIEnclosureImpl() {
	}

	public NIResourceID getID() {
		// A set fid takes priority over id; only the enclosure-ID constructor and the no-argument
		// constructor leave it null.
		if (this.fid != null) {
			return this.fid;
		} else {
			return this.id;
		}
	}

	public String getLocation() {
		return this.location;
	}

	public int getRackNumber() {
		return this.rackNumber;
	}

	public String getECLevel() {
		return this.eCLevel;
	}

	public void setID(NIResourceID id) {
		// Any ID that is not an NIEnclosureID throws ClassCastException; fid is left as is, so
		// getID still returns fid if one was set.
		this.id = (NIEnclosureID) id;
	}

	public void setLocation(String location) {
		this.addChangedMethod("setLocation");
		this.location = location;
	}

	public void setRackNumber(int rackNumber) {
		this.addChangedMethod("setRackNumber");
		this.rackNumber = rackNumber;
	}

	public void setECLevel(String eCLevel) {
		this.addChangedMethod("setECLevel");
		this.eCLevel = eCLevel;
	}

	public String toString() {
		StringBuffer rc = new StringBuffer("NIEnclosure: [");
		if (this.fid != null) {
			rc.append("id = " + this.fid + ", ");
		} else {
			rc.append("id = " + this.id + ", ");
		}
		rc.append("location = " + this.location + ", ");
		rc.append("rackNumber = " + this.rackNumber + ", ");
		rc.append("eCLevel = " + this.eCLevel + "]");
		return rc.toString();
	}

}
