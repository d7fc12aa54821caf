/*
 * Describes the freeze step as a fixed pair, operation FREEZE_OP with step FREEZE, and passes
 * Suspend as the command action name.
 */
package com.ibm.csm.common.policy.lib.ops;

/**
 * Freeze Thaw operation
 * 
 */
public class FreezeThawOperation extends BaseOperation {

	public FreezeThawOperation() {
		super("Suspend");
	}

	public String getOperationName() {
		return "FREEZE_OP";
	}

	public String getStep() {
		return "FREEZE";
	}

	public String toString() {
		return "Operation: " + getOperationName() + ", Step: " + getStep();
	}
}
