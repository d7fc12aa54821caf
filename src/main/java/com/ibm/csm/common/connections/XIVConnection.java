package com.ibm.csm.common.connections;

import java.net.InetSocketAddress;

public class XIVConnection extends ConnectionDescriptor {
	private static final long serialVersionUID = 1L;
	
	public XIVConnection() {
		super();
	}
	
	/**
	 * @param socketAddr
	 * @param logonInfo
	 */
	public XIVConnection(final InetSocketAddress socketAddr,
			final PasswordAuthentication logonInfo) {
		// Only the address and logon information are given, and the third superclass argument is
		// null.
		super(socketAddr, logonInfo, null);
	}
	

	@Override
	public String getTypeName() {
		// Fixed name, because setType ignores its argument.
		return "XIVDirectConnection";
	}

	/**
	 * The type of an XIV connection is fixed; like the generic connection, setting it does nothing.
	 */
	@Override
	public void setType(String type) {
	}

	/**
	 * A storage system connection, like the other device connections, is not deactivated.
	 */
	@Override
	public boolean supportsDeactivation() {
		return false;
	}
}
