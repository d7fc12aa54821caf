/*
 * Names the recover operation, always run from step INIT with command action Recover, choosing the
 * operation name from the sequence direction given at construction.
 */
package com.ibm.csm.common.policy.lib.ops;

/**
 * Recover operation
 * 
 */
public class RecoverOperation extends BaseOperation {
    private final boolean sequenceDirection;

    /**
     * 
     * @param sequenceDirection
     *      true for Forward Direction; false for Backward Direction
     */
    public RecoverOperation(boolean sequenceDirection) {
        super("Recover");
        this.sequenceDirection = sequenceDirection;
    }

    public String getOperationName() {
        // For example, new RecoverOperation(false) reports RECOVER H2, and its toString gives
        // "Operation: RECOVER H2, Step: INIT".
        return sequenceDirection ? "RECOVER" : "RECOVER H2";
    }

    public String getStep() {
        return "INIT";
    }

    public String toString() {
        return "Operation: " + getOperationName() + ", Step: " + getStep();
    }
}
