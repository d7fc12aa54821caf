package com.ibm.storage.ess.ni.communication.extensions;

import com.ibm.storage.ess.ni.communication.NICommunication;

/**
 * Told by an {@link NIHandler} about what it receives and about problems on its connection.
 */
public interface NIHandlerMonitor {

    /**
     * Called when the handler's connection fails; the handler passes itself so the monitor knows
     * which connection.
     */
    public void handleConnectionProblem(NIHandler handler);

    public void handleUnsupportedCommunication(NIHandler handler);

    public void handleLowLevelCommunication(NILowLevelCommunication communication, NIHandler handler);

    public void communicationReceived(NICommunication communication, NIHandler handler);
}
