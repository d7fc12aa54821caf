/*
 * Carries the outcome of creating a consistency group and can hold the group that was created. Its
 * description table adds the copy-type, set-support and cluster-scope codes to the base entries.
 * When a named group is attached, its name is reported in place of the return code string.
 */
package com.ibm.csm.server.hw.svc.service;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;

import java.util.Hashtable;

public class CreateSyncSetResult extends StorageConfigurationCmdResult {

	private static final long serialVersionUID = -1;

	public static final int CLUSTER_SCOPE_VIOLATION = 33024;

	private static Hashtable ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();

	public static final int COPY_TYPE_NOT_SUPPORTED = 6;
	public static final int SYNCHRONIZED_SETS_NOT_SUPPORTED = 8;

	/**
	 * Stays null until setConsistencyGroup is called; getSyncSetName and getStringReturnCode both
	 * depend on it.
	 */
	private SVCConsistencyGroup consistencyGroup = null;

	static {
		ERROR_CODES_IN_PLAIN_ENGLISH.putAll(StorageConfigurationCmdResult.STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(COPY_TYPE_NOT_SUPPORTED), "CopyType Specified is not Supported");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SYNCHRONIZED_SETS_NOT_SUPPORTED), "SynchronizedSets (Consistency Groups) are not Supported");
		ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(CLUSTER_SCOPE_VIOLATION), "Cluster Scope Violation");
	}

	public CreateSyncSetResult() {
		super();
	}

	public CreateSyncSetResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public CreateSyncSetResult(int returnCode, String ipAddress) {
		super(returnCode, ipAddress);	
	}

	/**
	 * Sets the consistencyGroup.
	 * @param consistencyGroup The consistencyGroup to set
	 */
	public void setConsistencyGroup(SVCConsistencyGroup consistencyGroup) {
		this.consistencyGroup = consistencyGroup;
	}

	/**
	 * @return String the consistency group name, or null if no group is set
	 */
	public String getSyncSetName(){
		if (consistencyGroup == null)
			return null;
		return consistencyGroup.getCGroupName();
	}

	/**
	 * @return SVCConsistencyGroup
	 */
	public SVCConsistencyGroup getConsistencyGroup(){
		return this.consistencyGroup;
	}
	
	protected String additionalToString(){
		return additionalToString(ERROR_CODES_IN_PLAIN_ENGLISH);
	}
	/**
	 * Returns the group name when a group is set and its name is non-null, so a group named cg1
	 * gives cg1. Otherwise it falls back to the superclass's string for the return code.
	 */
	public String getStringReturnCode(){
		
		if (getSyncSetName() != null){
			return getSyncSetName();
		} else {
			return super.getStringReturnCode();
		}
	}
}
