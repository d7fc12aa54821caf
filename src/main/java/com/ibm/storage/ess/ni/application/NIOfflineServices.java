package com.ibm.storage.ess.ni.application;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.application.results.NIClientDescriptor;
import com.ibm.storage.ess.ni.client.extensions.services.NIOfflineServicesHolder;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

/**
 * Services over an offline storage plex. There is no real connection to manage, so the
 * connection-related methods report fixed values.
 */
public class NIOfflineServices extends NIServices
{
    private static final Logger         logger = NILoggerFactory.getLogger(NIServices.class);
    private NIOfflineStoragePlex        plex;
    private NIReliableCommunicationsClient rcc;

    public NIOfflineServices(NIServicesInfo serverInfo, NIAuthenticationInfo securityInfo, NIOfflineStoragePlex plex, NIReliableCommunicationsClient rcc)
    {
        super(serverInfo, securityInfo);
        this.plex = plex;
        this.rcc = rcc;
        // Replaces the dummy holder set by the NIServices field initializer, so the service
        // getters work straight after construction without connect().
        servicesHolder = new NIOfflineServicesHolder(rcc, plex);
    }

    @Override
    public synchronized int connect() throws NIUnavailableServerException, NIAuthenticationFailureException
    {
        //This is a no-op since services from an offline storage plex are already functional.
        return NIServices.CONNECTION_SUCCESSFUL;
    }
    
    @Override
    public synchronized void disconnect()
    {
        // This is a no-op since the lifecycle of a RCC/NIStoragePlex for offline servies extensions is not controlled by this class.
    }
    
    @Override
    public boolean checkConnection()
    {
        return true;
    }
    
    public NIClientDescriptor[] getConnectedClients()
    {
        // This method is not supported in offline mode at all - No Nothing.
        return null;
    }
    
    public int getCommandTimeout()
    {
        // This method is not supported in offline mode at all - No Nothing.
        return 0;
    }
    
    public void setCommandTimeout(final long timeout)
    {
        // This method is not supported in offline mode at all - No Nothing.
    }
    
    public int getRetryAmount()
    {
        // This method is not supported in offline mode at all - No Nothing.
        return 0;
    }
    
    public void setRetryAmount(final int retryAmount)
    {
        // This method is not supported in offline mode at all - No Nothing.
    }
    
    @Override
    public int getConnectionType()
    {
        return CONNECTION_TYPE_OFFLINE;
    }

}
