package com.ibm.storage.ess.pf;

import java.io.Serializable;

/**
 * A command sent by a PFDaemon client to the running PFDaemon: type 1 forwards localPort to
 * remoteIP:remotePort (only from allowedHosts when given), type 0 stops a forward, type 2
 * closes the daemon and all its forwards.
 */
public class PFCommand implements Serializable
{
    /**
     * Daemon and client serialize this class across processes, so both must load the same class.
     * Ports stay as text; PF parses them.
     */
    private static final long serialVersionUID = 1L;

    int type;
    String localPort;
    String remoteIP;
    String remotePort;
    String[] allowedHosts;

    PFCommand(int type, String localPort, String remoteIP, String remotePort, String[] allowedHosts)
    {
        this.type = type;
        this.localPort = localPort;
        this.remoteIP = remoteIP;
        this.remotePort = remotePort;
        this.allowedHosts = allowedHosts;
    }
}
