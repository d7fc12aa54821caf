/*
 * Abstract base for SVC consistency groups that keeps a display name and a system-side ID and
 * combines them into one tagged string. getCGroupName, which toString also returns, puts the
 * version marker before the name and joins the name to the ID with a slash. The known/unknown
 * checks test those two fields against the UNKNOWN marker.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.ConsistencyGroup;

public abstract class SVCConsistencyGroup extends ConsistencyGroup {

	public static final int STATE_EMPTY = 4096;
	
	public static final String CONSISTENCY_GROUP_ID_UNKNOWN = "UNKNOWN";
	public static final String CONSISTENCY_GROUP_NAME_UNKNOWN = "UNKNOWN";
	public static final String FORMAT_VERSION_2 = "@CGIDV2 ";
	
	protected String systemConsistencyGroupId = null;
	protected String consistencyGroupName = null;
	
	public SVCConsistencyGroup(String instanceIdentifier, String consistencyGroupName) {
		// The second superclass argument is always null here; the name is kept in this class's own
		// field instead.
		super(instanceIdentifier, null);
		setConsistencyGroupName(consistencyGroupName);
	}
	
	public SVCConsistencyGroup(String instanceIdentifier, String consistencyGroupName, int copyType) {
		super(instanceIdentifier, null, copyType);
		setConsistencyGroupName(consistencyGroupName);
	}
	
	public String getSystemConsistencyGroupID() {
		return this.systemConsistencyGroupId;
	}
	
	public void setSystemConsistencyGroupID(String systemConsistencyGroupId) {
		this.systemConsistencyGroupId = systemConsistencyGroupId;
	}
	
	/**
	 * This compares the display name, without prefix or system ID, with "UNKNOWN".
	 */
	public boolean isConsistencyGroupNameUnknown() {
		return CONSISTENCY_GROUP_NAME_UNKNOWN.equals(this.getConsistencyGroupName());
	}
	
	/**
	 * A null name is not equal to UNKNOWN, so it counts as known.
	 */
	public boolean isConsistencyGroupNameKnown() {
		return !this.isConsistencyGroupNameUnknown();
	}
	
	public boolean isSystemConsistencyGroupIDKnown() {
		// Both null and the exact, case-sensitive text UNKNOWN count as not known.
		if (this.getSystemConsistencyGroupID() == null) {
			return false;
		} else {
			return !this.getSystemConsistencyGroupID().equals(CONSISTENCY_GROUP_ID_UNKNOWN);
		}
	}
	
	public String getCGroupName() {
		// For example, name cg1 and ID 7 give "@CGIDV2 cg1/7". A null name or ID is appended as
		// the text null.
		StringBuffer cgroupName = new StringBuffer();
		cgroupName.append(FORMAT_VERSION_2);
		cgroupName.append(this.getConsistencyGroupName());
		cgroupName.append("/");
		cgroupName.append(this.getSystemConsistencyGroupID());
		return cgroupName.toString();
	}
	
	public void setConsistencyGroupName(String consistencyGroupName) {
		this.consistencyGroupName = consistencyGroupName;
	}
	
	public String getConsistencyGroupName() {
		return this.consistencyGroupName;
	}
    
    public String toString() {
	    return getCGroupName(); 
    }
}
