/*
 * Holds the outcome of a call that modifies a synchronized set (consistency group), together with
 * an optional job name. Its static table starts as a copy of the shared storage-configuration
 * entries and then gains the set-specific codes. additionalToString can therefore show any of
 * those codes as text.
 */
package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

/*
 * DESCRIPTION...:
 *    This class stores a result of an "ModifySyncSetResult" command
 *
 */

public class ModifySyncSetResult
   extends StorageConfigurationCmdResult
{
	private static final long serialVersionUID = -1L;

	// Return codes specific to modifying a SynchronizedSet
	public static final int OPERATION_NOT_SUPPORTED = 0x6;

	public static final int PAIR_NOT_IN_SET = 0x7;
	
	public static final int PAIR_ALREADY_IN_SET = 0x8;
	
	/**
	 * 0x1000 (4096) is a progress code, not a failure: the table text says the parameters were
	 * checked and a job was started.
	 */
	public static final int PARAMETERS_CHECKED_JOB_STARTED = 0x1000;
	
	// Cluster scope
	public static final int CLUSTER_SCOPE_VIOLATION = 0x8100;

	// Plain English name for return value of "Assigning a Synchronization to a SynchronizedSet"
	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	
	/**
	 * The shared entries are copied first, so a code declared here that matches a shared key
	 * replaces the shared text.
	 */
	static
	{
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);	
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(OPERATION_NOT_SUPPORTED), "Operation Specified is not Supported");
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PAIR_NOT_IN_SET), "The StorageSynchronized (pair) specified is not in the Consistency Group specified");

		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PAIR_ALREADY_IN_SET), "The StorageSynchronized (pair) specified is already in the Consistency Group specified");
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PARAMETERS_CHECKED_JOB_STARTED), "The Parameters have been checked and a job has been started");

		// Cluster scope errors
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");
	}
	
	private String jobName = null;
		
	public ModifySyncSetResult()
	{}

	public ModifySyncSetResult(String message, String[] messageInserts)
	{
		super(message, messageInserts);
	}

	public ModifySyncSetResult(int returnCode, String message)
	{
		super(returnCode, message);
	}
	
	public String getJobName()
	{
		return this.jobName;
	}
	
	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}
	
	protected String additionalToString()
	{	
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}	
}
