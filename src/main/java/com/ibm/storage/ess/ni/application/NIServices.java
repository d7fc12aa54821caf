package com.ibm.storage.ess.ni.application;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.client.extensions.services.NI1750ServicesHolder;
import com.ibm.storage.ess.ni.client.extensions.services.NI2105ServicesHolder;
import com.ibm.storage.ess.ni.client.extensions.services.NI2107ServicesHolder;
import com.ibm.storage.ess.ni.client.extensions.services.NIServicesHolder;
import com.ibm.storage.ess.ni.client.services.NIEventExecutor;
import com.ibm.storage.ess.ni.client.services.NIEventServiceImpl;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.communication.connection.NIConnectionFactory;
import com.ibm.storage.ess.ni.communication.connection.NITimedConnectionFactory;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClientImpl;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;
import com.ibm.storage.ess.ni.services.NICLService;
import com.ibm.storage.ess.ni.services.NICodeLoadService;
import com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService;
import com.ibm.storage.ess.ni.services.NICopyCommonService;
import com.ibm.storage.ess.ni.services.NIDiagnosticControlService;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIESSNIService;
import com.ibm.storage.ess.ni.services.NIEnterpriseService;
import com.ibm.storage.ess.ni.services.NIEventService;
import com.ibm.storage.ess.ni.services.NIFRURepairService;
import com.ibm.storage.ess.ni.services.NIFastCCWService;
import com.ibm.storage.ess.ni.services.NIFlashCopyService;
import com.ibm.storage.ess.ni.services.NIHostConfigurationService;
import com.ibm.storage.ess.ni.services.NIInitialConfigurationService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIOfflineDomainService;
import com.ibm.storage.ess.ni.services.NIPPRCService;
import com.ibm.storage.ess.ni.services.NIPerformanceService;
import com.ibm.storage.ess.ni.services.NIPersistentDataService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIProblemLogService;
import com.ibm.storage.ess.ni.services.NISecurityService;
import com.ibm.storage.ess.ni.services.NISessionService;
import com.ibm.storage.ess.ni.services.NITraceService;

import java.net.InetAddress;

/**
 * NIServices is the factory object that provides application access to Service interface extensions and the connection (NIServices connect()) to the SFI service
 */
@SuppressWarnings("unused")
public class NIServices
{
    /**
     * These status codes come back from connect(). Values 2 and 5 are not defined in this class,
     * although commClient2107.connect() may pass other codes through.
     */
    public static final int CONNECTION_SUCCESSFUL = 0;
    public static final int CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY = 1;
    public static final int CONNECTION_FAILED = 3;
    public static final int CONNECTION_FAILED_INVALID_PEERS = 4;

    public static final int CONNECTED_TO_SERVER_ONE_ONLY_UNABLE_TO_VALIDATE_SERVER_TWO = 6;

    /** unconnected */
    public static final int CONNECTION_TYPE_NOT_CONNECTED = 0;
    /** an ESS model 2105 product */
    public static final int CONNECTION_TYPE_2105 = 5;
    /** an ESS model 2107 product - or later */
    public static final int CONNECTION_TYPE_2107 = 3;
    /** an ESS model 1750 product */
    public static final int CONNECTION_TYPE_1750 = 1;
    /** Offline connection type */
    public static final int CONNECTION_TYPE_OFFLINE = 10;
    /** Simulator connection type */
    public static final int CONNECTION_TYPE_SIMULATION = 11;

    private NIServicesInfo serverInfo;

    private static final Logger logger = NILoggerFactory.getLogger(NIServices.class);

    private NIAuthenticationInfo securityInfo;
    protected NIReliableCommunicationsClient commClient2107;
    protected NICommunicationClient commClient2105;

    // Connection variables
    protected int connected = CONNECTION_FAILED;
    protected int connectionType = CONNECTION_TYPE_NOT_CONNECTED;

    private NIEventServiceImpl eventService2105;
    private com.ibm.storage.ess.ni.client.extensions.services.event.NIEventServiceImpl eventService2107;

    private InetAddress revertToAddress = null;

    /**
     * Starts as the dummy holder so service getters never hit a null holder before connect() or
     * after disconnect().
     */
    protected NIServicesHolder servicesHolder = NIServicesHolder.getDummyServicesHolder();

    /**
     * When true, connect2107 asks for a distinct client instance instead of the one returned by
     * getInstance.
     */
    private boolean distinctConnection = false;

    // Constructor
    public NIServices(NIServicesInfo serverInfo, NIAuthenticationInfo securityInfo)
    {
        this.serverInfo = serverInfo;
        this.securityInfo = securityInfo;
    }

    public NIServices(NIServicesInfo serverInfo, NIAuthenticationInfo securityInfo, boolean distinctConnection)
    {
        this(serverInfo, securityInfo);
        this.distinctConnection = distinctConnection;
    }

    /**
     * Returns the connection status following an attempted connection to the specified servers. Possible values
     * are<br><br> CONNECTION_SUCCESSFUL - both servers are at the same code level and should provide the same results
     * <br> CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY - both servers are NOT at the same code level and results may be inconsistent
     * <br> CONNECTION_FAILED - no connection could be established
     * <br> CONNECTION_FAILED_INVALID_PEERS - the peers could not be validated
     * @return connection status.
     * @exception NIUnavailableServerException - If neither server can be contacted
     * @exception NIAuthenticationFailureException - If authentication Fails - generally a username/password combination is invalid
     */
    public synchronized int connect() throws NIUnavailableServerException, NIAuthenticationFailureException
    {

        // A new handshake is done only while unconnected. Otherwise connect() just re-checks the
        // existing link and returns either the stored status or CONNECTION_FAILED.
        if (connectionType == CONNECTION_TYPE_NOT_CONNECTED)
        {
            logger.debug_general("Attempting to connect to a 2107+ server.");

            /*check for 2107 connectivity */
            connect2107();

            /*This means not able to connect, so the 2105 needs to be attempted */
            if (connected == CONNECTION_FAILED)
            {
                NIEventServiceImpl eventService = new NIEventServiceImpl();

                NIEventExecutor eventExecutor = new NIEventExecutor(eventService);

                logger.debug_general("Connection to the 2107+ server failed, now attempting to connect to a 2105 server.");
                /*call the connect2105 */
                connect2105(eventService, eventExecutor);

                // Assigned only after connect2105 returns. If connect2105 throws, the new event
                // service is never kept.
                eventService2105 = eventService;
            }

            if ((connected == CONNECTION_SUCCESSFUL) && (connectionType == CONNECTION_TYPE_2105))
            {
                logger.debug_general("Successfuly connected to a 2105 server.");

                // The transporter must be set before start(), because the event service needs the
                // connected client to get events.
                eventService2105.setCommunicationTransporter(commClient2105);

                eventService2105.start();
                servicesHolder = new NI2105ServicesHolder(commClient2105, eventService2105);
            }

            // One-server-only counts as connected here, but the 2105 branch above accepts
            // CONNECTION_SUCCESSFUL only. connect2105 never sets the partial status anyway.
            if (((connected == CONNECTION_SUCCESSFUL) || (connected == CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY))
                    && ((connectionType == CONNECTION_TYPE_2107) || (connectionType == CONNECTION_TYPE_SIMULATION)))
            {
                servicesHolder = new NI2107ServicesHolder(commClient2107);
            }
            else if (((connected == CONNECTION_SUCCESSFUL) || (connected == CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY))
                    && ((connectionType == CONNECTION_TYPE_1750) || (connectionType == CONNECTION_TYPE_OFFLINE)))
            {
                // The 1750 and offline types share the 1750 holder over the reliable 2107 client.
                servicesHolder = new NI1750ServicesHolder(commClient2107);
            }

            // Any failed or unresolved attempt is torn down, so a later connect() starts again
            // from NOT_CONNECTED.
            if ((connected == CONNECTION_FAILED) || (connected == CONNECTION_FAILED_INVALID_PEERS) || (connectionType == CONNECTION_TYPE_NOT_CONNECTED))
            {
                logger.error("connection failed, calling disconnect... connected=" + connected + ", connectionType=" + connectionType);
                disconnect();
            }
        }
        else
        {
            if (!checkConnection())
            {
                return CONNECTION_FAILED;
            }
        }

        return connected;
    }

    /**
     * Connect to 2105 server
     * @param eventService The event service for the server being connected to
     * @param eventExecutor the event executor for this connection
     * @throws NIAuthenticationFailureException
     * @throws NIUnavailableServerException
     */
    private void connect2105(final NIEventServiceImpl eventService, final NIEventExecutor eventExecutor)
            throws NIAuthenticationFailureException, NIUnavailableServerException
    {
        //Get first address for legacy code.
        InetAddress commAddr = serverInfo.getAddress(0);

        commClient2105 = new NICommunicationClient(commAddr, eventExecutor, securityInfo);

        // Connection variables
        connected = CONNECTION_FAILED;
        connectionType = CONNECTION_TYPE_NOT_CONNECTED;

        try
        {
            // Connect and establish connection variables
            commClient2105.connect();
        }
        catch (NIUnavailableServerException e)
        {
            connected = CONNECTION_FAILED;
            connectionType = CONNECTION_TYPE_NOT_CONNECTED;
            throw e;
        }
        catch (NIAuthenticationFailureException e)
        {
            connected = CONNECTION_FAILED;
            connectionType = CONNECTION_TYPE_NOT_CONNECTED;
            throw e;
        }

        // Connection succeeded
        connected = CONNECTION_SUCCESSFUL;
        connectionType = CONNECTION_TYPE_2105;
    }

    /**
     * Connect to 2107 server
     * @throws NIAuthenticationFailureException
     * @throws NIUnavailableServerException
     */
    private void connect2107() throws NIAuthenticationFailureException, NIUnavailableServerException
    {
        InetAddress serverAddrList[] = serverInfo.toArray();
        if (!distinctConnection)
        {
            commClient2107 = NIReliableCommunicationsClientImpl.getInstance(serverAddrList, securityInfo);
        }
        else
        {
            commClient2107 = NIReliableCommunicationsClientImpl.getDistinctInstance(serverAddrList, securityInfo);
        }

        commClient2107.setRevertToAddress(this.revertToAddress);

        // Connection variables
        connected = CONNECTION_FAILED;
        connectionType = CONNECTION_TYPE_NOT_CONNECTED;

        try
        {
            // The client returns a status code, not a boolean. One-server-only is kept below once
            // it passes the failure check; other codes map to CONNECTION_SUCCESSFUL.
            connected = commClient2107.connect();
        }
        catch (NIUnavailableServerException e)
        {
            connected = CONNECTION_FAILED;
            connectionType = CONNECTION_TYPE_NOT_CONNECTED;

            // The client is disconnected and dropped so disconnect() and checkConnection() see no
            // half-open 2107 client.
            commClient2107.disconnect();
            commClient2107 = null;

            // silently return - the caller will attempt a 2105 connect.
            return;
        }
        catch (NIAuthenticationFailureException e)
        {
            connected = CONNECTION_FAILED;
            connectionType = CONNECTION_TYPE_NOT_CONNECTED;

            commClient2107.disconnect();
            commClient2107 = null;
            throw e;
        }

        // On a failed status the client is kept. connect() then calls disconnect(), which closes
        // it.
        if ((connected == CONNECTION_FAILED_INVALID_PEERS) || (connected == CONNECTION_FAILED))
        {
            connectionType = CONNECTION_TYPE_NOT_CONNECTED;
            // don't return silently, allow the problem to percolate up
            return;
        }

        // Connection succeeded
        if (connected != CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY)
        {
            connected = CONNECTION_SUCCESSFUL;
        }
        // The real type, such as 2107, 1750, offline or simulation, comes from the server side of
        // the client.
        connectionType = commClient2107.getConnectionType();
    }

    /**
     * Disconnect from both servers
     */
    public synchronized void disconnect()
    {
        // The 2105 client is touched only when the type says 2105, since commClient2105 is null
        // otherwise.
        if (connectionType == CONNECTION_TYPE_2105)
        {
            logger.debug_general("Disconnecting from the 2105 server.");
            commClient2105.disconnect();
            if (eventService2105 != null)
            {
                eventService2105.stopDequeuing();
            }
        }

        if (commClient2107 != null)
        {
            logger.debug_general("Disconnecting from the 2107+ server.");
            commClient2107.disconnect();
        }

        // Reset variables
        commClient2105 = null;
        eventService2105 = null;

        commClient2107 = null;
        eventService2107 = null;

        // Release services holder references
        servicesHolder = NIServicesHolder.getDummyServicesHolder();

        // Connection variables
        if (connected != CONNECTION_FAILED_INVALID_PEERS) connected = CONNECTION_FAILED;
        connectionType = CONNECTION_TYPE_NOT_CONNECTED;
    }

    /**
     * Check the connection status of the servers. If the current connection type is none you should call connect().
     * This will return false when the connection type is no servers.
     * @return true if the client is connected
     */
    public synchronized boolean checkConnection()
    {
        // Disconnect where both connections are null? -- We should be disconnected, return false.
        if ((commClient2105 == null) && (commClient2107 == null))
        {
            return false;
        }

        if (connectionType == CONNECTION_TYPE_2105)
        {
            if (commClient2105 == null)
            {
                connectionType = CONNECTION_TYPE_NOT_CONNECTED;
                return false;
            }

            // Closes a 2105 client that is marked failed but still present, then reports its
            // now-closed state.
            if (connected == CONNECTION_FAILED)
            {
                commClient2105.disconnect();
            }

            return commClient2105.checkConnection();
        }

        if ((connectionType == CONNECTION_TYPE_2107) || (connectionType == CONNECTION_TYPE_1750) || (connectionType == CONNECTION_TYPE_OFFLINE)
                || (connectionType == CONNECTION_TYPE_SIMULATION))
        {
            if (commClient2107 == null)
            {
                // A missing client downgrades the type so the next connect() does a full
                // reconnect.
                connectionType = CONNECTION_TYPE_NOT_CONNECTED;
                return false;
            }

            return commClient2107.checkConnection();
        }
        // Any other type, including NOT_CONNECTED, counts as not connected.
        return false;
    }

    /**
     * Get the DiagnosticControlService extensions for the connection.
     * @return the DiagnosticControlService
     */
    public synchronized NIDiagnosticControlService getDiagnosticControlService()
    {
        return servicesHolder.getDiagnosticControlService();
    }

    /**
     * Get the AsyncPPRCService extensions for the connection.
     * @return the AsyncPPRCService
     */
    public synchronized NIAsyncPPRCService getAsyncPPRCService()
    {
        return servicesHolder.getAsyncPPRCService();
    }
    
    /**
     * Get the ConfigurationRecoveryService extensions for the connection.
     * @return the ConfigurationRecoveryService
     */
    public synchronized NIConfigurationRecoveryService getConfigurationRecoveryService()
    {
        return servicesHolder.getConfigurationRecoveryService();
    }

    /**
     * Get the CopyCommonService extensions for the connection.
     * @return the CopyCommonService
     */
    public synchronized NICopyCommonService getCopyCommonService()
    {
        return servicesHolder.getCopyCommonService();
    }

    /**
     * Get the DomainService extensions for the connection.
     * @return the DomainService
     */
    public synchronized NIDomainService getDomainService()
    {
        return servicesHolder.getDomainService();
    }

    /**
     * Get the EnterpriseService extensions for the connection.
     * @return the EnterpriseService
     */
    public synchronized NIEnterpriseService getEnterpriseService()
    {
        return servicesHolder.getEnterpriseService();
    }

    /**
     * Get the ESSNIService extensions for the connection.
     * @return the ESSNIService
     */
    public synchronized NIESSNIService getEssniService()
    {
        return servicesHolder.getEssniService();
    }

    /**
     * Get the EventService extensions for the connection.
     * @return the event service extension
     */
    public synchronized NIEventService getEventService()
    {
        return servicesHolder.getEventService();
    }

    /**
     * Get the FlashCopyService extensions for the connection.
     * @return the FlashCopyService
     */
    public synchronized NIFlashCopyService getFlashCopyService()
    {
        return servicesHolder.getFlashCopyService();
    }

    /**
     * Get the HostConfigurationService extensions for the connection.
     * @return the HostConfigurationService
     */
    public synchronized NIHostConfigurationService getHostConfigurationService()
    {
        return servicesHolder.getHostConfigurationService();
    }

    /**
     * Get the LogicalConfigurationService extensions for the connection.
     * @return the LogicalConfigurationService
     */
    public synchronized NILogicalConfigurationService getLogicalConfigurationService()
    {
        return servicesHolder.getLogicalConfigurationService();
    }

    /**
     * Get the OfflineDomainService extensions for the connection.
     * @return the OfflineDomainService
     */
    public synchronized NIOfflineDomainService getOfflineDomainService()
    {
        return servicesHolder.getOfflineDomainService();
    }

    /**
     * Get the PerformanceService extensions for the connection.
     * @return the PerformanceService
     */
    public synchronized NIPerformanceService getPerformanceService()
    {
        return servicesHolder.getPerformanceService();
    }

    /**
     * Get the PhysicalConfigurationService extensions for the connection.
     * @return the PhysicalConfigurationService
     */
    public synchronized NIPhysicalConfigurationService getPhysicalConfigurationService()
    {
        return servicesHolder.getPhysicalConfigurationService();
    }

    /**
     * Get the PPRCService extensions for the connection.
     * @return the PPRCService
     */
    public synchronized NIPPRCService getPPRCService()
    {
        return servicesHolder.getPPRCService();
    }

    /**
     * Get the SecurityService extensions for the connection.
     * @return the SecurityService
     */
    public synchronized NISecurityService getSecurityService()
    {
        return servicesHolder.getSecurityService();
    }
    
    /**
     * Get the SessionService extensions for the connection.
     * @return the SessionService
     */
    public synchronized NISessionService getSessionService()
    {
        return servicesHolder.getSessionService();
    }
    
    /**
     * Get the CLService extensions for the connection.
     * @return the CLService
     */
    public synchronized NICLService getCLService()
    {
        return servicesHolder.getCLService();
    }
    
    /**
     * Get the FRURepairService extensions for the connection.
     * @return the FRURepairService
     */
    public synchronized NIFRURepairService getFRURepairService()
    {
        return servicesHolder.getFRURepairService();
    }
    
    /**
     * Get the Problem Log service extensions for the connection.
     * @return the Problem Log service
     */
    public synchronized NIProblemLogService getProblemLogService()
    {
        return servicesHolder.getProblemLogService();
    }
    
    /**
     * Get the CodeLoadService extensions for the connection.
     * @return the CodeLoadService
     */
    public synchronized NICodeLoadService getCodeLoadService()
    {
        return servicesHolder.getCodeLoadService();
    }
    
    /**
     * Get the TraceService extensions for the connection.
     * @return the TraceService
     */
    public synchronized NITraceService getTraceService()
    {
        return servicesHolder.getTraceService();
    }

    /**
     * Get the InitialConfigurationService extensions for the connection.
     * @return the InitialConfigurationService
     */
    public synchronized NIInitialConfigurationService getInitialConfigurationService()
    {
        return servicesHolder.getInitialConfigurationService();
    }
    
    /**
     * Get the PersistentDataService extensions for the connection.
     * @return the PersistentDataService
     */
    public synchronized NIPersistentDataService getPersistentDataService()
    {
        return servicesHolder.getPersistentDataService();
    }
    
    /**
     * Get the NIFastCCWService extensions for the connection.
     * @return the NIFastCCWService
     */
    public synchronized NIFastCCWService getFastCCWService()
    {
        return servicesHolder.getFastCCWService();
    }

    /**
     * Returns the type of connection that was established by the last connect attempt. If this has not been called it will
     * return zero.
     * @return the connected code type
     */
    public int getConnectionType()
    {
        return connectionType;
    }

    /**
     * Returns the server info of the servers that these services are connected to/associated with.
     * @return The server info object which contains all servers this class is connected to.
     */
    public NIServicesInfo getServerInfo()
    {
        return serverInfo;
    }

    /**
     * Returns the IP of the server that the client will attempt to revert to
     * @return the address which will be returned to
     */
    public InetAddress getRevertToAddress()
    {
        // The address held on the live client comes first. The locally stored value is the
        // fallback when there is no client or the client holds none.
        InetAddress revertTo = this.revertToAddress;
        if (commClient2107 != null)
        {
            revertTo = commClient2107.getRevertToAddress();
            if (revertTo == null)
            {
                revertTo = this.revertToAddress;
            }
        }
        return revertTo;
    }

    /**
     * Sets the IP of the server that the client will attempt to revert back to, if it has to disconnect or is allowed to.
     * @param revertToAddress the address which will be returned to
     */
    public void setRevertToAddress(InetAddress revertToAddress)
    {
        // The address is stored locally as well so a later connect2107 can apply it to a newly
        // created client.
        this.revertToAddress = revertToAddress;
        if (commClient2107 != null)
        {
            commClient2107.setRevertToAddress(revertToAddress);
        }
    }

    /**
     * Returns the socket connection timeout of the timed connection factory
     * @return the socket connection timeout
     */
    public long getSocketConnectionTimeout()
    {
        // This acts on the shared timed connection factory, so the setting applies beyond this
        // instance.
        NITimedConnectionFactory connectionFactory = NIConnectionFactory.getTimedConnectionFactory();
        return connectionFactory.getSocketConnectionTimeout();
    }

    /**
     * Sets the socket connection timeout of the timed connection factory
     * @param socketTimeout the socket connection timeout
     */
    public void setSocketConnectionTimeout(long socketTimeout)
    {
        NITimedConnectionFactory connectionFactory = NIConnectionFactory.getTimedConnectionFactory();
        connectionFactory.setSocketConnectionTimeout(socketTimeout);
    }
    
    /**
     * Adds a second (peer) console to this connection: the connection is made again to the first
     * server and the peer, and the status of connect() is returned.
     */
    public synchronized int addPeerHMCConnection(InetAddress peerAddress) throws NIUnavailableServerException,
            NIAuthenticationFailureException
    {
        serverInfo = new NIServicesInfo(serverInfo.getAddress(0), peerAddress);
        disconnect();
        return connect();
    }

    public String getUserName()
    {
        // Throws if securityInfo is null, because the constructor does not check it.
        return securityInfo.getUsername();
    }
}
