/*
 * Keeps an IP address and a port number as a resource value. The setters report each change
 * through addChangedMethod before writing the field, and no resource ID is exposed.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPortInetAddress;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.net.InetAddress;

/**
 * The implementation of the NIPortInetAddress interface.
 */
public class NIPortInetAddressImpl extends NIResourceImpl implements NIPortInetAddress {
	
	private static final long serialVersionUID = 1L;
	protected java.net.InetAddress ip;
	protected int port;


	public NIPortInetAddressImpl(InetAddress ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Leaves ip null and port 0 until setIP and setPort are called.
	 */
	public NIPortInetAddressImpl() {
	}

	/**
	 * A null ip prints as "null", since string concatenation renders null references that way.
	 */
	public java.lang.String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("NIPortInetAddress: [");
		buffer.append("ip = " + ip + ", ");
		buffer.append("port = " + port + "]");
		return (buffer.toString());
	}
	

	/**
	 * Returns null, because this value has no identifier of its own.
	 */
	public NIResourceID getID() {
		return null;
	}

	public java.net.InetAddress getIP() {
		return this.ip;
	} 


	public int getPort() {
		return this.port;
	} 

	/**
	 * Sets the value of field 'ip'.
	 */
	public void setIP(java.net.InetAddress ip) {
		addChangedMethod("setIP");
		this.ip = ip;
	} 

	/**
	 * Sets the value of field 'port'.
	 */
	public void setPort(int port) {
		addChangedMethod("setPort");
		this.port = port;
	} 
}
