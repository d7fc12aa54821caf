package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.results.CommandResult;

/**
 * This class represents the returned results of a consistency group operation.
 */
public abstract class SVCConsistencyGroupResult extends CommandResult {

	/**
	 * serial version of this class
	 */
	private static final long serialVersionUID = 1;

	/** the consistency group */
	protected SVCConsistencyGroup consistencyGroup = null;
	
	/** return code of the SVC command which was run */
	protected String errorCode = null;
	
	/**
	 * Constructor
	 * 
	 * @param svcGroup	the new consistency group to be set as part of the record.
	 */
	public SVCConsistencyGroupResult(SVCConsistencyGroup svcGroup) {
		// The group-only constructor always carries the default message id with no parameters.
		super("IWNH1000I", new String[0]);
		setConsistencyGroup(svcGroup);
	}
	
	/**
	 * Constructor
	 * 
	 * @param theMessageId	ypur message identifier
	 * @param theMessageParams	your message parameters
	 */
	public SVCConsistencyGroupResult(String theMessageId, String[] theMessageParams) {
		// The group and error code stay null with this constructor until the setters are called.
		super(theMessageId, theMessageParams);
	}
	
	/**
	 * Constructor
	 * 
	 * @param theMessageId	ypur message identifier
	 * @param theMessageParams	your message parameters
	 * @param svcGroup	the consistency group
	 */
	public SVCConsistencyGroupResult(String theMessageId, String[] theMessageParams, SVCConsistencyGroup svcGroup) {
		super(theMessageId, theMessageParams);
		// Goes through the setter rather than the field, so a subclass overriding
		// setConsistencyGroup sees the value.
		setConsistencyGroup(svcGroup);
	}

	/**
	 * Constructor
	 * 
	 * @param theMessageId	ypur message identifier
	 * @param theMessageParams	your message parameters
	 * @param svcGroup	the consistency group
	 * @param theErrorCode 
	 */
	public SVCConsistencyGroupResult(String theMessageId, String[] theMessageParams, SVCConsistencyGroup svcGroup, String theErrorCode) {
		super(theMessageId, theMessageParams);
		setConsistencyGroup(svcGroup);
		// The error code is kept as the command's return string, not parsed or checked here.
		setErrorCode(theErrorCode);
	}

	/**
	 * Access method which retrieves created consistency group.
	 * 
	 * @return	the consistency group
	 */
	public SVCConsistencyGroup getConsistencyGroup() {
		// May be null when the result was built from a message id alone.
		return consistencyGroup;
	}
	
	/**
	 * Sets the consistency group as part of this result.
	 * 
	 * @param svcGroup	the consistency group
	 */
	public void setConsistencyGroup(SVCConsistencyGroup svcGroup) {
		consistencyGroup = svcGroup;
	}
	
	/**
	 * Access method which retrieves the error code.
	 * 
	 * @return	the error code
	 */
	public String getErrorCode() {
		// Null unless the four-argument constructor or setErrorCode supplied one.
		return errorCode;
	}
	
	/**
	 * Sets the error code as part of this result.
	 * 
	 * @param theErrorCode	the return code
	 */
	public void setErrorCode(String theErrorCode) {
		errorCode = theErrorCode;
	}
	
}
