package com.ibm.storage.ess.ni.communication.extensions;

import com.ibm.storage.ess.ni.communication.NICommunication;

/**
 * A communication that manages the connection itself (connect, event connection, heartbeat,
 * acknowledgement, disconnect). A handler gives it to its monitor and never to the executor.
 */
public interface NILowLevelCommunication extends NICommunication {
}
