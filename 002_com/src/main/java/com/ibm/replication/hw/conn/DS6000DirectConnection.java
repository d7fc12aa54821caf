package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>Extension of the class <code>DualClusterDirectConnection</code> 
 * describing a direct connection to a DS6000 LSS</p>
 *
 */
public class DS6000DirectConnection extends DualClusterDirectConnection {

	/**
	 * Constructs a <code>DS6000DirectConnection</code>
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
	public DS6000DirectConnection(InetSocketAddress c0SocketAddress,
			PasswordAuthentication c0Authentication,
			InetSocketAddress c1SocketAddress, 
			PasswordAuthentication c1Authentication) throws IllegalArgumentException {
		// All four arguments are checked by the superclass setters in order, so the first null
		// among address 0, credentials 0, address 1, credentials 1 is the one reported.
		super(c0SocketAddress, c0Authentication, c1SocketAddress, c1Authentication);
	}
	
	/**
	 * Returns the type of connection this DS6000DirectConnection represents
	 * @return <code>ConnectionType.DS6000</code> type of connection
	 */
	public ConnectionType getType() {
		// The superclass toString starts with this type's label, so it sets the prefix of the
		// string that hashCode is built from.
		return ConnectionType.DS6000;
	}
	
	/**
	 * Hashcode of the object
	 * @return int hashcode of this connection
	 */
	public int hashCode() {
		// The hash follows the superclass toString, which includes addresses and user names but no
		// passwords, so changing only a password leaves the hash unchanged.
		return toString().hashCode();
	}
}
