/*
 * Assembles the service set for a client by constructing concrete service implementations directly
 * and passing them to the inherited setServices call in a fixed positional order. Every
 * implementation except the ESSNI one is built around the same communication client. The event
 * service is supplied by the caller and used as given. Four positions are passed as null; in
 * NI2107ServicesHolder the same positions hold the CL, enterprise, offline-domain and fast CCW
 * services.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.client.services.NIAsyncPPRCServiceImpl;
import com.ibm.storage.ess.ni.client.services.NICodeLoadServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIConfigurationRecoveryServiceImpl;
import com.ibm.storage.ess.ni.client.services.NICopyCommonServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIDiagnosticControlServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIDomainServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIESSNIServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIEventServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIFRURepairServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIFlashCopyServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIHostConfigurationServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIInitialConfigurationServiceImpl;
import com.ibm.storage.ess.ni.client.services.NILogicalConfigurationServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIPPRCServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIPerformanceServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIPersistentDataServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIPhysicalConfigurationServiceImpl;
import com.ibm.storage.ess.ni.client.services.NIProblemLogServiceImpl;
import com.ibm.storage.ess.ni.client.services.NISecurityServiceImpl;
import com.ibm.storage.ess.ni.client.services.NISessionServiceImpl;
import com.ibm.storage.ess.ni.client.services.NITraceServiceImpl;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;

public class NI2105ServicesHolder extends NIServicesHolder
{
    /**
     * Each call creates a fresh set of service objects, so two holders built from the same client
     * get separate implementations; only the event service instance can be shared, because it
     * comes from the caller.
     */
    public NI2105ServicesHolder(NICommunicationClient client,
                                NIEventServiceImpl eventService)
    {
        super();

        // Arguments are matched to slots by position, so the order must follow the setServices
        // parameter list; persistent data, for instance, comes before logical configuration here,
        // unlike the import order.
        setServices(
                new NIAsyncPPRCServiceImpl(client),
                null,
                new NICodeLoadServiceImpl(client),
                new NIConfigurationRecoveryServiceImpl(client),
                new NICopyCommonServiceImpl(client),
                new NIDomainServiceImpl(client),
                null,
                new NIESSNIServiceImpl(),
                eventService,
                new NIFRURepairServiceImpl(client),
                new NIFlashCopyServiceImpl(client),
                new NIHostConfigurationServiceImpl(client),
                new NIInitialConfigurationServiceImpl(client),
                new NIPersistentDataServiceImpl(client),
                new NILogicalConfigurationServiceImpl(client),
                null,
                new NIPPRCServiceImpl(client),
                new NIPerformanceServiceImpl(client),
                new NIPhysicalConfigurationServiceImpl(client),
                new NIProblemLogServiceImpl(client),
                new NISecurityServiceImpl(client),
                new NISessionServiceImpl(client),
                new NITraceServiceImpl(client),
                new NIDiagnosticControlServiceImpl(client),
                null);
    }
}
