package com.ibm.csm.common.hw.base.xiv;

/**
 * The synchronization state an XIV reports for a mirror.
 */
public enum XIVSyncState {
	Initializing,
	Synchronized,
	Unsynchronized,
	Consistent,
	Inconsistent,
	RPO_OK,
	RPO_Lagging,
	Change_Tracking
}
