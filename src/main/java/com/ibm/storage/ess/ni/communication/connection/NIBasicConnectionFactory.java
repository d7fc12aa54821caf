/*
 * Creates plain, unencrypted sockets: each method builds a java.net Socket or ServerSocket
 * directly from its arguments. One instance is created lazily by getBasicConnectionFactory and
 * then shared. That method takes no lock itself; NIConnectionFactory reaches it from a
 * synchronized method.
 */
package com.ibm.storage.ess.ni.communication.connection;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class NIBasicConnectionFactory extends NIConnectionFactory
{

    private static final Logger logger = NILoggerFactory.getLogger(NIBasicConnectionFactory.class);
    private static NIBasicConnectionFactory connectionFactory = null;
    
    private NIBasicConnectionFactory()
    {
    }    
    
    
    static NIBasicConnectionFactory getBasicConnectionFactory()
    {
        if (connectionFactory == null)
            connectionFactory = new NIBasicConnectionFactory();
        return connectionFactory;
    }    
    
    
    public Socket createNewSocket(InetAddress host, int port) throws IOException
    {
        return new Socket(host, port);
    }

    
    public Socket createNewSocket(InetAddress host, int port, InetAddress localAddr, int localPort)
        throws IOException
    {
        // Binds the local side to the given address and port before connecting to the remote host.
        return new Socket(host, port, localAddr, localPort);
    }

    
    public ServerSocket createNewServerSocket(int port) throws IOException
    {
        return new ServerSocket(port);
    }

    public ServerSocket createNewServerSocket(int port, InetAddress host) throws IOException
    {
        // A backlog of 0 lets ServerSocket use its default queue length; the socket listens only
        // on the given local address.
        return new ServerSocket(port, 0, host);
    }    
}
