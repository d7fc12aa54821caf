/*
 * Carries the outcome of modifying a copy pair, adding the in-use, job-started, set-membership,
 * invalid-state and cluster-scope codes to the base description table, and can hold a job name.
 * The int constructor treats every non-zero code as an error, including 4096 for a started job, so
 * a caller that accepts a started job has to check the return code itself.
 */
package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

public class ModifySyncResult extends StorageConfigurationCmdResult {

	private static final long serialVersionUID = -1;

	public static final int IN_USE = 6;
	
	public static final int PARAMETERS_CHECKED_JOB_STARTED = 4096;
	
	public static final int SYNCHRONIZATION_IS_MEMBER_OF_SYNCHRONIZED_SET = 32768;
	
	public static final int SYNCHRONIZATION_STATE_IS_INVALID = 32769;
	
	public static final int CLUSTER_SCOPE_VIOLATION = 33025;
	
	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	static {
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(StorageConfigurationCmdResult.STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(IN_USE), "Currently in Use");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PARAMETERS_CHECKED_JOB_STARTED), "The Parameters have been checked and a job has been started");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZATION_IS_MEMBER_OF_SYNCHRONIZED_SET), "Synchronization (pair) is currently a member of a synchronized set");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZATION_STATE_IS_INVALID), "Synchronization (pair) state is invalid");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");
	}
	/**
	 * No constructor sets this; it stays null unless setJobName is called.
	 */
	private String jobName = null;

	public ModifySyncResult() {
		super();
	}

	public ModifySyncResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public ModifySyncResult(int returnCode, String ipAddress) {
		super(returnCode, ipAddress);		
	}

	/**
	 * Returns the jobName.
	 * @return String
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * Sets the jobName.
	 * @param jobName The jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	
	/**
	 * For code 4096 the description reads Result = (0x1000) - The Parameters have been checked and
	 * a job has been started.
	 */
	protected String additionalToString(){
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}
}
