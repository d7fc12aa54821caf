package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

/*
 * DESCRIPTION...:
 *    This class stores a result of a "DeleteSyncSetResult" command
 *
 */

public class DeleteSyncSetResult
   extends StorageConfigurationCmdResult
{
	private static final long serialVersionUID = -1L;

	// Return codes specific to deleting a consistency group
	
	public static final int SYNCHRONIZED_SET_NOT_EMPTY = 0x6;
		
	/**
	 * Has the same value as AttachReplicaResult.INVALID_SOURCE, so a code can only be read against
	 * the command that produced it.
	 */
	public static final int SYNCHRONIZED_SET_STATE_NOT_VALID = 0x8001;
	
	// Cluster scope errors
	public static final int CLUSTER_SCOPE_VIOLATION = 0x8101;

	// Plain English name for return value of "Deleting a SynchronizedSet"
	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	
	/**
	 * The shared messages are loaded first; the entries below replace any shared text for 0x6 and
	 * 0x8001 in this table only.
	 */
	static
	{
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZED_SET_NOT_EMPTY), "SynchronizedSet (ConsistencyGroup) Specified is Not Empty");
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZED_SET_STATE_NOT_VALID), "SynchronizedSet (ConsistencyGroup) Specified is in an Invalid State");
		
		// Cluster scope errors
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");
	}

	public DeleteSyncSetResult()
	{}

	public DeleteSyncSetResult(String message, String[] messageInserts)
	{
		super(message, messageInserts);
	}

	public DeleteSyncSetResult(int returnCode, String message)
	{
		super(returnCode, message);
	}
	
	/**
	 * Uses this class's table so the delete-specific codes get their text.
	 */
	protected String additionalToString()
	{	
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}
}
