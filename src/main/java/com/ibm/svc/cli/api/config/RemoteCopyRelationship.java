/*
 * Wraps one Remote Copy relationship's attribute map: the master and auxiliary cluster and volume,
 * its consistency group, and its copy state. Numeric ids, priority and progress are parsed into
 * ints, with -1 when the value is missing or malformed. State, status, sync and copy type go
 * through SVCConstants converters, and toString combines the cluster names, volume ids, copy type
 * and state into a one-line summary. The map is held by reference and the object has no setters.
 */
package com.ibm.svc.cli.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * A Remote Copy relationship
 */
public class RemoteCopyRelationship {
	
	/**
	 * Lookups are exact, so the map must use these lower-case keys.
	 */
	private static final String ID =
					"id".toLowerCase();
	private static final String NAME =
					"name".toLowerCase();
	private static final String MASTER_CLUSTER_ID =
					"master_cluster_id".toLowerCase();
	private static final String MASTER_CLUSTER_NAME =
					"master_cluster_name".toLowerCase();
	private static final String MASTER_VDISK_ID =
					"master_vdisk_id".toLowerCase();
	private static final String MASTER_VDISK_NAME =
					"master_vdisk_name".toLowerCase();
	private static final String AUX_CLUSTER_ID =
					"aux_cluster_id".toLowerCase();
	private static final String AUX_CLUSTER_NAME =
					"aux_cluster_name".toLowerCase();
	private static final String AUX_VDISK_ID =
					"aux_vdisk_id".toLowerCase();
	private static final String AUX_VDISK_NAME =
					"aux_vdisk_name".toLowerCase();
	private static final String PRIMARY =
					"primary".toLowerCase();
	private static final String CONSISTENCY_GROUP_ID =
					"consistency_group_id".toLowerCase();
	private static final String CONSISTENCY_GROUP_NAME =
					"consistency_group_name".toLowerCase();
	private static final String STATE =
					"state".toLowerCase();
	private static final String BG_COPY_PRIORITY =
					"bg_copy_priority".toLowerCase();
	private static final String PROGRESS =
					"progress".toLowerCase();
	private static final String FREEZE_TIME =
					"freeze_time".toLowerCase();
	private static final String STATUS =
					"status".toLowerCase();
	private static final String SYNC =
					"sync".toLowerCase();
	private static final String COPY_TYPE =
					"copy_type".toLowerCase();
	
	/**
	 * Every getter reads from this map.
	 */
	private Map<String, String> propertiesMap;
	
	public RemoteCopyRelationship(int masterVDisk, int auxVDisk) {
	}
	
	/**
	 * A null map becomes an empty one, so getters return null or -1 instead of throwing.
	 */
	public RemoteCopyRelationship(Map<String, String> map) {
		this.propertiesMap = map;
		
		if (this.propertiesMap == null) {
			this.propertiesMap = new HashMap<String, String>();
		}
	}
	
	/**
	 * A null or non-numeric value makes parseInt throw, and the catch turns that into -1.
	 */
	public int getId() {
		int id = -1;
		try {
			String temp = propertiesMap.get(ID);
			id = Integer.parseInt(temp);
		} catch (Throwable t) {
			id = -1;
		}
		return id;
	}
	
	public String getName() {
		return propertiesMap.get(NAME);
	}
	
	public String getMasterClusterId() {
		return propertiesMap.get(MASTER_CLUSTER_ID);
	}
	
	public String getMasterClusterName() {
		return propertiesMap.get(MASTER_CLUSTER_NAME);
	}
	
	/**
	 * Parsed the same way as getId: "7" gives 7, and an absent key gives -1.
	 */
	public int getMasterVDiskId() {
		int id = -1;
		try {
			String temp = propertiesMap.get(MASTER_VDISK_ID);
			id = Integer.parseInt(temp);
		} catch (Throwable t) {
			id = -1;
		}
		return id;
	}
	
	public String getMasterVDiskName() {
		return propertiesMap.get(MASTER_VDISK_NAME);
	}
	
	public String getAuxClusterId() {
		return propertiesMap.get(AUX_CLUSTER_ID);
	}
	
	public String getAuxClusterName() {
		return propertiesMap.get(AUX_CLUSTER_NAME);
	}
	
	/**
	 * Auxiliary volume id, parsed like getMasterVDiskId; toString prints this value after the
	 * auxiliary cluster name.
	 */
	public int getAuxVDiskId() {
		int id = -1;
		try {
			String temp = propertiesMap.get(AUX_VDISK_ID);
			id = Integer.parseInt(temp);
		} catch (Throwable t) {
			id = -1;
		}
		return id;
	}
	
	public String getAuxVDiskName() {
		return propertiesMap.get(AUX_VDISK_NAME);
	}
	
	/**
	 * @return 0 (none), 1 (master) or 2 (aux)
	 */
	public int getPrimary() {
		// Matching ignores case: "MASTER" gives 1, "aux" gives 2, and null or any other text gives
		// 0. The -1 starting value is always overwritten, so -1 is never returned.
		String temp = propertiesMap.get(PRIMARY);
		int primary = -1;
		if ("master".equalsIgnoreCase(temp)) {
			primary = 1;
		} else if ("aux".equalsIgnoreCase(temp)) {
			primary = 2;
		} else {
			primary = 0;
		}
		
		return primary;
	}
	
	/**
	 * The consistency group id, parsed with the same -1 fallback; a relationship with no group id,
	 * or a non-numeric one, reads as -1.
	 */
	public int getCgId() {
		int cgid = -1;
		try {
			String temp = propertiesMap.get(CONSISTENCY_GROUP_ID);
			cgid = Integer.parseInt(temp);
		} catch (Throwable t) {
			cgid = -1;
		}
		return cgid;
	}
	
	public String getCgName() {
		return propertiesMap.get(CONSISTENCY_GROUP_NAME);
	}
	
	/**
	 * The raw state string is passed to SVCConstants unchanged; toString turns the result back
	 * into text with stateToString.
	 */
	public int getState() {
		return SVCConstants.stateStringToInt(propertiesMap.get(STATE));
	}
	
	/**
	 * Non-numeric or absent priority gives -1.
	 */
	public int getBgCopyPriority() {
		int bgcp = -1;
		try {
			String temp = propertiesMap.get(BG_COPY_PRIORITY);
			bgcp = Integer.parseInt(temp);
		} catch (Throwable t) {
			bgcp = -1;
		}
		return bgcp;
	}
	
	/**
	 * Progress text such as "45" gives 45; absent or malformed text gives -1.
	 */
	public int getProgress() {
		int proc = -1;
		try {
			String temp = propertiesMap.get(PROGRESS);
			proc = Integer.parseInt(temp);
		} catch (Throwable t) {
			proc = -1;
		}
		return proc;
	}
	
	public String getFreezeTime() {
		return propertiesMap.get(FREEZE_TIME);
	}
	
	/**
	 * Status, sync and copy type are each converted from their raw strings by SVCConstants.
	 */
	public int getStatus() {
		return SVCConstants.statusStringToInt(propertiesMap.get(STATUS));
	}
	
	public int getSync() {
		return SVCConstants.syncStringToInt(propertiesMap.get(SYNC));
	}
	
	public int getCopyType() {
		return SVCConstants.copyTypeStringToInt(propertiesMap.get(COPY_TYPE));
	}
	
	/**
	 * Produces text such as "A:3->B:7, copyType=…, state=…". An absent cluster name appends
	 * "null", and an absent volume id appends -1.
	 */
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(getMasterClusterName());
		s.append(":").append(getMasterVDiskId());
		s.append("->");
		s.append(getAuxClusterName());
		s.append(":").append(getAuxVDiskId());
		s.append(", copyType=");
		// Copy type and state are round-tripped from string to int and back through SVCConstants,
		// so the output shows that class's text rather than the raw map value.
		s.append(SVCConstants.copyTypeToString(getCopyType()));
		s.append(", state=");
		s.append(SVCConstants.stateToString(getState()));
		return s.toString();
	}
}
