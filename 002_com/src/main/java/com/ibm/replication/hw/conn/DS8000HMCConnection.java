package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>Extension of the class <code>ProxyConnection</code> describing a connection to the
 * DS8000 systems using the Hardware Management Console (HMC).</p><br>
 * 
 * The connection object represents the addresses and credentials of the primary and
 * optional secondary HMC attached to the DS8000 system.
 *
 * 
 */
public class DS8000HMCConnection extends ProxyConnection {
	/**
	 * The default port for the Hardware Management Console
	 */
	public static final int DEFAULT_PORT = 9999;
	
	/**
	 * Never null once construction completes; the setter rejects null.
	 */
	private InetSocketAddress primaryHMC = null;
	/**
	 * May be null when no secondary HMC is configured; getConnectionParameters and getIdentifier
	 * check for that.
	 */
	private InetSocketAddress secondaryHMC = null;
	/**
	 * Never null once construction completes; the setter rejects null.
	 */
	private PasswordAuthentication authentication = null;
	/**
	 * Set to true whenever authentication is assigned, including during construction.
	 */
	private boolean modified = false;
	
	/**
	 * Constructs a <code>DS8000HMCConnection</code> using the Primary Hardware Management
	 * Console (HMC) to be accessed, without a secondary HMC.
	 * 
	 * @param primaryHMCSocketAddress the <code>InetSocketAddress</code> of the primary 
	 * 	Hardware Management Console (HMC)
	 * @param authentication the login credentials to be used when establishing a session
	 * 	over HMC
	 * @throws IllegalArgumentException if the InetSocketAddress specified as the primary
	 * 	HMC or the authentication is null.
	 */
	public DS8000HMCConnection(InetSocketAddress primaryHMCSocketAddress, 
			PasswordAuthentication authentication) {
		// Delegates with a null secondary, which the three-argument constructor accepts because
		// the secondary setter does no check.
		this(primaryHMCSocketAddress, null, authentication);
	}
	
	/**
	 * Constructs a <code>DS8000HMCConnection</code> using the Primary Hardware Management
	 * Console (HMC) and Secondary Hardware Management Console (HMC) to be accesseed.
	 * 
	 * @param primaryHMCSocketAddress the <code>InetSocketAddress</code> of the primary 
	 * 	Hardware Management Console (HMC)
	 * @param secondaryHMCSocketAddress the <code>InetSocketAddress</code> of the secondary 
	 * 	Hardware Management Console (HMC), may be null
	 * @param authentication the login credentials to be used when establishing a session
	 * 	over HMC
	 * @throws IllegalArgumentException if the InetSocketAddress specified as the primary
	 * 	HMC or the authentication is null.
	 */
	public DS8000HMCConnection(InetSocketAddress primaryHMCSocketAddress,
			InetSocketAddress secondaryHMCSocketAddress, PasswordAuthentication authentication) {
		// The primary address is validated first, so a null primary is reported before a null
		// authentication.
		setPrimaryHMCSocketAddress(primaryHMCSocketAddress);
		setSecondaryHMCSocketAddress(secondaryHMCSocketAddress);
		setAuthentication(authentication);
		// Redundant with setAuthentication, which already set the flag; a new HMC connection
		// therefore always reports modified, unlike the direct connections, which clear it.
		this.modified = true;
	}
	
	/**
	 * The primary Hardware Management Console address
	 * @return <code>InetSocketAddress</code> of the primary HMC
	 */
	public InetSocketAddress getPrimaryHMCSocketAddress() {
		return primaryHMC;
	}

	/**
	 * Sets the primary Hardware Management Console address to accept the InetSocketAddress 
	 * specified as the new address of the primary HMC.
	 * @param primaryHMCSocketAddress the <code>InetSocketAddress</code> of the primary 
	 * 	Hardware Management Console (HMC)
	 * @throws IllegalArgumentException if the InetSocketAddress specified as the primary 
	 * 	HMC is null.
	 */
	public void setPrimaryHMCSocketAddress(InetSocketAddress primaryHMCSocketAddress)
		throws IllegalArgumentException {
		if (primaryHMCSocketAddress == null)
			throw new IllegalArgumentException(
					"InetSocketAddress of primary HMC cannot be null");
		this.primaryHMC = primaryHMCSocketAddress;
	}

	/**
	 * The secondary Hardware Management Console address, this can be null if not specified
	 * @return <code>InetSocketAddress</code> of the secondary HMC
	 */
	public InetSocketAddress getSecondaryHMCSocketAddress() {
		return secondaryHMC;
	}
	
	/**
	 * Sets the secondary Hardware Management Console address to accept the InetSocketAddress 
	 * specified as the new address of the secondary HMC.
	 * @param secondaryHMCSocketAddress the <code>InetSocketAddress</code> of the secondary 
	 * 	Hardware Management Console (HMC)
	 */
	public void setSecondaryHMCSocketAddress(InetSocketAddress secondaryHMCSocketAddress) {
		// Accepts null to clear the secondary HMC, and does not mark the connection modified.
		this.secondaryHMC = secondaryHMCSocketAddress;
	}
	
	/**
	 * Authentication credentials to be used with the Hardware Management Console
	 * @return <code>PasswordAuthentication</code> representing username and password 
	 * to be used with the Hardware Management Console
	 */
	public PasswordAuthentication getAuthentication() {
		return authentication;
	}

	/**
	 * Sets new authetication credentials to do operations with the 
	 * Hardware Management Console.
	 * @param authentication the new PasswordAuthentication, username, and 
	 * 	password for operations with the HMC. 
	 * @throws IllegalArgumentException if the PasswordAuthentication specified as 
	 * the new authentication is null.
	 */
	public void setAuthentication(PasswordAuthentication authentication)
			throws IllegalArgumentException {
		if (authentication == null)
			throw new IllegalArgumentException("PasswordAuthentication specified cannot be null");
		this.authentication = authentication;
		// Only a credential change marks the connection modified; changing an address does not.
		this.modified = true;
	}

	/**
	 * Returns the type of connection this DS8000HMCConnection represents
	 * @return <code>ConnectionType.DS8000_HMC</code> type of connection
	 */
	public ConnectionType getType() {
		return ConnectionType.DS8000_HMC;
	}

	/**
	 * Obtain the connection relevant information in a string array
	 * @return String array of relevant connection information
	 */
	public String[] getConnectionParameters() {
		// Fixed five-slot layout: 0 primary host, 1 user, 2 password, 3 secondary host or null, 4
		// always null. The port is not included.
		String[] params = new String[5];
		// getHostName may perform a reverse lookup when the address was built from an IP literal.
		params[0] = primaryHMC.getHostName();
		params[1] = authentication.getUserName();
		// The password char array is copied into a String, so the plain password lives on in the
		// returned array.
		if (authentication.getPassword() == null) 
			params[2] = null;
		else 
			params[2] = new String(authentication.getPassword());
		if (secondaryHMC == null)
			params[3] = null;
		else
			params[3] = secondaryHMC.getHostName();
		params[4] = null;
		return params;
	}

	/**
	 * Return a string identifying the address of the connection
	 * @return the <code>String</code> representing the connection identifier
	 */
	public String getIdentifier() {
		StringBuffer identifier = new StringBuffer("HMC:");
		// Uses getAddress, the resolved InetAddress, rather than the host name, so an unresolved
		// address appends "null". For example "HMC:" plus a primary and a secondary address gives
		// "HMC:<primary>:<secondary>".
		identifier.append(primaryHMC.getAddress());
		if (secondaryHMC != null)
			identifier.append(":").append(secondaryHMC.getAddress());
		return identifier.toString();
	}
	
	/**
	 * Determine if the connection values have been modified
	 * 
	 * @return <code>boolean</code> true if connection values have been modified, otherwise false
	 */
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * String representation of this connection object
	 * @return <code>String</code> representing this DS8000HMCConnection object.
	 */
	public String toString() {
		// The password is left out on purpose; because hashCode is built from this text, the hash
		// ignores it.
		StringBuffer buf = new StringBuffer("DS8000HMCConnection: [");
		buf.append("Primary HMC = ").append(getPrimaryHMCSocketAddress()).append(", ");
		buf.append("Secondary HMC = ").append(getSecondaryHMCSocketAddress()).append(", ");
		buf.append("Username = ");
		if (getAuthentication() == null)
			buf.append("null");
		else
			buf.append(getAuthentication().getUserName());
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Hashcode of this connection object
	 * 
	 * @return int hashcode of the stringified DS8000HMCConnection object
	 */
	public int hashCode() {
		// Not paired with equals, so equal hash codes do not make two connections equal in
		// collections.
		return toString().hashCode();
	}
}
