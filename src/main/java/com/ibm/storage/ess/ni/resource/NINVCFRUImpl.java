package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NINVCFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;

/**Implementation of the NINVCFRU interface. 
 */

public class NINVCFRUImpl extends NIFRUImpl implements NINVCFRU {
	
	/**
	 * Unique ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The ID of the storage server the NVC is in
	 */
	protected NIStorageServerID serverID;
	
	/**
	 * The power state of the NVC
	 */
	protected int powerState;
	
	/**
	 * Constructor
	 * @param id NVC id
	 * @param desc NVC Description
	 * @param rackNum NVC Rack number
	 * @param use NVC use
	 * @param serverID The ID of the storage server the NVC is in
	 * @param powerState The power state of the NVC
	 */
	public NINVCFRUImpl(NIFRUID id, String desc, int rackNum, int use, 
			            NIStorageServerID serverID, int powerState) {
		super(id, desc, rackNum, use);
		this.serverID = serverID;
		this.powerState = powerState;
		// Marks the ID as an NVC FRU; the ID object passed in is changed in place and must not be
		// null.
		id.setType(NINVCFRU.class);
	}

	/**
	 * All fields keep their defaults: serverID is null and powerState is 0.
	 */
	public NINVCFRUImpl () {
		super();
	}

	/**
	 * The ID of the storage server the NVC is in
	 * @return Storage ServerID
	 */
	public NIStorageServerID getServerID() {
		return serverID;
	}

	/**
	 * Returns the power state of the NVC
	 * @return The power state of the NVC
	 */
	public int getPowerState() {
		return powerState;
	}

	/**
	 * Sets the ID of the storage server the NVC is in
	 * @param serverID ServerID
	 */
	public void setServerID(NIStorageServerID serverID) {
		// Records the change before the field is assigned.
		this.addChangedMethod("setServerID");
		this.serverID = serverID;
	}

	/**
	 * Sets the power state of the NVC
	 * @param powerState The status of the power supply
	 */
	public void setPowerState(int powerState) {
		this.addChangedMethod("setPowerState");
		this.powerState = powerState;
	}

	/**
	 * Returns a textual representation of the class
	 * @return String representation of the class
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("NINVCFRU: [");
		
		buffer.append("id = "+id+", ");
		buffer.append("rackNumber = "+rackNumber+", ");
		// rackNumber and state are inherited from NIFRUImpl.
		buffer.append("state = "+state+", ");
		buffer.append("serverID = "+serverID+", ");
		buffer.append("powerState = "+powerState+"]");
		
		return buffer.toString();
	}
}
