package com.ibm.storage.ess.ni.communication;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * This exception is thrown when an NInternode object is sent across a socket from the NInitiator class and the server
 * returns this as a response. This exception indicates that the NInternode communication is not supported by the server
 * application. The server application does not specify an NInternodeExecutor that is able to handle this communication
 * object.
 */

public class NICommunicationNotSupportedException extends Exception {

    /**
     * The request that was sent, not the server's reply; it may be null.
     */
    private static final long serialVersionUID = 1L;

    private static final Logger logger = NILoggerFactory.getLogger(NICommunicationNotSupportedException.class);

    private NICommunication comm;

    /**
     * Simple constructor.
     *
     * @param comm the communication that generated the error.
     */
    public NICommunicationNotSupportedException(final NICommunication comm) {
        this(comm, null);
    }


    /**
     * Simple constructor.
     *
     * @param comm the communication that generated the error.
     * @param msg the detail message.
     */
    public NICommunicationNotSupportedException(final NICommunication comm, final String msg) {
        // The one-argument constructor passes a null message here.
        super(msg);
        this.comm = comm;
    } // NICommunicationNotSupportedException(NICommunication, String)


    /**
     * Get the communication object the generated the exception.
     *
     * @return the communication object.
     */
    public NICommunication getCommunication() {
        return comm;
    }

} // NICommunicationNotSupportedException
