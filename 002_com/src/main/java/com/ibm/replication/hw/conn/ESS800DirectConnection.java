package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>Extension of the class <code>DualClusterDirectConnection</code> 
 * describing a direct connection to a ESS800 LSS</p>
 *
 */
public class ESS800DirectConnection extends DualClusterDirectConnection {

	/**
	 * The default port on which the ESS800 servers listen for
	 * connections.  In this case the default port is 2433.
	 */
	public static final int DEFAULT_PORT = 2433;
	
	/**
	 * Constructs a <code>ESS800DirectConnection</code>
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
	public ESS800DirectConnection(InetSocketAddress c0SocketAddress,
			PasswordAuthentication c0Authentication,
			InetSocketAddress c1SocketAddress, 
			PasswordAuthentication c1Authentication) throws IllegalArgumentException {
		super(c0SocketAddress, c0Authentication, c1SocketAddress, c1Authentication);
	}
	
	/**
	 * Returns the type of connection this ESS800DirectConnection represents
	 * @return <code>ConnectionType.ESS800</code> type of connection
	 */
	public ConnectionType getType() {
		return ConnectionType.ESS800;
	}
}
