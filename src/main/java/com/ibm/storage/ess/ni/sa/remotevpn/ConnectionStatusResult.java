package com.ibm.storage.ess.ni.sa.remotevpn;

/**
 * The status of the remote support connection: the status message with its inserts, and whether
 * a modem and a VPN connection are available.
 */
public class ConnectionStatusResult extends Result
{
    /**
     * Both flags start false, so a result reports no modem and no VPN until a setter is called.
     */
    private boolean modemAvailable = false;

    private boolean vpnAvailable = false;

    public void setModemAvailable(boolean modemAvailable)
    {
        this.modemAvailable = modemAvailable;
    }

    public void setVpnAvailable(boolean vpnAvailable)
    {
        this.vpnAvailable = vpnAvailable;
    }
}
