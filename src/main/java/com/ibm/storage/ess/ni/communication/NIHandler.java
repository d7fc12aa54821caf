package com.ibm.storage.ess.ni.communication;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.net.Socket;

/**
 * The responder for a connection from an NInitiator class. This class can be used to create a server. The main function
 * of the class is to accept commands which are extended by the NInternode and execute them via NInternodeExecutor.
 *
 * The server should:
 *  <li>create new ServerSocket accepting on some port.
 *  <li>when accept is called, a socket is returned.
 *  <li>create an NIHandler object passing in the socket object
 *  <li>call NIHandler.start() which will spawn threads responsible for managing the connection
 *  <li>implement your own monitor object that can handle recovery of the connection.
 */

public class NIHandler extends Thread {
    private static final Logger logger = NILoggerFactory.getLogger(NIHandler.class);

    private Socket initiatorConnection;

    private ObjectInputStream in;
    private ObjectOutputStream out;

    private NICommunicationExecutor executor;

    private NIHandlerMonitor monitor;

    private boolean running = false;


    /**
     * Handles all communication on a single incoming connection. This class uses the
     * NInternodeExecutor to execute presented commands. Hence, to communicate with
     * this class writers should use the NInitiator class to write NInternodeCommunications to the
     * connection.
     *
     * @param initiatorConnection the socket (presumably) returned to this program via the
     *            ServerSocket.accept() method
     * @param executor the executor to execute a command contained within the communication
     *            object.
     */
    public NIHandler(Socket initiatorConnection, NICommunicationExecutor executor) {
        super("NIHandlerThread");

        this.initiatorConnection = initiatorConnection;
        this.executor = executor;
        this.monitor = null;

        in = null;
        out = null;
    } // Constructor


    /**
     * Loop continuously reading NInternodeCommunications from the
     * connection.
     */
    public void run() {
        try {
            if (initiatorConnection == null) {
                if (monitor != null) {
                    monitor.handleConnectionProblem(this);
                }

                return;
            }

            // TODO The creation of in/out should become a seperate
            // method so subclassers can override
            out = new ObjectOutputStream(initiatorConnection.getOutputStream());
            in = new ObjectInputStream(initiatorConnection.getInputStream());
            in.setObjectInputFilter(NICommunication.CLASS_FILTER);

        } catch (IOException e) {
            if (monitor != null) {
                monitor.handleConnectionProblem(this);
            }

            return;
        }

        NICommunication communication = null;

        running = true;

        while (running) {
            try {
                communication = (NICommunication) in.readObject();

                if (communication instanceof NITestCommunication) {
                    sendResponse(communication);
                } else {
                    sendResponse(executor.execute(communication));
                }
            } catch (ClassNotFoundException e) {
                logger.throwable(e);

                handleUnsupportedCommunication();

            } catch (InvalidClassException e) {
                logger.throwable(e);

                handleUnsupportedCommunication();

            } catch (OptionalDataException e) {
                logger.throwable(e);

                handleUnsupportedCommunication();

                // the stream gives no later object either (data that is no object, or the rest
                // of a class the filter refused lies ahead), so the connection ends here
                if (monitor != null) {
                    monitor.handleConnectionProblem(this);
                }
                running = false;

            } catch (IOException e) {
                logger
                    .debug_general("Connection problem detected, most likely disconnecting client", "NIHandler", "run",
                        null);

                if (monitor != null) {
                    monitor.handleConnectionProblem(this);
                }
                running = false;
            } catch (ClassCastException e) {
                logger.throwable(e);

            }
        }
    } // run()


    private void sendResponse(NICommunication communication) {
        try {
            out.writeObject(communication);
            out.flush();
        } catch (IOException e) {
            if (monitor != null) {
                monitor.handleConnectionProblem(this);
            }
        }
    } // sendResponse(NICommunication)


    private void handleUnsupportedCommunication() {
        sendResponse(new NIUnsupportedCommunication());

        if (monitor != null) {
            monitor.handleUnsupportedCommunication(this);
        }
    } // handleUnsupportedCommunication()


    /**
     * Shutdown the network connection, effectively stopping the handler.
     *
     * @throws IOException if problems occurr closing the connection.
     */
    public void close() throws IOException {
        running = false;

        if (initiatorConnection != null) {
            initiatorConnection.close();
        }
    } // close()


    /**
     * Add a new NIHandlerMonitor to this NIHandler. The monitor will be informed when certain events occurr and will
     * respond to the events as necessary.
     *
     * @param monitor the monitor that will be notified when events occurr.
     */
    public void setMonitor(NIHandlerMonitor monitor) {
        this.monitor = monitor;
    } // setMonitor


    /**
     * Returns the executor that will be used for the execution of commands.
     *
     * @return the executor to be used with this NIHandler.
     */
    public NICommunicationExecutor getExecutor() {
        return executor;
    }


    /**
     * Sets the executor for this class. Now all commands will be handled by this executor.
     *
     * @param executor the new executor to use.
     */
    public synchronized void setExecutor(NICommunicationExecutor executor) {
        this.executor = executor;
    } // setExecutor(NICommunicationExecutor)

} // NIHandler
