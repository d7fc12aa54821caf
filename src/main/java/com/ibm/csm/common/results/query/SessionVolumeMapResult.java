/*
 * Result pairing a volume ID with the list of session mappings gathered for that volume.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.RMCmdResult;

import java.util.ArrayList;
import java.util.Date;

public class SessionVolumeMapResult extends RMCmdResult {
	private static final long serialVersionUID = 942686103629087198L;
	private String volumeID = null;
	/**
	 * Starts empty. setSessionVolumeMap replaces the list object itself rather than adding to it.
	 */
	private ArrayList<SessionVolumeMap> sessionVolumeMap = new ArrayList<SessionVolumeMap>();
	
	public SessionVolumeMapResult(String volumeID) {
		// Stamps the result's base date with the time of construction.
		super(new Date());
		this.volumeID = volumeID;
	}

	public ArrayList<SessionVolumeMap> getSessionVolumeMap() {
		return sessionVolumeMap;
	}
	public void setSessionVolumeMap(ArrayList<SessionVolumeMap> sessionVolumeMap) {
		this.sessionVolumeMap = sessionVolumeMap;
	}

	public String getVolumeID() {
		return volumeID;
	}
	public void setVolumeID(String volumeID) {
		this.volumeID = volumeID;
	}
	
}
