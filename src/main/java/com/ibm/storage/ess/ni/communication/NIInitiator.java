package com.ibm.storage.ess.ni.communication;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * This class uses a connection to the server and is responsible for writing commands and reading
 * responses from the server.
 */

public class NIInitiator {
    private static final Logger logger = NILoggerFactory.getLogger(NIInitiator.class);

    private Socket serverConnection; // Client socket

    private ObjectInputStream in; // Input stream

    private ObjectOutputStream out; // Output stream

    /**
     * This call will set up the object streams on the given connection to the server.
     *
     * @param serverConnection The server connection
     * @throws IOException       this exception is thrown when an socket communication error
     *                           occurrs
     */
    public NIInitiator(Socket serverConnection) throws IOException {
        // The ObjectInputStream constructor blocks until the server's stream header arrives, so
        // this constructor returns only after the server has opened its output stream.
        this.serverConnection = serverConnection; // Set socket

        in = new ObjectInputStream(this.serverConnection.getInputStream());
        out = new ObjectOutputStream(this.serverConnection.getOutputStream());
    } // Constructor


    /**
     * This method sends out an NCommand object over a socket connection to the server and waits for
     * a response. This class implements the client side of the connection.
     *
     * @return the response object returned by the server.
     * @param comm the command that is to be executed by the server.
     * @throws NICommunicationNotSupportedException When a command is called which is not supported
     *            by the server this exception is thrown.
     * @throws IOException when communiction must cease due to a TCP/IP connection failure.
     */
    public synchronized NICommunication send(NICommunication comm) throws NICommunicationNotSupportedException,
            IOException {
        NICommunication recv = null;

        try {

            out.writeObject(comm); // Write the object to the server running
            // Flush before reading, or the request could stay buffered while readObject waits for
            // a reply.
            out.flush();
            // Reset clears the stream's table of written objects, so a later send of the same,
            // changed object is written in full, not as a back-reference.
            out.reset();

            // blocks until the response is received
            recv = (NICommunication) in.readObject();

        } catch (ClassNotFoundException e) {
            // recv stays null, so send returns null for an unreadable or wrong-typed reply.
            logger.error("ClassNotFoundException caught", "NIInitiator", "send", null);
            logger.throwable(e);

        } catch (ClassCastException e) {
            logger.error("ClassCastException caught", "NIInitiator", "send", null);
            logger.throwable(e);

        } catch (NotSerializableException e) {
            // NotSerializableException is an IOException; it is caught here so an unserializable
            // request is reported as unsupported, not as a connection failure.
            throw new NICommunicationNotSupportedException(comm, e.getMessage());
        }

        if (recv instanceof NIUnsupportedCommunication) {
            throw new NICommunicationNotSupportedException(comm);
        }

        return recv;
    } // send(NICommunication)


    /**
     * Test the connection between this initiator and the responder. This method will call the send() method to execute a
     * test command. If successful, this method will return true, otherwise the return code will be false.
     *
     * @return the result of the connection test. This will return true if the connection is alive and ready to handle
     *         requests, otherwise the function returns false.
     */
    public boolean isConnectionAlive() {
        boolean connectionAlive = true;

        // Because send is synchronized, this test waits for any send already in progress. Any
        // exception, including a reply of another type, counts as a dead connection.
        try {
            @SuppressWarnings("unused")
            NITestCommunication testComm = (NITestCommunication) send(new NITestCommunication());
        } catch (Exception e) {
            connectionAlive = false;
        }

        return connectionAlive;
    } // isConnectionAlive()


    /**
     * Closes down the connection between this initiator and the server.
     *
     * @throws IOException if anything goes wrong with the close of the connection.
     */
    public void close() throws IOException {
        in.close();
        out.close();
        serverConnection.close();
    } // close()

} //NIInitiator
