/*
 * Carries the outcome of deleting a consistency group, adding the not-empty, invalid-state and
 * cluster-scope codes to the base description table. Each result class keeps its own table, so the
 * same number can describe different conditions; here 6 means a non-empty set.
 */
package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

public class DeleteSyncSetResult extends StorageConfigurationCmdResult {

	private static final long serialVersionUID = -1;

	public static final int SYNCHRONIZED_SET_NOT_EMPTY = 6;
	public static final int SYNCHRONIZED_SET_STATE_NOT_VALID = 32769;
	public static final int CLUSTER_SCOPE_VIOLATION = 33025;

	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	static {
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(StorageConfigurationCmdResult.STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZED_SET_NOT_EMPTY), "SynchronizedSet (ConsistencyGroup) Specified is Not Empty");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZED_SET_STATE_NOT_VALID), "SynchronizedSet (ConsistencyGroup) Specified is in an Invalid State");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");
	}
	
	public DeleteSyncSetResult() {
		super();
	}

	public DeleteSyncSetResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public DeleteSyncSetResult(int returnCode, String ipAddress) {
		super(returnCode, ipAddress);		
	}

	/**
	 * Overriding the base version makes descriptions come from this class's table, so 0x8001 reads
	 * as an invalid set state rather than the vendor-reserved fallback.
	 */
	protected String additionalToString(){
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}

}
