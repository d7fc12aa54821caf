/*
 * Runs the storage management server process: main builds one server instance and then blocks in
 * run until shutdown. The constructor loads optional debug properties into the system properties,
 * starts the communication server, authenticator, authorizer and event server, and then picks a
 * startup path from the configured agent type. Each path starts the message router, opens the
 * process channel and starts a matching command agent. The response receiver and the command
 * router from getDefaultCommunicationExecutor both use the channel field, so startMessageRouter
 * must have run before either of them. shutdown stops the parts in a fixed order and releases the
 * thread that run is joined on.
 */
package com.ibm.storage.ess.ni.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.NIManagementCommandAgent;
import com.ibm.storage.ess.ni.agent.common.rmcutil.NIMcSessionManager;
import com.ibm.storage.ess.ni.agent.hmc.NIHMCCommandAgent;
import com.ibm.storage.ess.ni.agent.hmc.NIHybridManagementConsoleCommandAgent;
import com.ibm.storage.ess.ni.agent.simulation.NISimulationCommandAgent;
import com.ibm.storage.ess.ni.callhome.server.NICallHomeServer;
import com.ibm.storage.ess.ni.commandagent.NICommandAgentStartupException;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.eventManager.server.NIEventServerImpl;
import com.ibm.storage.ess.ni.logging.NIFileMaintenanceThread;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterThread;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.olc.NIOlc;
import com.ibm.storage.ess.ni.security.NIClientAuthenticator;
import com.ibm.storage.ess.ni.security.NICommandAuthorizer;
import com.ibm.storage.ess.ni.security.authentication.NIClientAuthenticatorFactory;
import com.ibm.storage.ess.ni.security.authorization.NICommandAuthorizerFactory;
import com.ibm.storage.ess.ni.server.command.NICommandRouter;
import com.ibm.storage.ess.ni.server.command.NIResponseReceiver;
import com.ibm.storage.ess.ni.server.common.NIServer;
import com.ibm.storage.ess.ni.server.event.NIEventReceiver;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;
import com.ibm.storage.ess.ni.services.NICopyCommonService;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIFlashCopyService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPPRCService;
import com.ibm.storage.ess.ni.services.NISessionService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

public class NIESSNIServer implements NIServer {
	/**
	 * Thread that only parks until shutdown, so run() has something to join on. Only the
	 * no-argument constructor places it in the server thread group, whose uncaught-exception
	 * handler exits the process.
	 */
	private class NIESSNIServerThread extends Thread{
		private boolean running;
		public NIESSNIServerThread() {
			super(NIServerThreadGroup.getServerThreadGroup(), "NIESSNIServerThread");
		}
		
		public NIESSNIServerThread(Runnable target) {
			super(target);

		}

		public NIESSNIServerThread(ThreadGroup group, Runnable target) {
			super(group, target);

		}

		public NIESSNIServerThread(String name) {
			super(name);

		}

		public NIESSNIServerThread(ThreadGroup group, String name) {
			super(group, name);

		}

		public NIESSNIServerThread(Runnable target, String name) {
			super(target, name);

		}

		public NIESSNIServerThread(ThreadGroup group, Runnable target,
				String name) {
			super(group, target, name);

		}
		/**
		 * The interrupt breaks wait() with InterruptedException, which ends run; clearing the flag
		 * first keeps a plain wakeup from looping back into wait.
		 */
		public void shutdown(){
			running = false;
			interrupt();
		}

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// The loop re-enters wait after any wakeup while the flag is still set.
			running = true;
			try {
				synchronized(this) {
					while(running)
						wait();
				}
			} catch (InterruptedException e) {
				logger.debug_general("Server thread shutting down");
			}
			
		}
	}
	
	
	private static final Logger logger = NILoggerFactory.getLogger(NIESSNIServer.class);
	
	/**
	 * Set lazily by getInstanceOf and kept for the life of the process.
	 */
	private static NIESSNIServer singleton = null;
	
	private NIClientAuthenticator authenticator;
	private NICommandAuthorizer authorizer;
	private NIEventServer eventServer;
	private NIESSNIServerThread serverThread = null;
	private NICommunicationServer communicationServer;
	private NIResponseReceiver responseReceiver;
	private NIManagementCommandAgent commandAgent;
	private NIMessageRouterChannel channel;
	private NICallHomeServer callHomeServer;
	
	
	private NIESSNIServer() throws IOException, FileNotFoundException {
		super();
		logger.debug_general("****************Server Started**********");
		// Runs first so that properties from the debug file are already system properties when
		// later steps read them, such as the essni.debug.file check in startHybridCommandAgent.
		setDebugProperties();
		
		communicationServer = NICommunicationServer.getInstanceOf();
		communicationServer.setESSNIServer(this);
		logger.debug_general("Communication Server Started");
		
		authenticator = NIClientAuthenticatorFactory.createClientAuthenticator(1);
		logger.debug_general("Client Authenticator set to: SECURITY_REPOSITORY");
		authorizer = NICommandAuthorizerFactory.createCommandAuthorizer(1);
		logger.debug_general("Command Authorizer set to: SECURITY_REPOSITORY");
		
		
		
		int agentType = NIAgentProperties.getAgentType();

		NIMessageRouter mr = NIMessageRouterFactory.getInstanceOf();
		
		NIEventReceiver er = new NIEventReceiver(communicationServer);
		eventServer = new NIEventServerImpl(er);
		logger.debug_general("Event Server Started");
		// The four agent types differ in two ways. The 2107 online and 1750 online types make
		// startMessageRouter wait for the router, while the two workstation types do not. The 2107
		// online type also opens management console sessions and uses the HMC agent, the simulated
		// workstation uses the simulation agent, and the other two use the hybrid agent.
		if(agentType == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC){
			//Establish sessions with HMC
			NIMcSessionManager.establishSessions(false);
			startMessageRouter(mr,false);
			logger.debug_general("Message Router Started - in online mode");
			
			startHMCCommandAgent(mr);
			logger.debug_general("HMC Command Agent Started");
		} else if(agentType == NIAgentProperties.AGENT_TYPE.SIMULATED_WORKSTATION){
			startMessageRouter(mr,true);
			logger.debug_general("Message Router Started - in simulation mode");
			
			startSimulationCommandAgent(mr);
			logger.debug_general("Simulation Command Agent Started");
		} else if (agentType == NIAgentProperties.AGENT_TYPE.ONLINE_1750_SSMC){
			startMessageRouter(mr,false);
			logger.debug_general("Message Router Started - in hyrid mode");
		
			startHybridCommandAgent(mr);
			logger.debug_general("Hybrid Command Agent Started");	
		} else if(agentType == NIAgentProperties.AGENT_TYPE.OFFLINE_WORKSTATION){
			startMessageRouter(mr,true);
			logger.debug_general("Message Router Started - in offline mode");
			
			startHybridCommandAgent(mr);
			logger.debug_general("Offline Command Agent Started");			
		}else {
			logger.error("Agent type of "+agentType+" not supported for ESSNI Server.  Shutting down server.");
			// shutdown copes with this partly built object because it checks each field for null.
			// It does null communicationServer here, so the later call to run fails and main exits
			// with status 1.
			shutdown();
			return;
		}
		
		// Uses the channel set by startMessageRouter; if channel creation failed, construction has
		// already ended with an exception.
		responseReceiver = new NIResponseReceiver(channel,communicationServer);
		logger.debug_general("Response Reciever Started");
		
		// Started last, after the agent and receiver are in place; shutdown stops it with
		// NIFileMaintenanceThread.stop.
		NIFileMaintenanceThread.start();
		logger.debug_general("File Maintenance Thread Started");
		
	}

	
	/**
	 * If the agent fails to start, the exception is logged and the remaining steps (call home and
	 * the NIOlc calls) are skipped; construction then carries on.
	 */
	private void startHybridCommandAgent(NIMessageRouter mr) {
		try {
			commandAgent = new NIHybridManagementConsoleCommandAgent(eventServer, new NIMessageRouterAddress(2, mr.getEssServerName()));
			commandAgent.start();
			
			// Call home runs only for the 1750 online type and only when no debug file is
			// configured, so the offline workstation never starts it.
			if((NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_SSMC)&&(System.getProperty("essni.debug.file") == null)){
				callHomeServer = new NICallHomeServer();
				callHomeServer.start();
			}
			
			NIOlc.startCloudscape();
			logger.debug_general("Cloudscape Started");
			NIOlc.importXML();
			logger.debug_general("XML Imported");
			
		} catch (NICommandAgentStartupException e) {
			logger.throwable(e);
			logger.error("Unable to start command agent.");
		}		
	}


	/**
	 * Unlike the other agents this one also gets the communication server. If start fails,
	 * initializeHMCObjectFile is skipped.
	 */
	private void startHMCCommandAgent(NIMessageRouter mr) {
		try {
			commandAgent = new NIHMCCommandAgent(eventServer, new NIMessageRouterAddress(2, mr.getEssServerName()),communicationServer);
			commandAgent.start();
			NIOlc.initializeHMCObjectFile();
			logger.debug_general("OLC Object File initialized");
			
		} catch (NICommandAgentStartupException e) {
			logger.throwable(e);
			logger.error("Unable to start command agent.");
		}
	}


	/**
	 * Takes the address first and the event server second, the reverse of the other agents'
	 * constructors.
	 */
	private void startSimulationCommandAgent(NIMessageRouter mr) {
		try {
			commandAgent = new NISimulationCommandAgent(new NIMessageRouterAddress(3, mr.getEssServerName()),eventServer);
			commandAgent.start();
			NIOlc.startCloudscape();
			logger.debug_general("Cloudscape Started");
			NIOlc.importXML();
			logger.debug_general("XML Imported");
		} catch (NICommandAgentStartupException e) {
			logger.throwable(e);
			logger.error("Unable to start command agent.");
		}
		
	}


	/**
	 * Starts the message router thread and opens this process's channel on it.
	 * Unless simulation is set, waits for the router to come up first.
	 */
	private void startMessageRouter(NIMessageRouter mr, boolean simulation) {
		Thread mrThread = null;
		try {
			mrThread = new NIMessageRouterThread();
			mrThread.start();
			// The 8000 ms sleep gives the router thread time to come up before the channel is
			// requested. Simulation paths skip the sleep.
			if(!simulation)
				Thread.sleep(8000);
		} catch (Exception e) {
			logger.throwable(e);
			logger.error("Unable to create Message Router due to invalid message router metadata file.");
		}  
		
		try {		
			channel = mr.createNIMessageRouterChannel(4);
		} catch (NIMessageRouterException e1) {
			logger.throwable(e1);
			logger.error("Unable to create Message Router process channel because it is already in use.");
			// Rethrown unchecked, so it leaves the constructor. main is not catching it as
			// IOException, so its Throwable handler logs it and exits with status 1.
			throw new IllegalStateException("Unable to create Message Router process channel", e1);
		}
		
	}


	@Override
	public NICommandAuthorizer getCommandAuthorizer() {
		return authorizer;
	}

	@Override
	public NIClientAuthenticator getClientAuthenticator() {
		return authenticator;
	}
	@Override
	public NIEventServer getEventServer() {
		return eventServer;
	}

	/**
	 * This server provides none of the service getters below; each one returns null.
	 */
	@Override
	public NIFlashCopyService getFlashCopyService() {
		return null;
	}

	@Override
	public NIPPRCService getPPRCService() {
		return null;
	}


	@Override
	public NIDomainService getDomainService() {
		return null;
	}

	@Override
	public NICopyCommonService getCopyCommonService() {
		return null;
	}

	@Override
	public NIAsyncPPRCService getAsyncPPRCService() {
		return null;
	}

	@Override
	public NISessionService getSessionService() {
		return null;
	}
	


	@Override
	public NILogicalConfigurationService getLogicalConfigurationService() {
		return null;
	}


	@Override
	public void shutdown(){
		logger.debug_general("NIESSNIServer: Server initiating shutdown");
		// The command agent is stopped first, before the connection and response paths it uses are
		// shut down. It is not set to null afterwards.
		if(commandAgent != null){
			commandAgent.stop();
		}
		if(communicationServer != null){
			communicationServer.shutdown();
			communicationServer = null;
		}
		if(responseReceiver != null){
			responseReceiver.shutdown();
			responseReceiver = null;
		}
		if(serverThread != null){
			// Interrupting the parked thread ends it, so the join in run() returns and main exits
			// with status 0.
			serverThread.shutdown();
			serverThread=null;
		}
		if(callHomeServer != null){
			callHomeServer.shutdown();
			callHomeServer = null;
		}
		logger.debug_general("File Maintenance Thread Stoping");
		NIFileMaintenanceThread.stop();
		logger.debug_general("Ending all NIMcSessions");
		// Runs for every agent type, even though sessions are opened only on the 2107 online path.
		NIMcSessionManager.stopAll();
		logger.debug_general("Server shutdown complete");
	}
	
	/**
	 * Must be called after construction; it blocks the calling thread until shutdown ends the
	 * server thread.
	 */
	private void run(){
		serverThread = new NIESSNIServerThread();
		serverThread.start();
	    try{
	    	
	    		// The server thread is started before this call, so a shutdown that arrives during
	    		// startup already has a thread to release.
	    		communicationServer.startup();
	    		logger.debug_general("Ready to receive connections");
	    		serverThread.join();
		} catch (InterruptedException ie) {
			logger.debug_general("Server interrupted and shutdown");
		} 
	}
	
	/**
	 * Not synchronized. If the constructor throws, singleton stays null and the next call tries
	 * again.
	 */
	public static NIESSNIServer getInstanceOf() throws Exception{
		if(singleton == null)
			singleton = new NIESSNIServer();
		
		return singleton;
	}
	
    public static void main(String[] args){
        try {
        	NIESSNIServer server = null;
        	try {
				server = NIESSNIServer.getInstanceOf();
			} catch (IOException e) {
				logger.throwable(e);
				logger.error("Exception creating ESSNIServer.  Exiting");
				System.exit(1);
			}

        	// Returns only once the server thread has ended or the join is interrupted.
        	server.run();
        	
            System.exit(0);
        } catch (Throwable t) {
            logger.error("Unhandled exception caught during Runtime.  " + "Shutting down...", "NIESSNIServer", "main", null);
            logger.throwable(t);
            System.exit(1);
        }
    }
    
    /**
     * Returns a command router over the shared channel. The channel is null until
     * startMessageRouter has succeeded.
     */
    public NICommunicationExecutor getDefaultCommunicationExecutor(NICommunicationServer communicationServer) {
    	return NICommandRouter.getCommandRouter(channel, communicationServer);
    }

	/**
	 * Copies every key in the file given by essni.debug.file into the system properties, replacing
	 * any value already set. On any error it logs once, and the keys copied up to that point stay
	 * in place.
	 */
	private void setDebugProperties(){
		if(System.getProperty("essni.debug.file") != null){
			FileInputStream input = null;
			try{
				input = new FileInputStream(System.getProperty("essni.debug.file"));
				Properties prop = new Properties();
				prop.load(input);
				Iterator i = prop.keySet().iterator();
				while(i.hasNext()){
					String p = (String) i.next();
					System.setProperty(p, prop.getProperty(p));
				}
			}catch(Exception e){
				logger.error("Unable to read debug properties");
			}
		}
	}
	

}
