/*
 * Holds one network port's addressing (IP address, gateway, two DNS servers and subnet mask) and
 * its fixed attributes (speed, type, server, state and user-port flag) as a resource. Only the
 * five address fields have setters, and each one calls the inherited addChangedMethod with its own
 * name before storing the new value. The other attributes are set once by the constructor and are
 * only read afterwards.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NICECNetworkPort;
import com.ibm.storage.ess.ni.identifiers.NICECNetworkPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.net.InetAddress;

public class NICECNetworkPortImpl extends NIResourceImpl implements
		NICECNetworkPort {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the port-specific identifier type, while getID exposes it only as an NIResourceID.
	 */
	private NICECNetworkPortID id = null;
	private InetAddress ipAddress;
	private InetAddress gateway;
	private InetAddress primaryDNS;
	private InetAddress secondaryDNS;
	private InetAddress subnetMask;
	private String portSpeed;
	private int portType;
	private int server;
	private int state;
	private boolean userPort;

	/**
	 * Stores every argument as given, with no null or range checks. Unlike the setters, it does
	 * not call addChangedMethod.
	 */
	public NICECNetworkPortImpl(NICECNetworkPortID id, InetAddress ipAddress,
			InetAddress gateway, InetAddress primaryDNS,
			InetAddress secondaryDNS, InetAddress subnetMask, String portSpeed,
			int portType, int server, int state, boolean userPort) {
		super();
		this.id = id;
		this.ipAddress = ipAddress;
		this.gateway = gateway;
		this.primaryDNS = primaryDNS;
		this.secondaryDNS = secondaryDNS;
		this.subnetMask = subnetMask;
		this.portSpeed = portSpeed;
		this.portType = portType;
		this.server = server;
		this.state = state;
		this.userPort = userPort;
	}
	
	public InetAddress getGateway() {
		return gateway;
	}
	
	/**
	 * Each setter passes its own method name as a literal string, so renaming a setter without
	 * also editing that string makes the recorded name disagree with the method.
	 */
	public void setGateway(InetAddress gateway) {
		addChangedMethod("setGateway");
		this.gateway = gateway;
	}
	
	public InetAddress getIPAddress() {
		return ipAddress;
	}
	
	/**
	 * The recorded name is "setIPAddress", which matches this method rather than the field name
	 * ipAddress.
	 */
	public void setIPAddress(InetAddress address) {
		addChangedMethod("setIPAddress");
		this.ipAddress = address;
	}
	
	public InetAddress getPrimaryDNS() {
		return primaryDNS;
	}
	
	public void setPrimaryDNS(InetAddress primaryDNS) {
		addChangedMethod("setPrimaryDNS");
		this.primaryDNS = primaryDNS;
	}
	
	public InetAddress getSecondaryDNS() {
		return secondaryDNS;
	}
	
	public void setSecondaryDNS(InetAddress secondaryDNS) {
		addChangedMethod("setSecondaryDNS");
		this.secondaryDNS = secondaryDNS;
	}
	
	public InetAddress getSubnetMask() {
		return subnetMask;
	}
	
	public void setSubnetMask(InetAddress subnetMask) {
		addChangedMethod("setSubnetMask");
		this.subnetMask = subnetMask;
	}
	
	@Override
	public NIResourceID getID() {
		return id;
	}

	@Override
	public String getPortSpeed() {
		return this.portSpeed;
	}

	@Override
	public int getPortType() {
		return this.portType;
	}

	@Override
	public int getServer() {
		return this.server;
	}

	@Override
	public int getState() {
		return this.state;
	}

	@Override
	public boolean isUserPort() {
		return this.userPort;
	}
}
