/*
 * Describes the single local z/OS connection, which has no real network address. It is bound to an
 * unresolved placeholder host with port 0 and uses a fixed storage name instead of one built from
 * the host. It allows at most one connection, disallows updates, is unsupported on open systems,
 * returns false from validatePort, and supports deactivation. It keeps its own system and sysplex
 * names for the parent's association checks.
 */
package com.ibm.csm.common.connections;

import java.net.InetSocketAddress;

public class ZOSNativeConnectionDescriptor extends ZOSConnectionDescriptor {	

	private static final long serialVersionUID = 0x1L;
	public static final String TYPE = "ZOS_NATIVE";
	public static final String NATIVE_HOSTNAME = "ZOS_NATIVE_CONNECTION";
	public static final String NATIVE_STORAGE_CONNECTION_NAME = "ZOS:NATIVE";
	public static final int NATIVE_PORT = 0;
	
	private static final int MAX_CONNECTIONS = 1;
	
	private String systemName = null;
	private String sysplexName = null;
	
	public ZOSNativeConnectionDescriptor() {
	    // createUnresolved does no name lookup, so the placeholder host name needs no DNS entry.
	    super(InetSocketAddress.createUnresolved(NATIVE_HOSTNAME, NATIVE_PORT));
	}
	
	public String getTypeName() {
		return TYPE;
	}

	/**
	 * Ignores its argument; the type name stays ZOS_NATIVE.
	 */
	public void setType(String type) {
		
	}
	
	public int maxNumberofConnections() {
		return MAX_CONNECTIONS;
	}
	
	public boolean updatesAllowed() {
		return false;
	}
	
	public boolean isSupportedOnOpenSystems() {
		return false;
	}
	
	public boolean validatePort() {
		return false;
	}
	
	public boolean supportsDeactivation() {
		return true;
	}
	
	@Override
	public String getNameAsStorageConnection() {
	    return NATIVE_STORAGE_CONNECTION_NAME;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getSysplexName() {
		return sysplexName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public void setSysplexName(String sysplexName) {
		this.sysplexName = sysplexName;
	}

}
