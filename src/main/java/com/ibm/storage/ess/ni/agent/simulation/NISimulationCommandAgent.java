package com.ibm.storage.ess.ni.agent.simulation;

import com.ibm.storage.ess.ni.agent.NIManagementCommandAgent;
import com.ibm.storage.ess.ni.agent.hmc.NIInitialConfigurationServiceImpl;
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

import standin.essni.StorageNodeStandIn;

public class NISimulationCommandAgent extends NIManagementCommandAgent
{
    public NISimulationCommandAgent(final NIMessageRouterAddress commandAgentAddress, final NIEventServer eventServer)
    {
        super(eventServer, commandAgentAddress);
    }

    @Override
    public void start() throws NICommandAgentStartupException
    {
        // The service classes must be registered before super.start(), which brings the agent up
        // with this set. The simulation agent puts offline/OLC implementations in place of live
        // ones; the server routes node commands here too, so the storage node stand-in answers
        // copy services and its own image's configuration, and hands other images to these
        // offline services.
        NIOlcLogicalConfigurationService logical = new NIOlcLogicalConfigurationService();
        NIOlcOfflineDomainService domain = new NIOlcOfflineDomainService();
        cmdAgent.setServiceClasses(new Object[] { eventServer, new NICLProcessor(), new NIOlcEnterpriseService(), new NIOlcHostConfigurationService(),
                                                 logical, domain, new NIOlcPhysicalConfigurationService(),
                                                 new NIInitialConfigurationServiceImpl(), new NIOlcPerformanceService(), StorageNodeStandIn.newNodeServices(logical, domain) });
        super.start();
    }
}
