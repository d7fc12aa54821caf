/*
 * A console command agent that, when started, gives the base command agent a fixed list of service
 * objects and then starts it. The list holds the event server, a CL processor, the offline
 * services, an initial-configuration service, the persistent-data agent and a performance service.
 * It reads no system property and takes no communication server, so every start builds the same
 * set of new service instances.
 */
package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.ni.agent.NIManagementCommandAgent;
import com.ibm.storage.ess.ni.cl.module.NICLProcessor;
import com.ibm.storage.ess.ni.commandagent.NICommandAgentStartupException;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.olc.services.NIOlcEnterpriseService;
import com.ibm.storage.ess.ni.olc.services.NIOlcHostConfigurationService;
import com.ibm.storage.ess.ni.olc.services.NIOlcLogicalConfigurationService;
import com.ibm.storage.ess.ni.olc.services.NIOlcOfflineDomainService;
import com.ibm.storage.ess.ni.olc.services.NIOlcPerformanceService;
import com.ibm.storage.ess.ni.olc.services.NIOlcPhysicalConfigurationService;

public class NIHybridManagementConsoleCommandAgent extends NIManagementCommandAgent
{
    /**
     * Only forwards to the base constructor; no state of its own is kept.
     */
    public NIHybridManagementConsoleCommandAgent(NIEventServer aEventServer, NIMessageRouterAddress adAddress)
    {
        super(aEventServer,adAddress);
    }

   
   public void start() throws NICommandAgentStartupException 
   {
      // New service instances are built on every call. They are set before the base start so that
      // it runs with the full list.
      cmdAgent.setServiceClasses( new Object[] { 
                                                  eventServer,
                                                  new NICLProcessor(),  
                                                  new NIOlcEnterpriseService(),
                                                  new NIOlcHostConfigurationService(),
                                                  new NIOlcLogicalConfigurationService(),
                                                  new NIOlcOfflineDomainService(),
                                                  new NIOlcPhysicalConfigurationService(),
                                                  new NIInitialConfigurationServiceImpl(),
                                                  new NIPersistentDataServiceAgent(),
                                                  new NIOlcPerformanceService()
                                                } );
            
      // Called last so the registration above is done first.
      super.start();
   }

}
