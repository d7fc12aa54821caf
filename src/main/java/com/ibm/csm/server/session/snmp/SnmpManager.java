/*
 * Holds the host name and port of an SNMP manager exactly as passed to the constructor. No setters
 * exist, so both values stay fixed.
 */
package com.ibm.csm.server.session.snmp;

public final class SnmpManager {
	private String hostname;	
	private int port;
	
	public SnmpManager(String hostname, int port){
		this.hostname = hostname;
		this.port = port;
	}
	
	public final String getHostname(){
		return hostname;
	}
	
	public final int getPort(){
		return port;
	}
}
