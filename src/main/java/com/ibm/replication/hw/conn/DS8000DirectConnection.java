package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>
 * Direct connection to a Shark, which by definition is directly to a controller
 * but is handled as a dual cluster connection.  This requires IP addresses
 * and user names and passwords of each of the clusters of this shark system.
 */
public class DS8000DirectConnection extends DualClusterDirectConnection
{
	private static final long serialVersionUID = 1L;
	/**
	 * This default port is a public constant here; it is not applied by the shown constructor,
	 * which uses the ports of the given addresses.
	 */
	public static final int DEFAULT_PORT = 2433;
	
    public DS8000DirectConnection(InetSocketAddress cluster0SocketAddress,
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
        return ConnectionType.DS8000;
    }
    
    @Override
    public int hashCode()
    {
    	return toString().hashCode();
    }
}
