/*
 * Starts this node's general command agent, hands it to the shared agent cache, and then brings up
 * security. Security setup covers a synchronizer aimed at the other HMC when two consoles are
 * configured, optional background overwrite and hash jobs, a recovery tool listener, and a
 * single-threaded command agent for the security service. securityAgent is created only inside
 * start, so stop expects start to have finished first.
 */
package com.ibm.storage.ess.ni.agent;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.agent.hmc.NISecurityServiceAgent;
import com.ibm.storage.ess.ni.commandagent.NICommandAgent;
import com.ibm.storage.ess.ni.commandagent.NICommandAgentStartupException;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.security.NIHashBackgroundRequest;
import com.ibm.storage.ess.ni.security.NIOverwriteBackgroundRequest;
import com.ibm.storage.ess.ni.security.NIRecoveryToolListener;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseManager;
import com.ibm.storage.ess.ni.security.NISecuritySynchronizer;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;

import java.io.File;
import java.net.InetAddress;

public class NIManagementCommandAgent {
    
    private static final Logger logger = NILoggerFactory.getLogger(NISecuritySynchronizer.class);
    
    protected NIEventServer eventServer;
    protected NICommandAgent cmdAgent = null;
    protected NICommandAgent securityAgent = null;
    protected Object[] serviceClasses =null;
    protected static final String SIMULATOR_PROPERTY = "com.ibm.storage.ess.ni.agent.SimulatorProperty";
    
    private NISecurityServiceAgent ssa = null;

    private NIMessageRouterAddress localAddress;
    
    public NIManagementCommandAgent(NIEventServer eventServer, NIMessageRouterAddress localAddress) {
        this.eventServer = eventServer;
        this.localAddress = localAddress;
        cmdAgent = new NICommandAgent();
    }
    
    public void start() throws NICommandAgentStartupException {
        
        cmdAgent.setLocalNodeAddress(localAddress);
        
        // The cache gets the agent only after startup returns; if startup throws, neither the
        // cache nor security is set up.
        cmdAgent.startup();
        NIAgentCache.CACHE.setCommandAgent(cmdAgent);
        
        initializeSecurity();
    }
    
    private void initializeSecurity() throws NICommandAgentStartupException{

        securityAgent = new NICommandAgent();
        String alternateServer = "NO_ALTERNATE"; 
        
        // Only the exact name "HMC1" counts as the first console; any other name, such as "HMC2",
        // is handled as the second one.
        boolean isHMC1 = localAddress.getEssServerName().equals("HMC1");
        
        // Dual HMCs
        if (dualHMCsConfigured()) {
            // Determine the other HMC
            if (isHMC1) {
                // Example: dual consoles on HMC1 give "HMC2"; on any other console they give
                // "HMC1". With one console the value stays "NO_ALTERNATE".
                alternateServer = "HMC2";
            } else {
                alternateServer = "HMC1";
            }
        }
        
        // Set the alternate server for the security synchronizer
        NISecuritySynchronizer securitySynchronizer = NISecuritySynchronizer.getSecuritySynchronizer();
        // The alternate is set before start, so the synchronizer starts already knowing the peer
        // or the "NO_ALTERNATE" marker.
        securitySynchronizer.setAlternateServer(alternateServer);
        
        securitySynchronizer.start(); 
        
        // If the HMCs are out of sync, overwrite the passwords in the database with those from the alternate HMC
        NISecurityTableEntry securityEntry = NISecurityDatabaseManager.getDatabaseHelper().getSecurityEntry();
        // The overwrite needs a peer, the database's out-of-sync flag and this node being HMC1, so
        // at most one of the two consoles starts it.
        if (!alternateServer.equals("NO_ALTERNATE") && securityEntry.getOutOfSyncHMCs() && isHMC1) {
            NIOverwriteBackgroundRequest overwriteBackgroundRequest = NIOverwriteBackgroundRequest.getOverwriteBackgroundRequest();
            if (overwriteBackgroundRequest.needToRun()) {
                try {
                    overwriteBackgroundRequest.start();
                } catch (java.lang.IllegalThreadStateException e) {
                    logger.throwable(e);
                }
            }
        }
        
        // Wake up thread to hash clear text passwords in database
        if (!securityEntry.arePasswordsHashed()) {
            // Hashing depends only on the database flag, not on dual-HMC state, so either console
            // may start it.
            NIHashBackgroundRequest hashBackgroundRequest = NIHashBackgroundRequest.getHashBackgroundRequest();
            if (hashBackgroundRequest.needToRun()) {
                try {
                    hashBackgroundRequest.start();
                } catch (java.lang.IllegalThreadStateException e) {
                    logger.throwable(e);
                }
            }
        }
        
        // The listener shares the synchronizer singleton configured above.
        NIRecoveryToolListener recoveryToolListener = new NIRecoveryToolListener(securitySynchronizer);
        recoveryToolListener.start();
        
        // Restrict the number of threads to one.
        securityAgent.setMinimumThreadPoolSize(1);
        // Setting both minimum and maximum to one makes security requests run one at a time.
        securityAgent.setMaximumThreadPoolSize(1);
        // Address type 6 is the security service address
        securityAgent.setLocalNodeAddress(new NIMessageRouterAddress(6, localAddress.getEssServerName()));
        
        ssa = new NISecurityServiceAgent();
               
        securityAgent.setServiceClasses(new Object[] { ssa });
        
        // A startup failure here propagates out of start after the synchronizer and listener are
        // already running.
        securityAgent.startup();
    }
    
    /**
     * Returns true if dual HMCs have been configured. On a 2107 management console, it looks for the file
     * dualHMCsConfigured. Otherwise, it checks whether any peer IP addresses are known.
     * @return true if dual HMCs are configured
     */
    public static boolean dualHMCsConfigured() {
        boolean dualHMC = false;
        // On a 2107 management console, dual mode is signalled only by the marker file existing.
        if (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC) {
            File file = new File("/opt/essni/etc/dualHMCsConfigured");
            if (file.exists()) {
                dualHMC = true;
            }
        } else {
            InetAddress[] peerIPAddresses = NIMessageRouterFactory.getInstanceOf().getPeerIPAddresses();
            // On other agent types, one known peer address is enough; a null array counts as none.
            if ((peerIPAddresses != null) && (peerIPAddresses.length >= 1)) {
                dualHMC = true;
            }
        }
        return dualHMC;
    }
    
    public void stop() {
        // The general agent shuts down before the security agent.
        cmdAgent.shutdown();
        securityAgent.shutdown();
    }
    
}
