/*
 * LSS ownership cache for a CEC server, which takes its server number and machine name from the
 * message router's server name. Update requests go to an update thread started in the constructor.
 * updateImpl queries ownership while holding the state lock and retries every five seconds while
 * the query fails. It then records the first owned LSS with volumes, marks the agent operational
 * and sends the result to the peer. Subclasses decide leadership.
 */
package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.sfiserver.lssinfo.NIPALssInfoQuery;
import com.ibm.storage.ess.ni.commandagent.common.NILssInfo;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;

/**
 * <p>Title: NICECAgentCache</p>
 * <p>Description: NIAgentCache for the CEC. The LSS ownership info is queried
 * through NIPALssInfoQuery unless the essni.debug.file property is set.</p>
 */
public abstract class NICECAgentCache extends NIAgentCache {
	private static final Logger logger = NILoggerFactory.getLogger(NICECAgentCache.class);
	private static final Logger lssOwnershipLogger = NILoggerFactory.getLogger(NILssInfo.class);
	private static final long RETRY_SLEEP_TIME = 5000;
	
	private NIPALssInfoQuery query;
	private int firstLssNum;
	private final NIAgentCacheUpdateThread updateThread;
	
	protected NICECAgentCache() {
		query = null;
		firstLssNum = -1;
		updateThread = new NIAgentCacheUpdateThread();
		updateThread.start();
		
		String address = NIMessageRouterFactory.getInstanceOf().getEssServerName();
		// The server name's last character is the server number, and everything before it is mtms.
		// A name ending in "1" gives serverNum 1. A non-digit last character makes parseInt throw.
		serverNum = Integer.parseInt(address.substring(address.length()-1));
		mtms = address.substring(0, address.length() - 1);

		// In debug mode no query object exists. updateImpl then uses NIDefaultLssInfo, which is
		// non-null, so the retry loop that calls query is never entered.
		if(System.getProperty("essni.debug.file") == null)
			query = new NIPALssInfoQuery();
	}

	/**
	 * Queries for the lss ownership map using the NIPALssInfoQuery
	 */
	protected void updateImpl() {
		synchronized(state) {
			NILssInfo newLssInfo = null;
			if(System.getProperty("essni.debug.file") == null)
				newLssInfo = query.getLssInfo();
			else
				newLssInfo = new NIDefaultLssInfo();
			
			int attempts = 1;
			for(int sameCounter = 0; sameCounter < 2; sameCounter++) {
				while(newLssInfo == null) {
					leader = isAgentLeader();
					
					// While queries keep failing, the cached info is replaced by the latest info
					// received from the peer, with a log entry only when they differ.
					if(!lssInfo.equals(peerLssInfo)) {
						lssInfo = peerLssInfo;
						logger.warning("replacing lssInfo with peer info: " + peerLssInfo);
					}
					// Only the first failure tells the peer, carrying no LSS info, that this side
					// is out of sync.
					if(attempts == 1) {
						logger.warning("failed to get LSS ownership info on first try.  Starting query loop");
						NIPeerMonitor.PEER_MONITOR.notifyPeerOfUpdate(false);
					}
					if(attempts % 5 == 0)
						logger.warning(attempts + " unsuccessful query attempts.  Continuing..."); 
					try {
						// Waiting on state releases its lock for up to five seconds, so other code
						// synchronized on state can run between attempts.
						state.wait(RETRY_SLEEP_TIME);
					} catch(InterruptedException e) {
						logger.warning("update retry interrupted.  Not a big deal, just good to know.  Trying query again...");
						logger.throwable(e);
					}
					newLssInfo = query.getLssInfo();
					attempts++;
				}

				if(!newLssInfo.equals(lssInfo))
					break;
			}

			lssInfo = newLssInfo;

			firstLssNum = -1;

			//calculate first lss num owned by this server that has volumes defined
			int maxLssNumForType = NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC ? 31 : 255;
			for(int i = 0; firstLssNum == -1 && i < maxLssNumForType; i++) {
				if(lssInfo.isOwnedBy(serverNum, i)) {
					if(lssInfo.areVolumesDefined(i))
						firstLssNum = i;
				}
			}
			// With no owned LSS holding volumes, server 0 reports 0 and any other server reports
			// 1.
			if(firstLssNum == -1)
				firstLssNum = serverNum == 0 ? 0 : 1;  //when no lss are defined for this server return 0 or 1 depending on which server we are

			state.setState(NIAgentState.STATE_OPERATIONAL);
			leader = isAgentLeader();
			logger.debug_general("LSS Ownership query succeeded after " + attempts + " attempt" + ((attempts == 1) ? "" : "s"),"NICECAgentCache","update",null);
			lssOwnershipLogger.debug_general("LSS ownership query result: "+lssInfo, "NICECAgentCache", "update", null);
			logger.debug_general("Agent is leader: " + leader,"NICECAgentCache","update",null);
			logger.debug_general("First LSS: "+firstLssNum, "NICECAgentCache", "update", null);
			NIPeerMonitor.PEER_MONITOR.notifyPeerOfUpdate(true);
		}
	}

	/**
	 * @see NIAgentCache#getFirstLssNum()
	 */
	public int getFirstLssNum() {
		return firstLssNum;
	}

	/**
	 * @see NIAgentCache#waitForNextUpdate()
	 */
	public void waitForNextUpdate() throws InterruptedException {
		// This does not wait for the update itself. With an update pending it sleeps a fixed five
		// seconds; otherwise it returns at once.
		if(updateThread.isUpdatePending())
			Thread.sleep(RETRY_SLEEP_TIME);
	}
	
	/**
	 * @see NIAgentCache#scheduleUpdate(boolean)
	 */
	public void scheduleUpdate(boolean attemptToUpdateFirst) {
		updateThread.update(attemptToUpdateFirst);
	}
	
	protected abstract boolean isAgentLeader();
}
