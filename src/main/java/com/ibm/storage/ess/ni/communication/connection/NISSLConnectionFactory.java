/*
 * Creates SSL sockets from a JKS key store loaded from the class path beside this class. The
 * constructor registers the IBM JSSE provider and loads the store. It then uses that one store as
 * both the key source and the trust source of an SSL context, whose socket and server-socket
 * factories the create methods use. One instance is created lazily and shared.
 */
package com.ibm.storage.ess.ni.communication.connection;

import com.ibm.jsse.IBMJSSEProvider;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class NISSLConnectionFactory extends NIConnectionFactory
{
    private static final Logger logger = NILoggerFactory.getLogger(NISSLConnectionFactory.class);
    private static final String KEYSTORE_FILE = "essnikeys.jks";
    /**
     * Read once when the class loads; if the property is unset, the KEYSTORE_FILE string is the
     * default.
     */
    private static final char[] KEYSTORE_PASS = System.getProperty(
        "com.ibm.storage.ess.ni.communication.connection.KeyStorePassword", KEYSTORE_FILE).toCharArray();
    private static NISSLConnectionFactory connectionFactory = null;
    
    private SSLSocketFactory socketFactory = null;
    private SSLServerSocketFactory serverSocketFactory = null;
    
    
    private NISSLConnectionFactory()
    {
        Security.addProvider(new IBMJSSEProvider());
        try
        {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            // getResourceAsStream resolves the file name against this class's package on the class
            // path.
            keyStore.load(this.getClass().getResourceAsStream(KEYSTORE_FILE), KEYSTORE_PASS);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("IbmX509");
            // The same password unlocks both the store and its key entries.
            keyManagerFactory.init(keyStore, KEYSTORE_PASS);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("IbmX509");
            // The same store serves as the trust store, so peers are accepted only if their
            // certificates check out against entries in it.
            trustManagerFactory.init(keyStore);
            SSLContext context = SSLContext.getInstance("SSL");
            // A null random source makes the context use its default SecureRandom.
            context.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            socketFactory = context.getSocketFactory();
            serverSocketFactory = context.getServerSocketFactory();
        }
        catch (Exception e)
        {
            // Construction still finishes after any failure; the factory fields keep whatever they
            // had been assigned before the failing step.
            logger.error("Could not load keystore properly.  Cannot continue.", "NISSLConnectionFactory", "<init>", null);
            logger.throwable(e);
        }
    }
    
    
    static NISSLConnectionFactory getSSLConnectionFactory()
    {
        if (connectionFactory == null)
            connectionFactory = new NISSLConnectionFactory();
        return connectionFactory;
    }
    
    
    public Socket createNewSocket(InetAddress host, int port) throws IOException
    {
        return socketFactory.createSocket(host, port);
    }

    
    public Socket createNewSocket(InetAddress host, int port, InetAddress localAddr, int localPort)
        throws IOException
    {
        return socketFactory.createSocket(host, port, localAddr, localPort);
    }

    
    public ServerSocket createNewServerSocket(int port) throws IOException
    {
        return serverSocketFactory.createServerSocket(port);
    }

    
    public ServerSocket createNewServerSocket(int port, InetAddress host) throws IOException
    {
        // A backlog of 0 means the default queue length; listens only on the given local address.
        return serverSocketFactory.createServerSocket(port, 0, host);
    }    
}
