/*
 * Network port view with IP address, net mask, gateway, DNS servers, MTU, a DHCP flag and a DHCP
 * host name, each with a setter; the MAC address is read-only.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.net.InetAddress;

public abstract interface NINetworkPort extends NIIOPort {
	public abstract NIResourceID getID();

	public abstract InetAddress getIPAddress();

	public abstract String getDHCPHostName();

	public abstract boolean isDHCPEnabled();

	public abstract InetAddress[] getDNSServers();

	public abstract InetAddress getGateway();

	public abstract String getMACAddress();

	public abstract int getMTU();

	public abstract InetAddress getNetMask();

	public abstract void setIPAddress(InetAddress ipAddress);

	public abstract void setDHCPEnabled(boolean dhcpEnabled);

	public abstract void setDHCPHostName(String dhcpHostName);

	/**
	 * DNS servers are replaced as a whole array, not one entry at a time.
	 */
	public abstract void setDNSServers(InetAddress[] dnsServers);

	public abstract void setGateway(InetAddress gateway);

	public abstract void setMTU(int mtu);

	public abstract void setNetMask(InetAddress netMask);
}
