package com.ibm.storage.ess.ni.client.extensions.services;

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

/**
 * Holds one reference per service interface. Every reference is null until setServices is called,
 * so callers must be ready for a null from any getter.
 */
public class NIServicesHolder {
    /**
     * Built once when the class loads and never passed to setServices in this class, so every
     * getter on it returns null.
     */
    private static NIServicesHolder dummy = new NIServicesHolder();

    /**
     * Returns a shared holder whose services have not been set.
     * @return An NIServicesHolder object containing nulls for all returned services
     */
    public static NIServicesHolder getDummyServicesHolder() {
        // The same instance is returned on every call. A subclass that calls setServices on it
        // would change what every caller of this method sees.
        return NIServicesHolder.dummy;
    }

    /**
     * Protected so that only subclasses and this package can build holders that actually carry
     * services.
     */
    protected NIServicesHolder() {
    }

    /**
     * Assigns all twenty-five references in one call and replaces any earlier values. Arguments
     * are matched by position and many have similar types, so a reordered call still compiles if
     * the types line up.
     */
    protected void setServices(NIAsyncPPRCService asyncPPRCService, NICLService clService,
            NICodeLoadService codeLoadService,
            NIConfigurationRecoveryService configurationRecoveryService, NICopyCommonService copyCommonService,
            NIDomainService domainService, NIEnterpriseService enterpriseService, NIESSNIService essniService,
            NIEventService eventService, NIFRURepairService fruRepairService, NIFlashCopyService flashCopyService,
            NIHostConfigurationService hostConfigurationService,
            NIInitialConfigurationService initialConfigService, NIPersistentDataService persistentDataService,
            NILogicalConfigurationService logicalConfigurationService, NIOfflineDomainService offlineDomainService,
            NIPPRCService pprcService, NIPerformanceService performanceService,
            NIPhysicalConfigurationService physicalConfigurationService, NIProblemLogService problemLogService,
            NISecurityService securityService, NISessionService sessionService, NITraceService traceService,
            NIDiagnosticControlService diagnosticControlService, NIFastCCWService fastCCWService) {
        // No null checks are made; a null argument simply leaves that getter returning null.
        this.asyncPPRCService = asyncPPRCService;
        this.clService = clService;
        this.codeLoadService = codeLoadService;
        this.configurationRecoveryService = configurationRecoveryService;
        this.copyCommonService = copyCommonService;
        this.domainService = domainService;
        this.enterpriseService = enterpriseService;
        this.essniService = essniService;
        this.eventService = eventService;
        this.fruRepairService = fruRepairService;
        this.flashCopyService = flashCopyService;
        this.hostConfigurationService = hostConfigurationService;
        this.initialConfigService = initialConfigService;
        this.persistentDataService = persistentDataService;
        this.logicalConfigurationService = logicalConfigurationService;
        this.offlineDomainService = offlineDomainService;
        this.pprcService = pprcService;
        this.performanceService = performanceService;
        this.physicalConfigurationService = physicalConfigurationService;
        this.problemLogService = problemLogService;
        this.securityService = securityService;
        this.sessionService = sessionService;
        this.traceService = traceService;
        this.diagnosticControlService = diagnosticControlService;
        this.fastCCWService = fastCCWService;
    }

    /**
     * Unlike most fields here, this one has no explicit null initializer, but Java gives it null
     * by default, so it behaves the same way.
     */
    private NIDiagnosticControlService diagnosticControlService;

    /**
     * Retrieves the diagnosticControlService service interface reference.
     * @return The diagnosticControlService interface.
     */
    public NIDiagnosticControlService getDiagnosticControlService() {
        return diagnosticControlService;
    }

    private NIAsyncPPRCService asyncPPRCService = null;

    /**
     * Retrieves the asyncPPRCService service interface reference.
     * @return The asyncPPRCService interface.
     */
    public NIAsyncPPRCService getAsyncPPRCService() {
        return asyncPPRCService;
    }

    private NIConfigurationRecoveryService configurationRecoveryService = null;

    /**
     * Retrieves the configuration recovery service interface reference.
     * @return The configurationRecoveryService interface.
     */
    public NIConfigurationRecoveryService getConfigurationRecoveryService() {
        return configurationRecoveryService;
    }

    private NICopyCommonService copyCommonService = null;

    /**
     * Retrieves the copy common service interface reference.
     * @return The copyCommonService interface.
     */
    public NICopyCommonService getCopyCommonService() {
        return copyCommonService;
    }

    private NIDomainService domainService = null;

    /**
     * Retrieves the domain service interface reference.
     * @return The domainService interface.
     */
    public NIDomainService getDomainService() {
        return domainService;
    }

    private NIEnterpriseService enterpriseService = null;

    /**
     * Retrieves the enterprise service interface reference.
     * @return The enterpriseService interface.
     */
    public NIEnterpriseService getEnterpriseService() {
        return enterpriseService;
    }

    private NIESSNIService essniService = null;

    /**
     * Retrieves the ESSNI service interface reference.
     * @return The essniService interface.
     */
    public NIESSNIService getEssniService() {
        return essniService;
    }

    private NIEventService eventService = null;

    /**
     * Retrieve event service
     * @return The Event Service
     */
    public NIEventService getEventService() {
        return eventService;
    }

    private NIFlashCopyService flashCopyService = null;

    /**
     * Retrieves the flashCopyService service interface reference.
     * @return The flashCopyService interface.
     */
    public NIFlashCopyService getFlashCopyService() {
        return flashCopyService;
    }

    private NIHostConfigurationService hostConfigurationService = null;

    /**
     * Retrieves the Host Configuration service interface reference.
     * @return The Host Configuration interface.
     */
    public NIHostConfigurationService getHostConfigurationService() {
        return hostConfigurationService;
    }

    private NILogicalConfigurationService logicalConfigurationService = null;

    /**
     * Retrieves the logical configuration service interface reference.
     * @return The logicalConfigurationService interface.
     */
    public NILogicalConfigurationService getLogicalConfigurationService() {
        return logicalConfigurationService;
    }

    private NIOfflineDomainService offlineDomainService = null;

    /**
     * Retrieves the OfflineDomainService interface.
     * @return The OfflineDomainService interface.
     */
    public NIOfflineDomainService getOfflineDomainService() {
        return offlineDomainService;
    }

    private NIPerformanceService performanceService = null;

    /**
     * Retrieves the performance service interface reference.
     * @return The performanceService interface.
     */
    public NIPerformanceService getPerformanceService() {
        return performanceService;
    }

    private NIPhysicalConfigurationService physicalConfigurationService = null;

    /**
     * Retrieves the physical configuration service interface reference.
     * @return The physicalConfigurationService interface.
     */
    public NIPhysicalConfigurationService getPhysicalConfigurationService() {
        return physicalConfigurationService;
    }

    private NIPPRCService pprcService = null;

    /**
     * Retrieves the PPRC service interface reference.
     * @return The PPRCService interface.
     */
    public NIPPRCService getPPRCService() {
        return pprcService;
    }

    private NISecurityService securityService = null;

    /**
     * Retrieves the Security service interface reference.
     * @return The SecurityService interface.
     */
    public NISecurityService getSecurityService() {
        return securityService;
    }

    private NISessionService sessionService = null;

    /**
     * Retrieves the Session service interface reference.
     * @return The SessionService interface.
     */
    public NISessionService getSessionService() {
        return sessionService;
    }

    private NICLService clService = null;

    /**
     * Retrieve CL service
     * @return the NICLService
     */
    public NICLService getCLService() {
        return clService;
    }

    private NIFRURepairService fruRepairService = null;

    /**
     * Retrieve FRURepairService
     * @return The NIFRURepairService
     */
    public NIFRURepairService getFRURepairService() {
        return fruRepairService;
    }

    private NIProblemLogService problemLogService = null;

    /**
     * @return The ProblemLogService
     */
    public NIProblemLogService getProblemLogService() {
        return problemLogService;
    }

    private NICodeLoadService codeLoadService = null;

    /**
     * @return The code load service.
     */
    public NICodeLoadService getCodeLoadService() {
        return codeLoadService;
    }

    private NITraceService traceService = null;

    /**
     * Retrieve TraceService
     * @return The NITraceService
     */
    public NITraceService getTraceService() {
        return traceService;
    }

    private NIInitialConfigurationService initialConfigService = null;

    /**
     * Retrieve the Initial Configuration Service
     * @return The NIInitialConfigurationService
     */
    public NIInitialConfigurationService getInitialConfigurationService() {
        return initialConfigService;
    }

    /**
     * Its getter is synchronized while setServices is not, so the lock alone does not order this
     * read against a concurrent setServices call.
     */
    private NIPersistentDataService persistentDataService;

    /**
     * Retrieve the Persistent Data Service
     * @return The NIPersistentDataService
     */
    public synchronized NIPersistentDataService getPersistentDataService() {
        return persistentDataService;
    }

    /**
     * Set only through setServices, like the other fields, and null until then.
     */
    private NIFastCCWService fastCCWService;
    
    /**
     * Retrieve the Fast CCW Service
     * @return The NIFastCCWService
     */
    public NIFastCCWService getFastCCWService() {
        return fastCCWService;
    }
}
