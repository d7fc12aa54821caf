package com.ibm.csm.common.policy;

/**
 * Something that runs an operation of the copy rules: it names the operation and the step to
 * start it at.
 */
public interface IOperation {

	public String getOperationName();

	/**
	 * The step to start at, used together with getOperationName.
	 */
	public String getStep();
}
