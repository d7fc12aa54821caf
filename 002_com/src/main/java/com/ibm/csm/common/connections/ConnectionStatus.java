package com.ibm.csm.common.connections;

/**
 * Current status of a connection
 *
 */
public enum ConnectionStatus {
    /**
     * Local status starts at Disconnected; Unknown is the starting and reset value for the remote
     * status.
     */
    Disconnected,
    Connecting,
    Connected,
    Unknown
}
