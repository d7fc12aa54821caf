/*
 * Adds a sysplex-or-system association to ConnectionDescriptor, with subclasses supplying both
 * names through the abstract getters. A non-empty sysplex name takes priority over a system name.
 */
package com.ibm.csm.common.connections;

import java.net.InetSocketAddress;

public abstract class ZOSConnectionDescriptor extends ConnectionDescriptor {

	private static final long serialVersionUID = 0x1L;

	public abstract String getSysplexName();
	public abstract String getSystemName();
	
	public ZOSConnectionDescriptor() {
		super();
	}

	public ZOSConnectionDescriptor(InetSocketAddress address) {
		super(address);
	}

	/**
	 * Passes a null display name to the three-argument parent constructor.
	 */
	public ZOSConnectionDescriptor(InetSocketAddress address, PasswordAuthentication auth) {
		super(address, auth, null);
	}
	
	public ZOSConnectionDescriptor(InetSocketAddress address, PasswordAuthentication auth, String displayName) {
		super(address, auth, displayName);
	}
	
	public boolean isZOSAssociationASysplex() {
		String sysplex = getSysplexName();
		return !(sysplex == null || "".equals(sysplex));
	}

	/**
	 * Returns false whenever a sysplex is set, so at most one of the two checks is true; a null or
	 * empty name counts as unset.
	 */
	public boolean isZOSAssociationASystem() {
		String system = getSystemName();
		if(isZOSAssociationASysplex()) return false;
		return !(system == null || "".equals(system));
	}
	
}
