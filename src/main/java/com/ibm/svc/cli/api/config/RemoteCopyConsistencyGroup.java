/*
 * Wraps one Remote Copy consistency group's attribute map and reads each attribute by a fixed
 * lower-case key. Ids and counts are parsed into ints, with -1 when the value is missing or not
 * numeric. Primary, state, status, sync and copy type are converted by static SVCConstants
 * methods, and the remaining getters return the raw string. The map is kept by reference, not
 * copied.
 */
package com.ibm.svc.cli.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * A Remote Copy consistency group
 */
public class RemoteCopyConsistencyGroup {
	/**
	 * Keys must match the map's keys exactly, so the map has to use these lower-case spellings.
	 */
	private static final String ID =
					"id".toLowerCase();
	private static final String NAME =
					"name".toLowerCase();
	private static final String MASTER_CLUSTER_ID =
					"master_cluster_id".toLowerCase();
	private static final String MASTER_CLUSTER_NAME =
					"master_cluster_name".toLowerCase();
	private static final String AUX_CLUSTER_ID =
					"aux_cluster_id".toLowerCase();
	private static final String AUX_CLUSTER_NAME =
					"aux_cluster_name".toLowerCase();
	private static final String PRIMARY =
					"primary".toLowerCase();
	private static final String STATE =
					"state".toLowerCase();
	private static final String RELATIONSHIP_COUNT =
					"relationship_count".toLowerCase();
	private static final String FREEZE_TIME =
					"freeze_time".toLowerCase();
	private static final String STATUS =
					"status".toLowerCase();
	private static final String SYNC =
					"sync".toLowerCase();
	private static final String COPY_TYPE =
					"copy_type".toLowerCase();
	
	/**
	 * The constructor always replaces this initial map, either with the caller's map or with a
	 * fresh empty one when given null.
	 */
	private Map<String, String> propertiesMap = new HashMap<String, String>();
	
	public RemoteCopyConsistencyGroup(Map<String, String> map) {
		this.propertiesMap = map;
		
		if (this.propertiesMap == null) {
			this.propertiesMap = new HashMap<String, String>();
		}
	}
	
	/**
	 * Catching Throwable covers both a null value and non-numeric text; for example "12" gives 12,
	 * and an absent key gives -1.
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
	
	public String getAuxClusterId() {
		return propertiesMap.get(AUX_CLUSTER_ID);
	}
	
	public String getAuxClusterName() {
		return propertiesMap.get(AUX_CLUSTER_NAME);
	}
	
	/**
	 * The raw string, which may be null when the key is absent, goes straight to SVCConstants, so
	 * the int returned is whatever that converter defines.
	 */
	public int getPrimary() {
		return SVCConstants.primaryStringToInt(propertiesMap.get(PRIMARY));
	}
	
	public int getState() {
		return SVCConstants.stateStringToInt(propertiesMap.get(STATE));
	}
	
	/**
	 * Same parsing rule as getId: "4" gives 4, and a missing or malformed value gives -1.
	 */
	public int getRelationshipCount() {
		int count = -1;
		try {
			String temp = propertiesMap.get(RELATIONSHIP_COUNT);
			count = Integer.parseInt(temp);
		} catch (Throwable t) {
			count = -1;
		}
		return count;
	}
	
	/**
	 * Freeze time is returned as the raw string, with no parsing.
	 */
	public String getFreezeTime() {
		return propertiesMap.get(FREEZE_TIME);
	}
	
	public int getStatus() {
		return SVCConstants.statusStringToInt(propertiesMap.get(STATUS));
	}
	
	public int getSync() {
		return SVCConstants.syncStringToInt(propertiesMap.get(SYNC));
	}
	
	public int getCopyType() {
		return SVCConstants.copyTypeStringToInt(propertiesMap.get(COPY_TYPE));
	}
}
