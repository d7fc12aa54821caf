package com.ibm.svc.cli.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * A FlashCopy relationship
 */
public class FlashCopyRelationship {
	/**
	 * These constants are not used by any getter in this class.
	 */
	public static final int AUTODELETE_UNKNOWN = -1;
	public static final int AUTODELETE_NO = 0;
	public static final int AUTODELETE_YES = 1;
	
	private static final String ID =
					"id".toLowerCase();
	private static final String NAME =
					"name".toLowerCase();
	private static final String SOURCE_VDISK_ID =
					"source_vdisk_id".toLowerCase();
	private static final String SOURCE_VDISK_NAME =
					"source_vdisk_name".toLowerCase();
	private static final String TARGET_VDISK_ID =
					"target_vdisk_id".toLowerCase();
	private static final String TARGET_VDISK_NAME =
					"target_vdisk_name".toLowerCase();
	private static final String GROUP_ID =
					"group_id".toLowerCase();
	private static final String GROUP_NAME =
					"group_name".toLowerCase();
	private static final String STATUS =
					"status".toLowerCase();
	private static final String PROGRESS =
					"progress".toLowerCase();
	private static final String COPY_RATE =
					"copy_rate".toLowerCase();
	private static final String START_TIME =
					"start_time".toLowerCase();
	private static final String DEPENDENT_MAPPINGS =
					"dependent_mappings".toLowerCase();
	private static final String AUTODELETE =
					"autodelete".toLowerCase();
	private static final String CLEAN_PROGRESS =
					"clean_progress".toLowerCase();
	private static final String CLEAN_RATE =
					"clean_rate".toLowerCase();
	private static final String INCREMENTAL =
					"incremental".toLowerCase();
	private static final String DIFFERENCE =
					"difference".toLowerCase();
	private static final String GRAIN_SIZE =
					"grain_size".toLowerCase();
	private static final String IO_GROUP_ID =
					"IO_group_id".toLowerCase();
	private static final String IO_GROUP_NAME =
					"IO_group_name".toLowerCase();
	
	/**
	 * Keys are read in lower case; IO_GROUP_ID and the other mixed-case names become "io_group_id"
	 * and so on.
	 */
	private Map<String, String> propertiesMap = null;
	
	/**
	 * A null map becomes an empty map, so each getter returns its fallback. A non-null map is
	 * shared, not copied.
	 */
	public FlashCopyRelationship(Map<String, String> map) {
		this.propertiesMap = map;
		
		if (this.propertiesMap == null) {
			this.propertiesMap = new HashMap<String, String>();
		}
	}
	
	/**
	 * Get the ID of the FlashCopy relationship
	 * @return
	 */
	public int getId() {
		// A missing, non-numeric or out-of-range value gives -1, the same fallback as the other
		// numeric getters.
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
	 * Get the name of the FlashCopy relationship
	 * @return
	 */
	public String getName() {
		return propertiesMap.get(NAME);
	}
	
	/**
	 * Get the ID of the FlashCopy source volume
	 * @return
	 */
	public int getSourceVDiskId() {
		int id = -1;
		try {
			String temp = propertiesMap.get(SOURCE_VDISK_ID);
			id = Integer.parseInt(temp);
		} catch (Throwable t) {
			id = -1;
		}
		return id;
	}
	
	/**
	 * Get the name of the FlashCopy source volume
	 * @return
	 */
	public String getSourceVDiskName() {
		return propertiesMap.get(SOURCE_VDISK_NAME);
	}
	
	/**
	 * Get the ID of the FlashCopy target volume
	 * @return
	 */
	public int getTargetVDiskId() {
		int id = -1;
		try {
			String temp = propertiesMap.get(TARGET_VDISK_ID);
			id = Integer.parseInt(temp);
		} catch (Throwable t) {
			id = -1;
		}
		return id;
	}
	
	/**
	 * Get the name of the FlashCopy target volume
	 * @return
	 */
	public String getTargetVDiskName() {
		return propertiesMap.get(TARGET_VDISK_NAME);
	}
	
	/**
	 * Get the ID of the FlashCopy consistency group
	 * @return
	 */
	public int getGroupId() {
		int id = -1;
		try {
			String temp = propertiesMap.get(GROUP_ID);
			// The catch leaves the -1 initial value, so a missing group id reads as -1.
			id = Integer.parseInt(temp);
		} catch (Throwable t) {
			// Empty
		}
		return id;
	}
	
	/**
	 * Get the name of the FlashCopy consistency group
	 * @return
	 */
	public String getGroupName() {
		return propertiesMap.get(GROUP_NAME);
	}
	
	/**
	 * Get the status of the FlashCopy relationship
	 * @return see FlashCopyConsistencyGroup.STATUS_xxx
	 */
	public int getStatus() {
		// A missing status makes statusStringToInt throw; the catch keeps -1, which equals
		// STATUS_UNKNOWN.
		int stat = -1;
		try {
			String temp = propertiesMap.get(STATUS);
			stat = FlashCopyConsistencyGroup.statusStringToInt(temp);
		} catch (Throwable t) {
			// Empty
		}
		return stat;
	}
	
	/**
	 * Get the progress of the FlashCopy relationship
	 * @return
	 */
	public int getProgress() {
		int prog = -1;
		try {
			String temp = propertiesMap.get(PROGRESS);
			prog = Integer.parseInt(temp);
		} catch (Throwable t) {
			// Empty
		}
		return prog;
	}
	
	/**
	 * Get the copy rate of the FlashCopy relationship
	 * @return
	 */
	public int getCopyRate() {
		int rate = -1;
		try {
			String temp = propertiesMap.get(COPY_RATE);
			rate = Integer.parseInt(temp);
		} catch (Throwable t) {
			// Empty
		}
		return rate;
	}
	
	/**
	 * Get the start time of the FlashCopy copy operation
	 * @return
	 */
	public String getStartTime() {
		return propertiesMap.get(START_TIME);
	}
	
	/**
	 * Returns -1 when the value is missing or not a number.
	 */
	public int getDependentMappingsCount() {
		int nMappings = -1;
		try {
			String temp = propertiesMap.get(DEPENDENT_MAPPINGS);
			nMappings = Integer.parseInt(temp);
		} catch (Throwable t) {
			// Empty
		}
		return nMappings;
	}
}
