package com.ibm.csm.common.connections;

import java.net.InetSocketAddress;

/** To represent a connection to an OpenSwap-enabled device
 * 
 */
public class OpenSwapConnection extends ConnectionDescriptor {

	private static final long serialVersionUID = 1L;
	
	public static final String TYPE_UNKNOWN = "Unknown";
	public static final String TYPE_AIX = "AIX";
	
	/**
	 * Null means unset, and getTypeName then reports TYPE_UNKNOWN.
	 */
	private String theType = null;
	
	/**
	 * Blank constructor
	 */
	public OpenSwapConnection() {
		super();
	}
	
	public OpenSwapConnection(final InetSocketAddress addr) {
		super(addr);
	}
	
	public OpenSwapConnection(final OpenSwapConnection cd) {
		super(cd);
	}


	
	/* (non-Javadoc)
	 * @see com.ibm.csm.common.connections.ConnectionDescriptor#getTypeName()
	 */
	@Override
	public String getTypeName() {
		if (this.theType == null) {
			return(TYPE_UNKNOWN);
		}
		return this.theType;
	}
	
	/**
	 * Any string is accepted, not only TYPE_AIX, and passing null makes the type read as unknown
	 * again.
	 */
	public void setType(final String type) {
		this.theType = type;
	}

	/**
	 * A host connection, like the z/OS host connections, can be deactivated.
	 */
	@Override
	public boolean supportsDeactivation() {
		return true;
	}

}
