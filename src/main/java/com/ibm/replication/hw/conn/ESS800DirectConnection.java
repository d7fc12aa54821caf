package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>
 * Direct connection to an ESS.  This requires IP addresses
 * and user names and passwords of each of the two clusters of this ESS system.
 */
public class ESS800DirectConnection extends DualClusterDirectConnection
{
	private static final long serialVersionUID = 1L;

	/**
	 * This is the same default port value as DS8000DirectConnection, but the two are separate
	 * constants.
	 */
	public static final int DEFAULT_PORT = 2433;
	
    public ESS800DirectConnection(InetSocketAddress cluster0SocketAddress,
                                  PasswordAuthentication cluster0Auth,
                                  InetSocketAddress cluster1SocketAddress,
                                  PasswordAuthentication cluster1Auth)
    	throws IllegalArgumentException
    {
        super(cluster0SocketAddress, cluster0Auth, cluster1SocketAddress, cluster1Auth);
    }
    
    @Override
    public ConnectionType getType()
    {
        // Apart from this type, ESS800 has no overrides, so toString and hashCode come from
        // DualClusterDirectConnection.
        return ConnectionType.ESS800;
    }
    
}
