package com.ibm.storage.ess.ni.communication.client;

/**
 * Told by an {@link NIHeartbeatThread} when the connection it tests fails.
 */
public interface NIHeartbeatMonitor {

    /**
     * Receives the failing heartbeat thread itself rather than its connection.
     */
    public void handleConnectionProblem(NIHeartbeatThread thread);
}
