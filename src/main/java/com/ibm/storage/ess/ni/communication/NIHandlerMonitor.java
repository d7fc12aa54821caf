package com.ibm.storage.ess.ni.communication;

/**
 * Told by an {@link NIHandler} about problems on its connection.
 */
public interface NIHandlerMonitor {

    public void handleConnectionProblem(NIHandler handler);

    /**
     * Called after the handler has already replied with NIUnsupportedCommunication.
     */
    public void handleUnsupportedCommunication(NIHandler handler);
}
