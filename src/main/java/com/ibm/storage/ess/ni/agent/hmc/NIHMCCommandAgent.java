/*
 * Wires up the management command agent for the console by giving the inherited command agent its
 * service objects and then starting it. The constructor keeps the communication server, and
 * start() later passes it to the NIESSNIServiceAgent. start() reads a system property and builds a
 * domain service agent only on the non-simulator path. That one object, or null, then goes into
 * the service list, the event server and the emailer client, all before the base start runs.
 */
package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.ni.agent.NIManagementCommandAgent;
import com.ibm.storage.ess.ni.commandagent.NICommandAgentStartupException;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.emailer.NIEmailerClient;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.eventManager.server.NIEventServerImpl;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.olc.services.NIOlcEnterpriseService;

public class NIHMCCommandAgent extends NIManagementCommandAgent
{
    //***************************************************************************
    // Variables
    //***************************************************************************

   
    NIDomainServiceAgent dsa  = null;
    
    /**
     * Set once by the constructor and read only in start(), where it becomes the argument of the
     * NIESSNIServiceAgent.
     */
    NICommunicationServer commServer = null ;
    //***************************************************************************
   /**
    * Constructor
    *
    * @param NIEventServer aEventServer
    * @param NIMessageRouterAddress adAddress
    *
    */
   
    public  NIHMCCommandAgent(NIEventServer aEventServer,
                                NIMessageRouterAddress adAddress ,
                                NICommunicationServer aCommServer )
   {
      super (aEventServer,adAddress);
      commServer = aCommServer ;
   }
    //***************************************************************************
   /**
    * Stops the HMC agent
    */

   public void stop()
   {
      super.stop();
   }

   public void start() throws NICommandAgentStartupException
   {
	  // The default "false" means an unset property takes the non-simulator path. compareTo needs
	  // an exact match, so a value such as "FALSE" or " false" takes the other path.
	  String lsSimulatorProperty = System.getProperty( "com.ibm.storage.ess.ni.agent.SimulatorProperty"  ,"false" ) ;
	  NIDomainServiceAgent ZUACommProcServer = null ;
	  // On any other value, dsa and ZUACommProcServer stay null. Null then goes into the service
	  // list, the event server and the emailer client.
	  if( lsSimulatorProperty.compareTo("false") == 0 )
	  {
		  dsa = new NIDomainServiceAgent(cmdAgent);
		  ZUACommProcServer = dsa ;
	  }
      // The first and third entries always hold the same reference: both are the new domain
      // service agent, or both are null.
      cmdAgent.setServiceClasses( new Object[] { dsa,
                                                   eventServer,
                                                   ZUACommProcServer ,
                                                   new NIOlcEnterpriseService(),
                                                   new NIHMCPhysicalConfigurationServiceAgent(),
                                                   new NIPersistentDataServiceAgent(),
                                                   new NIESSNIServiceAgent( commServer ),
                                                   } );

      ((NIEventServerImpl)eventServer).setDomainService( dsa );
      NIEmailerClient.getInstance().setDomainService(dsa);

      // Runs after the services and domain service are set, so the base start sees the finished
      // wiring.
      super.start();
   }
}
