package com.ibm.storage.ess.ni.eventManager.agent;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.event.NIEventLostEventImpl;
import com.ibm.storage.ess.ni.eventManager.common.NIEventFactory;
import com.ibm.storage.ess.ni.eventManager.common.NIEventQueue;
import com.ibm.storage.ess.ni.eventManager.common.NIEventType;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

/**
 * NIServerSocketThread is used to recieve the events sent by the EAI's event listener.
 */
public class NIServerSocketThread extends java.lang.Thread {

    // The logger for this class.
    private static final Logger logger = NILoggerFactory.getLogger(NIServerSocketThread.class);

    // Status flag.
    private boolean interrupted;

    // The server socket accepting EAI connections.
    private ServerSocket serverSocket;

    // This is the port address on which data will be streamed to the Agent and
    // must match the EAI port number.
    private static final int PORT_ADDRESS = 1722;

    // This defines the version of the event agent.
    private static final int EA_VERSION = 124439;

    // This is the amount of time the server will sleep before trying to
    // establish the socket again.
    private static final int SERVER_SOCKET_WAIT_TIME = 60000;

    // This is the event factory.
    private NIEventFactory eventFactory;

    // This is the event queue.
    private NIEventQueue eventQueue;

    // this is the event processor, used only in this class to add events
    private NIEventProcessor eventProcessor;

    // this will be used to make sure that all the currently opened connections
    // to this server
    // are closed, and only one is open at any one time.
    private boolean singleConnection = false;

    private NIEAIProcessorThread openConnection = null;

    /**
     * Constructor that needs the event factory to instantiate events before they are passed to their respective event proccessor
     * 
     * 
     * @param eventFactory the event factory used to instantiate the received events
     * @param eventProcessor The event processor the received events are passed to
     * @param singleConnection if true then only one connection can be open at any one time. if a second connection is requested the
     *            first connection will be terminated.
     */
    public NIServerSocketThread(NIEventFactory eventFactory, NIEventProcessor eventProcessor, boolean singleConnection) {
        super("NIServerSocketThread");
        // Lost events go straight onto this queue and bypass processEvent, so processor subclasses
        // such as the agent's fast-CCW copy never see them.
        this.eventQueue = eventProcessor.getEventQueue();
        this.eventFactory = eventFactory;
        this.interrupted = false;
        this.eventProcessor = eventProcessor;
        this.singleConnection = singleConnection;
    }

    /**
     * The main loop of this thread, establish the socket connection, and in the end of that, creates independent processor threads
     * for every accepted connection
     * 
     * 
     */
    public void run() {
        while (!this.interrupted) {
            logger.debug_general("NIServerSocketThread: creating the server socket");
            try {
                // Backlog of 4 pending connections. On failure the thread retries every minute
                // until shutDown sets the flag.
                this.serverSocket = new ServerSocket(PORT_ADDRESS, 4);
            } catch (IOException ex) {
                logger.error("IOException caught when trying to establish server socket... will retry in a minute");
                logger.throwable(ex);
                try {
                    sleep(SERVER_SOCKET_WAIT_TIME);
                } catch (InterruptedException iex) {
                    // An interrupt only cuts the wait short; the loop retries unless shutDown set
                    // the flag.
                    logger.error("Interrupted while sleeping to retry socket establish");
                    logger.throwable(iex);
                }
                continue;
            }
            // The socket is made once per outer pass. After shutDown closes it, accept throws and
            // the flag ends this loop.
            while (!this.interrupted) {
                try {
                    logger.debug_general("NIServerSocketThread: accepting the client socket");
                    Socket clientSocket = serverSocket.accept();
                    logger.debug_general("NIServerSocketThread: socket accepted, creating processor thread");
                    NIEAIProcessorThread eaiProcessor = new NIEAIProcessorThread(clientSocket);
                    // Each connection gets its own thread. Without singleConnection, these threads
                    // are not tracked or closed here.
                    eaiProcessor.start();
                    if (this.singleConnection) {
                        if (this.openConnection != null) {
                            // The new connection starts before the old one is closed, so the
                            // newest always wins. Closing makes the old thread's blocked read
                            // throw, and that thread ends.
                            this.openConnection.terminate();
                        }
                        this.openConnection = eaiProcessor;
                    }
                } catch (Exception ex) {
                    logger.debug_general("in server run" + ex.toString());
                    logger.throwable(ex);
                }
            }
        }
    }

    /**
     * stops the server Thread.
     * 
     * 
     */
    public void shutDown() {
        logger.debug_general("NIServerSocketThread: Shutting down");
        // The flag is set before closing, so the exception accept then throws ends the loops
        // instead of retrying. Connection threads see the flag only between frames.
        this.interrupted = true;
        try {
            this.serverSocket.close();
        } catch (IOException ex) {
            logger.throwable(ex);
        }
        // Wakes the thread if it is in the one-minute retry sleep.
        this.interrupt();
    }

    /**
     * this class will process one connection with the EAI. since there can be more than one EAI onnected at any ime there can be more
     * than one of these objects, each running on a different thread
     * 
     * 
     */
    private class NIEAIProcessorThread extends Thread {
        /**
         * Largest event payload accepted; a bigger size ends the connection.
         */
        private static final int BUFFER_SIZE = 16384;

        Socket clientSocket;

        private byte[] data;

        private DataInputStream inputStream;

        private int classID;

        private int objectType;

        private int sizeOfEvent;

        private NIEventType mtype;

        private int eaiVersion;

        public NIEAIProcessorThread(Socket clientSocket) {
            super("NIEAIProcessorThread");
            this.data = new byte[BUFFER_SIZE];
            this.clientSocket = clientSocket;
        }

        /**
         * Called by the server thread while run may be blocked reading, and again by run at the
         * end. Failures to close are only logged.
         */
        public void terminate() {
            logger.debug_general("terminating NIEAIProcessorThread" + this.clientSocket);
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (Exception ex) {
                    // not to much we can do about it...
                    logger.error("caught exception when closing input stream");
                    logger.throwable(ex);
                }
            }
            if (clientSocket != null) {
                try {
                    clientSocket.close();
                } catch (Exception ex) {
                    // not to much we can do about it...
                    logger.error("exception caught when closing socket");
                    logger.throwable(ex);
                }
            }
        }

        /**
         * This is the main body, responsible for receiving the data from the socket. rebuilding the objects and sending it to the
         * correct processor.
         */
        public void run() {
            boolean finish = false;
            boolean isDataAvailable = false;
            try {
                this.inputStream = new DataInputStream(this.clientSocket.getInputStream());
                isDataAvailable = true;
            } catch (IOException ex) {
                logger.throwable(ex);
                logger.error("NIEAIProcessorThread: couldn't create input stream");
            }
            if (isDataAvailable && !interrupted && !finish) {
                try {
                    // The first int of a connection must equal EA_VERSION; on a mismatch the
                    // connection is closed without reading any event.
                    this.eaiVersion = this.inputStream.readInt();
                    if (this.eaiVersion == EA_VERSION) {
                        logger.debug_general("NIEAIProcessorThread: connection accepted for EAI version " + this.eaiVersion);
                    } else {
                        logger.error("EA/EAI version mismatch!!!  EA (java) version = " + EA_VERSION + "  EAI (c) version = " + this.eaiVersion);
                        logger.error("Make sure that the EAI library (libnieai.a) is from the same build as the jar");
                        finish = true;
                    }
                } catch (IOException ex) {
                    logger.throwable(ex);
                    logger.error("NIEAIProcessorThread: couldn't read version number");
                    finish = true;
                }
            }
            while (isDataAvailable && !interrupted && !finish) {
                // Each frame is three big-endian ints (classID, objectType, payload size),
                // followed by that many payload bytes.
                try {
                    // We construct the ClassID and ObjectTypeID from their ints
                    // here.
                    this.classID = this.inputStream.readInt();
                    this.objectType = this.inputStream.readInt();
                    this.sizeOfEvent = this.inputStream.readInt();

                    // A size over the buffer means the stream can no longer be framed, so a lost
                    // event is queued and the connection is closed.
                    if (this.sizeOfEvent > BUFFER_SIZE) {
                        logger.error("size received [" + this.sizeOfEvent + "] is bigger than buffer... out of sync with EAI.. closing");
                        // create a lost event and send it top the manager then
                        // close the connection
                        NIEventLostEventImpl lostEvent = new NIEventLostEventImpl(new Date(), (short) 5);
                        try {
                            logger.debug_general("NIEAIProcessorThread: enqueuing event: " + lostEvent);
                            eventQueue.enqueueEvent(lostEvent);
                        } catch (NIQueueFullException ex) {
                            logger.debug_general("NIEAIProcessorThread: Event Agent queue is full, Event: " + lostEvent + " was discarded");
                            logger.throwable(ex);
                        }
                        finish = true;
                        continue;
                    }
                    // Blocks until exactly sizeOfEvent bytes arrive; end of stream partway throws
                    // EOFException and closes the connection.
                    this.inputStream.readFully(this.data, 0, this.sizeOfEvent);

                    StringBuffer dataBuffer = new StringBuffer();
                    dataBuffer.append("\n{{Event data received: }}\n{{");
                    for (int i = 0; i < this.sizeOfEvent; i++) {
                        if (i > 0 && i % 16 == 0) {
                            dataBuffer.append("}}\n{{");
                        }
                        // Masking with 0xFF prints a negative byte as two hex digits. Digits are
                        // not padded, so 0x05 prints as 5.
                        dataBuffer.append(Integer.toHexString(this.data[i] & 0xFF) + " ");
                    }
                    logger.debug_general(dataBuffer.toString() + "}}");

                    NIEventImpl event = null;
                    try {
                        this.mtype = new NIEventType(this.classID, this.objectType);
                        event = eventFactory.createNIEventImplInstance(this.mtype);
                    } catch (Exception iet) {
                        logger.debug_general("NIEAIProcessorThread: Ignoring invalid event ClassID=" + this.classID + " ObjectType=" + this.objectType);
                        continue;
                    }
                    if (event != null) {
                        // the event was built, set the data and process it
                        // according to the processor
                        logger.debug_general("calling set data for event: " + event);
                        // setData gets the whole reused buffer, not just sizeOfEvent bytes. Bytes
                        // past that point are left from earlier frames, and the next frame
                        // overwrites the buffer.
                        event.setData(this.data);

                        logger.debug_general("calling processEvent for " + event);
                        // Runs on this connection thread; the next frame is not read until it
                        // returns.
                        eventProcessor.processEvent(event);
                    } else {
                        logger.debug_general("NIEAIProcessorThread: Error constructing new event object for ClassID=" + this.classID + " ObjectType="
                                + this.objectType);
                    }
                } catch (EOFException eof) { // getting here when client side
                    // closes.
                    logger.debug_general("NIEAIProcessorThread: EAI disconnected");
                    // EOFException must be caught before IOException, its superclass, so a normal
                    // disconnect is logged as such. Both end the connection.
                    finish = true;
                } catch (IOException ex) {
                    logger.debug_general("IOException caught.... closing");
                    logger.throwable(ex);
                    finish = true;
                } catch (Exception e) {
                    // most likely an illegal format of the incoming information.
                    // An EventLost event is sent so that managers know that
                    // an event was skipped.
                    logger.throwable(e);
                    // Other failures queue a lost event, and reading goes on over the same
                    // connection.
                    NIEventLostEventImpl lostEvent = new NIEventLostEventImpl(new Date(), (short) 5);
                    try {
                        logger.debug_general("NIEAIProcessorThread: enqueuing event: " + lostEvent);
                        eventQueue.enqueueEvent(lostEvent);
                    } catch (NIQueueFullException ex) {
                        logger.debug_general("NIEAIProcessorThread: Event Agent queue is full, Event: " + lostEvent + " was discarded");
                        logger.throwable(ex);
                    }
                }
            }
            if (isDataAvailable) {
                terminate();
            }
            logger.debug_general("NIEAIProcessorThread shutting down");
        }
    }
}
