package com.ibm.csm.common.policy.lib.ops;

import com.ibm.csm.common.policy.IOperation;

/**
 * Base class for operations that carry a command action name.
 * 
 */
public abstract class BaseOperation implements IOperation {
	
	private String commandActionName;

	/**
	 * The name is fixed at construction and has no setter.
	 */
	protected BaseOperation(String commandActionName) {
		this.commandActionName = commandActionName;
	}

	public String getCommandActionName() {
		return commandActionName;
	}

	
}
