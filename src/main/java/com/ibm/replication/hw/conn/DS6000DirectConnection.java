package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>
 * Direct connection to a DS6000.  This requires IP addresses
 * and user names and passwords of each of the two clusters of this system.
 */
public class DS6000DirectConnection extends DualClusterDirectConnection
{
	/**
	 * All behaviour comes from DualClusterDirectConnection; only the type reported differs.
	 */
	private static final long serialVersionUID = 1L;

    public DS6000DirectConnection(InetSocketAddress cluster0SocketAddress,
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
        return ConnectionType.DS6000;
    }
    
    @Override
    public int hashCode()
    {
    	// The hash is taken from toString, which covers both cluster addresses and user names but
    	// not the passwords.
    	return toString().hashCode();
    }
}
