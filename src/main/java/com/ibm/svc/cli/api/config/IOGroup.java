package com.ibm.svc.cli.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a SVC IO group (iogroup)
 */
public class IOGroup {
	/**
	 * The name of the recovery I/O group.
	 */
	private final static String RECOVERY_IO_GROUP_NAME =
			"recovery_io_grp";
	
	private static final String ID =
					"id".toLowerCase();
	private static final String NAME =
					"name".toLowerCase();
	private static final String NODE_COUNT =
					"node_count".toLowerCase();
	private static final String VDISK_COUNT =
					"vdisk_count".toLowerCase();
	private static final String HOST_COUNT =
					"host_count".toLowerCase();
	
	private Map<String, String> propertiesMap = null;
	
	/**
	 * A null map is replaced by an empty map; otherwise the caller's map is used directly.
	 */
	public IOGroup(Map<String, String> map) {
		propertiesMap = map;
		
		if (propertiesMap == null) {
			propertiesMap = new HashMap<String, String>();
		}
	}
	
	/**
	 * Get the ID of the IO group
	 * @return
	 */
	public int getID() {
		int id = -1;
		try {
			String temp = propertiesMap.get(ID);
			id = Integer.parseInt(temp);
		} catch (Throwable t) {
			id = -1;
		}
		return id;
	}
	
	/**
	 * Get the name of the IO group
	 * @return
	 */
	public String getName() {
		return propertiesMap.get(NAME);
	}
	
	/**
	 * Get the node count of the IO group
	 * @return
	 */
	public int getNodeCount() {
		int c = -1;
		try {
			String temp = propertiesMap.get(NODE_COUNT);
			c = Integer.parseInt(temp);
		} catch (Throwable t) {
			c = -1;
		}
		return c;
	}
	
	/**
	 * Get the VDisk count of the IO group
	 * @return
	 */
	public int getVDiskCount() {
		int c = -1;
		try {
			String temp = propertiesMap.get(VDISK_COUNT);
			c = Integer.parseInt(temp);
		} catch (Throwable t) {
			c = -1;
		}
		return c;
	}
	
	/**
	 * Get the host count of the IO group
	 * @return
	 */
	public int getHostCount() {
		int c = -1;
		try {
			String temp = propertiesMap.get(HOST_COUNT);
			c = Integer.parseInt(temp);
		} catch (Throwable t) {
			c = -1;
		}
		return c;
	}
	
	/**
	 * Gets whether this I/O group is the recovery I/O group.
	 * 
	 * @return
	 */
	public boolean isRecoveryIOGroup() {
		// The constant is the receiver, so a null name gives false. Matching ignores case.
		return RECOVERY_IO_GROUP_NAME.equalsIgnoreCase(getName());
	}
	
	/**
	 * Each getter parses again on every call; unparsable counts print as -1.
	 */
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer("iogroup {");
		s.append("id=").append(getID()).append(", ");
		s.append("name=").append(getName()).append(", ");
		s.append("nodeCount=").append(getNodeCount()).append(", ");
		s.append("vdiskCount=").append(getVDiskCount()).append(", ");
		s.append("hostCount=").append(getHostCount()).append("}");
		return s.toString();
	}
}
