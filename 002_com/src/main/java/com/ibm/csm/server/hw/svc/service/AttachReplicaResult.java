/*
 * Carries the outcome of an AttachReplica call, using the base return-code handling with a
 * description table that adds the invalid source, target and set codes (0x8001 to 0x8003) to the
 * shared base entries.
 */
package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

public class AttachReplicaResult extends StorageConfigurationCmdResult {

	private static final long serialVersionUID = -1;

	public static final int COPY_TYPE_NOT_SUPPORTED = 32768;
	public static final int INVALID_SOURCE = 32769;
	public static final int INVALID_TARGET = 32770;
	public static final int INVALID_SET  = 32771;

	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	static {
		// The superclass is initialized before this class, so the base table is already filled
		// when it is copied here. Entries put afterwards replace any base entry with the same key.
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(StorageConfigurationCmdResult.STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(INVALID_SOURCE), "Invalid Source Specified");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(INVALID_TARGET), "Invalid Target Specified");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(INVALID_SET), "Invalid ConsistencyGroup Specified");
	}

	public AttachReplicaResult() {
		super();
	}

	public AttachReplicaResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public AttachReplicaResult(int returnCode, String ipAddress) {
		super(returnCode, ipAddress);
	}
	
	protected String additionalToString(){
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}
}
