package com.ibm.svc.cli.api;

/**
 * Listener so that applications can listen for connection status changes to
 * the hardware.
 */
public interface CliStatusListener
{
    /**
     * Method that will be called when the connection status of the hardware
     * has changed.
     * 
     * @param status   ConnectionStatus object containing the connection status and reason code
     */
    public void connectionStatusChanged(ConnectionStatus status);
}
