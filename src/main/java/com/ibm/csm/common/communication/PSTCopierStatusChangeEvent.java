package com.ibm.csm.common.communication;

/**
 * Sent by the server when the status of a copier changes.
 */
public class PSTCopierStatusChangeEvent extends CSMEvent {
    /**
     * Adds no fields of its own, so its type alone signals the change.
     */
    private static final long serialVersionUID = 1L;
}
