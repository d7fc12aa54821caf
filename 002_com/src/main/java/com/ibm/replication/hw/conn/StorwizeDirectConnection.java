package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>Extension of the class <code>SVCDirectConnection</code> 
 * describing a direct connection to a Storwize V7000 LSS</p>
 *
 */
public class StorwizeDirectConnection extends SVCDirectConnection {
	
	/**
	 * Constructs a <code>StorwizeDirectConnection</code> to the address of the specified hostname
	 * @param host <code>String</code> representing the host name of the Storwize
	 * @param authentication <code>PasswordAuthentication</code> for the cluster
	 * @throws IllegalArgumentException if the InetSocketAddress specified is null.
	 */
	public StorwizeDirectConnection(String host, 
			PasswordAuthentication authentication) throws IllegalArgumentException {
		// DEFAULT_PORT is inherited from SVCDirectConnection, so Storwize connections built from a
		// host name use port 22.
		this(new InetSocketAddress(host, DEFAULT_PORT), authentication);
	}

	/**
	 * Constructs a <code>StorwizeDirectConnection</code> to some specified address
	 * @param clusterAddress <code>InetSocketAddress</code> of the Storwize
	 * @param authentication <code>PasswordAuthentication</code> for the cluster
	 * @throws IllegalArgumentException if one of the following occurs:
	 * <ul><li>the clusterAddress InetSocketAddress specified as the cluster is null.</li>
	 * <li>the authentication PasswordAuthentication specified as the credentials of the 
	 * cluster is null.</li></ul>
	 */	
	public StorwizeDirectConnection(InetSocketAddress clusterAddress, 
			PasswordAuthentication authentication)
			throws IllegalArgumentException {
		// The parent constructor validates both arguments and clears the modified flag at the end.
		super(clusterAddress, authentication);
	}

	/**
	 * Returns the type of connection this StorwizeDirectConnection represents
	 * @return <code>ConnectionType.STORWIZE_V7000_STORAGE</code> type of connection
	 */
	public ConnectionType getType() {
		// This overrides the SVC type, so toString and hashCode differ from an SVCDirectConnection
		// with the same address and user.
		return ConnectionType.STORWIZE_V7000_STORAGE;
	}
}
