package com.ibm.csm.server.hw.svc.service;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;

import java.util.Hashtable;

/*
 * DESCRIPTION...:
 *    This class stores a result of an "CreateSyncSetResult" command
 *
 */

public class CreateSyncSetResult
   extends StorageConfigurationCmdResult
{
	private static final long serialVersionUID = -1L;

	// Return codes specific to creating a consistency group
	public static final int COPY_TYPE_NOT_SUPPORTED        = 0x6;
	
	public static final int SYNCHRONIZED_SETS_NOT_SUPPORTED = 0x8;
	
	// Cluster scope
	public static final int CLUSTER_SCOPE_VIOLATION        = 0x8100;

	// Plain English name for return value of "Creating a SynchronizedSet"
	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	
	/**
	 * The shared messages are loaded first, so 0x6 and 0x8 below replace any shared text for those
	 * codes in this table only.
	 */
	static
	{
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(COPY_TYPE_NOT_SUPPORTED), "CopyType Specified is not Supported");
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZED_SETS_NOT_SUPPORTED), "SynchronizedSets (Consistency Groups) are not Supported");

		// Cluster scope errors
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");

	}
	
	// The consistency group was successfully created
	private SVCConsistencyGroup consistencyGroup = null;

	public CreateSyncSetResult()
	{}

	public CreateSyncSetResult(String message, String[] messageInserts)
	{
		super(message, messageInserts);
	}

	public CreateSyncSetResult(int returnCode, String message)
	{
		super(returnCode, message);
	}

	/**
	 * Null clears the group, and getStringReturnCode then falls back to the inherited return code.
	 */
	public void setConsistencyGroup(SVCConsistencyGroup consistencyGroup)
	{
		this.consistencyGroup = consistencyGroup;
	}

	public String getSyncSetName()
	{
		// Returns null until setConsistencyGroup has been called with a group, for example on a
		// failed create.
		if ( consistencyGroup == null )
			return null;
		return consistencyGroup.getCGroupName();
	}
	
	public SVCConsistencyGroup getConsistencyGroup()
	{
		return this.consistencyGroup;
	}
	
	protected String additionalToString()
	{	
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}

	/**
	 * getStringReturnCode
	 *
	 * Overridden method to provide a customized return code identifier
	 * 
	 * This is the return code an automated application may understand
	 * 
	 * @return		The return code an automated system would understand
	 */
	public String getStringReturnCode()
	{
		// When a consistency group is set, its name replaces the numeric return code for automated
		// callers; otherwise the inherited code is used.
		if ( this.getSyncSetName() != null )
			return this.getSyncSetName();
		else
			return super.getStringReturnCode();
		
	}
	
}
