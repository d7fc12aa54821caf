/*
 * Holds the outcome of a ModifySynchronization call: the numeric return code and hardware location
 * passed to the base class, plus an optional job name. The static table is built once from the
 * shared storage-configuration entries and extended with the codes declared here.
 * additionalToString gives that table to the base class, which uses it to turn a code into
 * readable text.
 */
package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

/*
 * DESCRIPTION...:
 *    This class stores a result of an "ModifySynchronization" command
 *
 */

public class ModifySyncResult
   extends StorageConfigurationCmdResult
{
	private static final long serialVersionUID = -1L;

	// Return codes specific to ModifySynchronization
	public static final int IN_USE = 0x6;
	
	/**
	 * Same value as the job-started code checked by the Pegasus service; for command 4 that
	 * service replaces a result carrying this code with a success result.
	 */
	public static final int PARAMETERS_CHECKED_JOB_STARTED = 0x1000;
	
	public static final int SYNCHRONIZATION_IS_MEMBER_OF_SYNCHRONIZED_SET = 0x8000;
	
	public static final int SYNCHRONIZATION_STATE_IS_INVALID = 0x8001;
	
	// Cluster scope
	public static final int CLUSTER_SCOPE_VIOLATION = 0x8101;

	// Plain English name for return value of "ModifySynchronization"
	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	
	static
	{
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);	
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(IN_USE), "Currently in Use");
		
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PARAMETERS_CHECKED_JOB_STARTED), "The Parameters have been checked and a job has been started");

		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZATION_IS_MEMBER_OF_SYNCHRONIZED_SET), "Synchronization (pair) is currently a member of a synchronized set");
	
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZATION_STATE_IS_INVALID), "Synchronization (pair) state is invalid");
		
		// Cluster scope errors
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");
	}
	
	/**
	 * Stays null unless setJobName is called, because none of the constructors set it.
	 */
	private String jobName = null;
		
	public ModifySyncResult()
	{}

	public ModifySyncResult(String message, String[] messageInserts)
	{
		super(message, messageInserts);
	}

	public ModifySyncResult(int returnCode, String message)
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
