/*
 * Holds the outcome of an AttachReplica call and turns its return code into text through a lookup
 * table. The static block copies the shared storage-configuration table and then adds the
 * attach-specific entries. additionalToString then hands the base class one table that covers both
 * the shared codes and the attach codes.
 */
package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

/*
 * DESCRIPTION...:
 *    This class stores a result of an "AttachReplica" command
 *
 */

public class AttachReplicaResult extends StorageConfigurationCmdResult
{
	private static final long serialVersionUID = -1L;
	// Return codes specific to AttachReplicaResult
	public static final int COPY_TYPE_NOT_SUPPORTED = 0x8000;
	public static final int INVALID_SOURCE = 0x8001;
	public static final int INVALID_TARGET = 0x8002;

	public static final int INVALID_SET = 0x8003;
	
	// Plain English name for return value of "AttachReplicaResult"
	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	
	/**
	 * putAll runs before the puts so that an attach-specific entry replaces a shared entry with
	 * the same key, instead of the shared text overwriting it.
	 */
	static
	{
		ERROR_CODES_IN_PLAIN_ENGLISH
			.putAll(STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(INVALID_SOURCE), "Invalid Source Specified");
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(INVALID_TARGET), "Invalid Target Specified");
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(INVALID_SET), "Invalid ConsistencyGroup Specified");
	}
	
	public AttachReplicaResult()
	{}

	public AttachReplicaResult(String message, String[] messageInserts)
	{
		super(message, messageInserts);
	}

	public AttachReplicaResult(int returnCode, String message)
	{
		super(returnCode, message);
	}
	
	protected String additionalToString()
	{	
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}	
}
