package com.ibm.csm.server.ha;

/**
 * Thrown when the HA queue is full.
 */
final class HaQueueFullException extends Exception {

    /**
     * @param msg
     *            the message describing why the exception was thrown.
     */
    public HaQueueFullException(String msg) {
        // The message is the only detail kept; no cause is attached.
        super(msg);
    }
}
