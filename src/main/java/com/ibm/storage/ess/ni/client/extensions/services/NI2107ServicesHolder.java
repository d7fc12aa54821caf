/*
 * Builds the service set for a client on a reliable communications connection by creating a
 * dynamic proxy for each service interface, not concrete implementations. Six invocation handlers,
 * each wrapping the same client, receive the calls made on those proxies. Each interface is bound
 * either to one handler or to an NIProxyService that pairs a handler with a methods object.
 * Interface Class objects are resolved by name once and cached in static fields that all instances
 * share. The proxies, the client's own event service and a fast CCW implementation are handed to
 * setServices in the same positional order used by NI2105ServicesHolder.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;
import com.ibm.storage.ess.ni.services.NICLService;
import com.ibm.storage.ess.ni.services.NICodeLoadService;
import com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService;
import com.ibm.storage.ess.ni.services.NICopyCommonService;
import com.ibm.storage.ess.ni.services.NIDiagnosticControlService;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIESSNIService;
import com.ibm.storage.ess.ni.services.NIEnterpriseService;
import com.ibm.storage.ess.ni.services.NIFRURepairService;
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

import java.lang.reflect.Proxy;

public class NI2107ServicesHolder extends NIServicesHolder
{
    /**
     * Cache of the Class for each service interface, filled the first time a constructor needs it
     * through the assign-if-null expressions below and reused by every later instance; a field
     * stays null until some constructor has run.
     */
    static Class asyncPPRCServiceClass;
    static Class clServiceClass;
    static Class codeLoadServiceClass;
    static Class configurationRecoveryServiceClass;
    static Class copyCommonServiceClass;
    static Class domainServiceClass;
    /**
     * Read twice per construction, first for the offline-only enterprise proxy, so by the second
     * read inside setServices it is already set.
     */
    static Class enterpriseServiceClass;
    static Class essniServiceClass;
    static Class fruRepairServiceClass;
    static Class flashCopyServiceClass;
    static Class hostConfigurationServiceClass;
    static Class initialConfigurationServiceClass;
    static Class persistentDataServiceClass;
    static Class logicalConfigurationServiceClass;
    static Class offlineDomainServiceClass;
    static Class pprcServiceClass;
    static Class performanceServiceClass;
    static Class physicalConfigurationServiceClass;
    static Class problemLogServiceClass;
    static Class securityServiceClass;
    static Class sessionServiceClass;
    static Class traceServiceClass;
    static Class diagnosticControlServiceClass;

    /**
     * All handlers and methods objects are created per instance around the given client, so
     * proxies from different holders never share a handler.
     */
    public NI2107ServicesHolder(NIReliableCommunicationsClient client)
    {
        super();

        // Proxies are defined in this class's loader, and classForName resolves interfaces through
        // Class.forName, which uses the loader of the calling class, the same one;
        // Proxy.newProxyInstance requires each interface to be visible from the loader passed.
        ClassLoader cl = this.getClass().getClassLoader();
        // Handles code load, configuration recovery, copy common, FRU repair, host configuration
        // and logical configuration.
        NIConfigInvocationHandler configHandler =
            new NIConfigInvocationHandler(client);
        // Handles asynchronous PPRC, FlashCopy, PPRC, performance, session and diagnostic control.
        NICSInvocationHandler csHandler =
            new NICSInvocationHandler(client);
        // Handles CL, domain, initial configuration, persistent data, offline domain, problem log
        // and trace, and also backs the ESSNI proxy through an NIProxyService.
        NIHMCServiceInvocationHandler hmcHandler = 
            new NIHMCServiceInvocationHandler(client);
        // Used only by the security service proxy.
        NISecurityServiceInvocationHandler securityHandler = 
            new NISecurityServiceInvocationHandler(client);
        // Used only by the physical configuration service proxy.
        NIPhysicalConfigServiceInvocationHandler physicalConfigHandler = 
            new NIPhysicalConfigServiceInvocationHandler(client);
        // Backs both enterprise proxies: alone for the internal one below, and inside an
        // NIProxyService for the one given to setServices.
        NIOfflineInvocationHandler offlineHandler = 
            new NIOfflineInvocationHandler(client);
        // Enterprise proxy routed only to offlineHandler. It is not stored as a service itself but
        // passed with the client to NIOnlineEnterpriseServiceMethods, so it must exist before the
        // published enterprise proxy is built. The ternary assigns and returns the Class in one
        // expression: on the first construction the field is null, so classForName loads the
        // interface and stores it, and later constructions take the cached value.
        NIEnterpriseService enterpriseService =
            (NIEnterpriseService) Proxy.newProxyInstance(cl,
              new Class[]{enterpriseServiceClass == null ?
                enterpriseServiceClass = classForName("com.ibm.storage.ess.ni.services.NIEnterpriseService") :
                enterpriseServiceClass},
              offlineHandler);

        // Twenty-five arguments in the positional order setServices expects, the same slots
        // NI2105ServicesHolder fills. The event service slot takes client.getEventService()
        // directly and the last slot an NIFastCCWServiceImpl, both without a proxy. The ESSNI and
        // enterprise slots use NIProxyService, which receives a handler plus an object of
        // service-specific methods, while every other proxy calls one handler directly. Each cast
        // succeeds because the proxy class implements exactly the interface listed in its array.
        setServices(
            (NIAsyncPPRCService) Proxy.newProxyInstance(cl, new Class[]
              {asyncPPRCServiceClass == null ?
                asyncPPRCServiceClass = classForName("com.ibm.storage.ess.ni.services.NIAsyncPPRCService") :
                asyncPPRCServiceClass},
                csHandler),
            (NICLService) Proxy.newProxyInstance(cl,
                new Class[]{clServiceClass == null ?
                    clServiceClass = classForName("com.ibm.storage.ess.ni.services.NICLService") :
                    clServiceClass},
                    hmcHandler),
            (NICodeLoadService) Proxy.newProxyInstance(cl,
                new Class[]{codeLoadServiceClass == null ?
                    codeLoadServiceClass = classForName("com.ibm.storage.ess.ni.services.NICodeLoadService") :
                    codeLoadServiceClass},
                    configHandler),
            (NIConfigurationRecoveryService) Proxy.newProxyInstance(cl,
                new Class[]{configurationRecoveryServiceClass == null ?
                    configurationRecoveryServiceClass =
                        classForName("com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService") :
                    configurationRecoveryServiceClass},
                    configHandler),
            (NICopyCommonService) Proxy.newProxyInstance(cl,
                new Class[]{copyCommonServiceClass == null ?
                    copyCommonServiceClass = classForName("com.ibm.storage.ess.ni.services.NICopyCommonService") :
                    copyCommonServiceClass},
                    configHandler),
            (NIDomainService) Proxy.newProxyInstance(cl,
                new Class[]{domainServiceClass == null ?
                    domainServiceClass = classForName("com.ibm.storage.ess.ni.services.NIDomainService") :
                    domainServiceClass},
                    hmcHandler),
            (NIEnterpriseService) Proxy.newProxyInstance(cl,
                new Class[]{enterpriseServiceClass == null ?
                    enterpriseServiceClass = classForName("com.ibm.storage.ess.ni.services.NIEnterpriseService") :
                    enterpriseServiceClass},
                new NIProxyService(
                    offlineHandler,
                    new NIOnlineEnterpriseServiceMethods(
                        enterpriseService, client)
                )),
            (NIESSNIService) Proxy.newProxyInstance(cl,
                new Class[]{essniServiceClass == null ?
                    essniServiceClass = classForName("com.ibm.storage.ess.ni.services.NIESSNIService") :
                    essniServiceClass},
                    new NIProxyService(hmcHandler, new NIESSNIServiceMethods(client))),
            client.getEventService(),
            (NIFRURepairService) Proxy.newProxyInstance(cl,
                new Class[]{fruRepairServiceClass == null ?
                    fruRepairServiceClass = classForName("com.ibm.storage.ess.ni.services.NIFRURepairService") :
                    fruRepairServiceClass},
                    configHandler),
            (NIFlashCopyService) Proxy.newProxyInstance(cl,
                new Class[]{flashCopyServiceClass == null ?
                 flashCopyServiceClass = classForName("com.ibm.storage.ess.ni.services.NIFlashCopyService") :
                 flashCopyServiceClass},
                    csHandler),
            (NIHostConfigurationService) Proxy.newProxyInstance(cl,
                new Class[]{hostConfigurationServiceClass == null ?
                    hostConfigurationServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIHostConfigurationService") :
                    hostConfigurationServiceClass},
                    configHandler),
            (NIInitialConfigurationService) Proxy.newProxyInstance(cl,
                new Class[]{initialConfigurationServiceClass == null ?
                    initialConfigurationServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIInitialConfigurationService") :
                    initialConfigurationServiceClass},
                    hmcHandler),
            (NIPersistentDataService) Proxy.newProxyInstance(cl,
                new Class[]{persistentDataServiceClass == null ?
                    persistentDataServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIPersistentDataService") :
                    persistentDataServiceClass},
                    hmcHandler),
            (NILogicalConfigurationService) Proxy.newProxyInstance(cl,
                new Class[]{logicalConfigurationServiceClass == null ?
                    logicalConfigurationServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NILogicalConfigurationService") :
                    logicalConfigurationServiceClass},
                    configHandler),
            (NIOfflineDomainService) Proxy.newProxyInstance(cl,
                new Class[]{offlineDomainServiceClass == null ?
                    offlineDomainServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIOfflineDomainService") :
                    offlineDomainServiceClass},
                    hmcHandler),
            (NIPPRCService) Proxy.newProxyInstance(cl,
                new Class[]{pprcServiceClass == null ?
                    pprcServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIPPRCService") :
                    pprcServiceClass},
                    csHandler),
            (NIPerformanceService) Proxy.newProxyInstance(cl,
                new Class[]{performanceServiceClass == null ?
                    performanceServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIPerformanceService") :
                    performanceServiceClass},
                    csHandler),
            (NIPhysicalConfigurationService) Proxy.newProxyInstance(cl,
                new Class[]{physicalConfigurationServiceClass == null ?
                    physicalConfigurationServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService") :
                    physicalConfigurationServiceClass},
                    physicalConfigHandler),
            (NIProblemLogService) Proxy.newProxyInstance(cl,
                new Class[]{problemLogServiceClass == null ?
                    problemLogServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIProblemLogService") :
                    problemLogServiceClass},
                    hmcHandler),
            (NISecurityService) Proxy.newProxyInstance(cl,
                new Class[]{securityServiceClass == null ?
                    securityServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NISecurityService") :
                    securityServiceClass},
                securityHandler),
            (NISessionService) Proxy.newProxyInstance(cl,
                new Class[]{sessionServiceClass == null ?
                    sessionServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NISessionService") :
                    sessionServiceClass},
                    csHandler),
            (NITraceService) Proxy.newProxyInstance(cl,
                new Class[]{traceServiceClass == null ?
                    traceServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NITraceService") :
                    traceServiceClass},
                    hmcHandler),
            (NIDiagnosticControlService) Proxy.newProxyInstance(cl,
                new Class[]{diagnosticControlServiceClass == null ?
                    diagnosticControlServiceClass =
                    classForName("com.ibm.storage.ess.ni.services.NIDiagnosticControlService") :
                    diagnosticControlServiceClass},
                    csHandler),
            new NIFastCCWServiceImpl(client));
    }

    /**
     * Resolves a service interface by its fully qualified name so the lookup can sit inside a
     * field-caching expression. The checked ClassNotFoundException is rethrown as an unchecked
     * NoClassDefFoundError, which propagates out of the constructor and leaves that cache field
     * null.
     */
    static Class classForName(String name)
    {
        try
        {
            // Class.forName with one argument also initializes the class if it has not been
            // initialized yet.
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // initCause returns Throwable, hence the cast; the original ClassNotFoundException
            // stays attached as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
