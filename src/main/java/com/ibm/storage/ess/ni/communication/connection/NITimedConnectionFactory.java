package com.ibm.storage.ess.ni.communication.connection;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class provides a way for encapsulating a time-out
 * mechanism for acquiring a connection to a remote system.
 */
public class NITimedConnectionFactory extends NIConnectionFactory {
    private static final Logger logger = NILoggerFactory.getLogger(NITimedConnectionFactory.class);

    /**
     * This object is used for synchronization and
     * implementing a wait/notify monitor. The connection
     * thread checks that it was not abandoned and delivers
     * its result while holding it.
     */
    Object socketLock = new Object();

    /**
     * This variable contains the Socket connection
     * that has been created.
     */
    private Socket socket = null;

    /**
     * This variable contains the ServerSocket connection
     * that has been created.
     */
    private ServerSocket serverSocket = null;

    /**
     * This variable contains an exception thrown during the
     * creating of a connection.
     */
    private IOException exception = null;

    /**
     * This variable is used to signal that the requested
     * connection has returned.
     */
    private boolean processed = false;

    /**
     * This variable is the currently associated NIConnectionFactory
     */
    private NIConnectionFactory factory;

    /**
     * The default client side socket connection timeout length in milliseconds
     */
    private static final long DEFAULT_CLIENT_CONNECTION_TIMEOUT = 20000;

    /**
     * The client side socket connection timeout length
     */
    private long clientConnectionTimeout = DEFAULT_CLIENT_CONNECTION_TIMEOUT;

    /**
     * The default server socket connection time out length in milliseconds
     */
    private static final long DEFAULT_SERVER_CONNECTION_TIMEOUT = 0;

    /**
     * The server side socket connection timeout length
     */
    private long serverConnectionTimeout = DEFAULT_SERVER_CONNECTION_TIMEOUT;

    /**
     * This is the constructor for the connection factory that
     * specifies the basic factory to build the connections.
     * @param theFactory An NIConnectionFactory that will
     * be called to create connections.
     */
    public NITimedConnectionFactory(NIConnectionFactory theFactory) {
        factory = theFactory;
    }

    /**
     * This method is called from NISocketConnectionThread to signal
     * that a connection was created.  It is used for traditional sockets.
     * @param newSocket A socket that was returned from the
     * creation operation.
     * @param error An exception which may have been thrown
     * trying to create the socket.
     */
    void process(Socket newSocket, IOException error) {
        synchronized (socketLock) {
            // record the created socket and error
            socket = newSocket;
            exception = error;

            // signal that the processing occurred
            processed = true;

            socketLock.notify();
        }
    }

    /**
     * This method is called from NISocketConnectionThread to signal
     * that a connection was created.  It is used for server sockets.
     * @param newServerSocket A server socket that was returned from the
     * creation operation.
     * @param error An exception which may have been thrown
     * trying to create the socket.
     */
    void process(ServerSocket newServerSocket, IOException error) {
        synchronized (socketLock) {
            // record the created socket and error
            serverSocket = newServerSocket;
            exception = error;

            // signal that the processing occurred
            processed = true;

            socketLock.notify();
        }
    }

    /**
     * This method is used to create a new traditional TCP/IP socket
     * connection to a remote system.
     * @param addr The address of the remote system.
     * @param port The port to use on the remote system.
     * @return A new Socket connection.
     * @exception IOException Thrown if there was a problem
     * when creating the connection.
     */
    public synchronized Socket createNewSocket(
            InetAddress addr, int port)
            throws IOException {
        // setup fields for monitor
        reinitialize();

        if (clientConnectionTimeout > 0) {
            // local variable for connection
            Socket theNewSocket = null;

            synchronized (socketLock) {
                // create the socket connection thread
                NISocketConnectionThread newConnThread =
                        new NISocketConnectionThread(factory, this, addr, port);

                // kick off the execution
                newConnThread.start();

                try {
                    // block until finished
                    socketLock.wait(clientConnectionTimeout);

                    if (processed) {
                        // check for exception
                        if (exception != null)
                            throw exception;

                        theNewSocket = socket;
                    } else {
                        // signal that we no long want response
                        newConnThread.abandon();

                        throw new IOException("connection took too long");
                    }
                } catch (InterruptedException ex) {
                    // signal that we no long want response
                    newConnThread.abandon();
                    Thread.currentThread().interrupt();
                    throw new IOException("connection interrupted");
                }
            }

            return theNewSocket;
        } else  // there is no timeout period
        {
            return factory.createNewSocket(addr, port);
        }
    }

    /**
     * This method is used to create a new traditional TCP/IP socket
     * connection to a remote system.
     * @param addr The address of the remote system.
     * @param port The port to use on the remote system.
     * @param localAddr The local host address to use.
     * @param localPort The local host port to use.
     * @return A new Socket connection.
     * @exception IOException Thrown if there was a problem
     * when creating the connection.
     */
    public synchronized Socket createNewSocket(
            InetAddress addr, int port, InetAddress localAddr, int localPort)
            throws IOException {
        // setup fields for monitor
        reinitialize();

        if (clientConnectionTimeout > 0) {
            // local variable for connection
            Socket theNewSocket = null;

            synchronized (socketLock) {
                // create the socket connection thread
                NISocketConnectionThread newConnThread =
                        new NISocketConnectionThread(factory, this, addr, port, localAddr, localPort);

                // kick off the execution
                newConnThread.start();

                try {
                    // block until finished
                    socketLock.wait(clientConnectionTimeout);

                    if (processed) {
                        // check for exception
                        if (exception != null)
                            throw exception;

                        theNewSocket = socket;
                    } else {
                        // signal that we no long want response
                        newConnThread.abandon();

                        throw new IOException("connection took too long");
                    }
                } catch (InterruptedException ex) {
                    // signal that we no long want response
                    newConnThread.abandon();
                    Thread.currentThread().interrupt();
                    throw new IOException("connection interrupted");
                }
            }

            return theNewSocket;
        } else  // there is no timeout period
        {
            return factory.createNewSocket(addr, port, localAddr, localPort);
        }
    }

    /**
     * This method is used to create a new traditional TCP/IP server socket
     * connection for a remote system to contact.  It is really just a listener.
     * @param port The port to listen to on the local system.
     * @return A new ServerSocket connection.
     * @exception IOException Thrown if there was a problem
     * when creating the connection.
     */
    public synchronized ServerSocket createNewServerSocket(
            int port)
            throws IOException {
        // setup fields for monitor
        reinitialize();

        if (serverConnectionTimeout > 0) {
            // local variable for connection
            ServerSocket theNewServerSocket = null;

            synchronized (socketLock) {
                // create the socket connection thread
                NISocketConnectionThread newConnThread =
                        new NISocketConnectionThread(factory, this, port);

                // kick off the execution
                newConnThread.start();

                try {
                    // block until finished
                    socketLock.wait(serverConnectionTimeout);

                    if (processed) {
                        // check for exception
                        if (exception != null)
                            throw exception;

                        theNewServerSocket = serverSocket;
                    } else {
                        // signal that we no long want response
                        newConnThread.abandon();

                        throw new IOException("connection took too long");
                    }
                } catch (InterruptedException ex) {
                    throw new IOException("connection interrupted");
                }
            }

            return theNewServerSocket;
        } else  // there is no timeout period
        {
            return factory.createNewServerSocket(port);
        }
    }

    /**
     * This method is used to create a new traditional TCP/IP server socket
     * connection for a remote system to contact.  It is really just a listener.
     * @param port The port to listen to on the local system.
     * @param localAddr The local address to listen on.
     * @return A new ServerSocket connection.
     * @exception IOException Thrown if there was a problem
     * when creating the connection.
     */
    public synchronized ServerSocket createNewServerSocket(
            int port, InetAddress localAddr)
            throws IOException {
        // setup fields for monitor
        reinitialize();

        if (serverConnectionTimeout > 0) {
            // local variable for connection
            ServerSocket theNewServerSocket = null;

            synchronized (socketLock) {
                // create the socket connection thread
                NISocketConnectionThread newConnThread =
                        new NISocketConnectionThread(factory, this, port, localAddr);

                // kick off the execution
                newConnThread.start();

                try {
                    // block until finished
                    socketLock.wait(serverConnectionTimeout);

                    if (processed) {
                        // check for exception
                        if (exception != null)
                            throw exception;

                        theNewServerSocket = serverSocket;
                    } else {
                        // signal that we no long want response
                        newConnThread.abandon();

                        throw new IOException("connection took too long");
                    }
                } catch (InterruptedException ex) {
                    throw new IOException("connection interrupted");
                }
            }

            return theNewServerSocket;
        } else  // there is no timeout period
        {
            return factory.createNewServerSocket(port, localAddr);
        }
    }

    /**
     * This is used to reset the fields used in the connection establishment.
     * Called before the creation of the new thread.
     */
    private void reinitialize() {
        processed = false;
        socket = null;
        serverSocket = null;
        exception = null;
    }

    /**
     * This method is used to return the socket connection timeout
     * length in milliseconds.
     * @return long The timeout length.
     */
    public long getSocketConnectionTimeout() {
        return clientConnectionTimeout;
    }

    /**
     * This method is used to set the socket connection timeout length (milliseconds)
     * @param clientConnectionTimeout The timeout length in milliseconds.
     */
    public void setSocketConnectionTimeout(long clientConnectionTimeout) {
        // log the change
        logger.debug_general("setting socket connection timeout to " + clientConnectionTimeout);

        this.clientConnectionTimeout = clientConnectionTimeout;
    }

    /**
     * This method is used to return the server socket connection timeout
     * length in milliseconds.
     * @return long The timeout length.
     */
    public long getServerSocketConnectionTimeout() {
        return serverConnectionTimeout;
    }

    /**
     * This method is used to set the server socket connection timeout
     * length in milliseconds.
     * @param timeout The timeout length in milliseconds.
     */
    public void setServerSocketConnectionTimeout(long timeout) {
        // log the change
        logger.debug_general("setting server socket connection timeout to " + timeout);

        serverConnectionTimeout = timeout;
    }

}
