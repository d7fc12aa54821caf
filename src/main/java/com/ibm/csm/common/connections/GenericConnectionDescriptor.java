/*
 * Describes a connection of the GENERIC type to a socket address; its type name is fixed, and it
 * reports deactivation as unsupported.
 */
package com.ibm.csm.common.connections;

import java.net.InetSocketAddress;

public class GenericConnectionDescriptor extends ConnectionDescriptor {

	private static final long serialVersionUID = 0x1L;
	private static final String type = "GENERIC";

	public GenericConnectionDescriptor(InetSocketAddress address) {		
		super(address);
	}

	public GenericConnectionDescriptor() {
		super();
	}

	@Override
	public String getTypeName() {
		return type;
	}

	/**
	 * Ignores its argument, so getTypeName keeps returning GENERIC.
	 */
	@Override
	public void setType(String type) {
		
	}

	@Override
	public boolean supportsDeactivation() {
		return false;
	}
}
