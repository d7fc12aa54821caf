package com.ibm.csm.server.ha;

import com.ibm.csm.common.HAConstants;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.events.HaOverviewEvent;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.ha.db.DbSyncMsg;
import com.ibm.csm.server.ha.db.HaDb;
import com.ibm.csm.server.ha.hw.HaHwMapping;
import com.ibm.csm.server.ha.msg.HaMessage;
import com.ibm.csm.server.ha.msg.HaMsg;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.log.RMLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * This class handles the communication between the two servers.
 */
abstract class HaConnectionMgr extends Thread implements HAConstants {

    /**
     * Maximum number of retries for add a message to the HA queue
     */
    private static final int MAX_NUMBER_ENQUEUE_RETRIES = 3;
    /**
     * Length of wait time on enqueue failure
     */
    private static final int WAIT_TIME_ENQUEUE_RETRY_MS = 250;
    /**
     * Length of time to wait between connection pings in milliseconds
     */
    private static final int WAIT_TIME_CONNECTION_PING_MS = 30000;
    /**
     * State of connection.
     */
    private boolean connectionRunning = true;
    /**
     * The queue of messages to be sent to an alternate server.
     */
    private final HaQueue queue;
    /**
     * A thread for processing messages in the queue to be sent to an alternate
     * server.
     */
    private final MessageSender msgSender;
    /**
     * The status of this HA connection being sync pending.
     */
    private boolean isSyncPending = false;
    /**
     * The status of this HA connection being in sync complete.
     */
    private boolean isSyncComplete = false;
    /**
     * The status of this HA connection being synced.
     */
    private boolean isSynced = false;
    /**
     * The synchronization manager.
     */
    private final HaSyncManager syncMgr;
    /**
     * Info of the alternate server this connection is for.
     */
    protected final HAServerInfo altServerInfo;
    /**
     * Pings the connection to ensure the connection is running
     */
    private final ConnectionPinger connPinger;
    /**
     * The HA server manager.
     */
    protected final HaServerMgr serverMgr;
    /**
     * The HA manager.
     */
    protected final HaManager haMgr;
    /**
     * Socket connection to an alternate server.
     */
    private final Socket conn;
    /**
     * An input stream to get messages from an alternate server.
     */
    private final ObjectInputStream ois;
    /**
     * An output stream to send messages to an alternate server.
     */
    private final ObjectOutputStream oos;
    /**
     * A class to buffer the incidents sent to the alternate server until
     * synchronized is completed.
     */
    protected final BufferedIncidentStream incidentStream;

    /**
     * Constructor for the HA connection manager.
     * 
     * @param rmgr
     *            HA manager.
     * @param smgr
     *            Manager for all connections to the HA RM server.
     * @param conn
     *            Socket connection to an alternate server.
     * @param ois
     *            Input stream to receive messages from the alternate server.
     * @param oos
     *            Output stream to send messages to the alternate server.
     * @param aInfo
     *            Alternate server info the connection is for.
     * @param syncMgr
     *            HA synchronization manager.
     */
    public HaConnectionMgr(HaManager rmgr, HaServerMgr smgr, Socket conn, ObjectInputStream ois,
            ObjectOutputStream oos, HAServerInfo aInfo, HaSyncManager syncMgr) {
        this.connectionRunning = true;

        this.haMgr = rmgr;
        this.serverMgr = smgr;
        this.conn = conn;
        this.ois = ois;
        this.oos = oos;

        this.altServerInfo = aInfo;
        this.syncMgr = syncMgr;

        this.isSynced = false;
        this.isSyncPending = false;
        this.isSyncComplete = false;

        // Buffer the incidents going to the alternate server until synced
        this.incidentStream = new BufferedIncidentStream(RMLog.log);

        // Create the queue
        this.queue = new HaQueue();

        // Sending messages to the alternate server
        this.msgSender = new MessageSender(this);
        // The queue must exist before the sender starts, since the sender dequeues from it at
        // once. All three threads start here, so the connection is live when the constructor
        // returns.
        this.msgSender.start();

        // Ping to ensure the connection is running
        this.connPinger = new ConnectionPinger();
        this.connPinger.start();

        // Startup reading message from the alternate server
        super.start();

    }

    public final HaSyncManager getSyncMgr() {
        return this.syncMgr;
    }

    public final HAServerInfo getAltServerInfo() {
        return this.altServerInfo;
    }

    /**
     * Update the server info with new state
     */
    private final void updateServerInfoState(int state) {
        // Both the server manager's record and the shared info object get the state. Every caller
        // holds this lock.
        this.serverMgr.setServerState(this.altServerInfo, state);
        this.altServerInfo.setHaState(state);
    }

    /**
     * @return <b>true</b> if this is sync pending; <b>false</b> otherwise
     */
    public final synchronized boolean isSyncPending() {
        return this.isSyncPending;
    }

    /**
     * @return <b>true</b> if this connection has completed synchronization;
     *         <b>false</b> otherwise
     */
    public final synchronized boolean isSyncComplete() {
        return this.isSyncComplete;
    }

    /**
     * @return <b>true</b> if this connection is synchronized; <b>false</b>
     *         otherwise
     */
    public final synchronized boolean isSynced() {
        return this.isSynced;
    }

    /**
     * This turns the sync pending flag to true
     */
    public synchronized boolean goSyncPending() {
        // Only allowed when no sync flag is set; false means nothing changed.
        if (this.isSynced || this.isSyncComplete || this.isSyncPending) {
            return false;
        }

        RMLog.log.debug(this, "goSyncPending()", "HA is changed to sync pending for " + this.altServerInfo);

        // Change state only if all the prior states are not set
        this.isSyncPending = true;
        updateServerInfoState(3);
        return true;
    }

    /**
     * This turns the sync pending flag to true, moves the server state to sync
     * initializing and sends the sync ready message to the alternate server.
     */
    public final synchronized boolean goSyncReady() {
        // Allowed from the pending state as well as from no state; a synced or complete connection
        // keeps its state.
        if (this.isSynced || this.isSyncComplete) {
            return false;
        }

        RMLog.log.debug(this, "goSyncStart()", "HA is changed to sync initializing for " + this.altServerInfo);

        this.isSyncPending = true;
        updateServerInfoState(4);

        // Queue the sync ready message; send it immediately if queueing fails
        HaMessage msg = getSyncReadyMsg();
        // A null sync-ready message sends nothing. If the queue stays full through all retries,
        // the message is written directly on this thread while it still holds this lock.
        if (msg != null && !sendQueuedHaMessage(msg)) {

            RMLog.log.error(this, "goSyncStart()", "HA failed to send SYNC READY message on the queue; will send immediately: "
                    + this.altServerInfo + ": " + msg.toString());

            sendMessage(msg);
        }

        return true;
    }

    /**
     * @return the message to the alternate server indicating that this server
     *         has completed setting its in memory data structures.
     */
    protected abstract HaMessage getSyncReadyMsg();

    /**
     * This turns the sync complete flag to true and notifies the alternate
     * server.
     */
    public final synchronized boolean goSyncComplete() {
        if (this.isSynced || this.isSyncComplete) {
            return false;
        }

        RMLog.log.debug(this, "goSyncComplete()", "HA is changed to sync complete for " + this.altServerInfo);

        // Pending is cleared here, so goSyncFailure, which needs pending, refuses once sync is
        // complete.
        this.isSyncComplete = true;
        this.isSyncPending = false;

        // Clear buffered incidents
        this.incidentStream.clear();

        updateServerInfoState(5);

        // Send message indicating sync is complete
        HaMessage msg = getSyncCompleteMsg();
        // Goes on the same queue as the DB update commands, not the HA message queue.
        if (!sendLowPriorityQueuedHaMessage(msg)) {

            RMLog.log.error(this, "goSyncComplete()", "HA failed to send SYNC COMPLETE message on the queue; will send immediately: "
                    + this.altServerInfo + ": " + msg.toString());

            sendMessage(msg);
        }

        return true;
    }

    /**
     * @return the message to the alternate server indicating this server
     *         finished initial synchronization.
     */
    protected abstract HaMessage getSyncCompleteMsg();

    /**
     * This leads to both servers are in sync, databases are synchronized,
     * messages are sent between the servers.
     * 
     * @return <b>true</b> if the connection changes synced state; <b>false</b>
     *         otherwise
     */
    protected final synchronized boolean goSynchronized() {
        // Reachable only after goSyncComplete has set the complete flag.
        if (this.isSynced || !this.isSyncComplete) {
            return false;
        }

        RMLog.log.debug(this, "goSynchronized()", "HA is changed to synchronized for " + this.altServerInfo);

        this.isSynced = true;
        this.isSyncComplete = true;
        this.isSyncPending = false;
        updateServerInfoState(1);

        return true;
    }

    /**
     * Set the synchronization failure on this connection (in order to properly
     * set the server state). Closes the connection if it is running.
     * 
     * @param msg
     *            reason of the failure to end the connection with the alternate
     *            server.
     * @return true if this was not previously marked as sync failed
     */
    public final boolean goSyncFailure(HaSyncFailureMsg msg) {
        synchronized (this) {
            // Only a pending connection that is not yet complete can fail sync. The return value
            // tells closeConnection whether IWNR3089E was already logged.
            if (this.isSynced || this.isSyncComplete || !this.isSyncPending) {
                return false;
            }

            RMLog.log.debug(this, "goSyncFailure()", "HA had a sync failure for " + this.altServerInfo);

            // The flags are cleared before the closeConnection below. That call re-enters
            // goSyncFailure for an unsynced connection, and with pending now false the nested call
            // returns false.
            this.isSyncPending = false;
            this.isSyncComplete = false;
            this.isSynced = false;

            this.incidentStream.flush();

            updateServerInfoState(6);
            RMLog.log.message(this, "goSyncFailure()", new CmdResult("IWNR3089E", new String[] { this.altServerInfo.getServerHostName(),
                    Integer.toString(msg.getMessage()) }));

            // Close the connection without updating the server state
            closeConnection(getSyncFailureMsg(), false);
        }

        // Notify the sync manager that this failed.
        this.syncMgr.failSynchronization(msg);

        return true;
    }

    protected abstract HaMessage getSyncFailureMsg();

    /**
     * Queue a DB command to be sent to the alternate server
     * 
     * @param cmd
     *            database command to be sent to the alternate server
     * @return true if the queue add succeeded
     */
    protected final boolean sendQueuedSyncDbCmd(DbSyncMsg cmd) {
        // There are three tries with a 250 ms sleep after every failure, the last included, so a
        // full queue delays the caller about 750 ms before false is returned. An interrupt only
        // cuts a sleep short and is logged; the loop goes on.
        for (int i = 0; i < MAX_NUMBER_ENQUEUE_RETRIES; i++) {
            try {
                this.queue.enqueueDbSyncMsg(cmd);
                return true;
            } catch (HaQueueFullException qe) {
                RMLog.log.exception(this, "sendQueuedSyncDbCmd(DbSyncMsg)", qe);
                try {
                    Thread.sleep(WAIT_TIME_ENQUEUE_RETRY_MS);
                } catch (InterruptedException ie) {
                    RMLog.log.exception(this, "sendQueuedSyncDbCmd(DbSyncMsg)", ie);
                }
            }
        }

        return false;
    }

    /**
     * Queue a DB command to be sent to the alternate server
     * 
     * @param cmd
     *            database command to be sent to the alternate server
     * @return true if the queue add succeeded
     */
    protected final boolean sendQueuedUpdateCmd(HaObject cmd) {
        for (int i = 0; i < MAX_NUMBER_ENQUEUE_RETRIES; i++) {
            try {
                this.queue.enqueueDbUpdateMsg(cmd);
                return true;
            } catch (HaQueueFullException qe) {
                RMLog.log.exception(this, "sendQueuedUpdateCmd(DbSyncMsg)", qe);
                try {
                    Thread.sleep(WAIT_TIME_ENQUEUE_RETRY_MS);
                } catch (InterruptedException ie) {
                    RMLog.log.exception(this, "sendQueuedUpdateCmd(DbSyncMsg)", ie);
                }
            }
        }

        return false;
    }

    /**
     * Queue an HA message to be sent to the alternate server
     * 
     * @param msg
     *            HA message to be sent to the alternate server
     * @return true if the queue add succeeded
     */
    protected final boolean sendQueuedHaMessage(HaMessage msg) {
        for (int i = 0; i < MAX_NUMBER_ENQUEUE_RETRIES; i++) {
            try {
                this.queue.enqueueMsg(msg);
                return true;
            } catch (HaQueueFullException qe) {
                RMLog.log.exception(this, "sendQueuedHaMessage(HaMessage)", qe);
                try {
                    Thread.sleep(WAIT_TIME_ENQUEUE_RETRY_MS);
                } catch (InterruptedException ie) {
                    RMLog.log.exception(this, "sendQueuedHaMessage(HaMessage)", ie);
                }
            }
        }

        return false;
    }

    /**
     * Queue a low priority HA message. The HA message is put into the update
     * queue.
     * 
     * @param msg
     *            HA message to be sent to the alternate server
     * @return true if the queue add succeeded
     */
    protected final boolean sendLowPriorityQueuedHaMessage(HaMessage msg) {
        for (int i = 0; i < MAX_NUMBER_ENQUEUE_RETRIES; i++) {
            try {
                this.queue.enqueueDbUpdateMsg(msg);
                return true;
            } catch (HaQueueFullException qe) {
                RMLog.log.exception(this, "sendLowPriorityQueuedHaMessage(HaMessage)", qe);
                try {
                    Thread.sleep(WAIT_TIME_ENQUEUE_RETRY_MS);
                } catch (InterruptedException ie) {
                    RMLog.log.exception(this, "sendLowPriorityQueuedHaMessage(HaMessage)", ie);
                }
            }
        }

        return false;
    }

    /**
     * Shutdown the connection; this is used by the overall HA manager.
     */
    public final void shutdown() {
        // 113 is the code that processHaMessage on the receiving side treats as a server shutting
        // down.
        closeConnection(new HaMessage(113));
    }

    /**
     * Closes the connection with a monitoring failure. Monitoring failures
     * include read and write errors, database failure, etc.
     * 
     * @param msg
     *            HA message describing the reason of the close.
     */
    protected final void closeConnection(HaMessage msg) {
        closeConnection(msg, true);
    }

    /**
     * Closes the connection with a monitoring failure. Monitoring failures
     * include read and write errors, database failure, etc.
     * 
     * @param msg
     *            HA message describing the reason of the close.
     * @param setServerState
     *            <b>true</b> to set the server state with the failure change;
     *            <b>false</b> to not set the server state (applies to sync
     *            failed).
     */
    private final void closeConnection(HaMessage msg, boolean setServerState) {
        RMLog.log.entry(
                this,
                "closeConnection(HaMessage,boolean)",
                "Closing HA connection to alt server " + this.altServerInfo.toString() + " with the parms: msg=" + msg.toString()
                        + ", update=" + setServerState);

        // Update the state of this connection to failed
        boolean removeConnection = false;
        synchronized (this) {
            // connectionRunning is cleared before anything else, so only the first caller closes.
            // Later or nested calls from sendMessage, run or goSyncFailure find it false and only
            // log.
            if (this.connectionRunning) {
                removeConnection = true;

                // Update the server state and the HA connection
                this.connectionRunning = false;
                if (setServerState) {
                    // The state is 0 when no sync flag is set; 6 is the same value goSyncFailure
                    // sets.
                    int serverState = 0;
                    if (this.isSynced) {
                        serverState = 2;
                    } else if (this.isSyncComplete || this.isSyncPending) {
                        serverState = 6;
                    }

                    updateServerInfoState(serverState);
                }

                // Stop the queue and message sender (before sending error
                // message)
                this.queue.shutdownQueue();
                this.msgSender.stopThread();
                this.connPinger.stopThread();

                // Notify the alternate server
                sendMessage(msg);

                // If the connection was not synced (pending or complete), then
                // set the sync failure
                boolean syncFailedSet = false;
                // Unsynced connections are also marked as a sync failure. goSyncFailure returns
                // false unless the connection was pending.
                if (!this.isSynced && !this.isSyncComplete) {
                    syncFailedSet = goSyncFailure(new HaSyncFailureMsg(msg.getMessage(), msg.getReasonCode()));
                }

                // Log the failure
                if (!syncFailedSet && setServerState) {
                    RMLog.log.message(this, "closeConnection()", new CmdResult("IWNR3091E", new String[] {
                            this.altServerInfo.getServerHostName(), Integer.toString(msg.getMessage()) }));
                }

                // ois is closed without its lock, because run() holds that lock while blocked in
                // readObject. Closing the socket below makes that read fail, and run() then finds
                // the connection stopped and exits.
                try {
                    this.ois.close();
                } catch (IOException io) {
                    RMLog.log.exception(this, "closeConnection(int)", io);
                }
                try {
                    // Taken under the oos lock so the stream is not closed in the middle of a
                    // writeObject in sendMessage.
                    synchronized (this.oos) {
                        this.oos.close();
                    }
                } catch (IOException io) {
                    RMLog.log.exception(this, "closeConnection(int)", io);
                }
                try {
                    this.conn.close();
                } catch (IOException io) {
                    RMLog.log.exception(this, "closeConnection(int)", io);
                }

                RMLog.log.info(this, "closeConnection(int)", "HA connection with " + this.altServerInfo + " has been closed");

                // Send the HA overview notification on read, write and
                // unexpected errors
                switch (msg.getMessage()) {
                case 114:
                case 115:
                case 999:
                    EventService.postEvent(new HaOverviewEvent(this.serverMgr.getLocalHostName(), this.serverMgr.getLocalIpAddress(), this.serverMgr
                            .isActive(), true, (HAServerInfo) this.altServerInfo.clone(), null));
                    break;
                default:
                    break;
                }
            }
        }

        // Remove the closed connection
        if (removeConnection) {
            // This runs after this lock is released here, but a caller such as goSyncFailure may
            // still hold it.
            this.serverMgr.removeConnection(this);
        }

        RMLog.log.exit(this, "closeConnection(HaMessage,boolean)", "Completed close of HA connection with alt server "
                + this.altServerInfo.toString() + " with the parms: msg=" + msg.toString() + ", update=" + setServerState + ", remove="
                + removeConnection);
    }

    /**
     * @return <B>true</B> if this connection is running; false otherwise
     */
    public final synchronized boolean isConnRunning() {
        return this.connectionRunning;
    }

    /**
     * This sends a message to the alternate server.
     */
    protected final void sendMessage(HaObject obj) {
        try {
            // Locks are taken in the order this, then oos (goSyncReady, closeConnection). The
            // error handling below takes this only after the oos lock is released.
            synchronized (this.oos) {
                try {
                    // Flush or reset failures are logged and ignored; only a failing writeObject
                    // breaks the connection.
                    this.oos.flush();
                } catch (Throwable e1) {
                    RMLog.log.exception(this, "sendMessage(HaObject):flush:OK", e1);
                }
                try {
                    // reset clears the stream's table of objects already written. An object sent
                    // again after a change is therefore written in full, not as a back-reference
                    // to its earlier copy.
                    this.oos.reset();
                } catch (Throwable e2) {
                    RMLog.log.exception(this, "sendMessage(HaObject):reset:OK", e2);
                }

                // only DB sync messages are sent to the incident buffer
                if (obj instanceof DbSyncMsg) {
                    // This maintains an incident stream
                    this.incidentStream.write(obj);
                }

                this.oos.writeObject(obj);
            }
        } catch (Throwable e) {
            // an error occurred
            synchronized (this) {
                // Only the first failing send closes the connection, with 115; failures after the
                // close are only logged.
                if (isConnRunning()) {
                    // close this connection
                    RMLog.log.error(this, "sendMessage(HaObject)", "HA connection with " + this.altServerInfo + " was broken: " + e.getMessage());
                    RMLog.log.exception(this, "sendMessage(HaObject)", e);

                    // try to send close to other server
                    closeConnection(new HaMessage(115));
                }
            } // exit synchronized block
            return;
        }

        if (RMLog.log.isDebug()) {
            RMLog.log.debug(this, "sendMessage(HaObject)", "HA successfully sent message to " + this.altServerInfo + ": " + obj.toString());
        }
    }

    /**
     * Get the start up message to send when starting the HA connection.
     * 
     * @return the start up message for the HA connection or null to indicate no
     *         message
     */
    protected abstract HaMessage getStartupMsg();

    /**
     * This receives a message from the alternate server.
     */
    public final void run() {
        // Once a database command fails, every later HaDb message on this connection is logged and
        // dropped.
        boolean canSendDb = true;

        if (getStartupMsg() != null) {
            sendMessage(getStartupMsg());
        }

        while (isConnRunning()) {
            Object reply = null;
            // read object from connection
            try {
                synchronized (this.ois) {
                    reply = this.ois.readObject();
                }
            } catch (ClassNotFoundException ce) {
                RMLog.log.exception(this, "run()", ce);
                continue;
            } catch (Throwable e) {
                // an error occurred
                synchronized (this) {
                    // A read failure after the close, such as one caused by closeConnection
                    // closing the socket, only logs and leaves the loop.
                    if (isConnRunning()) {
                        // close this connection
                        RMLog.log.error(this, "run()", "HA connection with " + this.altServerInfo + " was broken: " + e.getMessage());
                        RMLog.log.exception(this, "run()", e);
                        closeConnection(new HaMessage(114));
                    }

                    RMLog.log.info(this, "run()", "HA lost connection with " + this.altServerInfo);

                    break;
                }
            }

            // A null object is logged and skipped; the connection stays up.
            if (reply == null) {
                RMLog.log.fatal(this, "run()", "HA received NULL message from " + this.altServerInfo);
                continue;
            }

            try {
                // received a message, inspect it
                if (reply instanceof HaMsg) {
                    RMLog.log.debug(this, "run()", "HA received message from " + this.altServerInfo + ": " + reply.toString());

                    // regular HA messages
                    if (reply instanceof HaMessage) {
                        HaMessage msg = (HaMessage) reply;
                        processHaMessage(msg);
                    } else {
                        // unknown RM object
                        RMLog.log.error(this, "run()", "HA received unknown message from " + this.altServerInfo + ": "
                                + reply.getClass().getName());
                    }
                } else if (reply instanceof HaDb) {
                    RMLog.log.debug(this, "run()", "HA received database message from " + this.altServerInfo + ": " + reply.toString());

                    // database messages
                    if (canSendDb) {
                        HaDb dbCmd = (HaDb) reply;
                        canSendDb = processDbCmd(dbCmd);
                    } else {
                        RMLog.log.error(this, "run()", "Unable to run database command from " + this.altServerInfo
                                + " since a previous db command failed: dbCmd=" + reply.toString());
                    }
                } else if (reply instanceof HaHwMapping) {
                    // A failed mapping closes the connection with 131, whereas a failed DB command
                    // only blocks later ones.
                    if (!processHaHwCmd((HaHwMapping) reply)) {
                        RMLog.log.error(this, "run()", "Unable to process mapping command " + reply.toString()
                                + "; disconnecting HA for server " + this.altServerInfo);
                        closeConnection(new HaMessage(131));
                    }
                } else {
                    // unknown RM object
                    RMLog.log.error(this, "run()", "HA received unknown message from " + this.altServerInfo + ": "
                            + reply.getClass().getName());
                }
            } catch (Throwable t) {
                // Any exception while handling a message closes the connection with 999.
                synchronized (this) {
                    // an unexpected error occurred
                    if (isConnRunning()) {
                        RMLog.log.error(this, "run()", "HA connection with " + this.altServerInfo + " had an unexpected error: " + t.getMessage());
                        RMLog.log.exception(this, "run()", t);
                        closeConnection(new HaMessage(999));
                    }
                }
            }
        } // endwhile

        RMLog.log.info(this, "run()", "HA connection listener for " + this.altServerInfo + " has been stopped");
    }

    /**
     * @param mapping
     *            hardware mapping command to process
     * @return <b>true</b> if this is successful; <b>false</b> otherwise, which
     *         disconnects the HA connection
     */
    protected abstract boolean processHaHwCmd(HaHwMapping mapping);

    /**
     * This should only be run after checking the database setup message and the
     * database send flag.
     * 
     * @param dbCmd
     *            database command to process
     * @return <b>true</b> if this is successful; <b>false</b> otherwise
     *         indicating unable to process the database commands for this
     *         connection
     */
    protected abstract boolean processDbCmd(HaDb dbCmd);

    /**
     * This should only be run if the message is NOT one of the generic HA
     * messages.
     * 
     * @param msg
     *            HA message to process
     * @return true if the HA message type was processed
     */
    protected abstract boolean processSpecificHaMsg(HaMessage msg);

    /**
     * This should always be run when receiving a message on this connection.
     * 
     * @param msg
     *            HA message to process
     */
    private final void processHaMessage(HaMessage msg) {
        switch (msg.getMessage()) {
        // These failure codes arrive from the alternate server and close this side too;
        // closeConnection sends the same message back.
        case 113:
            // HA Server is shutting down
            RMLog.log.info(this, "processHaMessage(HaMessage)", "HA connection is shutting down (" + this.altServerInfo + "): " + msg.toString());
            closeConnection(msg);
            break;
        case 114:
            // HA communication read error
            RMLog.log.error(this, "processHaMessage(HaMessage)", "HA connection had a comm read failure (" + this.altServerInfo + "): "
                    + msg.toString());
            closeConnection(msg);
            break;
        case 115:
            // HA communication write error
            RMLog.log.error(this, "processHaMessage(HaMessage)", "HA connection had a comm write failure (" + this.altServerInfo + "): "
                    + msg.toString());
            closeConnection(msg);
            break;
        case 120:
        case 121:
            // A mirrored database command add or remove failed
            RMLog.log.error(this, "processHaMessage(HaMessage)", "HA connection had a database failure (" + this.altServerInfo + "): "
                    + msg.toString());
            closeConnection(msg);
            break;
        // 145 is what ConnectionPinger sends; it only keeps traffic flowing on the socket.
        case 145:
            // Ping to ensure the connection is running; does not process
            // anything
            break;
        default:
            // Codes not handled here go to the subclass; a false result is only logged.
            if (!processSpecificHaMsg(msg)) {
                // unknown HA message
                RMLog.log.error(this, "processHaMessage(HaMessage)", "HA received unknown message type from " + this.altServerInfo + ": "
                        + msg.toString());
            }
            break;
        }
    }

    /**
     * @return class name with the server name
     */
    public final String toString() {
        return this.getClass().getName() + ":" + this.altServerInfo.toString();
    }

    /**
     * @return <b>true</b> if the connections have the same name; <b>false</b>
     *         otherwise
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof HaConnectionMgr)) {
            return false;
        }

        HaConnectionMgr conn = (HaConnectionMgr) obj;
        // Two managers are equal when they have the same class and the same alternate server text.
        return this.toString().equals(conn.toString());
    }

    public final int hashCode() {
        return this.toString().hashCode();
    }

    /**
     * This class is in charge of sending HA messages to the alternate server.
     */
    private final class MessageSender extends Thread {

        private boolean isThreadRunning = true;
        private final HaConnectionMgr connMgr;

        MessageSender(HaConnectionMgr connMgr) {
            this.connMgr = connMgr;
        }

        private synchronized boolean isThreadRunning() {
            return this.isThreadRunning;
        }

        /**
         * Stop this thread.
         */
        public synchronized void stopThread() {
            this.isThreadRunning = false;
        }

        public final void run() {
            synchronized (this) {
                this.isThreadRunning = true;
            }

            // stopThread only clears the flag. dequeue returns null once the queue is shut down,
            // which ends the loop even while the flag is still set.
            while (isThreadRunning()) {
                // Get the next queued message
                HaObject obj = HaConnectionMgr.this.queue.dequeue();
                if (obj == null) {
                    RMLog.log.warning(this, "run()", "HA queue has been shutdown for " + HaConnectionMgr.this.altServerInfo);
                    break;
                }

                // Block until the object is sent
                this.connMgr.sendMessage(obj);
            }

            RMLog.log.info(this, "run()", "HA message sender for " + HaConnectionMgr.this.altServerInfo + " has been stopped");
        }

    }

    /**
     * This class is in charge of pinging the connection at a specific interval.
     */
    private final class ConnectionPinger extends Thread {
        private boolean isThreadRunning = true;

        ConnectionPinger() {
        }

        private synchronized boolean isThreadRunning() {
            return this.isThreadRunning;
        }

        /**
         * Stop this thread.
         */
        public synchronized void stopThread() {
            this.isThreadRunning = false;
            // Wakes the pinger from its 30 s wait so it stops at once.
            notifyAll();
        }

        public final void run() {
            synchronized (this) {
                this.isThreadRunning = true;
                try {
                    // The first ping goes out 30 s after start, not at once.
                    wait(WAIT_TIME_CONNECTION_PING_MS);
                } catch (InterruptedException ie) {
                    RMLog.log.exception(this, "run():initial", ie);
                }
            }

            while (isThreadRunning()) {
                // Ping periodically
                sendMessage(new HaMessage(145));

                synchronized (this) {
                    // The flag is checked under the same lock as the wait, so a stopThread between
                    // the ping and this point is not missed.
                    if (this.isThreadRunning) {
                        try {
                            wait(WAIT_TIME_CONNECTION_PING_MS);
                        } catch (InterruptedException ie) {
                            RMLog.log.exception(this, "run():ping", ie);
                        }
                    }
                }
            }

            RMLog.log.debug(this, "run()", "Connection pinger for " + HaConnectionMgr.this.altServerInfo + " has been stopped");
        }

    }

}
