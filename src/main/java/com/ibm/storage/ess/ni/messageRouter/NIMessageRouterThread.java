package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIAuthenticationService;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

import java.io.EOFException;
import java.util.List;

/**
 * This is the class for creating and running the broadcast, discovery,
 * and inbound message threads for the message router.
 * <p>
 *
 */
public class NIMessageRouterThread extends Thread {
    private static final Logger logger =
        NILoggerFactory.getLogger( NIMessageRouterThread.class );

    private NIMessageRouterBroadcastThread broadcastThread = null;
    private NIMessageRouterDiscoveryThread discoveryThread1 = null;
    private NIMessageRouterDiscoveryThread discoveryThread2 = null;
    private NIMessageRouterDiscoveryThread discoveryThread3 = null;
    private NIMessageRouterInboundThread inboundMessageThread = null;

    /**
     * Constructor for the NIMessageRouterThread.
     * <p>
     * Reads the routing table file or the node data file,
     * depending on the discovery mode.
     *
     * @exception Exception if reading the node data file fails
     */
    public NIMessageRouterThread() throws Exception {
        super("NIMessageRouterThread");

        // Decides the mode before anything is read: a routing table file property means
        // non-discovery mode, otherwise the node data file property is used and discovery mode is
        // set.
        setEnvVariables();

        // Failures while reading the routing table file are only logged, so construction still
        // succeeds and the router starts with whatever entries were loaded.
        if (NIMessageRouterMetaData.isNonDiscoveryMode()) {
            // non-discovery mode - read routing table file
            try {
                NIRoutingTableFile file =
                    new NIRoutingTableFile(NIMessageRouterMetaData.
                                            getFileNamePath());

                file.readRoutingTableFile();
            }
            catch (Exception e) {
               logger.throwable( e );
            }
        }
         else {
            // discovery mode - read node data file

            try {
                NIMessageRouterMetaDataFile file =
                    new NIMessageRouterMetaDataFile(NIMessageRouterMetaData.
                                                    getFileNamePath());
                // Discovery mode keeps going on a router error or an empty file; any other
                // exception is logged and rethrown, so the thread is never created.
                file.readData();
            }
            catch (NIMessageRouterException e) {
                logger.error("NIMessageRouterException:  "
                    + e.getMRErrorValue() );
            } catch (EOFException e ){
	     logger.throwable( e );
	     logger.error("Metadata File is empty.");
	    } catch (Exception e) {
               logger.throwable( e );
                throw e;
            }
        } // end else
    } // end Constructor


    /**
     * The main method for the NIMessageRouterThread.
     * <p>
     */
    public void run () {
        NIMessageRouter router = null;

        try {
            NIMessageRouterMetaData.setEssServerStateOnline();

            logger.warning("Server ID:  " +
                       NIMessageRouterMetaData.getEssServerName() +
                       "  starting message router threads." );

            // The broadcast and discovery threads exist only in discovery mode; shutdown and the
            // join block further down rely on them being null otherwise.
            if (NIMessageRouterMetaData.isDiscoveryMode()) {
                broadcastThread = new NIMessageRouterBroadcastThread();
                broadcastThread.start();
                // Three listeners are started: the primary address on the current broadcast port,
                // the secondary address on the backup port, and the primary address on the old
                // broadcast port.
                discoveryThread1 = new NIMessageRouterDiscoveryThread(
                    NIMessageRouterMetaData.getPrimaryInetAddress(),
                    NIMessageRouterMetaData.getEssBroadcastPort(), true);

                discoveryThread2 = new NIMessageRouterDiscoveryThread(
                    NIMessageRouterMetaData.getSecondaryInetAddress(),
                    NIMessageRouterMetaData.getEssBackupBroadcastPort(),
                    false);

                discoveryThread3 = new NIMessageRouterDiscoveryThread(
                    NIMessageRouterMetaData.getPrimaryInetAddress(),
                    NIMessageRouterMetaData.getEssBroadcastPortOld(), true);

                discoveryThread1.start();
                discoveryThread2.start();
                discoveryThread3.start();
            }

            // create the client port manager
            NILocalPortManager.getPortManager();

            // create the connection monitor.
            NIMessageRouterConnectionMonitor.getConnectionMonitor();

            // get the message router instance (create if necessary)
            router = NIMessageRouterFactory.getInstanceOf();

            // have the message router create the master channel
            router.createNIMessageRouterChannel(666);

            // Authentication and the security table are set up before the SSL channel is created,
            // so that channel starts with connection status and node IPs already filled in.
            if (NIAgentProperties.is1750()) {

                //initialize authentication service.
                NIAuthenticationService.getInstance();

                initializeSecurityTable();

                // have the message router create the ssl channel
                // so it can form SSL connections to other agents
                // if so configured
                router.createNIMessageRouterChannel(10);
            }

            NIMessageRouterHeartbeatThread apiThread =
                new NIMessageRouterHeartbeatThread();
            apiThread.start();

            inboundMessageThread = new NIMessageRouterInboundThread();
            inboundMessageThread.start();

            // In discovery mode this thread waits for all five worker threads; the heartbeat
            // thread is never joined.
            if (NIMessageRouterMetaData.isDiscoveryMode()) {
                broadcastThread.join();
                discoveryThread1.join();
                discoveryThread2.join();
                discoveryThread3.join();
                inboundMessageThread.join();
            }
         else if (NIAgentProperties.is1750()) {
                NIMessageRouterConfigurationInterface
                confIntf = null;
                if (NIAgentProperties.is1750MC() ) {
                    // The cast assumes the factory instance implements
                    // NIMessageRouterConfigurationInterface; if it does not, a ClassCastException
                    // is thrown and caught below.
                    confIntf = (NIMessageRouterConfigurationInterface)router;

                    confIntf.checkPeer();
                }
                inboundMessageThread.join();
            }
        }
        catch (Exception e) {
            logger.throwable( e );
            logger.error("Error running message router threads.");
        }
    } // end NIMessageRouterThread.run()

    public void shutdown() {
        // Interrupting this thread ends a pending join. The discovery and heartbeat threads get no
        // shutdown call here.
        this.interrupt();
                  if (broadcastThread != null) {
                       broadcastThread.shutdown();
                  }
                  if (inboundMessageThread != null) {
                      inboundMessageThread.shutdown();
                  }
    } // shutdown

    /**
     * Read system property and set corresponding environmental variables.
     * File name path is used in cycle to read data from a file.
     * Discovery mode variable shows whether discovery mode should be used,
     * or not.
     *
     * SSL  NO -  don't check Mirco. If we are on a 1750 and
     *            on a SMC, set SSL to be inactive.
     *
     *      YES - -Dcom.ibm.storage.ess.ni.communication.common
     *            .ConnectionType=SSL
     *
     */
    private void setEnvVariables () {
        // first check for non-discovery mode using routing file name
        NIMessageRouterMetaData.setFileNamePath(
            System.getProperty("RoutingTableFileProperty") );
        // if there is no routing file name property, check for data file
        if (NIMessageRouterMetaData.getFileNamePath() == null) {
            // With no routing file property the node data file property is used and discovery mode
            // is forced, even if that property is also missing; the null check below only logs it.
            NIMessageRouterMetaData.setFileNamePath(
                System.getProperty("NodeDataFileProperty") );
                NIMessageRouterMetaData.setDiscoveryMode( true );
                // default for ESS
                NIMessageRouterMetaData.setBackupNetworkInterfacesActive( true );
                // default for discovery mode is to not use SSL
                NIMessageRouterMetaData.setSSLConnectionsInactive();
        }
        else {
            String connectionType =
            System.getProperty(
            "com.ibm.storage.ess.ni.communication.common.ConnectionType");
            if (connectionType != null) {
                // In non-discovery mode SSL is off when the property is exactly "NOSSL" or the
                // agent type is 2 or 3; any other value, or no value, turns it on.
                if (connectionType.compareTo("NOSSL") == 0) {
                    NIMessageRouterMetaData.setSSLConnectionsInactive();
                } else {
                    if ((NIAgentProperties.getAgentType() == (byte) 2) ||
                        (NIAgentProperties.getAgentType() == (byte) 3)) {
                         //Micro on a SMC
                        NIMessageRouterMetaData.setSSLConnectionsInactive();
                    } else {
                         NIMessageRouterMetaData.setSSLConnectionsActive();
                    }
                 }
            } //if conn != null
             else {
                  if ((NIAgentProperties.getAgentType() == (byte) 2) ||
                      (NIAgentProperties.getAgentType() == (byte) 3)) {
                       NIMessageRouterMetaData.setSSLConnectionsInactive();
                  } else {
                      //Default Mode for non 1750 Agents
                      //is SSL
                      NIMessageRouterMetaData.setSSLConnectionsActive();
                  }
              } //else
              // Non-discovery mode never uses backup network interfaces, while discovery mode
              // always does.
              NIMessageRouterMetaData.setBackupNetworkInterfacesActive( false );
              // default for non-discovery mode is no backup interfaces
              NIMessageRouterMetaData.setDiscoveryMode( false );

        }

        // A missing file path is only logged; the constructor then goes on to read it.
        if (NIMessageRouterMetaData.getFileNamePath() == null) {
            logger.error(
                "Neither node data file, nor routing table file specified." );

        } else {
             logger.debug_general("File name path = " +
                 NIMessageRouterMetaData.getFileNamePath());
        }

        if (NIMessageRouterMetaData.isDiscoveryMode()) {
            logger.debug_general( "Discovery mode = true" );
        } else {
             logger.debug_general( "Discovery mode = false" );
        }

        if (NIMessageRouterMetaData.areSSLConnectionsActive()) {
            logger.debug_general(
            "SSL Connections used for ESS node communication");
        }

    } // end setEnvVariables

    /**
     * Dumps the logger's information.
     *
     */
    public void dump() {
        if (logger != null) {
            logger.dump();
        }
    }//dump()


    /*
    Sets all entries in the security table to
     disconnected and populates
     the NodeIP fields of all entries.
    */
    private void initializeSecurityTable() {
        try {
            NISecurityTable secTable = NISecurityTable.getSecurityTable();
            List tempList;
            //First do clusters, and then do FC's
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    tempList = secTable.getAllStoragePlexEntries();
                } else {
                     tempList = secTable.getAllStorageFacilityEntries();
                 }

                 for (int j = 0; j < tempList.size(); j++) {

                      NISecurityTableNodeEntry tempEntry =
                           (NISecurityTableNodeEntry)tempList.get(j);

                      // 0 = disconnected
                      tempEntry.setConnectionStatus(0);

                      //put ip information into entry.
                      NIRoutingTableEntry tempRTEntry =
                          NIRoutingTable.getRoutingTable().
                              get(tempEntry.getNodeName());

                      // A security entry with no routing entry keeps its old IP but is still
                      // marked disconnected.
                      if (tempRTEntry != null) {
                          tempEntry.setNodeIP(tempRTEntry.getPrimaryIP());
                      } else {
                          logger.error(
                          "Routing and security tables are mismatched!");
                      }
                 }

            }
            // Commit runs only if every entry was processed; an exception skips it, and the
            // in-memory changes stay uncommitted.
            secTable.commit();
        } catch (Exception e) {
            logger.throwable(e);
        }
    }
}
