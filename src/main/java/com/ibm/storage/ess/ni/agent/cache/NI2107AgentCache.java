package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Leader election for 2107 CEC agents, based on the server number and whether the peer is alive.
 */
public class NI2107AgentCache extends NICECAgentCache {
    // Logger to use for this class
    private static final Logger logger = NILoggerFactory.getLogger(NI2107AgentCache.class);

    /**
     * Constructor
     */
    protected NI2107AgentCache() {}

    /**
     * @return - true if this node is the leader
     */
    protected boolean isAgentLeader() {
        // When not updating, we're the leader if we're server 0 or no peer is running.
        return !isUpdating() && (serverNum == 0 || !NIPeerMonitor.PEER_MONITOR.isPeerRunning());
    }
}
