package com.ibm.storage.ess.ni.agent.cache;

/**
 * Heartbeat message exchanged between peer agents
 */
public class NIAgentCacheHeartbeat extends NIAgentCacheMessage { 
    
    /**
     * The same message serves as request and response; both sides just record that a beat arrived.
     */
    public NIAgentCacheHeartbeat(String originatingAddress,NIAgentState state) {
        super(originatingAddress,state);
    }
    
    /**
     * Execute this command on the agent that receives the message
     */
    public void executeImpl(NIPeerMonitor pm) {
        // Runs on the receiving peer; processResponse runs when the reply returns to the sender.
        pm.heartBeatReceived();
    }
    
    /**
     * Executed to handle the response to this message
     * @param pm - peer monitor to work on
     */
    public void processResponse(NIPeerMonitor pm) {
        pm.heartBeatReceived();
    }
}
