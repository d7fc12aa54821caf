/*
 * Carries the outcome of a set-modification command and can hold a job name. Its description table
 * covers an unsupported operation, a pair that is not in or is already in the group, a started job
 * and cluster scope.
 */
package com.ibm.csm.server.hw.svc.service;

import java.util.Hashtable;

public class ModifySyncSetResult extends StorageConfigurationCmdResult {

	private static final long serialVersionUID = -1;

	public static final int OPERATION_NOT_SUPPORTED = 6;
	public static final int PAIR_NOT_IN_SET = 7;
	public static final int PAIR_ALREADY_IN_SET = 8;
	
	public static final int PARAMETERS_CHECKED_JOB_STARTED = 4096;
	
	public static final int CLUSTER_SCOPE_VIOLATION = 33024;

	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	static {
		// The base table is copied before the specific puts, so this class's codes 6 to 8 sit
		// beside base codes 0 to 5 without colliding.
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(StorageConfigurationCmdResult.STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(OPERATION_NOT_SUPPORTED), "Operation Specified is not Supported");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PAIR_NOT_IN_SET), "The StorageSynchronized (pair) specified is not in the Consistency Group specified");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PAIR_ALREADY_IN_SET), "The StorageSynchronized (pair) specified is already in the Consistency Group specified");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(PARAMETERS_CHECKED_JOB_STARTED), "The Parameters have been checked and a job has been started");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");
	}
	
	/**
	 * No constructor sets this; it stays null unless setJobName is called.
	 */
	private String jobName = null;

	public ModifySyncSetResult() {
		super();
	}

	public ModifySyncSetResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public ModifySyncSetResult(int returnCode, String ipAddress) {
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
	 * For code 7 the text becomes Result = (0x7) followed by the pair-not-in-group description.
	 * Code 0x9010 has no entry of its own, so it falls through to the device error text.
	 */
	protected String additionalToString(){
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}

}
