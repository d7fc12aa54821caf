package com.ibm.storage.ess.ni.communication.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.common.NIZippedCommunication;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.net.SocketException;

/**
 * This extension of Thread is used as a server to clients, acting as a per-client thread.
 *
 * The constructor for this expects a java.net.Socket to use as the communication between the initiator
 * and responder.  Typically this would be a socket connection that was created by a
 * ServerSocket listener listening for client connections.
 *
 * When the <code>start()</code> method is called, the thread is started as well as
 * the reading of the NICommunication objects from the Socket.
 *
 * Whenever an NICommunication object is received from the Socket InputStream, it is not
 * given directly to the responder object.  The reason for this is that many of the NICommunication
 * objects received on the client might require communication calls back from the responder
 * to the client before it can proceed.  As such, the handler passes the received NICommunication
 * calls off to a NICommunicationExecutor implementation so that the interface can function
 * independent of the actual client handler thread.
 *
 * Example pseudo code:
 * <pre>
 * ServerSocket serverSocket = new ServerSocket(port);
 *
 * while (true) {
 *     // wait for a connection
 *     Socket clientSocket = serverSocket.accept();
 *
 *     // create a new handler
 *     NIHandler newHandler = new NIHandler(clientSocket, executor, name);
 *     newHandler.setMonitor(monitor);
 *
 *     // setup client token usage
 *     newHandler.setToken(token);
 *
 *     newHandler.start();
 * }
 * </pre>
 * The handler is given a socket which should be already setup as a connection to the
 * remote initiator.  The next step would be to call the <code>start()</code> method which
 * does several things:
 * 
 * <ol>
 * <li> Create a Java Object Stream for reading from the socket.
 * <li> Start the reading of NICommunication objects from the stream.
 * <li> for each received NICommunication object, notify the associated NIHandlerMonitor and pass the
 * object to the associated NICommunicationExecutor.
 * </ol>
 *
 * If the initiator drops its connection, the reads from the socket by the handler thread
 * fail with an exception.  This is passed to the handleConnectionProblem() method of the
 * NIHandlerMonitor and can be captured by application writer if connection monitoring is required.
 *
 * The NIHandler should be created, then the NIHandlerMonitor should be set, then the
 * NIClientConnectionToken should be set, and finally <code>start()</code> should be called.
 */

public class NIHandler extends Thread {
    private static final Logger logger = NILoggerFactory.getLogger(NIHandler.class);

    private static final Logger detailedLogger = NILoggerFactory
            .getLogger(NITransmissionLogger.class);

    /**
     * Used to read incoming communications.
     * For traditional TCP/IP socket connections
     */
    private Socket initiatorConnection;

    private ObjectInputStream in;

    /**
     * The executor for processing the NICommunication objects
     * read from the Socket connection.
     */
    private NICommunicationExecutor executor;

    /**
     * The handler monitor to notify when communications
     * are received from the socket connection.
     */
    private NIHandlerMonitor monitor;

    /**
     * The name of this handler object.  This name should
     * be unique within the responder application.
     */
    private String name;

    /**
     * Token contains client id and connect instance number
     */
    private NIClientConnectionToken token;

    /**
     * thread info
     */
    private String label;

    private String threadID;

    /**
     * Flag to determine if this thread is running.
     * The value is set to false upon creation
     * and set to true within the run() method.
     * Pretty much means whether it should be reading
     * from the underlying socket input stream or whether
     * it has been shutdown.
     */
    private boolean running = false;
    private boolean disconnecting = false;

    private static int nextInstance = 0;
    private static Object instanceLock = new Object();
    private int instanceID;

    /**
     * This is the initializing constructor for the communication handler.
     * @param connection The connection to the initiator.
     * @param handlerExecutor The executor for received communications.
     * @param handlerName The name of this handler.
     */
    public NIHandler(
        Socket connection,
        NICommunicationExecutor handlerExecutor,
        String handlerName)
        {
        super(handlerName + "Thread");
        initiatorConnection = connection;
        executor = handlerExecutor;
        name = handlerName;

        String addr = "?";
        getInstanceID();
        if (initiatorConnection != null)
            addr = initiatorConnection.getInetAddress().getHostAddress().toString();

        threadID = "[" + Thread.currentThread().getName()
                + "@" + Thread.currentThread().hashCode() + "]";
        label = "<" + handlerName
                + "(#"
                + instanceID
                + "):client #"
                + threadID
                + "-->"
                + addr
                + "> ";
        monitor = null;
        in = null;
    }

    private int getInstanceID() {
        synchronized (instanceLock) {
            instanceID = nextInstance++;
        }

        return instanceID;
    }

    /**
     * This method is used to set the handler name.
     * This will cause the label to be updated and used in the logger statements
     * for all future communications sent.
     * @param newName The new client handler name to use.
     */
    public void setHandlerName(String newName) {
        name = newName;
        super.setName(newName + "Thread");
        setToken(token);
    }

    /**
     * This is the method that will be called to set a new token value for
     * this handler.  This should be done prior to any send communications using
     * this object should begin.
     * @param newToken The new client connection token to use.
     */
    public void setToken(NIClientConnectionToken newToken) {
        token = newToken;

        String addr = "?";
        if (initiatorConnection != null)
            addr = initiatorConnection.getInetAddress().getHostAddress().toString();

        label = "<" + name
                + "(#"
                + instanceID
                + "):client #"
                + ((token == null) ? (threadID) : (token.toString()))
                + "-->"
                + addr
                + "> ";

    }

    /**
     * This method is used to wait for the received communnication objects
     * and pass them to the applicable executors.  This method is called when
     * the NIHandler is started.
     *
     * This method should automatically be invoked when the start() method is called.
     */
    public void run() {
        // check for an initiator connection
        if (initiatorConnection == null) {
            // send null back to client handler
            // it will be handled by connection management
            if (monitor != null) {
                logger.error(label +
                        "initiatorConnection is null, calling handleConnectionProblem");

                monitor.handleConnectionProblem(this);
            }

            return;
        } else {
            try {
                in =
                    new ObjectInputStream(
                        initiatorConnection.getInputStream());
                in.setObjectInputFilter(NICommunication.CLASS_FILTER);
            } catch (IOException e) {
                if (monitor != null) {
                    logger.error(label +
                            "caught IOException when trying to open input stream");

                    logThrowable(e);

                    monitor.handleConnectionProblem(this);
                }

                return;
            }
        }

        // local variable declaration
        NICommunication communication = null;
        Object received = null;

        // set the flag to start the handler thread
        running = true;

        // continue handling messages from initiator until
        // the handler has been closed
        while (running) {
            try {
                // read the object from the input stream
                // these exceptions (ClassNotFound, InvalidClassException and OptionalDataException)
                // are thrown by readObject() - need to handle here
                // because they are derived from IOException and the handling is different than
                //  other IOExceptions we care about
                received = null;

                received = in.readObject();
                if (received instanceof NIZippedCommunication) {
                    communication = ((NIZippedCommunication) received).unzip();
                    received = null;
                } else {
                    // is a normal communication
                    communication = (NICommunication) received;
                }

                received = null;

                // log that the objects was received
                detailedLogger.debug_general(label + "received: " + communication);

                // check to see what we've received
                if (communication instanceof NILowLevelCommunication) {

                    monitor.handleLowLevelCommunication(
                        (NILowLevelCommunication) communication,
                        this);
                } else {

                    // send up to monitor and then pass to executor
                    monitor.communicationReceived(communication, this);
                    executor.execute(communication);

                }
            } catch (ClassNotFoundException e2) {
                logger.error(label + "caught ClassNotFoundException:");
                logThrowable(e2);

                // send up to monitor as unsupported
                if (monitor != null) {
                    monitor.handleUnsupportedCommunication(this);
                }
            } catch (InvalidClassException e3) {
                logger.error(label + "caught InvalidClassException:");
                logThrowable(e3);

                // send up to monitor as unsupported
                if (monitor != null) {
                    monitor.handleUnsupportedCommunication(this);
                }
            } catch (OptionalDataException e4) {
                logger.error(label + "caught OptionalDataException:");
                logThrowable(e4);

                // send up to monitor as unsupported; the stream gives no later object either (data
                // that is no object, or the rest of a class the filter refused lies ahead), so the
                // connection ends here
                if (monitor != null) {
                    monitor.handleUnsupportedCommunication(this);
                    monitor.handleConnectionProblem(this);
                }
                running = false;
            } catch (IOException e) {
                // don't worry about disconnects
                if (!(disconnecting || !running)) {
                    if (e instanceof SocketException) {
                        logger.warning(
                            label
                                + "Connection problem detected: probably caused by client dropping connection without calling disconnect().  Exception: "
                                + e.toString());
                    } else
                        if (e instanceof EOFException) {
                            logger.debug_general(
                                label
                                    + "Connection problem detected: End of stream due to client disconnecting.");
                        } else {
                            logger.error(label + "Connection problem detected", "NIHandler", "run", null);
                            logThrowable(e);
                        }

                    // invoke the monitoring connection problem method
                    if (monitor != null)
                        monitor.handleConnectionProblem(this);

                    // exit the thread
                    running = false;
                }
            } catch (ClassCastException e) {
                logger.error(label + "caught ClassCastException:");
                logThrowable(e);
            } catch (Throwable t) {
                if (running == true) {
                    logger.error(label + "caught throwable:");
                    logThrowable(t);
                }
            }
        }
    }

    /**
     * This method is used to close the underlying socket connection to
     * the remote system.
     *
     * Once <code>close()</code> is called, the reading loop stops.
     * @exception IOException Thrown if there's some problem
     * closing the socket.
     */
    public void close() throws IOException {

        running = false;

        // close the socket
        if (initiatorConnection != null)
            initiatorConnection.close();
        else {
            logger.warning(label + "close called when initiatorConnection is null");
        }

        // clear the socket reference
        initiatorConnection = null;
        monitor = null;
        executor = null;
    }

    /**
     * the client is disconnecting .. don't worry about the stream
     * being closed and we shouldn't get exceptions
     */
    public void setDisconnecting() {
        disconnecting = true;
        running = false;
    }

    /**
     * This method is used to set the NIHandlerMonitor object
     * for this handler.  This allows for notification about
     * all events received on the underlying sockets.
     * @param newMon The new handler monitor to use.
     */
    public void setMonitor(NIHandlerMonitor newMon) {
        monitor = newMon;
    }

    /**
     * This method is used to get a reference to the NICommunicationExecutor
     * currently being used by the NIHandler.
     * @return A NICommunicationExecutor implementation currently associated with this thread.
     */
    public NICommunicationExecutor getExecutor() {
        return executor;
    }

    /**
     * This method is used to set the NICommunicationExecutor
     * for this handler.  All NICommunication objects received
     * from this NIHandler are pushed through this executor.
     * @param newExecutor The new operation executor to use.
     */
    public synchronized void setExecutor(NICommunicationExecutor newExecutor) {
        executor = newExecutor;
    }

    public void goZipped() {
        // nothing in base class
    }

    /**
     * A helper method to nicely log a throwable
     */
    private void logThrowable(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        t.printStackTrace(printWriter);
        logger.error(label + "caught THROWABLE: \n" + stringWriter.toString());
        printWriter = null;
        stringWriter = null;
    }

}
