package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.sm.sbr.NodeState;

/**
 * Leader election for 1750 CEC agents, built by NIAgentCache when agentType is ONLINE_1750_CEC.
 */
public class NI1750AgentCache extends NICECAgentCache {

    /**
     * Constructor
     */
    protected NI1750AgentCache() {}

    /**
     * @return - true if this node is the leader
     * If we have a debug file, use it to set the leader status
     */
    protected boolean isAgentLeader() {
        // Check if the system property says we're in debug
        if (System.getProperty("essni.debug.file") == null) {
            // Use the normal code path
            return NodeState.getSMState() == NodeState.SM_LEADER_STATE;
        }

        // Get the kona number
        int kone = Integer.parseInt(System.getProperty("debug_kona_id","0"));
        // Kona 0 is always the leader
        return kone == 0;
    }
}
