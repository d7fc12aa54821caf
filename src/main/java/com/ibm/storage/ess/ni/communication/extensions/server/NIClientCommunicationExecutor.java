package com.ibm.storage.ess.ni.communication.extensions.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

/**
 * When the server receives a communication, it needs to be processed. In order
 * to keep the server listening thread free to go back to listening, the
 * processing of the communication is carried by the executor. This class is an
 * extension of the executor specific to providing this functionality for a
 * communication that originated from a particular client.
 * 
 */
class NIClientCommunicationExecutor extends NICommunicationExecutor implements Runnable {

    /** The queue of communications for this client's thread to execute. */
    private NIQueue queue = new NIQueue(QUEUE_SIZE, REDUCTION_PERCENT);

    /** The maximum size of the queue. */
    private static final int QUEUE_SIZE = 256;

    /** The reduction percentage given to the queue. */
    private static final double REDUCTION_PERCENT = .10;

    /** The thread that is doing all the communication execution. */
    private Thread executionThread;

    /** The label that is prepended to all logging entries. */
    private String label;

    /** Whether this thread is running. */
    private boolean running;

    /** The executor that this thread is backed by. */
    private NICommunicationExecutor executor;

    /** Cached class used to name the logger. */
    static Class serverClass;

    /** The logger we will use for output. */
    private static final Logger logger = NILoggerFactory.getLogger(
        null == serverClass ? (serverClass =
                               classForName(
                                            "com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer")) : serverClass);

    /**
     * Creates a new client communication thread with the specified token and a
     * handle to the communication executor.
     * 
     * @param token
     *            the client connection
     * @param executor
     *            the executor that actually does the work of the command
     */
    public NIClientCommunicationExecutor(NIClientConnectionToken token, NICommunicationExecutor executor) {
        this.executor = executor;
        this.label = "<client #" + token + "> ";
        running = true;
        // The thread name carries the token so each client's executor can be told apart in thread
        // dumps.
        executionThread = new Thread(this, "NIClientCommunicationExecutor_" + token);
        // The thread starts inside the constructor, so running and executor must already be set
        // before this line.
        executionThread.start();
    }

    /**
     * For a specific client, it enqueues the communication to be executed
     * asynchronously.
     * 
     * @param communication
     *            the communication to execute
     * 
     * @return the communication; the same communication that was originally
     *         passed in
     * 
     * @see com.ibm.storage.ess.ni.communication.NICommunicationExecutor#executeImpl(com.ibm.storage.ess.ni.communication.NICommunication)
     */
    protected NICommunication executeImpl(NICommunication communication) {
        try {
            queue.enqueue(communication);

        }
        catch (IllegalArgumentException e) {
            // A rejected communication is logged and dropped instead of thrown, so the listening
            // thread keeps going.
            logger.error(label +
                "IllegalArgumentException when enqueueing " +
                communication + " dropping it");
            logger.throwable(e);
        }
        catch (NIQueueFullException e) {
            // With up to 256 queued for one client, further communications from that client are
            // lost until the thread catches up.
            logger.error(label +
                "queue full exception when enqueueing " +
                communication + " dropping it");
            logger.throwable(e);
        }
        // The same object is returned whether it was queued or dropped, so the caller cannot tell
        // from the result that it failed.
        return communication;
    }

    /**
     * The threaded operation of the client communication executor. It takes
     * communications from the queue and executes them until it is shut down.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        while (running) {
            try {
                // Blocks until a communication arrives; shutdown's interrupt is what wakes a
                // thread parked here.
                NICommunication communication = (NICommunication) queue.dequeue();
                // Runs on this client's own thread, one at a time in queue order, so a slow
                // communication delays only later ones from the same client.
                executor.execute(communication);
            }
            catch (InterruptedException e) {
                // An interrupt while running is still true is logged and the loop goes back to
                // waiting; only shutdown ends the loop.
                if (running) {
                    logger.error(label +
                        "Interrupted while dequeueing, but running is still true");
                    logger.throwable(e);
                }
            }
        }

        // Anything still queued at shutdown is discarded without being executed, and the queue is
        // then released.
        queue.clear();
        queue = null;
    }

    /**
     * Shuts down a running communication executor.
     */
    public void shutdown() {
        // Cleared before the interrupt so the catch in run sees false, skips the error log and the
        // loop ends instead of waiting again.
        running = false;
        executionThread.interrupt();
    }

    /** Loads the named class, turning a missing class into an error. */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrown as an Error so the static logger initialiser, which cannot throw a checked
            // exception, still fails loudly.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
