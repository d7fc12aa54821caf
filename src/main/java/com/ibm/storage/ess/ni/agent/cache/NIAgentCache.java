package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.sfiserver.lssinfo.NIPAIoctlLssInfo;
import com.ibm.storage.ess.ni.commandagent.NICommandAgent;
import com.ibm.storage.ess.ni.commandagent.common.NILssInfo;
import com.ibm.storage.ess.ni.commandagent.common.NIOwnership;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Singleton class containing information about the SFI server's storage
 */
public abstract class NIAgentCache implements NIOwnership {

    //
    // Create the Logger to use
    //
    private static final Logger logger = NILoggerFactory.getLogger(NIAgentCache.class);

    //
    // Constants
    //

    /** Server numbers */
    public static final int SERVER_0 = 0;
    /**
     * The ownership default in isLocallyOwned relies on these being 0 and 1, matching lssNum % 2.
     */
    public static final int SERVER_1 = 1;

    /** LSS types */
    public static final int TYPE_CKD = 0;
    public static final int TYPE_FB = 1;

    /** Undefined LSS */
    public static final int UNDEFINED_LSS = -1;

    // Time to delay updates in ms. (5s)
    static final long UPDATE_THROTTLE_TIME = 5000;

    // Max time to wait for an update in ms (15s) 
    private static final long UPDATE_TIMEOUT = 15000;

    /** Singleton NI agent cache object */
    public static final NIAgentCache CACHE = constructCacheObject(); 

    protected String mtms;
    protected int serverNum;
    protected boolean leader;
    protected long wwnn;
    /**
     * Placeholder LSS info until the first update replaces it.
     */
    protected NILssInfo lssInfo = new NIPAIoctlLssInfo(new byte[]{0});
    protected NILssInfo peerLssInfo = new NIPAIoctlLssInfo(new byte[]{0});
    protected NIAgentState state = new NIAgentState();
    private boolean updateTimedOut = false;

    private NICommandAgent commandAgent = null;

    /**
     * Constructor
     */
    protected NIAgentCache() {}

    ////
    //// Private Methods
    ////

    //
    // Updates the cache by replacing its internal contents with updated information.
    //
    void update() {
        // 3: updating
        state.setState(3);
        // Runs outside the lock so readers are not blocked; they see state 3 and wait on state
        // until notifyAll.
        updateImpl();
        synchronized ( state ) {
            // 1: ready
            state.setState(1);
            // We just updated, so clear the time out flag.
            updateTimedOut = false; 
            // Wakes every thread parked in isUpdating.
            state.notifyAll();
        }
    }

    /**
     * Perform the actual update operations
     */
    protected abstract void updateImpl();

    /**
     * Construct a NI Agent cache object of the correct type 
     * for the agent type: a 2107 CEC cache, a 1750 CEC cache
     * or the default cache.
     *
     * @return the newly constructed cache object
     */
    private static NIAgentCache constructCacheObject() {
        // Choosing the subclass reads NIAgentProperties, so that class loads first.
        NIAgentCache cache = null;

        switch(NIAgentProperties.getAgentType()) {
        case NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC:
            // Build a new Server 0 object
            cache = new NI2107AgentCache();
            break;
        case NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC:
            // Build a new kona peer object
            cache = new NI1750AgentCache();
            break;
        default:
            // Any other type uses the default cache
            cache = new NIDefaultAgentCache();
            break;
        }
        // Just after we build the cache, start the first update
        cache.scheduleUpdate(false);

        logger.debug_general("agent cache type: "+cache.getClass(),"NIAgentCache","constructCacheObject",null);
        return cache;
    }


    ////
    //// Public Methods
    ////

    /**
     * Checks to see if this node should process requests if running.
     * isLeaderNode should not be called unless there is a valid, completed cache update
     * 
     * @return boolean indicating if this node is the leader node for this cluster.
     */
    public boolean isLeaderNode() { 
        return leader;
    }

    /**
     * Checks for local ownership. Returns true if the lss is owned by this server.
     * If the lss is not known to the cache, returns true when the peer is not
     * running, or when this server owns the lss by default and no update is in progress.
     * 
     * @param lssNum LSS number to check.
     * @return true if this agent should process requests for this lss.
     */
    public boolean isLocallyOwned(int lssNum) {
        // && binds tighter than ||, so this is owned || (!exists && (peerDown || defaultOwner)).
        // For example, with serverNum 1, an unknown lss 5 while the peer is up is local only if no
        // update is running.
        return /* Owned by this server? */
        lssInfo.isOwnedBy(serverNum, lssNum) 
        /* LSS not known to the cache. */ 
        || !lssInfo.exists(lssNum)
        /* Peer is not running, or we own it by default. */ 
        && (!NIPeerMonitor.PEER_MONITOR.isPeerRunning() 
            || (lssNum % 2 == serverNum && !isUpdating()));
    }

    /**
     * Check to see if the given LSS exists. Checks for the existence of any volumes 
     * in a given LSS. LSSes that exist, but have no volumes defined will not return
     * true from this method.
     * 
     * @param lssNum
     * @return true if the given LSS exists, false otherwise
     */
    public boolean exists(int lssNum) { 
        return lssInfo.exists(lssNum);
    }

    /**
     * Check to see if the given volume exists. 
     * 
     * @param lssNum
     * @param volNum
     * @return true if the given volume exists, false otherwise
     */
    public boolean exists(int lssNum,int volNum) { 
        return lssInfo.exists(lssNum,volNum);
    }

    /**
     * Get the mtms of the server being cached.
     * 
     * @return the 'kona mtms' of the server being checked
     */
    public String getMTMS() { 
        return mtms;
    }

    /**
     * Get the WWNN of the server being cached.
     * 
     * @return the WWNN of the server being checked
     */
    public long getWWNN() { 
        return wwnn;
    }

    /**
     * Get the type of an LSS.
     * 
     * @param lssNum
     * @return the type of the LSS
     */
    public int getLSSType(int lssNum) { 
        return lssInfo.getLssType(lssNum);
    }

    /**
     * Get the server number that owns the LSS in the cache.
     * 
     * @param lssNum
     * @return the server number that owns the LSS
     */
    public int getOwningServerNumber(int lssNum) { 
        return lssInfo.getOwningServerNumber(lssNum);
    }

    /**
     * Checks for ownership of an LSS.
     * 
     * @param serverNum
     * @param lssNum
     * @return true if the given server number owns the given LSS
     */
    public boolean isOwnedBy(int serverNum, int lssNum) { 
        return lssInfo.isOwnedBy(serverNum,lssNum);
    }

    /**
     * Get the type of an LSS.
     * 
     * @param lssNum
     * @return the type of the LSS
     */
    public int getLssType(int lssNum) { 
        return lssInfo.getLssType(lssNum);
    }

    /**
     * Checks the type of an LSS.
     * 
     * @param lssNum
     * @param type
     * @return true of the given LSS is of the given type
     */
    public boolean isType(int lssNum, int type) { 
        return lssInfo.isType(lssNum,type);
    }

    /**
     * Looks up whether there are any volumes defined in the given LSS.
     * 
     * @param lssNum
     * @return true if there are volumes defined within the LSS
     */
    public boolean areVolumesDefined(int lssNum) { 
        return lssInfo.areVolumesDefined(lssNum);
    }

    /**
     * Get the first volume number in the given LSS.
     * 
     * @param lssNum
     * @return the first volume number in the given LSS
     */
    public int getFirstVolNum(int lssNum) { 
        return lssInfo.getFirstVolNum(lssNum);
    }

    /**
     * Get the last volume number in the given LSS.
     * 
     * @param lssNum
     * @return the last volume number in the given LSS
     */
    public int getLastVolNum(int lssNum) { 
        return lssInfo.getLastVolNum(lssNum);
    }

    /**
     * Gets the server number of the node that is doing the caching.
     * 
     * @return server number
     */
    public int getServerNum() { return serverNum; }

    /**
     * Gets the first LSS number of the cluster being cached.
     * 
     * @return first LSS id of the cluster being cached
     */
    public abstract int getFirstLssNum();

    // Queue an update.  If this is called from the main thread we want to update now.
    public abstract void scheduleUpdate(boolean isMainThread);

    /**
     * Checks to see if an update is in progress.
     * 
     * @return true if agent cache is updating.
     */
    public boolean isUpdating() {
        // Side effect: while an update is in progress this blocks the caller for up to 15s, once
        // per timeout.
        synchronized(state) {
            // 3: updating
            boolean updating = state.getState() == 3; 
            if (updating && (!updateTimedOut)) {
                try {
                    long startTime = System.currentTimeMillis();
                    // We need to wait a bit for the update to complete...
                    state.wait(UPDATE_TIMEOUT);
                    long currentTime = System.currentTimeMillis();
                    // wait can return early because of notifyAll or a spurious wakeup; only an
                    // elapsed time over UPDATE_TIMEOUT counts as a timeout.
                    if (currentTime - startTime > UPDATE_TIMEOUT) {
                        // We didn't complete in the allotted time
                        // update the time out flag
                        updateTimedOut = updating;
                        logger.warning("Timed out waiting for update to complete.");
                    }
                } catch (InterruptedException e) {
                    logger.warning("waiting for update was interrupted");
                    logger.throwable(e);
                }
            }
            // Returns the state seen before waiting, so it can be true even if the update finished
            // during the wait.
            return updating;
        }
    }

    /**
     * Causes calling thread to wait until the next update has completed
     * if isUpdating returns true when first called.
     * 
     * @throws InterruptedException
     */
    public abstract void waitForNextUpdate() throws InterruptedException; 

    /**
     * Set the command agent to use for the NI client components (not the queue)
     * @param commandAgent
     */
    public void setCommandAgent(NICommandAgent commandAgent) {
        this.commandAgent = commandAgent;
    }

    /**
     * Get the commandAgent object that has been established
     * @return command agent if set
     */
    public NICommandAgent getCommandAgent() {
        return this.commandAgent;
    }

    /**
     * Checks to see if this client is starting up.
     */
    public boolean isStarting() { 
        // 2: starting
        return state.getState() == 2; 
    }

    /**
     * Get the current state of this NI Client
     * 
     * @return a clone of the state object the NI Agent having right now.
     */
    public NIAgentState getState() { 
        // Called only for its side effect of waiting for an in-progress update before the snapshot
        // is taken.
        isUpdating();
        return (NIAgentState) state.clone();
    }

    /**
     * Returns the LssInfo object owned by the agent (if any)
     * 
     * @return LssInfo object 
     */
    NILssInfo getLssInfo() {
        return this.lssInfo;
    }

    /**
     * Sets the LSS info of the peer.
     */
    void setPeerLssInfo(NILssInfo peerLssInfo) {
        this.peerLssInfo = peerLssInfo;
    }

    /**
     * Returns the LSS info of the peer.
     */
    NILssInfo getPeerLssInfo() {
        return this.peerLssInfo;
    }

    // 
    // Returns the volume bitmap of the given LSS.
    //
    public byte[] getLssVolBitmap(int lssNum) {
        return lssInfo.getLssVolBitmap(lssNum);
    }
}
