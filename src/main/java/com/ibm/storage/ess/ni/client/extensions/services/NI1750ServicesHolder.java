/*
 * Builds the service proxies a client uses to reach a storage server. Each service interface gets
 * a java.lang.reflect.Proxy whose invocation handler decides how calls travel over the shared
 * reliable communications client. A static initializer first resolves a handful of service methods
 * by reflection and records them in two shared tables. The constructor later hands those tables to
 * the directed handler behind the FRU repair, physical configuration and trace proxies. Class
 * objects are loaded on first use through loadClass and cached in static fields, and the finished
 * proxies are passed to the parent through setServices.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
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

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

/** A service holder class for all service objects.
  */
public class NI1750ServicesHolder extends NIServicesHolder
{
  // Logger for this class
  private static final Logger logger =
                 NILoggerFactory.getLogger(NI1750ServicesHolder.class);

   // Reflects the method "getPassword" of NIPhysicalConfigurationService.
   public static Method GET_PASSWORD;

   // Reflects the method "createPEPackage" of NITraceService.
   public static Method CREATE_PEPACKAGE;

   // Reflects the method "markStateSaveCopied" of NITraceService.
   public static Method MARK_STATESAVE_COMPLETED;

   // Reflects the method "markStateSaveCopied" of NITraceService.
   //  This is the version that also takes a String.
   public static Method MARK_STATESAVE_2_COMPLETED;

   // Reflects the method "markStateSaveCopied" of NITraceService.
   //  This is the version that also takes a String and an int.
   public static Method MARK_STATESAVE_3_COMPLETED;

   // Reflects the method "updateSSlist" of NITraceService.
   public static Method UPDATE_SSLIST;

   // Reflects the method "updateSSlist" of NITraceService.
   //  This is the version that also takes an int.
   public static Method UPDATE_2_SSLIST;

   // Reflects the method "prepareFRUForService" of NIFRURepairService.
   public static Method PREPARE_FRU_FOR_SERVICE;

   // Reflects the method "modifyPort" of NIPhysicalConfigurationService.
   public static Method MODIFY_PORT;

   // Hashtable mapping methods to the objects that determine
   //  the address of the node the method should run on
   public static Hashtable singleDirectedNodeMethods = new Hashtable();

   // Hashtable mapping methods to the objects that determine
   //  the two addresses of the node the method should run on
   public static Hashtable dualDirectedNodeMethods = new Hashtable();

   /**
    * Class cache fields: each starts null and is filled by the first expression that needs it,
    * through the pattern field == null ? (field = loadClass(name)) : field, so later uses return
    * the stored Class without another lookup.
    */
   static Class ownClass;
   static Class storageServerIdClass;
   static Class physicalConfigServiceClass;
   static Class essIdClass;
   static Class konaOptionClass;
   static Class traceServiceClass;
   static Class stringClass;
   static Class fruIdClass;
   static Class fruRepairServiceClass;
   static Class ioPortClass;

   /**
    * Each of these is filled the first time the constructor builds the matching proxy and reused
    * by later constructions; the physical configuration, FRU repair and trace interfaces above are
    * already cached if the static initializer got that far.
    */
   static Class asyncPprcServiceClass;
   static Class clServiceClass;
   static Class codeLoadServiceClass;
   static Class configRecoveryServiceClass;
   static Class copyCommonServiceClass;
   static Class domainServiceClass;
   static Class enterpriseServiceClass;
   static Class essniServiceClass;
   static Class flashCopyServiceClass;
   static Class hostConfigServiceClass;
   static Class initialConfigServiceClass;
   static Class persistentDataServiceClass;
   static Class logicalConfigServiceClass;
   static Class offlineDomainServiceClass;
   static Class pprcServiceClass;
   static Class performanceServiceClass;
   static Class problemLogServiceClass;
   static Class securityServiceClass;
   static Class sessionServiceClass;
   static Class diagnosticControlServiceClass;

   /**
    * Runs once when the class is initialized, so both tables are filled before any constructor can
    * read them.
    */
   static
   {
      // Each step depends on the previous one: the first missing class or method throws, skips
      // every later assignment and put, and lands in the catch below, leaving those Method fields
      // null and the tables only partly filled.
      try
      {
         // getDeclaredMethod matches the exact parameter types, so a signature change on the
         // interface makes the lookup throw NoSuchMethodException rather than pick a close
         // overload.
         GET_PASSWORD = (physicalConfigServiceClass == null ? (physicalConfigServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService")) : physicalConfigServiceClass).getDeclaredMethod("getPassword", new Class[] { (storageServerIdClass == null ? (storageServerIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIStorageServerID")) : storageServerIdClass) });

         // First use of NIESSID and NIKonaOption; both are cached here for the trace-service
         // lookups that follow.
         CREATE_PEPACKAGE = (traceServiceClass == null ? (traceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : traceServiceClass).getDeclaredMethod("createPEPackage", new Class[] { (essIdClass == null ? (essIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIESSID")) : essIdClass), (konaOptionClass == null ? (konaOptionClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.option.NIKonaOption")) : konaOptionClass) });

         // The three markStateSaveCopied overloads are told apart only by their parameter lists:
         // (NIESSID, NIKonaOption), then with a String added, then with a String and an int added.
         MARK_STATESAVE_COMPLETED = (traceServiceClass == null ? (traceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : traceServiceClass).getDeclaredMethod("markStateSaveCopied", new Class[] { (essIdClass == null ? (essIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIESSID")) : essIdClass), (konaOptionClass == null ? (konaOptionClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.option.NIKonaOption")) : konaOptionClass) });

         MARK_STATESAVE_2_COMPLETED = (traceServiceClass == null ? (traceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : traceServiceClass).getDeclaredMethod("markStateSaveCopied", new Class[] { (essIdClass == null ? (essIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIESSID")) : essIdClass), (konaOptionClass == null ? (konaOptionClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.option.NIKonaOption")) : konaOptionClass), (stringClass == null ? (stringClass = NI1750ServicesHolder.loadClass("java.lang.String")) : stringClass) });

         MARK_STATESAVE_3_COMPLETED = (traceServiceClass == null ? (traceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : traceServiceClass).getDeclaredMethod("markStateSaveCopied", new Class[] { (essIdClass == null ? (essIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIESSID")) : essIdClass), (konaOptionClass == null ? (konaOptionClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.option.NIKonaOption")) : konaOptionClass), (stringClass == null ? (stringClass = NI1750ServicesHolder.loadClass("java.lang.String")) : stringClass), int.class });

         // updateSSlist has two forms; the second adds int.class, and a primitive parameter needs
         // the primitive Class, not Integer.class, for the lookup to match.
         UPDATE_SSLIST = (traceServiceClass == null ? (traceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : traceServiceClass).getDeclaredMethod("updateSSlist", new Class[] { (essIdClass == null ? (essIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIESSID")) : essIdClass), (konaOptionClass == null ? (konaOptionClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.option.NIKonaOption")) : konaOptionClass) });

         UPDATE_2_SSLIST = (traceServiceClass == null ? (traceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : traceServiceClass).getDeclaredMethod("updateSSlist", new Class[] { (essIdClass == null ? (essIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIESSID")) : essIdClass), (konaOptionClass == null ? (konaOptionClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.option.NIKonaOption")) : konaOptionClass), int.class });

         // FRU preparation is resolved with a single NIFRUID parameter.
         PREPARE_FRU_FOR_SERVICE = (fruRepairServiceClass == null ? (fruRepairServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIFRURepairService")) : fruRepairServiceClass).getDeclaredMethod("prepareFRUForService", new Class[] { (fruIdClass == null ? (fruIdClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.identifiers.NIFRUID")) : fruIdClass) });

         MODIFY_PORT = (physicalConfigServiceClass == null ? (physicalConfigServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService")) : physicalConfigServiceClass).getDeclaredMethod("modifyPort", new Class[] { (ioPortClass == null ? (ioPortClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.application.resource.NIIOPort")) : ioPortClass) });

         // One resolver instance is shared by all six trace-service entries below, so they are all
         // routed by the same object; the constructor arguments 0 and 1 pass through as given.
         NIKonaDirectedNodeMethod processorDirectedNodeMethod =
         new NIKonaDirectedNodeMethod(
               0,
               1);

         // Keys are Method objects, and Method.equals compares declaring class, name, return type
         // and parameter types, so the Method handed to a proxy's handler for the same interface
         // method finds the entry.
         singleDirectedNodeMethods.put(CREATE_PEPACKAGE,
                                       processorDirectedNodeMethod);
         singleDirectedNodeMethods.put(MARK_STATESAVE_COMPLETED,
                                       processorDirectedNodeMethod);
         singleDirectedNodeMethods.put(MARK_STATESAVE_2_COMPLETED,
                                       processorDirectedNodeMethod);
         singleDirectedNodeMethods.put(UPDATE_SSLIST,
                                       processorDirectedNodeMethod);
         singleDirectedNodeMethods.put(MARK_STATESAVE_3_COMPLETED,
                                       processorDirectedNodeMethod);
         singleDirectedNodeMethods.put(UPDATE_2_SSLIST,
                                       processorDirectedNodeMethod);

         // The FRU preparation method goes into the dual table instead, and its value is the
         // Method itself rather than a separate resolver object.
         dualDirectedNodeMethods.put(PREPARE_FRU_FOR_SERVICE,
                                     PREPARE_FRU_FOR_SERVICE);
         // GET_PASSWORD gets its own resolver, which derives the destination from the call's first
         // argument.
         singleDirectedNodeMethods.put(GET_PASSWORD,
                                       new NIDirectedNodeMethod()
            {
               // Builds the destination from the NIStorageServerID argument: the ESS identifier's
               // string form followed by the server number. For example, an ESS whose toString is
               // "ABC" with server number 1 gives "ABC1". The leading 1 is passed through
               // unchanged.
               public NIMessageRouterAddress getDirectedDestination(
                     Object[] arguments)
                                      throws NIParameterInvalidServerException
               {
                  // Every failure in the body is turned into the checked exception below. This
                  // covers a null or empty arguments array, a first argument of another type, and
                  // a null ID or ESS.
                  try
                  {
                     NIStorageServerID storageServerID =
                                (NIStorageServerID)arguments[0];
                     return new NIMessageRouterAddress(
                           1,
                           storageServerID.getESS().toString() +
                           storageServerID.getServerNumber());
                  }
                  catch (Exception ex)
                  {
                     // The caught exception is not attached, so only the fixed code 2 and the
                     // message reach the caller.
                     throw new NIParameterInvalidServerException(
                           2,
                           null,
                           "Invalid parameter for createPEPackage");
                  }
               }
            }
         );
         // Like the FRU entry, the port modification method maps to itself, but it goes in the
         // single table.
         singleDirectedNodeMethods.put(MODIFY_PORT, MODIFY_PORT);
      }
      catch (Throwable ex1)
      {
        // Failures are only logged, so class initialization still completes; code reading the
        // Method fields or tables must allow for nulls and missing entries afterwards.
        logger.throwable(ex1);
      }
   }

   /**
    * Performs no work beyond printing a line, though starting the class this way still runs the
    * static initializer first.
    */
   public static void main(String [] parms)
   {
      System.out.println("do nothing");
   }

  /**
    * Constructs a new instance with the specified communications client.
    *
    * @param client The client through which services will be accessed.
    */
   public NI1750ServicesHolder(NIReliableCommunicationsClient client)
   {
      // Proxies are defined in this class's loader, which must be able to see every service
      // interface listed below.
      ClassLoader cl = getClass().getClassLoader();

      // Config handler wrapped in the hybrid handler. This one instance backs six proxies: code
      // load, configuration recovery, copy common, host configuration, logical configuration and
      // problem log.
      NIHybridInvocationHandler pcrhandler = (new NIHybridInvocationHandler(client,
            new NIConfigInvocationHandler(client)));

      // Same chain with the directed handler in between, which receives both static tables. It
      // backs the FRU repair, physical configuration and trace proxies, the interfaces whose
      // methods the static initializer registered.
      NIHybridInvocationHandler pcrrepair = (new NIHybridInvocationHandler(client,
            new NIDirectedInvocationHandler(client, singleDirectedNodeMethods,
            dualDirectedNodeMethods, new NIConfigInvocationHandler(client))));

      // This offline handler is used twice: directly behind an inner enterprise proxy, and as the
      // first part of the NIProxyService below.
      NIOfflineInvocationHandler enterpriseService = (new NIOfflineInvocationHandler(client));

      // The inner proxy is given to NIOnlineEnterpriseServiceMethods together with the client, and
      // NIProxyService pairs that with the offline handler; the enterprise proxy passed to
      // setServices is built on this pair.
      NIProxyService pcrEnterpriseService =
      (new NIProxyService(enterpriseService,
                          new NIOnlineEnterpriseServiceMethods(
                               (NIEnterpriseService) Proxy.newProxyInstance(cl,
                     new Class[] { (enterpriseServiceClass == null ? (enterpriseServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIEnterpriseService")) : enterpriseServiceClass), }, enterpriseService),
                     client
                               )
                          )
      );

      // Shared by six proxies: async PPRC, flash copy, PPRC, performance, session and diagnostic
      // control.
      NICSInvocationHandler startableresource = (new NICSInvocationHandler(client));

      // Backs the CL, initial configuration, persistent data and offline domain proxies directly.
      // It also backs the ESSNI proxy through an NIProxyService paired with NIESSNIServiceMethods.
      NIHMCServiceInvocationHandler essNIService = (new NIHMCServiceInvocationHandler(client));

      // Used only by the security proxy.
      NISecurityServiceInvocationHandler servicesService = (new NISecurityServiceInvocationHandler(client));

      // The domain handler gets its own hybrid and config handler instances, separate from those
      // inside pcrhandler.
      NIDomainServiceInvocationHandler domainService = (new NIDomainServiceInvocationHandler(client,
            new NIHybridInvocationHandler(client, new NIConfigInvocationHandler(client))));

      // Arguments bind by position, so their order must follow the parameter list of setServices.
      // The event service comes straight from the client without a proxy, and the last argument is
      // null. If an interface cannot be loaded here, the NoClassDefFoundError from loadClass is
      // not caught and construction fails.
      setServices(
         (NIAsyncPPRCService) Proxy.newProxyInstance(cl,
               new Class[] { (asyncPprcServiceClass == null ? (asyncPprcServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIAsyncPPRCService")) : asyncPprcServiceClass), }, startableresource),
         (NICLService) Proxy.newProxyInstance(cl,
               new Class[] { (clServiceClass == null ? (clServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NICLService")) : clServiceClass), }, essNIService),
         (NICodeLoadService) Proxy.newProxyInstance(cl,
               new Class[] { (codeLoadServiceClass == null ? (codeLoadServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NICodeLoadService")) : codeLoadServiceClass), }, pcrhandler),
         (NIConfigurationRecoveryService) Proxy.newProxyInstance(cl,
               new Class[] { (configRecoveryServiceClass == null ? (configRecoveryServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService")) : configRecoveryServiceClass), }, pcrhandler),
         (NICopyCommonService) Proxy.newProxyInstance(cl,
               new Class[] { (copyCommonServiceClass == null ? (copyCommonServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NICopyCommonService")) : copyCommonServiceClass), }, pcrhandler),
         (NIDomainService) Proxy.newProxyInstance(cl,
               new Class[] { (domainServiceClass == null ? (domainServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIDomainService")) : domainServiceClass), }, domainService),
         (NIEnterpriseService) Proxy.newProxyInstance(cl,
               new Class[] { (enterpriseServiceClass == null ? (enterpriseServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIEnterpriseService")) : enterpriseServiceClass), }, pcrEnterpriseService),
         (NIESSNIService) Proxy.newProxyInstance(cl,
               new Class[] { (essniServiceClass == null ? (essniServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIESSNIService")) : essniServiceClass), }, new NIProxyService(essNIService, new NIESSNIServiceMethods(client))),
         client.getEventService(),
         (NIFRURepairService) Proxy.newProxyInstance(cl,
               new Class[] { (fruRepairServiceClass == null ? (fruRepairServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIFRURepairService")) : fruRepairServiceClass), }, pcrrepair),
         (NIFlashCopyService) Proxy.newProxyInstance(cl,
               new Class[] { (flashCopyServiceClass == null ? (flashCopyServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIFlashCopyService")) : flashCopyServiceClass), }, startableresource),
         (NIHostConfigurationService) Proxy.newProxyInstance(cl,
               new Class[] { (hostConfigServiceClass == null ? (hostConfigServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIHostConfigurationService")) : hostConfigServiceClass), }, pcrhandler),
         (NIInitialConfigurationService) Proxy.newProxyInstance(cl,
               new Class[] { (initialConfigServiceClass == null ? (initialConfigServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIInitialConfigurationService")) : initialConfigServiceClass), }, essNIService),
         (NIPersistentDataService) Proxy.newProxyInstance(cl,
               new Class[] { (persistentDataServiceClass == null ? (persistentDataServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIPersistentDataService")) : persistentDataServiceClass), }, essNIService),
         (NILogicalConfigurationService) Proxy.newProxyInstance(cl,
               new Class[] { (logicalConfigServiceClass == null ? (logicalConfigServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NILogicalConfigurationService")) : logicalConfigServiceClass), }, pcrhandler),
         (NIOfflineDomainService) Proxy.newProxyInstance(cl,
               new Class[] { (offlineDomainServiceClass == null ? (offlineDomainServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIOfflineDomainService")) : offlineDomainServiceClass), }, essNIService),
         (NIPPRCService) Proxy.newProxyInstance(cl,
               new Class[] { (pprcServiceClass == null ? (pprcServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIPPRCService")) : pprcServiceClass), }, startableresource),
         (NIPerformanceService) Proxy.newProxyInstance(cl,
               new Class[] { (performanceServiceClass == null ? (performanceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIPerformanceService")) : performanceServiceClass), }, startableresource),
         (NIPhysicalConfigurationService) Proxy.newProxyInstance(cl,
               new Class[] { (physicalConfigServiceClass == null ? (physicalConfigServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService")) : physicalConfigServiceClass), }, pcrrepair),
         (NIProblemLogService) Proxy.newProxyInstance(cl,
               new Class[] { (problemLogServiceClass == null ? (problemLogServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIProblemLogService")) : problemLogServiceClass), }, pcrhandler),
         (NISecurityService) Proxy.newProxyInstance(cl,
               new Class[] { (securityServiceClass == null ? (securityServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NISecurityService")) : securityServiceClass), }, servicesService),
         (NISessionService) Proxy.newProxyInstance(cl,
               new Class[] { (sessionServiceClass == null ? (sessionServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NISessionService")) : sessionServiceClass), }, startableresource),
         (NITraceService) Proxy.newProxyInstance(cl,
               new Class[] { (traceServiceClass == null ? (traceServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NITraceService")) : traceServiceClass), }, pcrrepair),
         (NIDiagnosticControlService) Proxy.newProxyInstance(cl,
               new Class[] { (diagnosticControlServiceClass == null ? (diagnosticControlServiceClass = NI1750ServicesHolder.loadClass("com.ibm.storage.ess.ni.services.NIDiagnosticControlService")) : diagnosticControlServiceClass), }, startableresource),
         null
      );
   }
   /**
    * Wraps Class.forName so the checked ClassNotFoundException becomes an unchecked error, letting
    * loads sit inside field assignments and expressions without a throws clause or local try
    * block.
    */
   static Class loadClass(String className)
   {
     try
     {
        // The one-argument Class.forName uses the loader of this class and initializes the class
        // it loads.
        return Class.forName(className);
     }
     catch (ClassNotFoundException ex1)
     {
        // NoClassDefFoundError has no constructor taking a cause, so initCause attaches the
        // ClassNotFoundException to keep the failing name and stack trace visible.
        NoClassDefFoundError ex = new NoClassDefFoundError();
        ex.initCause(ex1);
        throw ex;
     }
   }


}
