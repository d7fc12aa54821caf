/*
 * Builds the service set for a storage plex reached through a reliable communications client. It
 * gives each service interface a dynamic proxy and hands them all to setServices in one call.
 * Three invocation handlers are created once per instance and shared among the proxies: an
 * NICSInvocationHandler, a security handler and an offline handler. Four services get an
 * NIProxyService that pairs the offline handler with a helper object built from the plex ID or the
 * client. Interface classes are looked up by name on first use and cached in static fields for
 * later instances.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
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

/**
 * Keeps no instance fields of its own; all of the wiring happens in the constructor and ends in
 * the single setServices call.
 */
public class NIOfflineServicesHolder extends NIServicesHolder
{

    /**
     * Each of these static fields caches one service interface Class. The constructor's
     * conditional expression fills a field the first time it finds it null, and later instances
     * reuse it. The updates are unsynchronized, so concurrent first constructions may each call
     * loadClass, and each one stores the class it resolved.
     */
    static Class nIAsyncPPRCServiceClass;

    static Class nICLServiceClass;

    static Class nICodeLoadServiceClass;

    static Class nIConfigurationRecoveryServiceClass;

    static Class nICopyCommonServiceClass;

    static Class nIDomainServiceClass;

    static Class nIEnterpriseServiceClass;

    static Class nIESSNIServiceClass;

    static Class nIFRURepairServiceClass;

    static Class nIFlashCopyServiceClass;

    static Class nIHostConfigurationServiceClass;

    static Class nIInitialConfigurationServiceClass;

    static Class nIPersistentDataServiceClass;

    static Class nILogicalConfigurationServiceClass;

    static Class nIOfflineDomainServiceClass;

    static Class nIPPRCServiceClass;

    static Class nIPerformanceServiceClass;

    static Class nIPhysicalConfigurationServiceClass;

    static Class nIProblemLogServiceClass;

    static Class nISecurityServiceClass;

    static Class nISessionServiceClass;

    static Class nITraceServiceClass;

    static Class nIDiagnosticControlServiceClass;

    /**
     * rcc is shared by every handler and helper built here. sp is read only for its ID, which must
     * be an NIStoragePlexID or the casts throw ClassCastException. Domain and OfflineDomain each
     * get their own NIDomainServicesForOfflineMethods instance, built from the same plex ID and
     * client.
     */
    public NIOfflineServicesHolder(NIReliableCommunicationsClient rcc, NIStoragePlex sp)
    {


        // Proxies are defined in this class's loader. loadClass resolves interfaces with
        // Class.forName from this same class, so they resolve through this loader and are visible
        // to it, as Proxy.newProxyInstance requires.
        ClassLoader cl = getClass().getClassLoader();

        // One instance serves the AsyncPPRC, FlashCopy, PPRC, Performance, Session and
        // DiagnosticControl proxies.
        NICSInvocationHandler cSIH = new NICSInvocationHandler(rcc);

        // Used only by the NISecurityService proxy.
        NISecurityServiceInvocationHandler sSIH = new NISecurityServiceInvocationHandler(rcc);

        // Shared by most proxies, either directly or as the first argument of each NIProxyService
        // wrapper, so any state it keeps is common to all of them.
        NIOfflineInvocationHandler oSIH = new NIOfflineInvocationHandler(rcc);

        // Arguments are positional, so their order alone decides which slot each proxy fills;
        // adding or moving a service means matching the setServices parameter list. The event
        // service comes straight from rcc without a proxy, and the last argument is null. The
        // enterprise proxy is built twice: an inner proxy over the offline handler alone goes to
        // NIOnlineEnterpriseServiceMethods, and an outer proxy pairs the offline handler with that
        // helper. A missing interface class stops construction with NoClassDefFoundError.
        setServices(
                (NIAsyncPPRCService) Proxy.newProxyInstance(cl,
                            new Class[] { nIAsyncPPRCServiceClass == null ? (nIAsyncPPRCServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIAsyncPPRCService")) : nIAsyncPPRCServiceClass },
                            cSIH),                           
                        (NICLService) Proxy.newProxyInstance(cl,
                            new Class[] { nICLServiceClass == null ? (nICLServiceClass = loadClass("com.ibm.storage.ess.ni.services.NICLService")) : nICLServiceClass },
                            oSIH),
                        (NICodeLoadService) Proxy.newProxyInstance(cl,
                            new Class[] { nICodeLoadServiceClass == null ? (nICodeLoadServiceClass = loadClass("com.ibm.storage.ess.ni.services.NICodeLoadService")) : nICodeLoadServiceClass },
                            oSIH),
                        (NIConfigurationRecoveryService) Proxy.newProxyInstance(cl,
                            new Class[] { nIConfigurationRecoveryServiceClass == null ? (nIConfigurationRecoveryServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService")) : nIConfigurationRecoveryServiceClass },
                            oSIH),
                        (NICopyCommonService) Proxy.newProxyInstance(cl,
                            new Class[] { nICopyCommonServiceClass == null ? (nICopyCommonServiceClass = loadClass("com.ibm.storage.ess.ni.services.NICopyCommonService")) : nICopyCommonServiceClass },
                            oSIH),
                        (NIDomainService) Proxy.newProxyInstance(cl,
                            new Class[] { nIDomainServiceClass == null ? (nIDomainServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIDomainService")) : nIDomainServiceClass },
                            new NIProxyService(oSIH,
                                    new NIDomainServicesForOfflineMethods((NIStoragePlexID) sp.getID(), rcc))),
                        (NIEnterpriseService) Proxy.newProxyInstance(cl,
                            new Class[] { nIEnterpriseServiceClass == null ? (nIEnterpriseServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIEnterpriseService")) : nIEnterpriseServiceClass },
                            new NIProxyService(oSIH,
                                    new NIOnlineEnterpriseServiceMethods((NIEnterpriseService) Proxy.newProxyInstance(
                                        cl,
                                        new Class[] { nIEnterpriseServiceClass == null ? (nIEnterpriseServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIEnterpriseService")) : nIEnterpriseServiceClass },
                                        oSIH),
                                    rcc))),
                        (NIESSNIService) Proxy.newProxyInstance(cl,
                            new Class[] { nIESSNIServiceClass == null ? (nIESSNIServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIESSNIService")) : nIESSNIServiceClass },
                            new NIProxyService(oSIH, new NIESSNIServiceMethods(rcc))),
                        rcc.getEventService(),
                        (NIFRURepairService) Proxy.newProxyInstance(cl,
                            new Class[] { nIFRURepairServiceClass == null ? (nIFRURepairServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIFRURepairService")) : nIFRURepairServiceClass },
                            oSIH),
                        (NIFlashCopyService) Proxy.newProxyInstance(cl,
                            new Class[] { nIFlashCopyServiceClass == null ? (nIFlashCopyServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIFlashCopyService")) : nIFlashCopyServiceClass },
                            cSIH),
                        (NIHostConfigurationService) Proxy.newProxyInstance(cl,
                            new Class[] { nIHostConfigurationServiceClass == null ? (nIHostConfigurationServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIHostConfigurationService")) : nIHostConfigurationServiceClass },
                            oSIH),
                        (NIInitialConfigurationService) Proxy.newProxyInstance(cl,
                            new Class[] { nIInitialConfigurationServiceClass == null ? (nIInitialConfigurationServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIInitialConfigurationService")) : nIInitialConfigurationServiceClass },
                            oSIH),
                        (NIPersistentDataService) Proxy.newProxyInstance(cl,
                            new Class[] { nIPersistentDataServiceClass == null ? (nIPersistentDataServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIPersistentDataService")) : nIPersistentDataServiceClass },
                            oSIH),
                        (NILogicalConfigurationService) Proxy.newProxyInstance(cl,
                            new Class[] { nILogicalConfigurationServiceClass == null ? (nILogicalConfigurationServiceClass = loadClass("com.ibm.storage.ess.ni.services.NILogicalConfigurationService")) : nILogicalConfigurationServiceClass },
                            oSIH),
                        (NIOfflineDomainService) Proxy.newProxyInstance(cl,
                            new Class[] { nIOfflineDomainServiceClass == null ? (nIOfflineDomainServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIOfflineDomainService")) : nIOfflineDomainServiceClass },
                            new NIProxyService(oSIH,
                                    new NIDomainServicesForOfflineMethods((NIStoragePlexID) sp.getID(), rcc))),
                        (NIPPRCService) Proxy.newProxyInstance(cl,
                            new Class[] { nIPPRCServiceClass == null ? (nIPPRCServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIPPRCService")) : nIPPRCServiceClass },
                            cSIH),
                        (NIPerformanceService) Proxy.newProxyInstance(cl,
                            new Class[] { nIPerformanceServiceClass == null ? (nIPerformanceServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIPerformanceService")) : nIPerformanceServiceClass },
                            cSIH),
                        (NIPhysicalConfigurationService) Proxy.newProxyInstance(cl,
                            new Class[] { nIPhysicalConfigurationServiceClass == null ? (nIPhysicalConfigurationServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService")) : nIPhysicalConfigurationServiceClass },
                            oSIH),
                        (NIProblemLogService) Proxy.newProxyInstance(cl,
                            new Class[] { nIProblemLogServiceClass == null ? (nIProblemLogServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIProblemLogService")) : nIProblemLogServiceClass },
                            oSIH),
                        (NISecurityService) Proxy.newProxyInstance(cl,
                            new Class[] { nISecurityServiceClass == null ? (nISecurityServiceClass = loadClass("com.ibm.storage.ess.ni.services.NISecurityService")) : nISecurityServiceClass },
                            sSIH),
                        (NISessionService) Proxy.newProxyInstance(cl,
                            new Class[] { nISessionServiceClass == null ? (nISessionServiceClass = loadClass("com.ibm.storage.ess.ni.services.NISessionService")) : nISessionServiceClass },
                            cSIH),
                        (NITraceService) Proxy.newProxyInstance(cl,
                            new Class[] { nITraceServiceClass == null ? (nITraceServiceClass = loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : nITraceServiceClass },
                            oSIH),
                        (NIDiagnosticControlService) Proxy.newProxyInstance(cl,
                            new Class[] { nIDiagnosticControlServiceClass == null ? (nIDiagnosticControlServiceClass = loadClass("com.ibm.storage.ess.ni.services.NIDiagnosticControlService")) : nIDiagnosticControlServiceClass },
                            cSIH), null);

    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError that keeps the
     * ClassNotFoundException as its cause. This lets the lookup sit inside constructor arguments
     * and the conditional cache expressions without a throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            // Class.forName initializes the class and resolves it through this class's own loader.
            // For example, passing "com.ibm.storage.ess.ni.services.NITraceService" returns that
            // interface, which the constructor then stores in nITraceServiceClass.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // initCause returns Throwable, hence the cast back to NoClassDefFoundError before
            // throwing.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
