package com.ibm.storage.ess.ni.sa.remotevpn;

import java.util.Properties;

/**
 * The client of the remote support connection (modem or VPN) of the console.
 */
public interface IBMRemoteClient
{
    public Properties getModemProperties() throws IBMRemoteException;

    public void setModemProperties(Properties dialingOptions) throws IBMRemoteException;

    /**
     * Connection calls return an int status; sendCallHomeModem alone declares no
     * IBMRemoteException.
     */
    public int modemUpdateConnection(long connectionID) throws IBMRemoteException;

    public int modemExpireConnection(long connectionID) throws IBMRemoteException;

    public int sendCallHomeModem(String callHomeContents);
}
