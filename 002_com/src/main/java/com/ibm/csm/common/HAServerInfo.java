package com.ibm.csm.common;

import java.io.Serializable;

/**
 * All information about a HA CSM server.
 */
public final class HAServerInfo implements HAConstants, Serializable, Cloneable {
    private static final long serialVersionUID = 1878247856400001L;

    //
    // Instance fields
    //
    private final String serverHostName;
    private final String serverIpAddress;
    private final String serverRole;
    private Integer haState = new Integer(0);
    private Integer serverPort;
    private Integer guiHTTPSPort;

    /**
     * Constructor.
     * 
     * @param serverHostName
     *            the HA CSM server host name.
     * @param serverIpAddress
     *            the HA CSM server IP address.
     * @param serverRole
     *            the HA CSM server role (active or standby).
     * @param serverPort
     *            the port number used for mirroring between CSM servers
     * @param guiHTTPSPort
     *            the port number for the HTTPS server on the CSM GUI.
     */
    public HAServerInfo(String serverHostName, String serverIpAddress,
                 String serverRole, Integer serverPort, Integer guiHTTPSPort) {
        // guiHTTPSPort is the only argument allowed to be null; the other four are checked eagerly
        // so later equals and hashCode calls cannot fail on them.
        if (serverHostName == null)
        	throw new NullPointerException("serverHostName is null");
        if (serverIpAddress == null)
        	throw new NullPointerException("serverIpAddress is null");
        if (serverRole == null)
        	throw new NullPointerException("serverRole is null");
        if (serverPort == null)
        	throw new NullPointerException("serverPort is null");

        this.serverHostName = serverHostName;
        this.serverIpAddress = serverIpAddress;
        this.serverRole = serverRole;
        this.serverPort = serverPort;
        this.guiHTTPSPort = guiHTTPSPort;
    }

    /**
     * @return the serverHostName
     */
    public final String getServerHostName() {
        return serverHostName;
    }

    /**
     * @return the serverIpAddress
     */
    public final String getServerIpAddress() {
        return serverIpAddress;
    }

    /**
     * @return the serverRole
     */
    public final String getServerRole() {
        return serverRole;
    }

    /**
     * @return the serverRole as an integer: 1 for active, 2 for standby, 0 otherwise
     */
    public final int getServerRoleInteger() {
        // Role names are matched case-sensitively, so "active" or "Standby" yields 0, the same as
        // any unknown role.
        int r = 0;
        if (serverRole.equals("ACTIVE")) {
        	r = 1;
        }
        else if (serverRole.equals("STANDBY")) {
        	r = 2;
        }
        return r;
    }

    /**
     * @return the haState.
     */
    public final synchronized int getHaState() {
        return haState.intValue();
    }

    /**
     * Sets the new haState.
     * 
     * @param haState
     *            the new haState
     */
    public final synchronized void setHaState(int haState) {
        this.haState = new Integer(haState);
    }

    /**
     * @return the haState human readable.
     */
    public final String getHaStatus() {
        // Unboxes the Integer state without holding the lock that the state setter uses, so a
        // concurrent setHaState may or may not be seen here. States 0 and 6 both read as
        // Disconnected, and 3 to 5 all read as Synchronization Pending.
        switch (haState) {
        case 0:
        case 6:
            return "Disconnected";
        case 1:
            return "Synchronized";
        case 2:
            return "Disconnected Consistent";
        case 3:
        case 4:
        case 5:
            return "Synchronization Pending";
        case 8:
            return "Connected";
        default:
            return "Unknown";
        }
    }

    /**
     * @return the serverPort
     */
    public final int getServerPort() {
        return serverPort.intValue();
    }

    /**
     * @return the guiHTTPSPort
     */
    public final int getGuiHTTPSPort() {
        // Throws NullPointerException if the object was built with a null guiHTTPSPort and the
        // port was never set.
        return guiHTTPSPort.intValue();
    }

    /**
     * Sets the new server port, use for ha mirror traffic.
     * 
     * @param port
     *            the new port
     */
    public final synchronized void setHaPort(int port) {
        this.serverPort = new Integer(port);
    }

    /**
     * Sets the new guiHTTPSPort.
     * 
     * @param port
     *            the new guiHTTPSPort
     */
    public final synchronized void setGuiHttpsPort(int port) {
        this.guiHTTPSPort = port;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer(serverHostName).append(":").append(
                serverIpAddress).append(":").append(serverRole).append(":")
                .append(getHaStatus()).append(":").append(haState).append(":")
                .append(serverPort).append(":").append(guiHTTPSPort);
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final boolean equals(Object obj) {
        // haState and guiHTTPSPort take no part in equality, so two servers differing only in
        // replication state or GUI port compare equal.
        if (obj instanceof HAServerInfo) {
            HAServerInfo bpi = (HAServerInfo)obj;
            if (serverHostName.equals(bpi.serverHostName) &&
                    serverIpAddress.equals(bpi.serverIpAddress) &&
                    serverRole.equals(bpi.serverRole) &&
                    serverPort.equals(bpi.serverPort)) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public final int hashCode() {
        // Leaves out serverPort, which equals does compare; this stays consistent because equal
        // objects still share host, address and role.
        return serverHostName.hashCode() + serverIpAddress.hashCode() +
		serverRole.hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // Goes through the constructor so the null checks apply again; haState is copied
        // afterwards because the constructor always starts it at 0.
        HAServerInfo clone = new HAServerInfo(serverHostName, serverIpAddress,
                serverRole, serverPort, guiHTTPSPort);
        clone.haState = haState;
        return clone;
    }
}
