package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>Extension of the class <code>DirectConnection</code> 
 * describing a direct connection to a SVC LSS</p>
 *
 */
public class SVCDirectConnection extends DirectConnection {
	
	/**
	 * The default port on which the SVC servers listen for
	 * ssh connections.  In this case the default port is 22.
	 */
	public static final int DEFAULT_PORT = 22;
	
	/**
	 * Never null once construction completes; the setter rejects null.
	 */
	private InetSocketAddress clusterAddress = null;
	private PasswordAuthentication authentication = null;
	private boolean modified = false;
	
	/**
	 * Constructs a <code>SVCDirectConnection</code> to the address of some specified host name
	 * @param host <code>String</code> representing the hostname of the SVC
	 * @param authentication <code>PasswordAuthentication</code> for the Cluster
	 * @throws IllegalArgumentException if the specified InetSocketAddress is null
	 */
	public SVCDirectConnection(String host, 
			PasswordAuthentication authentication) throws IllegalArgumentException {
		// new InetSocketAddress throws IllegalArgumentException itself for a null host, so the
		// null check in setSocketAddress is not what reports it. Construction may attempt to
		// resolve the host name.
		this(new InetSocketAddress(host, DEFAULT_PORT), authentication);
	}
	
	/**
	 * Constructs a <code>SVCDirectConnection</code> to some specified address
	 * @param clusterAddress <code>InetSocketAddress</code> of the SVC
	 * @param authentication <code>PasswordAuthentication</code> for the Cluster
	 * @throws IllegalArgumentException if one of the following occurs:
	 * <ul><li>the clusterAddress InetSocketAddress specified as the cluster is null.</li>
	 * <li>the authentication PasswordAuthentication specified as the credentials of the 
	 * cluster is null.</li></ul>
	 */
	public SVCDirectConnection(InetSocketAddress clusterAddress, 
			PasswordAuthentication authentication) throws IllegalArgumentException {
		setSocketAddress(clusterAddress);
		setAuthentication(authentication);
		// Clears the flag that setAuthentication set during construction; this must stay after
		// that call.
		this.modified = false;
	}	

	/**
	 * Retrieves the <code>InetSocketAddress</code> for the SVC cluster
	 * @return <code>InetSocketAddress</code> of the SVC cluster
	 */
	public InetSocketAddress getSocketAddress() {
		return clusterAddress;
	}

	/**
	 * Sets the <code>InetSocketAddress</code> 
	 * @param clusterAddress the new <code>InetSocketAddress</code> of Cluster
	 * @throws IllegalArgumentException if the InetSocketAddress specified as the cluster address is null.
	 */
	public void setSocketAddress(InetSocketAddress clusterAddress)
			throws IllegalArgumentException {
		if (clusterAddress == null)
			throw new IllegalArgumentException("InetSocketAddress specified cannot be null");
		// Changing the address does not mark the connection modified.
		this.clusterAddress = clusterAddress;
	}

	/**
	 * Retrieves the <code>PasswordAuthentication</code> credentials for the SVC cluster
	 * @return <code>PasswordAuthentication</code> for the cluster
	 */
	public PasswordAuthentication getAuthentication() {
		return authentication;
	}

	/**
	 * Sets the <code>PasswordAuthentication</code> for the cluster
	 * @param authentication the new <code>PasswordAuthentication</code> 
	 * credentials for the cluster
	 * @throws IllegalArgumentException if the PasswordAuthentication specified 
	 * as the credentials of the cluster is null.
	 */
	public void setAuthentication(PasswordAuthentication authentication)
			throws IllegalArgumentException {
		if (authentication == null)
			throw new IllegalArgumentException(
					"PasswordAuthentication specified cannot be null");
		this.authentication = authentication;
		this.modified = true;
	}

	/**
	 * Returns the type of connection this SVCDirectConnection represents
	 * @return <code>ConnectionType.SVC</code> type of connection
	 */
	public ConnectionType getType() {
		return ConnectionType.SVC;
	}

	/**
	 * Obtain the relevant connection information in a string array
	 * @return String array of relevant connection details
	 */
	public String[] getConnectionParameters() {
		// Three slots: host, user, password. The port is not included, so a non-default port is
		// not passed on through this array.
		String[] params = new String[3];
		//cluster
		params[0] = clusterAddress.getHostName();
		params[1] = authentication.getUserName();
		// A null password is kept as null rather than an empty string.
		if (authentication.getPassword() == null)
			params[2] = null;
		else
			params[2] = new String(authentication.getPassword());
		
		return params;
	}

	/**
	 * Return a string identifying the address of the connection
	 * @return <code>String</code> representing the connection identifier
	 */
	public String getIdentifier() {
		// Host name only, so addresses that differ only by port produce the same identifier.
		return clusterAddress.getHostName();
	}

	/**
	 * Determine if the cluster has had its PasswordAuthentication modified
	 * since construction
	 * @return boolean true if connection details have been modified, otherwise false
	 */
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * String representation of the entire direct connection
	 * @return <code>String</code> based stringified value of the connection
	 */
	public String toString() {
		// getType is overridable, so subclasses such as StorwizeDirectConnection change this
		// prefix and therefore the hash code.
		StringBuffer buf = new StringBuffer(getType().toString());
		buf.append(" [");
		buf.append("Address: ").append(getSocketAddress()).append(", ");
		buf.append("Username: ");
		if (getAuthentication() != null)
			buf.append(getAuthentication().getUserName());
		else
			buf.append("null");
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Hashcode of this connection object
	 * 
	 * @return <code>int</code> hashcode of the stringified SVCDirectConnection object
	 */
	public int hashCode() {
		return toString().hashCode();
	}
}
