package com.ibm.storage.ess.ni.communication.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.common.NIZippedCommunication;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * This class represents a initiating object (client) used
 * within the NI Communications framework to communicate
 * with a responding object (server).
 * 
 * The constructor is provided to setup the associated
 * socket connection to use.  This socket connection
 * should have already been established to the remote system.
 * There are no connectivity or retry handled at this layer.
 * 
 * If a message that can't be serialized is sent, an
 * NIUnsupportedException will be thrown including the message
 * of the underlying exception.
 */
public class NIInitiator {

    private static final Logger logger = NILoggerFactory.getLogger(NIInitiator.class);

    private static final Logger detailedLogger = NILoggerFactory.getLogger(NITransmissionLogger.class);

    /**
     * The socket connection to the responder.
     */
    private Socket serverConnection;

    /**
     * Used to send information in traditional TCP/IP mode.
     */
    private ObjectOutputStream out;

    /**
     * Used to tell initiator label(s)
     */
    private String threadID;

    private String label;

    private String name;

    private String addr;

    /**
     * Transmission information
     */
    private NIClientConnectionToken token;

    private boolean zipped = false;

    /**
     * This is the constructor for the NIInitiator.  A basic
     * initiator has to have actual socket.
     *
     * This is the most basic calling constructor and incorporates
     * only the definitions needed to make remote calls.
     * @param connection The connection that can be used
     * to communicate with the associated responder.
     * @param initiatorName The name of this initiator.
     * @exception IOException Thrown if there is a problem
     * creating the output stream for the connection.
     */
    public NIInitiator(
        Socket connection,
        String initiatorName)
        throws IOException {
        serverConnection = connection;
        // The connection must not be null; it is used here before the null check below. Building
        // the ObjectOutputStream writes the stream header at once, and the peer's NIHandler waits
        // for that header before it can read.
        out = new ObjectOutputStream(serverConnection.getOutputStream());
        name = initiatorName;

        addr = "?";
        // Assigns instanceID before the label uses it. The counter is separate from NIHandler's,
        // so numbers repeat across the two classes.
        getInstanceID();
        if (serverConnection != null)
            addr = serverConnection.getInetAddress().getHostAddress().toString();

        threadID = "[" + Thread.currentThread().getName()
                + "@" + Thread.currentThread().hashCode() + "]";
        label = "<" + initiatorName
                + "(#"
                + instanceID
                + "):client #"
                + threadID
                + "-->"
                + addr
                + "> ";
    }

    private static int nextInstance = 0;
    private static Object instanceLock = new Object();
    private int instanceID;
    private int getInstanceID() {
        synchronized (instanceLock) {
            instanceID = nextInstance++;
        }

        return instanceID;
    }

    /**
     * This method is used to send a NICommunication object
     * to the remote system:  It is really just a one-way communication.
     * The NIHandler in the remote system must have a NIHandlerExecutor mapped for
     * this NICommnication object.
     * @param communication The NICommunication object to be sent
     * to the remote system.
     * @exception NIUnsupportedException Thrown if the passed
     * communication wasn't able to be serialized.
     * @exception IOException Thrown if there is some problem
     * sending the object through the established socket connection.
     */
    synchronized public void send(NICommunication communication) throws NIUnsupportedException, IOException {
        // Synchronized so concurrent senders never interleave their writeObject, flush and reset
        // on the one stream.
        if (!closed) {
            try {
                detailedLogger.debug_general(label + "sending: " + communication);

                NIZippedCommunication toSend;    // local variable
                if (zipped) {
                    // The receiving NIHandler recognises the wrapper by type and unzips it.
                    toSend = new NIZippedCommunication(communication);

                    out.writeObject(toSend);
                    out.flush();
                    // Clears the stream's table of objects already written, so each send
                    // serializes its object again. Without it, a resent object with changed fields
                    // would arrive as a reference to the first copy, and the table would keep
                    // growing.
                    out.reset();
                } else {
                    out.writeObject(communication);
                    out.flush();
                    out.reset();
                }
            } catch (NotSerializableException e) {
                // Only NotSerializableException is translated; other IOExceptions from writing
                // reach the caller unchanged.
                throw new NIUnsupportedException(e.getMessage());
            } catch (NullPointerException e) {
                // if connection dropped and we're trying to send things
                // at the same time
                logger.warning("Null pointer during send. Socket must have been closed");
                // close() clears out before setting closed, so a send in between finds out null
                // and returns here: nothing is sent and the caller sees no error.
                return;
            }
        } else {
            throw new IOException("Initiator closed, no sockets to send with");
        }

    }

    /**
     * Is the connection alive.  Tries to send an NIHeartbeat across, if exception occurs, connection
     * must be down.
     * 
     * @return      the state of the connection, true is connection was successfully sent a heartbeat
     */
    public boolean isConnectionAlive() {
        // True only means the heartbeat was written and flushed without an exception; it does not
        // prove the peer received it. After close() this returns false because send() throws.
        boolean connectionAlive = true;
        try {
            NIHeartbeatCommunication comm = new NIHeartbeatCommunication();
            send(comm);
        } catch (Exception e) {
            // no connection
            logger.error(label + "exception when trying to test the connection");
            logger.throwable(e);
            connectionAlive = false;
        }
        return connectionAlive;
    }

    /**
     * Closes the socket connection and marks this initiator as closed.
     */
    public void close() throws IOException {
        try {
            if (serverConnection != null) {
                // If closing throws, the fields are kept, closed stays false and the IOException
                // reaches the caller.
                serverConnection.close();
                serverConnection = null;
                out = null;
            }
        } catch (NullPointerException e) {
            // already closed, doesn't matter
        }
        // Set even when the connection was already null, so repeated calls are harmless and later
        // sends throw IOException.
        closed = true;
    }

    /**
     * This is the method that will be called to set a new name value for
     * this initiator.
     * @param newName The new client connection name to use.
     */
    public void setName(String newName) {
        name = newName;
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
     * This is the method that will be called to set a new token value for
     * this initiator.  This should be done prior to some operation
     * beginning.
     * @param newToken The new client connection token to use.
     */
    public void setToken(NIClientConnectionToken newToken) {
        token = newToken;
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
     * Use this for compressed communications.
     */
    public void goZipped() {
        // Applies to every later send(); nothing here switches back to plain sends.
        zipped = true;
    }

    private boolean closed = false;

}
