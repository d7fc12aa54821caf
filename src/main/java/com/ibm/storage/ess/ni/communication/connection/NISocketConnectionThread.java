/*
 * Opens one client or server socket on its own thread so that a NITimedConnectionFactory can wait
 * for it with a time limit. The constructor chosen fixes the mode: a remote address and port for a
 * client, optionally with a local bind, or a local port for a server, optionally with a local
 * address. start launches run, which creates the socket through the given factory and reports
 * either the socket or the IOException to the monitor's process method. If the waiting side calls
 * abandon first, a socket that arrives later is closed rather than handed over, and an error is
 * dropped.
 */
package com.ibm.storage.ess.ni.communication.connection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class NISocketConnectionThread implements Runnable
{
    private Thread executionThread;
    private NITimedConnectionFactory monitor;
    private NIConnectionFactory factory;
    private InetAddress remoteAddress;
    private int remotePort;
    private InetAddress localAddress;
    private int localPort;
    /**
     * Set by the waiting side when it gives up, and read here, both under the monitor's socketLock.
     */
    private boolean abandoned = false;
    /**
     * One of the four mode constants, set by the public constructor used; run branches on it.
     */
    private int mode;
    
    private static final int CLIENT_NO_LOCAL_INFO_MODE = 1;
    private static final int CLIENT_LOCAL_INFO_MODE = 2;
    private static final int SERVER_PORT_ONLY_MODE = 3;
    private static final int SERVER_PORT_ADDRESS_MODE = 4;
    
    /**
     * Shared setup, called only from the public constructors, each of which sets mode afterwards.
     */
    private NISocketConnectionThread(NIConnectionFactory factory, NITimedConnectionFactory timedFactory)
    {
        this.factory = factory;
        this.monitor = timedFactory;
    }
    
    
    public NISocketConnectionThread(NIConnectionFactory factory, 
                                    NITimedConnectionFactory timedFactory,
                                    InetAddress remoteAddr, int remotePort)
    {
        this(factory, timedFactory);
        this.remoteAddress = remoteAddr;
        this.remotePort = remotePort;
        this.mode = CLIENT_NO_LOCAL_INFO_MODE;
    }
    
    
    public NISocketConnectionThread(NIConnectionFactory factory, 
                                    NITimedConnectionFactory timedFactory,
                                    InetAddress remoteAddr, int remotePort, 
                                    InetAddress localAddr, int localPort)
    {
        this(factory, timedFactory);
        this.remoteAddress = remoteAddr;
        this.remotePort = remotePort;
        this.localAddress = localAddr;
        this.localPort = localPort;
        this.mode = CLIENT_LOCAL_INFO_MODE;
    }
    
    
    public NISocketConnectionThread(NIConnectionFactory factory, 
                                    NITimedConnectionFactory timedFactory,
                                    int localPort)
    {
        this(factory, timedFactory);
        this.localPort = localPort;
        this.mode = SERVER_PORT_ONLY_MODE;
    }

    
    public NISocketConnectionThread(NIConnectionFactory factory, 
                                    NITimedConnectionFactory timedFactory,
                                    int localPort, InetAddress localAddr)
    {
        this(factory, timedFactory);
        this.localPort = localPort;
        this.localAddress = localAddr;
        this.mode = SERVER_PORT_ADDRESS_MODE;
    }

    
    /**
     * Each call starts a fresh thread running run; executionThread refers to the latest one.
     */
    public void start()
    {
        executionThread = new Thread(this);
        executionThread.start();
    }    
    
    
    public void run()
    {
        ServerSocket serverSocket = null;
        Socket socket = null;
        
        // Modes 1 and 2 open a client socket; any other value takes the server branch.
        if ((mode == CLIENT_NO_LOCAL_INFO_MODE) || (mode == CLIENT_LOCAL_INFO_MODE))
        {
            try
            {
                if (mode == CLIENT_NO_LOCAL_INFO_MODE)
                    socket = factory.createNewSocket(remoteAddress, remotePort);
                else
                    socket = factory.createNewSocket(remoteAddress, remotePort, localAddress, localPort);
                
                // Hand the socket to the monitor unless the attempt was abandoned meanwhile
                synchronized (monitor.socketLock)
                {
                    // The flag is checked under socketLock, so abandon cannot slip in between the
                    // check and the hand-off. Closing an abandoned socket keeps a connection that
                    // nobody will read from being left open.
                    if ( ! abandoned)
                        monitor.process(socket, null);
                    else
                    {
                        socket.close();
                        socket = null;
                    }
                }
            }
            catch (IOException e)
            {
                synchronized (monitor.socketLock)
                {
                    // The error is reported only while the waiting side still listens. Casting
                    // null to Socket selects the client overload of process.
                    if ( ! abandoned)
                        monitor.process((Socket)null, e);
                }
            }
        }
        else
        {
            try
            {
                if (mode == SERVER_PORT_ONLY_MODE)
                    serverSocket = factory.createNewServerSocket(localPort);
                else
                    serverSocket = factory.createNewServerSocket(localPort, localAddress);

                synchronized (monitor.socketLock)
                {
                    // Same check-then-hand-off under socketLock as the client branch, now for the
                    // listening socket.
                    if ( ! abandoned)
                        monitor.process(serverSocket, null);
                    else
                    {
                        serverSocket.close();
                        serverSocket = null;
                    }
                }
            }
            catch (IOException e)
            {
                synchronized (monitor.socketLock)
                {
                    // Casting null to ServerSocket selects the server overload of process.
                    if ( ! abandoned)
                        monitor.process((ServerSocket)null, e);
                }
            }
        }
    }
    
    
    public void abandon()
    {
        // Takes no lock here, so the caller holds monitor.socketLock as the field's rule requires;
        // that lock also makes the new value visible to run.
        this.abandoned = true;
    }
}
