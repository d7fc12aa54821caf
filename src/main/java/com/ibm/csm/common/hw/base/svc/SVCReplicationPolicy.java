/*
 * Holds the attributes of an SVC replication policy: its ID and name, RPO alert, topology, and a
 * system name, system ID and I/O group ID for each of two locations. isEligibleForChange compares
 * the placement attributes of two policies, and buildJSONMap exports them for JSON output. Each
 * field is plain state with no validation; topology has no setter and volGroupCount no getter, so
 * both come only from the full constructor.
 */
package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Domain object holding the attributes for an existing SVC Policy Based Replication Policy 
 *
 */
public class SVCReplicationPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A value of -1 marks a policy without an ID; both constructors then overwrite the default
	 * with the id they are given.
	 */
	public static int NO_POLICY_DEFINED = -1;

	private int id = NO_POLICY_DEFINED;
	private String name;
	private int rpoAlert;
	private String topology;
	private int volGroupCount;
	private String loc1SystemName;
	private String loc1SystemID;
	private int loc1IoGrpId;
	private String loc2SystemName;
	private String loc2SystemID;
	private int loc2IoGrpId;

	/**
	 * Sets only the ID and name, so the location strings and topology stay null and the ints zero
	 * until their setters run.
	 */
	public SVCReplicationPolicy(int id, String name) {
		setID(id);
		setName(name);
	}
	
	public SVCReplicationPolicy(int id, String name, int rpoAlert, String topology,
			int volGroupCount, String loc1SystemName, String loc1SystemID,
			int loc1IoGrpId, String loc2SystemName, String loc2SystemID, int loc2IoGrpId) {
		setID(id);
		setName(name);
		this.rpoAlert = rpoAlert;
		this.topology = topology;
		this.volGroupCount = volGroupCount;
		this.loc1SystemName = loc1SystemName;
		this.loc1SystemID = loc1SystemID;
		this.loc1IoGrpId = loc1IoGrpId;
		this.loc2SystemName = loc2SystemName;
		this.loc2SystemID = loc2SystemID;
		this.loc2IoGrpId = loc2IoGrpId;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRpoAlert() {
		return rpoAlert;
	}

	public void setRpoAlert(int rpoAlert) {
		this.rpoAlert = rpoAlert;
	}

	public String getLoc1SystemName() {
		return loc1SystemName;
	}

	public void setLoc1SystemName(String loc1SystemName) {
		this.loc1SystemName = loc1SystemName;
	}

	public String getLoc1SystemID() {
		return loc1SystemID;
	}

	public void setLoc1SystemID(String loc1SystemID) {
		this.loc1SystemID = loc1SystemID;
	}

	public int getLoc1IoGrpId() {
		return loc1IoGrpId;
	}

	public void setLoc1IoGrpId(int loc1IoGrpId) {
		this.loc1IoGrpId = loc1IoGrpId;
	}

	public String getLoc2SystemName() {
		return loc2SystemName;
	}

	public void setLoc2SystemName(String loc2SystemName) {
		this.loc2SystemName = loc2SystemName;
	}

	public String getLoc2SystemID() {
		return loc2SystemID;
	}

	public void setLoc2SystemID(String loc2SystemID) {
		this.loc2SystemID = loc2SystemID;
	}

	public int getLoc2IoGrpId() {
		return loc2IoGrpId;
	}

	public void setLoc2IoGrpId(int loc2IoGrpId) {
		this.loc2IoGrpId = loc2IoGrpId;
	}
	
	public String getTopology() {
		return topology;
	}
	
	/**
	 * Returns true only when both location system IDs and names, both I/O group IDs and the
	 * topology all match; the ID, name, RPO alert and volume group count may differ. The strings
	 * are compared by calling equals on this instance's values, so those values and newPolicy must
	 * be non-null. Example: the same systems and I/O groups with rpoAlert 300 against 600 gives
	 * true, while loc2IoGrpId 0 against 1 gives false.
	 */
	public boolean isEligibleForChange(SVCReplicationPolicy newPolicy) {
		if (this.getLoc1SystemID().equals(newPolicy.getLoc1SystemID()) &&
				this.getLoc2SystemID().equals(newPolicy.getLoc2SystemID()) &&
				this.getLoc1SystemName().equals(newPolicy.getLoc1SystemName()) &&
				this.getLoc2SystemName().equals(newPolicy.getLoc2SystemName()) &&
				this.getLoc1IoGrpId() == newPolicy.getLoc1IoGrpId() &&
				this.getLoc2IoGrpId() == newPolicy.getLoc2IoGrpId() &&
				this.getTopology().equals(newPolicy.getTopology())) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Keys match the field names and ints are boxed as Integer; volGroupCount is left out of the
	 * map.
	 */
	public Map<String, Object> buildJSONMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", this.id);
		map.put("name", this.name);
		map.put("rpoAlert", this.rpoAlert);
		map.put("loc1SystemName", this.loc1SystemName);
		map.put("loc1SystemID", this.loc1SystemID);
		map.put("loc1IoGrpId", this.loc1IoGrpId);
		map.put("loc2SystemName", this.loc2SystemName);
		map.put("loc2SystemID", this.loc2SystemID);
		map.put("loc2IoGrpId", this.loc2IoGrpId);
		map.put("topology", this.topology);
		return map;
	}
	
}
