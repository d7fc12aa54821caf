/*
 * Chooses and caches the process-wide socket factory. The system property named by PROPERTY_KEY
 * selects the basic factory when it equals NOSSL, and the SSL factory for any other value,
 * including when the property is unset. The first call to either public getter creates the plain
 * factory and a NITimedConnectionFactory wrapping it, so the two always stay paired. Subclasses
 * supply the four socket-creation methods.
 */
package com.ibm.storage.ess.ni.communication.connection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class NIConnectionFactory
{
    public final static String NOSSL = "NOSSL";
    public final static String PROPERTY_KEY = "com.ibm.storage.ess.ni.communication.common.ConnectionType";
    
    public final static int SSL = 0, BASIC = 1;
    
    private static NIConnectionFactory factory = null;
    private static NITimedConnectionFactory timedFactory = null;
    

    public static synchronized NIConnectionFactory getConnectionFactory()
    {
        if (factory == null)
        {
            // The property is read only on this first call; later changes to it have no effect.
            factory = getConnectionFactory(System.getProperty(PROPERTY_KEY));      
            timedFactory = new NITimedConnectionFactory(factory);
        }
        return factory;
    }
    
    
    public static synchronized NITimedConnectionFactory getTimedConnectionFactory()
    {
        if (timedFactory == null)
        {
            // Builds the same pair as getConnectionFactory, so whichever getter runs first, both
            // fields end up set together.
            factory = getConnectionFactory(System.getProperty(PROPERTY_KEY));      
            timedFactory = new NITimedConnectionFactory(factory);
        }
        return timedFactory;
    }

    
    private static NIConnectionFactory getConnectionFactory(String type)
    {
        NIConnectionFactory factory = null;
        
        // Calling equals on the constant handles a null property: an unset property selects SSL.
        if (NOSSL.equals(type))
            factory = NIBasicConnectionFactory.getBasicConnectionFactory();
        else
            factory = NISSLConnectionFactory.getSSLConnectionFactory();
        return factory;
    }
        
            
    public abstract Socket createNewSocket(InetAddress host, int port) throws IOException;
    
    
    public abstract Socket createNewSocket(InetAddress host, int port, InetAddress localAddr, int localPort)
        throws IOException;
    
    
    public abstract ServerSocket createNewServerSocket(int port) throws IOException;

    
    public abstract ServerSocket createNewServerSocket(int port, InetAddress host) throws IOException;
}
