package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>Common super class describing the class <code>DualClusterDirectConnection</code>,
 * an abstract object that represents the base of connection to a DS8000, DS6000 or 
 * ESS800 LSS</p>
 *
 */
public abstract class DualClusterDirectConnection extends DirectConnection {
	/**
	 * Never null once construction completes; the setter rejects null, and the same holds for the
	 * other three fields.
	 */
	protected InetSocketAddress c0SocketAddress = null;
	protected PasswordAuthentication c0Authentication = null;
	protected InetSocketAddress c1SocketAddress = null;
	protected PasswordAuthentication c1Authentication = null;
	/**
	 * Cleared at the end of the constructor because the authentication setters called during
	 * construction set it to true.
	 */
	protected boolean modified = false;
	
	/**
	 * Constructs a <code>DualClusterDirectConnection</code>
	 * @param c0SocketAddress <code>InetSocketAddress</code> of Cluster 0
	 * @param c0Authentication <code>PasswordAuthentication</code> for Cluster 0
	 * @param c1SocketAddress <code>InetSocketAddress</code> of Cluster 1
	 * @param c1Authentication <code>PasswordAuthentication</code> for Cluster 1
	 * @throws IllegalArgumentException if one of the following occurs:
	 * <ul><li>the c0SocketAddress InetSocketAddress specified as the first cluster is null.</li>
	 * <li>the c1SocketAddress InetSocketAddress specified as the second cluster is null.</li>
	 * <li>the c0Authentication PasswordAuthentication specified as the credentials of the 
	 * first cluster is null.</li>
	 * <li>the c1Authentication PasswordAuthentication specified as the credentials of the 
	 * second cluster is null.</li></ul>
	 */
	public DualClusterDirectConnection(InetSocketAddress c0SocketAddress,
			PasswordAuthentication c0Authentication,
			InetSocketAddress c1SocketAddress, 
			PasswordAuthentication c1Authentication) throws IllegalArgumentException {
		// Setters run in this order, so the first null argument determines which exception message
		// is thrown.
		setCluster0SocketAddress(c0SocketAddress);
		setCluster0Authentication(c0Authentication);
		setCluster1SocketAddress(c1SocketAddress);
		setCluster1Authentication(c1Authentication);
		// Must stay after the setter calls, or a newly built connection would report itself
		// modified.
		this.modified = false;
	}

	/**
	 * Retrieves the <code>InetSocketAddress</code> for Cluster 0
	 * @return <code>InetSocketAddress</code> of Cluster 0
	 */
	public InetSocketAddress getCluster0SocketAddress() {
		return c0SocketAddress;
	}

	/**
	 * Sets the <code>InetSocketAddress</code> for Cluster 0
	 * @param c0SocketAddress the new <code>InetSocketAddress</code> of Cluster 0
	 * @throws IllegalArgumentException if the InetSocketAddress specified as the first cluster is null.
	 */
	public void setCluster0SocketAddress(InetSocketAddress c0SocketAddress)
			throws IllegalArgumentException {
		if (c0SocketAddress == null)
			throw new IllegalArgumentException("InetSocketAddress specified for cluster 0 is null");
		// Address changes do not set modified; only credential setters do.
		this.c0SocketAddress = c0SocketAddress;
	}

	/**
	 * Retrieves the <code>PasswordAuthentication</code> credentials for Cluster 0
	 * @return <code>PasswordAuthentication</code> for Cluster 0
	 */
	public PasswordAuthentication getCluster0Authentication() {
		return c0Authentication;
	}

	/**
	 * Sets the <code>PasswordAuthentication</code> for Cluster 0
	 * @param cluster0Authentication the new <code>PasswordAuthentication</code> credentials for Cluster 0
	 * @throws IllegalArgumentException if the PasswordAuthentication specified as the credentials of the 
	 * first cluster is null.
	 */
	public void setCluster0Authentication(PasswordAuthentication cluster0Authentication)
			throws IllegalArgumentException {
		if (cluster0Authentication == null)
			throw new IllegalArgumentException(
					"PasswordAuthentication specified for cluster 0 is null");
		this.c0Authentication = cluster0Authentication;
		// Once set, this flag is never cleared, since no method resets it.
		this.modified = true;
	}

	/**
	 * Retrieves the <code>InetSocketAddress</code> for Cluster 1
	 * @return <code>InetSocketAddress</code> of Cluster 1
	 */
	public InetSocketAddress getCluster1SocketAddress() {
		return c1SocketAddress;
	}

	/**
	 * Sets the <code>InetSocketAddress</code> for Cluster 1
	 * @param c1SocketAddress the new <code>InetSocketAddress</code> of Cluster 1
	 * @throws IllegalArgumentException if the InetSocketAddress specified as the second cluster is null.
	 */
	public void setCluster1SocketAddress(InetSocketAddress c1SocketAddress)
			throws IllegalArgumentException {
		if (c1SocketAddress == null)
			throw new IllegalArgumentException("InetSocketAddress specified for cluster 1 is null");
		this.c1SocketAddress = c1SocketAddress;
	}

	/**
	 * Retrieves the <code>PasswordAuthentication</code> credentials for Cluster 1
	 * @return <code>PasswordAuthentication</code> for Cluster 1
	 */
	public PasswordAuthentication getCluster1Authentication() {
		return c1Authentication;
	}

	/**
	 * Sets the <code>PasswordAuthentication</code> for Cluster 1
	 * @param cluster1Authentication the new <code>PasswordAuthentication</code> credentials for Cluster 1
	 * @throws IllegalArgumentException if the PasswordAuthentication specified as the credentials of the 
	 * second cluster is null.
	 */
	public void setCluster1Authentication(PasswordAuthentication cluster1Authentication)
			throws IllegalArgumentException {
		if (cluster1Authentication == null)
			throw new IllegalArgumentException(
					"PasswordAuthentication specified for cluster 1 is null");
		this.c1Authentication = cluster1Authentication;
		this.modified = true;
	}
	
	/**
	 * Obtain the relevant connection information in a string array
	 * @return String array of relevant connection details
	 */
	public String[] getConnectionParameters() {
		// Ten slots: 0 to 3 are host, port, user and password for cluster 0, 4 to 7 the same for
		// cluster 1, and 8 and 9 are always null. Example: port 2433 becomes "2433".
		String[] params = new String[10];
		//cluster 0
		params[0] = c0SocketAddress.getHostName();
		params[1] = Integer.toString(c0SocketAddress.getPort());
		params[2] = c0Authentication.getUserName();
		// A null password is kept as null rather than an empty string.
		if (c0Authentication.getPassword() == null)
			params[3] = null;
		else
			params[3] = new String(c0Authentication.getPassword());
		
		//cluster 1
		params[4] = c1SocketAddress.getHostName();
		params[5]= Integer.toString(c1SocketAddress.getPort());
		params[6] = c1Authentication.getUserName();
		if (c1Authentication.getPassword() == null)
			params[7] = null;
		else
			params[7] = new String(c1Authentication.getPassword()); 
		
		// Trailing slots are left null, so consumers that expect ten entries still receive them.
		params[8] = null;
		params[9] = null;
		
		return params;
	}
	
	/**
	 * Return a string identifying the address of the connection
	 * @return <code>String</code> representing the connection identifier
	 */
	public String getIdentifier() {
		// For example hosts "a" and "b" give "a:b"; the ports are not included, so two connections
		// that differ only by port share an identifier.
		return c0SocketAddress.getHostName() + ":" + c1SocketAddress.getHostName();
	}
	
	/**
	 * Determine if either of the clusters have had their PasswordAuthentication 
	 * modified since construction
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
		// Relies on getType from the subclass, so this fails if a subclass returns null.
		StringBuffer buf = new StringBuffer(getType().toString());
		buf.append(": [");
		buf.append("Cluster 0: ");
		buf.append("Address = ").append(getCluster0SocketAddress()).append(", ");
		buf.append("Username = ");
		// This null check cannot trigger after construction, but it keeps the method usable if it
		// is called during superclass construction.
		if (getCluster0Authentication() != null)
			buf.append(getCluster0Authentication().getUserName());
		else
			buf.append("null");
		buf.append(" | ");
		buf.append("Cluster 1: ");
		buf.append("Address = ").append(getCluster1SocketAddress()).append(", ");
		buf.append("Username = ");
		if (getCluster1Authentication() != null)
			buf.append(getCluster1Authentication().getUserName());
		else
			buf.append("null");
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Hashcode of this connection object
	 * 
	 * @return <code>int</code> hashcode of the stringified DirectConnection object
	 */
	public int hashCode() {
		// Built from addresses and user names only; passwords do not affect the hash.
		return toString().hashCode();
	}
}
