/*
 * Runs a per-platform liveness monitor for the message router's remote nodes. On 1750 systems,
 * run1750 opens heartbeat channel 9, starts a receiver thread and, on CEC, a checker thread, then
 * sends a type-99 heartbeat to every remote routing-table node each SLEEPTIME. The receiver marks
 * senders online in timeoutTable and refreshes their routing-table timestamps. The sender and the
 * checker both drop the connection to an online node whose timestamp is older than NODE_TIMEOUT.
 * On 2107 systems, run2107 instead probes each remote node every MM_SLEEP and removes connections
 * whose probe times out.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/* 
 * Sends a MessageRouter heartbeat to the nodes in the routing table
 * at a fixed interval.
 * If a Heartbeat is not received within NODE_TIMEOUT, 
 * display a warning for that node.
 */
public class NIMessageRouterHeartbeatThread extends Thread {

    private static final Logger logger = NILoggerFactory.getLogger( NIMessageRouterHeartbeatThread.class );
    public static final int SLEEPTIME = 5000;
    /**
     * 32000 ms, which is six missed send intervals plus 2 s of slack; a node whose routing-table
     * timestamp is older than this is treated as offline.
     */
    private static final int NODE_TIMEOUT = SLEEPTIME * 6 + 2000;
    /**
     * 30 minutes between 2107 probe passes.
     */
    private static final int MM_SLEEP = 1000*60*30;
    /**
     * 15000 ms, the timeout passed to each isNodeConnected probe.
     */
    private static final int MM_TIMEOUT = SLEEPTIME * 3;

    private NIMessageRouterAddress myAddress;
    /**
     * Static, as are the stream and thread fields below, so every instance shares one channel and
     * one set of helper threads; run1750 fills them and shutdown closes them.
     */
    private static NIMessageRouterChannel myChannel;
    private static NIMessageRouter myMRInterface;
    private static NIMessageRouterOutputStream myOutputStream;
    private static NIMessageRouterInputStream myInputStream;
    private static NIReceiveHeartbeatThread myHeartbeatReceiverThread;
    private static NISecurityTableCheckThread mySecurityTableCheckThread;
    /**
     * Controls the sender loop, the run2107 loop and the security-check thread's loop; clearing it
     * stops each of them at its next check.
     */
    private boolean isRunning;
    /**
     * Holds the names of nodes currently considered online: the receiver adds a node on its first
     * heartbeat and checkForNodeTimeOut removes it on timeout, so only nodes seen online are
     * timeout-checked. Created only in run1750.
     */
    private Map timeoutTable;
    /**
     * Message ID stamped on each heartbeat; it goes up once per message sent, not once per round,
     * and is reset to 0 when run1750 starts.
     */
    private int counter = 1;
    /**
     * Logger of the message router thread, so slow sends and stale nodes also show up in that log.
     */
    private static final Logger mrLogger = NILoggerFactory.getLogger(NIMessageRouterThread.class);

    /**
     * Maximum probe attempts per node in each 2107 pass.
     */
    private static final int NUM_NETWORK_INT = 2;

    /* Construct the thread object
     */
    public NIMessageRouterHeartbeatThread() {

        super( "NIMessageRouterHeartbeatThread" );
        // Sets the shared static router interface used by both run paths and by shutdown.
        myMRInterface = NIMessageRouterFactory.getInstanceOf();
        isRunning = false;
    }

    /* Implementation of the Thread's run method
     * Send the MR heartbeat at intervals until told to stop
     */
    public void run() {
        // On a platform that is neither, run returns at once and the thread ends.
        if (NIAgentProperties.is1750()) {
            run1750();
        } else if (NIAgentProperties.is2107()) {
            run2107();
        }
    }

    /*
     * Periodically probes each remote node and removes its connection
     * when the probe times out.
     */
    @SuppressWarnings("SleepWhileInLoop")
    private void run2107() {
        isRunning = true;
        while (isRunning) {
            try {
                // Interrupts are swallowed, so shutdown's interrupt only cuts this sleep short;
                // one more probe pass still runs before isRunning is seen as false.
                Thread.sleep(MM_SLEEP);
            }
            catch (InterruptedException ie) {
                // ignore interrupted exceptions
            }

            Iterator each = NIRoutingTable.getRoutingTable().iterator();
            while (each.hasNext()) {
                NIRoutingTableEntry ntt = (NIRoutingTableEntry)each.next();
                String essServerName = ntt.getEssServerName();
                if (!NIMessageRouterMetaData.getEssServerName().equals(essServerName)) {
                    // A timed-out probe removes the connection and then retries. For example, two
                    // -18 results remove the node twice, while any other result on the first try
                    // ends the loop without removal.
                    for (int i = 0; i < NUM_NETWORK_INT; i++) {
                        // -18: socket timed out
                        if (myMRInterface.isNodeConnected(essServerName, MM_TIMEOUT).getStatus() != -18) {
                            // Did not get a timeout from isNodeConnected
                            break;
                        }
                        logger.warning("Socket timed out...removing " + essServerName);
                        NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(essServerName, true);
                    }
                }
            }
        }
    }

    /*
     * Opens the heartbeat channel, starts the helper threads and sends
     * heartbeats until stopped.
     */
    private void run1750() {

        logger.debug_general( "Starting NIMessageRouterHeartbeat sender thread" );
        // Must exist before the receiver and checker threads start, since both read it.
        timeoutTable = Collections.synchronizedMap( new Hashtable() );
        counter = 0;

        // Create a message router channel for heartbeat use.
        try {
            // On failure no stream is opened and no helper thread starts; shutdown skips the null
            // streams.
            myChannel = myMRInterface.createNIMessageRouterChannel( 9 );
        } catch ( NIMessageRouterException e ) {
            logger.error("Unable to create Message Router channel");
            logger.throwable( e );
            return;
        }

        myInputStream = myChannel.getNIMessageRouterInputStream();
        // Opened before the receiver starts, since that thread blocks on readObject from it.
        myInputStream.open();

        myOutputStream = myChannel.getNIMessageRouterOutputStream();
        myHeartbeatReceiverThread = new NIReceiveHeartbeatThread();
        myHeartbeatReceiverThread.start();

        // Only CEC systems run the security-table check and the extra per-interval timeout checks.
        if (NIAgentProperties.is1750CEC()) {
            mySecurityTableCheckThread = new NISecurityTableCheckThread();
            mySecurityTableCheckThread.start();
        }

        isRunning = true;
        while (isRunning) {
            sendHeartbeat();
            try {
                Thread.sleep(SLEEPTIME);
            } catch (InterruptedException ie) {
                // An interrupt from shutdown ends the loop after the current send round.
                isRunning = false;
                logger.warning( "NIMessageRouterHeartbeat sender interrupted." );
            }
        }
    }

    /* Shuts down and prepares the object for garbage collection
     * - interrupts the thread
     * - closes MR message channel
     */
    public void shutdown() {

        logger.debug_general( "Stopping the NIMessageRouterHeartbeat sender thread" );

        // The checker thread is not interrupted here, but it stops at its next loop check because
        // it reads this same flag.
        isRunning = false;
        interrupt();
        try {
            if( myOutputStream != null )
                myOutputStream.close();
        } catch ( IOException ioe ) {
            logger.error( "Failed to close NIMessageRouterHeartbeat output stream. " );
            logger.throwable( ioe );
        }
        if( myInputStream != null )
            myInputStream.close();
        if( myHeartbeatReceiverThread != null )
            myHeartbeatReceiverThread.shutdown();
        myMRInterface.destroyNIMessageRouterChannel( myChannel );
    }

    /**
     * Blocks on the heartbeat input stream. For each type-99 message it marks the sender online
     * and refreshes that node's routing-table timestamp, which is what isNodeTimedOut measures
     * against.
     */
    private class NIReceiveHeartbeatThread extends Thread {

        private boolean receiving = false;

        public NIReceiveHeartbeatThread() {
            super( "NIReceiveHeartbeatThread" );
        }

        public void run() {

            NIMessage msg = null;
            NIRoutingTable routingTbl = NIRoutingTable.getRoutingTable();

            logger.debug_general( "Starting the NIMessageRouterHeartbeat receiver thread" );

            receiving = true;
            while (receiving) {

                // Block here waiting for a Heartbeat message
                try {
                    // A read failure or an interrupt ends the loop; msg stays null, so the code
                    // below only logs a null message type.
                    msg = (NIMessage)myInputStream.readObject();
                } catch ( InterruptedException e ) {
                    receiving = false;
                    logger.warning( "NIMessageRouterHeartbeat receiver interrupted." );
                } catch ( NIMessageRouterException e ) {
                    receiving = false;
                    logger.error( "NIMessageRouterHeartbeat receiver threw NIMessageRouterException " +
                            e.getMRErrorMessage() );
                }

                // 99: heartbeat message type
                if ((msg != null) && (msg.getMessageHeader().getMessageType() == 99)) {

                    // An HB message has come in, update our local HB info and move on
                    String srcNode = msg.getMessageHeader().getSourceAddress().getEssServerName();
                    int ID = msg.getMessageHeader().getMessageID();
                    logger.debug_general( "Recv HB: " + srcNode + " id = " + ID );

                    Object tblEntry = timeoutTable.get( srcNode );
                    // This is the first heartbeat since start or since the node last timed out, so
                    // the node is logged as online once.
                    if (tblEntry == null) {
                        timeoutTable.put( srcNode , new Boolean(true));
                        logger.warning( "Node  " + srcNode + " Primary Network Interface ONLINE ");
                    }

                    NIRoutingTableEntry entry = (NIRoutingTableEntry)msg.getMessage();
                    // The timestamp is refreshed only when the payload is a non-null entry and the
                    // sender is known to the routing table.
                    if ((entry != null) && (routingTbl.contains( srcNode ))) {
                        routingTbl.get( srcNode ).updateTimeStamp();
                    }
                } else {
                    logger.debug_general( "Received message type " +
                            (msg == null ? "null" : ""+msg.getMessageHeader().getMessageType() ) +
                            "from heartbeat channel");
                }

                // get rid of message so that a new one can be collected
                msg = null;
            }
        }
        public void shutdown() {
            logger.debug_general( "Stopping the NIMessageRouterHeartbeat receiver thread" );
            receiving = false;
            interrupt();
        }
    }

    /**
     * Each SLEEPTIME it checks every remote node for a heartbeat timeout and, less often, checks
     * whether the security table file still exists.
     */
    private class NISecurityTableCheckThread extends Thread {

        /**
         * Separate from the outer counter; it counts down loop passes until the next
         * security-table check.
         */
        private int counter = 0;
        /**
         * 60000 / 5000 = 12 passes.
         */
        private static final int CHECK_COUNT = ((1000 * 60)/SLEEPTIME); // Check every minute

        public NISecurityTableCheckThread() {
            super( "NISecurityTableCheckThread" );
            counter = CHECK_COUNT;
        }

        public void run() {

            logger.debug_general( "Starting NIMessageRouterHeartbeat security table file checking" );

            // Uses the outer isRunning, so an interrupt here also stops the sender loop, and the
            // outer shutdown also stops this loop.
            isRunning = true;
            while (isRunning) {
                checkSecurityTable();

                try {
                    Thread.sleep(SLEEPTIME);

                    // Check all other nodes for a heartbeat timeout.
                    String localName = NIMessageRouterMetaData.getEssServerName();
                    Iterator each = NIRoutingTable.getRoutingTable().iterator();
                    while (each.hasNext()) {
                        NIRoutingTableEntry ntt = (NIRoutingTableEntry)each.next();

                        if (!localName.equals(ntt.getEssServerName())) {
                            checkForNodeTimeOut(ntt);
                        }
                    }

                } catch (InterruptedException ie) {
                    isRunning = false;
                    logger.warning( "NIMessageRouterHeartbeat security table file checking interrupted." );
                }
            }
        }

        public void shutdown() {
            logger.debug_general( "Stopping the NIMessageRouterHeartbeat security table file checking thread" );
            interrupt();
        }

        private void checkSecurityTable() {
            // Starting at 12, calls return while the counter counts down; the 13th call sees 0,
            // resets it and goes on. The file is therefore checked about every 13 × 5 s = 65 s.
            if (counter-- > 0) return;
            counter = CHECK_COUNT;

            // If the security table file is gone, the routing tables are rebuilt.
            if (!NISecurityTable.getSecurityTable().isSecurityTableExist()) {
                NIRoutingTable.getRoutingTable().reinitializeTables();
            }
        }
    }

    /**
     * Sends one heartbeat to each remote node, checking that node for a timeout first; the payload
     * is the local node's routing-table entry.
     */
    private void sendHeartbeat() {

        NIMessageRouterAddress address;
        NIMessageRouterReturnStatus status;

        String localName = NIMessageRouterMetaData.getEssServerName();
        NIRoutingTableEntry localEntry = NIRoutingTable.getRoutingTable().get (localName);
        myAddress = new NIMessageRouterAddress( 9,
                localName );

        Iterator each = NIRoutingTable.getRoutingTable().iterator();
        while (each.hasNext()) {
            NIRoutingTableEntry ntt = (NIRoutingTableEntry)each.next();
            String name = ntt.getEssServerName();
            if (!localName.equals(name)) {
                // This default of -20 stays if send throws, so a failed send is logged as F below.
                status = new NIMessageRouterReturnStatus( -20 );

                // Checked before sending, so a node past NODE_TIMEOUT loses its connection before
                // this round's send.
                checkForNodeTimeOut(ntt);

                address = new NIMessageRouterAddress( 9,
                        name );
                NIMessageHeader msgHeader = new NIMessageHeader( myAddress,
                        address,
                        99,
                        counter );
                long now = System.currentTimeMillis();
                try {
                    status = myOutputStream.send( address, 99,
                            new NIMessage( msgHeader, localEntry ) );
                } catch( IOException ioException ) {
                    logger.error( "IOException sending heartbeat message to " +
                            name + " " + ioException.getMessage() );
                }
                long timeSpent = System.currentTimeMillis() - now;
                // 9: send succeeded
                if (status.getStatus() == 9) {
                    logger.debug_general( "Send S HB: " + name + " - " + timeSpent + " id = " + counter);
                    // A successful send that takes over 6 s is also logged to the router thread's
                    // log.
                    if (timeSpent > 6000) {
                        mrLogger.warning( "Send S HB: " + name + " - " + timeSpent + " id = " + counter);
                    }
                } else {
                    logger.debug_general( "Send F HB: " + name + " - " + timeSpent + " id = " + counter);
                }
                // Reset local variables used in the loop
                status = null;
                name = null;
                address = null;
                counter++;
            }
        }
    }

    /**
     * Measures the time since the node's last heartbeat timestamp. For example, 10000 ms logs a
     * warning and returns false, while 40000 ms logs a warning and returns true because it exceeds
     * 32000.
     */
    private boolean isNodeTimedOut(
            final NIRoutingTableEntry ntt) {
        long currentTime = new Date().getTime();
        long timeout = 0;
        timeout = currentTime - ntt.getTimeStamp();
        if (timeout > 6000) {
            logger.warning("Node: " + ntt.getEssServerName() + " to: " + timeout);
            mrLogger.warning("Node: " + ntt.getEssServerName() + " to: " + timeout);
        }
        if (timeout > NODE_TIMEOUT) {
            return true;
        }
        return false;
    }

    private void checkForNodeTimeOut(
                final NIRoutingTableEntry ntt) {
        // Locked on the entry because the sender and checker threads both call this for the same
        // entries, so only one of them does the check and the removal.
        synchronized (ntt) {
            // check for node timeout if previously online.
            if ((timeoutTable.get(ntt.getKey()) != null) && 
                                isNodeTimedOut(ntt)) {
                NIMessageRouterSocketConnection nsc = 
                    NIMessageRouterEstablishConnectionMonitor.getConnectionTable().
                    get(ntt.getEssServerName());
                // Later checks skip this node until its next heartbeat marks it online again, so
                // OFFLINE is logged once per outage.
                timeoutTable.remove(ntt.getEssServerName());
                logger.warning( "Node  " + ntt.getEssServerName() + " Primary Network Interface OFFLINE");
                
                // A connection still being set up is left alone; otherwise, including when no
                // connection is found, it is removed.
                if (nsc == null || (nsc != null && !nsc.isConnecting())) {
                    logger.warning("Removing connection for - " + ntt.getEssServerName());
                    NIMessageRouterConnectionMonitor.getConnectionMonitor().
                                remove(ntt.getEssServerName());
                }
            }
        }
    }
}
