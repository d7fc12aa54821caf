package com.ibm.csm.common.policy.lib.ops;

/**
 * Swap Recover operation
 * 
 */
public class SwapRecoverOperation extends BaseOperation {

	/**
	 * Only chooses the operation name; the command action name and the step stay the same.
	 */
	private final boolean sequenceDirection;
    /**
     * 
     * @param sequenceDirection
     *      true for Forward Direction; false for Backward Direction
     */
	public SwapRecoverOperation(boolean sequenceDirection) {
		super("Recover");
		this.sequenceDirection = sequenceDirection;
	}

	public String getOperationName() {
		// The backward name uses an underscore before H2, unlike RecoverOperation's space.
		return sequenceDirection ? "SWAP_RECOVER" : "SWAP_RECOVER_H2";
	}

	public String getStep() {
		return "INIT";
	}

	public String toString() {
		return "Operation: " + getOperationName() + ", Step: " + getStep();
	}

}
