/*
 * Wraps one virtual disk's attributes, held as a map from lower-cased attribute name to string
 * value, and exposes them through typed getters. Text getters return the stored value as is, while
 * numeric getters parse it again on every call and fall back to -1 when it is absent or not a
 * plain integer. toString builds a one-line summary by calling the same getters, and the map is
 * the only state the object holds.
 */
package com.ibm.svc.cli.api.config;

import java.util.HashMap;
import java.util.Map;

public class VDisk {


	// Attribute keys, lower-cased, as looked up in the properties map
	private static final String ID 					= "id".toLowerCase();
	private static final String NAME 					= "name".toLowerCase();
	private static final String IO_GROUP_ID 			= "IO_group_id".toLowerCase();
	private static final String IO_GROUP_NAME 			= "IO_group_name".toLowerCase();
	private static final String STATUS 				= "status".toLowerCase();
	private static final String MDISK_GROUP_ID 		= "mdisk_grp_id".toLowerCase();
	private static final String MDISK_GROUP_NAME 		= "mdisk_grp_name".toLowerCase();
	private static final String CAPACITY 				= "capacity".toLowerCase();
	private static final String TYPE 					= "type".toLowerCase();
	private static final String FORMATTED 			= "formatted".toLowerCase();
	private static final String MDISK_ID 				= "mdisk_id".toLowerCase();
	private static final String MDISK_NAME 			= "mdisk_name".toLowerCase();
	private static final String FC_ID 				= "FC_id".toLowerCase();
	private static final String FC_NAME 				= "FC_name".toLowerCase();
	private static final String RC_ID 				= "RC_id".toLowerCase();
	private static final String RC_NAME 				= "RC_name".toLowerCase();
	private static final String VDISK_UID 			= "vdisk_UID".toLowerCase();
	private static final String THROTTLING 			= "throttling".toLowerCase();
	private static final String PREFERRED_NODE_ID		= "preferred_node_id".toLowerCase();
	private static final String FAST_WRITE_STATE 		= "fast_write_state".toLowerCase();
	private static final String CACHE					= "cache".toLowerCase();
	private static final String UDID					= "udid".toLowerCase();
	private static final String FC_MAP_COUNT 			= "fc_map_count".toLowerCase();
	private static final String SYNC_RATE 			= "sync_rate".toLowerCase();
	private static final String COPY_COUNT			= "copy_count".toLowerCase();
	
	
	
	/**
	 * The caller's map is kept by reference, not copied, so later changes to it show through every
	 * getter; its keys must already be lower case, since the lookup is an exact match.
	 */
	private Map<String, String> propertiesMap;

	public VDisk(Map<String, String> properties) {
		propertiesMap=properties;
		// A null map is replaced by an empty one, so every text getter then returns null and every
		// numeric getter returns -1 instead of throwing.
		if (propertiesMap==null) propertiesMap=new HashMap<String, String>();
	}
	/**
	 * Integer.parseInt throws on null, so a missing key gives -1, as do "abc" and "99999999999",
	 * which overflows an int, while "12" gives 12. A stored value of -1 cannot be told apart from
	 * a failure. Every int getter below follows this same parse-or-minus-one rule.
	 */
	public int getId() {
		try {
			return Integer.parseInt(propertiesMap.get(ID));
		} catch (Throwable t) {
			return -1;
		}
	}
	public String getName() {
		return propertiesMap.get(NAME);
	}
	public int getIoGroupId() {

		try {
			return Integer.parseInt(propertiesMap.get(IO_GROUP_ID));
		} catch (Throwable t) {
			return -1;
		}	
	}

	public String getIoGroupName() {
		return propertiesMap.get(IO_GROUP_NAME);
	}

	public String getStatus() {
		return propertiesMap.get(STATUS);
	}

	public int getMdiskGroupId() {
		try {
			return Integer.parseInt(propertiesMap.get(MDISK_GROUP_ID));
		} catch (Throwable t) {
			return -1;
		}	
	}

	public String getMdiskGroupName() {
		return propertiesMap.get(MDISK_GROUP_NAME);
	}

	/**
	 * Capacity is parsed as a long, so values past Integer.MAX_VALUE still fit; text with a
	 * decimal point or a unit, such as "1.5", still fails and gives -1.
	 */
	public long getCapacity() {

		try {
			return Long.parseLong(propertiesMap.get(CAPACITY));
		} catch (Throwable t) {
			return -1;
		}	
	}
	
	public String getType() {
		return propertiesMap.get(TYPE);
	}

	public String getFormatted() {
		return propertiesMap.get(FORMATTED);
	}

	public int getMDiskId() {
		try {
			return Integer.parseInt(propertiesMap.get(MDISK_ID));
		} catch (Throwable t) {
			return -1;
		}	
	}

	public String getMDiskName() {
		return propertiesMap.get(MDISK_NAME);
	}

	public int getFcId() {
		try {
			return Integer.parseInt(propertiesMap.get(FC_ID));
		} catch (Throwable t) {
			return -1;
		}	
	}

	public String getFcName() {
		return propertiesMap.get(FC_NAME);
	}

	public int getRcId() {
		try {
			return Integer.parseInt(propertiesMap.get(RC_ID));
		} catch (Throwable t) {
			return -1;
		}	
	}

	public String getRcName() {
		return propertiesMap.get(RC_NAME);
	}

	public String getUid() {
		return propertiesMap.get(VDISK_UID);
	}

	/**
	 * A stored "0" gives 0, unlike the -1 returned for a missing or unparsable count, so callers
	 * can tell zero mappings from an unknown count.
	 */
	public int getFcMapCount() {
		try {
			return Integer.parseInt(propertiesMap.get(FC_MAP_COUNT));
		} catch (Throwable t) {
			return -1;
		}	
	}

	public int getThrottlingCount() {
		try {
			return Integer.parseInt(propertiesMap.get(THROTTLING));
		} catch (Throwable t) {
			return -1;
		}	
	}
	public int getPreferredNodeId() {
		try {
			return Integer.parseInt(propertiesMap.get(PREFERRED_NODE_ID));
		} catch (Throwable t) {
			return -1;
		}	
	}
	public String getFastWriteState() {
		return propertiesMap.get(FAST_WRITE_STATE);
	}
	public String getCacheMode() {
		return propertiesMap.get(CACHE);
	}
	public String getUDID() {
		return propertiesMap.get(UDID);
	}
	public int getSyncRate() {
		try {
			return Integer.parseInt(propertiesMap.get(SYNC_RATE));
		} catch (Throwable t) {
			return -1;
		}	
	}
	public int getCopyCount() {
		try {
			return Integer.parseInt(propertiesMap.get(COPY_COUNT));
		} catch (Throwable t) {
			return -1;
		}	
	}


	@Override
	public String toString() {
		// Only fifteen attributes appear, always in this fixed order. Numeric ones print -1 when
		// they cannot be parsed, and missing text ones print as "null" because StringBuffer
		// appends that literal for a null String.
		StringBuffer sb = new StringBuffer("vdisk {");		

		sb.append("id=").append(getId()).append(", ");		
		sb.append("name=").append(getName()).append(", ");		
		sb.append("ioGroupId=").append(getIoGroupId()).append(", ");
		sb.append("ioGroupName=").append(getIoGroupName()).append(", ");
		sb.append("status=").append(getStatus()).append(", ");
		sb.append("mdiskGroupId=").append(getMdiskGroupId()).append(", ");
		sb.append("mdiskGroupName=").append(getMdiskGroupName()).append(", ");
		sb.append("capacity=").append(getCapacity()).append(", ");
		sb.append("type=").append(getType()).append(", ");
		sb.append("fcId=").append(getFcId()).append(", ");
		sb.append("fcName=").append(getFcName()).append(", ");
		sb.append("rcId=").append(getRcId()).append(", ");
		sb.append("rcName=").append(getRcName()).append(", ");
		sb.append("uid=").append(getUid()).append(", ");
		sb.append("fcMapCount=").append(getFcMapCount()).append(" }");

		return sb.toString();
	}
}
