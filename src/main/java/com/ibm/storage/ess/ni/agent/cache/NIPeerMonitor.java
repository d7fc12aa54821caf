/*
 * Singleton thread, built and started when the class loads, that keeps this CEC server in contact
 * with its peer through the message router. It is enabled only for 2107 and 1750 CEC agents, and
 * it finds the peer address by replacing the server name's last character with '0' or '1'. run
 * connects, starts a heartbeat thread on 2107, and then receives messages in a loop. Responses and
 * peer requests set the peer state, and requests from anyone else are rejected. Peer state
 * changes, new peer LSS info and failed sends lead to cache updates.
 */
package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.sfiserver.lssinfo.NIPAIoctlLssInfo;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandAddress;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NICommandCommunicator;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NIMRCommandCommunicator;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

public class NIPeerMonitor extends Thread {
	public static final NIPeerMonitor PEER_MONITOR;
	private int agentType;
	/**
	 * Heartbeat spacing is one minute normally and ten minutes once the peer's state is unknown.
	 */
	private static final long HEART_BEAT_WAIT_TIME_NORMAL = 60 * 1000;
	private static final long HEART_BEAT_WAIT_TIME_PEER_DOWN = 10 * 60 * 1000;
	private static final char SERVER_NUMBER_1 = '1';
	private static final char SERVER_NUMBER_0 = '0';
	private static final Logger logger = NILoggerFactory.getLogger(NIPeerMonitor.class);
	private static final NIAgentState UNKNOWN_PEER_STATE = new NIAgentState();

	private long lastHeartbeatTime = 0L;
	private long heartBeatWaitTime = HEART_BEAT_WAIT_TIME_NORMAL;
	private boolean connected = false;
	private NIMessageRouterAddress peerAddress = null;
	private NICommandCommunicator communicator = null;
	private char serverNumber = '9';
	private NICommandAddress commandAddress;
	private NIMessageRouterAddress localAddress;
	private boolean enabled = false;
	private NIAgentState peerState = UNKNOWN_PEER_STATE;
	private NIAgentCacheHeartbeat hb = null;
	/**
	 * Sends a heartbeat when more than a minute has passed since one was last received, then
	 * sleeps the current wait time. If it sent a heartbeat and nothing arrived during that sleep,
	 * it marks the peer unknown.
	 */
	private Thread heartBeatThread = new Thread() {
		long heartBeatWaitTimeTemp = 0L;
		public void run() {
			while(enabled) {
				boolean sentHeartbeat = false;
				if((System.currentTimeMillis() - lastHeartbeatTime) > HEART_BEAT_WAIT_TIME_NORMAL) {
					heartbeat();
					sentHeartbeat = true;
				}
				
				try {
					// The copy makes the missed-heartbeat check use the span the thread actually
					// slept, even if setPeerState changes heartBeatWaitTime meanwhile.
					heartBeatWaitTimeTemp = heartBeatWaitTime;
					sleep(heartBeatWaitTimeTemp);
				} catch(InterruptedException e) {
					logger.throwable(e);
					logger.warning("heartbeat interrupted");
				}
				
				if(sentHeartbeat && ((System.currentTimeMillis() - lastHeartbeatTime) > heartBeatWaitTimeTemp)) {
					logger.error("missed heartbeat", "NIPeerMonitor.heartBeatThread", "run", null);
					setPeerState(UNKNOWN_PEER_STATE);
				}
			}
		}
	};
	private int sequence = 0;
	
	static {
		PEER_MONITOR = new NIPeerMonitor();
		PEER_MONITOR.start();
	}
		
	private NIPeerMonitor()  {
		super("NIPeerMonitor");
		
		localAddress = new NIMessageRouterAddress(5,
                NIMessageRouterFactory.getInstanceOf().getEssServerName());
		
		agentType = NIAgentProperties.getAgentType();
		enabled = (agentType == NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC) || (agentType == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC);
		logger.debug_detailed("Peer Moniter is " + (enabled ? "enabled" : "disabled"));
		if(enabled) {
			communicator = new NIMRCommandCommunicator(localAddress);
			// A failed connect leaves connected false, and run then retries once a minute.
			connect();

			String address = localAddress.getEssServerName();
			String commonAdd = address.substring(0, address.length() - 1);
			serverNumber = address.charAt(address.length() - 1);
			// A name ending in '0' gets a peer ending in '1'; any other last character gets a peer
			// ending in '0'.
			int peerNumber = (serverNumber == SERVER_NUMBER_0) ? SERVER_NUMBER_1 : SERVER_NUMBER_0;
			String peerAddressString = commonAdd + (char) peerNumber;
			peerAddress = new NIMessageRouterAddress(
                5,
                peerAddressString);
            commandAddress = new NICommandAddress();
            commandAddress.setDestinationAddress(peerAddress);
            commandAddress.setReturnAddress(localAddress);			

			// One heartbeat object is reused, and heartbeat refreshes its state before each send.
			hb = new NIAgentCacheHeartbeat(localAddress.getEssServerName(), UNKNOWN_PEER_STATE);
		}
	}
	
	private void connect() {
		connected = false;
		try {
			logger.debug_general("attempting to connect");
			communicator.connect();
			connected = true;
			logger.debug_general("connected successfully");
		} catch (Exception e) {
			logger.error("Could not connect to MR.  Assuming single server mode.  " +
					"Will attempt to reconnect later");
			logger.throwable(e);
			connected = false;
		}
	}
	
	private void heartbeat() {
		hb.setState(NIAgentCache.CACHE.getState());
		sendMessage(hb);
	}
	
	public void run() {
		if(enabled) {
			// Blocks here, with a minute between attempts, until the router connection succeeds.
			while(!connected) {
				try {
					Thread.sleep(HEART_BEAT_WAIT_TIME_NORMAL);
					connect();
				} catch(InterruptedException e) {
					logger.throwable(e);
					logger.warning("sleeping interrupted...continuing");
				}
			}
			
			if(agentType == NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC)
				heartBeatThread.start();
		}
		
		// When the monitor is disabled, the thread ends here without ever receiving.
		while(enabled) {
			processMessage();
		}
	}
	
	// Receives one message from the peer and handles it; errors are only logged.
	private void processMessage() {
		NICommand commandRead = null; 
		try {
			Object contrasMessage = null;
			commandRead = communicator.receive();
			// Anything that is not an NIAgentCacheMessage throws ClassCastException, which is
			// logged, and the loop carries on.
			NIAgentCacheMessage message = (NIAgentCacheMessage)commandRead;
			if(!(message instanceof NIAgentCacheHeartbeat))
				logger.debug_general("received message: " + message, "NIPeerMonitor", "processMessage", null);
			
			if(message.isResponse()) {
				message.processResponse(this);
				setPeerState(message.getState());
			} else if(message.isRejected()) {
				logger.error("rejected message: " + message, "NIPeerMonitor", "processMessage", null);
				setPeerState(UNKNOWN_PEER_STATE);
			}else if(message.getOriginatingAddress().equals(peerAddress.getEssServerName())){
				message.execute(this);
				setPeerState(message.getState());
				// reverse the address to send back and set the state of the message to our own state
				message.getAddress().reverseAddress();
				message.setState(NIAgentCache.CACHE.getState());
				sendMessage(message);
			} else {
				// reject messages from agents other than the peer we monitor
				message.setRejected();
				message.getAddress().reverseAddress();
				sendMessage(message);
			}
			
		} catch(InterruptedException e) {
			enabled = false;  // assume that interruption means that we are shutting down
		} catch(ClassCastException e) {
			logger.error("Unexpected object read from stream", "NIPeerMonitor", "processMessage", new Object[] { commandRead });
			logger.throwable(e);
		} catch(Exception e) {
			logger.error("Exception reading message", "NIPeerMonitor", "processMessage", null);
			logger.throwable(e);
		}
		
	}
	
	
	
	/**
	 * Null info, from a peer state change or an unsynchronized peer, always schedules a cache
	 * update. Non-null info first replaces the cached peer info and schedules an update, but only
	 * when it differs from that cached info.
	 */
	synchronized void update(NIPAIoctlLssInfo lssInfo) {
		if(lssInfo == null) {
			NIAgentCache.CACHE.scheduleUpdate(false);
		} else if(!lssInfo.equals(NIAgentCache.CACHE.getPeerLssInfo())) {
			// only update if the info changed
			logger.debug_general("received new peerLssInfo", "NIPeerMonitor", "update", null);
			NIAgentCache.CACHE.setPeerLssInfo(lssInfo);
			NIAgentCache.CACHE.scheduleUpdate(false);
		}
	}
	
	/**
	 * LSS info is sent only when synchronized. Otherwise the message carries null, and the peer's
	 * update then schedules its own cache update.
	 */
	public synchronized void notifyPeerOfUpdate(boolean synchronizedWithPeer) {
		NIPAIoctlLssInfo lssInfo = null;
		if(synchronizedWithPeer)
			lssInfo = (NIPAIoctlLssInfo)NIAgentCache.CACHE.getLssInfo();
		sendMessage(new NIAgentCacheUpdatedMessage(localAddress.getEssServerName(),
                NIAgentCache.CACHE.getState(), lssInfo));
	}
	
	/**
	 * Only a change in state value adjusts heartbeat spacing and schedules an update. A new
	 * Unknown object replacing an Unknown state changes nothing.
	 */
	void setPeerState(NIAgentState state) {
		NIAgentState lastState = peerState;
		peerState = state;
		if(!lastState.equals(state)) {
			heartBeatWaitTime = (state.getState() == NIAgentState.STATE_UNKNOWN) ? HEART_BEAT_WAIT_TIME_PEER_DOWN : HEART_BEAT_WAIT_TIME_NORMAL;
			logger.debug_general("peer running state changed to: " + state, "NIPeerMonitor", "setPeerRunning", null);
			update(null);  // if it goes to running or not running then lss owernship has changed
		}
	}
	
	private void sendMessage(NIAgentCacheMessage message) {
		message.setAddress(commandAddress);
		// Each outgoing message gets the next sequence number, starting at 1.
		message.setSequence(++sequence);
		if(!(message instanceof NIAgentCacheHeartbeat))
			logger.debug_general(message.toString(), "NIPeerMonitor", "sendMessage", null);
		// A failed send marks the peer unknown. If that changes the peer state, a cache update is
		// scheduled.
		if(!communicator.send(message)) {
			logger.error("Couldn't communicate with peer.  Running in " +
					"single server mode", "NIPeerMonitor", "sendMessage", null);
			setPeerState(UNKNOWN_PEER_STATE);
		}
	}
		
	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isPeerRunning() {
		return peerState.getState() == NIAgentState.STATE_OPERATIONAL;
	}
	
	/**
	 * Stores the time that the heartbeat thread checks against its one-minute threshold and its
	 * missed-heartbeat test.
	 */
	void heartBeatReceived() {
		lastHeartbeatTime = System.currentTimeMillis();
	}
}
