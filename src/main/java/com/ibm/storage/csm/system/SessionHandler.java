package com.ibm.storage.csm.system;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.communication.SessionInfoEvent;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.CacheEntryListener;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Sessions handler
 */
public class SessionHandler extends Thread implements SessionOverviewListener, SessionInfoListener, CacheEntryListener {
	/**
	 * Class logger
	 */
	private Logger logger = LoggerFactory.getLogger("ServletLogger", SessionHandler.class);
	/**
	 * The CSM System Configuration Manager
	 */
	private CSMSystem system;
	/**
	 * Client providing connectivity to CSM
	 */
	private CSMClient client;
	/**
	 * Queue of events to be processed
	 */
	private Hashtable eventQ;
	/**
	 * Tracking pending queries for SessionDetails
	 */
	private Hashtable detailQueries;
	/**
	 * Shutting down flag
	 */
	private boolean shuttingDown;
	
	public static Hashtable SESSION_SHORTNAMES_MAP = new Hashtable();

	/**
	 * Default Constructor
	 */
	public SessionHandler() {
		system = CSMSystem.getInstance();
		client = null;
		eventQ = new Hashtable();
		detailQueries = new Hashtable();
		shuttingDown = false;
		
		CSMConnectionAgent defaultConnection = (CSMConnectionAgent)ConnectionFactory.getDefaultConnection(); 
		
		this.initialize (defaultConnection != null ? defaultConnection.getCSMClient() : null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param client CSM client to connect to
	 */
	public SessionHandler(CSMClient client) {
		system = CSMSystem.getInstance();
		eventQ = new Hashtable();
		detailQueries = new Hashtable();
		shuttingDown = false;

		// set the priority of this thread
		this.setPriority(Thread.NORM_PRIORITY + 1);
		
		this.initialize (client);
	}
	
	private void initialize (CSMClient client) {

		// name this thread
		super.setName("shandler");

		// With no client, initialization stops early. Discovery and registration are put off until
		// getClient() finds a connected default connection.
		if (client == null) {
			if (ConnectionFactory.getDefaultConnection() != null) {
				// notify on the defaultConnection because this thread hasn't started
				// and is therefore not waiting on the defaultConnection
				// the defaultConnection thread should be the only thing running
				// and waiting on it other than the action manager
				synchronized(ConnectionFactory.getDefaultConnection()) {
					ConnectionFactory.getDefaultConnection().notifyAll();
				}
			}

			logger.warn("init", "Client specified is null... not continuing with initialization");
			return;
		}
		else {
			this.client = client;
		}
		
		// populate the registry with existing sessions
		discoverSessions();
		// register for events
		registerListeners();
	}
	
	/**
	 * @return the client assigned to this session handler
	 */
	private CSMClient getClient() {
		// Reconnects lazily: when no client is held, the default connection's client is adopted,
		// but only while that connection is connected. Discovery and listener registration are
		// then run again so the registry and events are restored.
		if (client == null)
		{
			CSMConnectionAgent defaultConnection = (CSMConnectionAgent)ConnectionFactory
					.getDefaultConnection();
			if (defaultConnection != null && defaultConnection.isConnected())
			{
				client = defaultConnection.getCSMClient();
				// populate the registry with existing sessions
				discoverSessions();
				// register for events
				registerListeners();
			}
		}
		return client;
	}
	/**
	 * Use the csmclient to populate the registry with the existing sessions
	 */
	private void discoverSessions() {
		logger.entry("discoverSessions");
		
		if (client == null) {
			logger.error("discoverSessions", "Unable to discover sessions available due to null client.");
			logger.exit("discoverSessions");
			return;
		}
		
		int numSessions = 0;
		try {
			SessionList sessions = client.getSessionMgr().getSessionOverviews();
			if (sessions.getResultType() == CmdResult.INFO_RESULT) {
				SessionOverview[] overviews = sessions.getOverviews();
				if (overviews != null) {
					numSessions = overviews.length;
					for (int i=0; i<overviews.length; i++) {
						Session session = new Session(overviews[i], this);
						logger.debug("discoverSessions", "Found session " + session +", adding to registry.");
						
						// add this session to the config's registry
						system.addSession(session);
					}
				}
				else {
					logger.debug("discoverSessions", "No SessionOverviews found: overviews = " + overviews);
				}
			}
			else {
				logger.error("discoverSessions", "discovery failed with " + sessions.toString());
			}
		} catch (CSMException e) {
			logger.error("discoverSessions", "error while attemting to get the session overviews.", e);
			
		}
		logger.exit("discoverSessions", "Found " + numSessions + " sessions.", null);
		
	}

	/** 
	 * Register for all interesting events
	 */
	private void registerListeners() {
		logger.entry("registerListeners");
		
		if (getClient() != null) {
			try {
				getClient().getSessionMgr().addSessionOverviewListener(this);
			} catch (CSMException e) {
				logger.error("registerListeners", "Unable to register for SessionOverview events", e);
				// because we cannot regiter for listeners, we should disconnect
				client = null;
			}
		}
		else {
			logger.error("registerListeners", "Unable to register for SessionOverview events due to null client");
		
		}
		
		
		logger.exit("registerListeners");
	}
	
	/**
	 * Unregister for all interesting events
	 */
	private void unregisterListeners() {
		logger.entry("unregisterListeners");
		
		if (client != null) {
			try {
				client.getSessionMgr().removeSessionOverviewListener(this);
				// now remove all session info listeners as well
				List detailsCache = CacheManager.queryForAll("(SESSION:DETAILS:).*", Session.class);
				Session session;
				for (Iterator iterSessionDetails = detailsCache.iterator(); iterSessionDetails.hasNext();) {
					session = (Session)iterSessionDetails.next();
					client.getSessionMgr().removeSessionInfoListener(session.getSessionName(), this);
				}
				// all session info listeners have been removed... now clear the cache
				CacheManager.removeAll("(SESSION:DETAILS:).*", Session.class);
			} catch (CSMException e) {
				logger.error("unregisterListeners", "Unable to unregister for SessionOverview events", e);
				handleCSMException(e);
			}
		}
		else {
			logger.error("unregisterListeners", "Unable to unregister for SessionOverview events due to null client");
		
		}
		
		
		logger.exit("unregisterListeners");
	}
	
	
	
	/**
	 * Set up to handle detail queries asynch
	 * 
	 * @param session session in question
	 */
	public boolean enableDetails(Session session) {
		logger.entry("enableDetails", "Session " + session.getSessionName());
		
		int status = 0;
		boolean success = false;
		
		// check to see if this one has already been turned on
		try {
			// A non-null cache entry means a SessionInfo listener is already registered for this
			// session. Checking first avoids registering the same listener twice.
			Object detailed = CacheManager.getObject("SESSION:DETAILS:"+session.getSessionName());
			if (detailed != null) {
				logger.debug("enableDetails", "Session " + session.getSessionName() + " already has details turned on.");
				success = true;
			}
			else {
				// now register for events and start collecting
				client.getSessionMgr().addSessionInfoListener(session.getSessionName(), this);
				// store this session
				CacheManager.store("SESSION:DETAILS:"+session.getSessionName(), session);
				success = true;
			}
		} catch (CSMException e) {
			logger.error("enableDetails", "Unable to register for SessionInfo on " + session.getSessionName(), e);
			handleCSMException(e);
			success = false;
		}
		
		logger.exit("enableDetails", "Session " + session.getSessionName(), null);
		
		return success;
	}
	
	/**
	 * Stop handling detail queries asynch
	 * 
	 * @param session session in question
	 */
	public boolean disableDetails(Session session) {
		// The CacheManager removal calls back cacheEntryRemoved, and that callback removes the
		// SessionInfo listener. This method therefore always returns true, whether or not an entry
		// existed.
		logger.entry("disableDetails", "Session " + session.getSessionName());
		
		// remove the session info listener... this will trigger a cacheEntryRemoved event 
		// to remove the session info listener above in this call
		CacheManager.removeAll("SESSION:DETAILS:"+session.getSessionName(), Session.class);
		
		logger.exit("disableDetails", "Session " + session.getSessionName(), null);
		
		return true;
	}
	
	/**
	 * removes a session info listener
	 * 
	 * @param sessionName string containing the name of the session
	 */
	private boolean removeSessionInfoListener(String sessionName) {
		logger.entry("removeSessionInfoListener", sessionName);
		
		int status = 0;
		boolean success = false;
		try {
			getClient().getSessionMgr().removeSessionInfoListener(sessionName, this);
			success = true;
		} catch (CSMException e) {
			logger.error("removeSessionInfoListener", "Unable to unregister for SessionInfo on " + sessionName, e);
			handleCSMException(e);
			success = false;
		} 
		
		logger.exit("removeSessionInfoListener");
		
		return success;
	}

	
	/**
	 * Shutdown
	 */
	public void shutdown() {
		logger.entry("shutdown");
		
		shuttingDown = true;
		// The queue is cleared and waiters are woken under its own monitor. The shuttingDown flag
		// already makes the event callbacks ignore any new events.
		synchronized(eventQ) {
			eventQ.clear();
			eventQ.notifyAll();
		}
		
		logger.exit("shutdown");
	}
	
	/**
	 * Thread entry point; only logs start and stop
	 */
	public void run() {
		logger.entry("run", "Starting " + this.getClass().getName());
		logger.exit("run", this.getClass().getName() + " is shutting down.", null);
	}
	
	/**
	 * Extracts the SessionOverview from the CSMEvent
	 */
	private SessionOverview extractSessionOverview(CSMEvent event) {
		logger.entry("extractSessionOverview", "extracting overview from " + event);
		
		SessionOverview s = null;
		if (event == null) {
			logger.warn("extractSessionOverview", "Event is null - cannot extract SessionOverview");
		}
		else if (event instanceof SessionOverviewEvent) {
			s = ((SessionOverviewEvent)event).getSessionOverview();
		}
		else if (event instanceof SessionInfoEvent){
			s = ((SessionInfoEvent)event).getSessionInfo();
		}
		else {
			logger.warn("extraceSessionOverview", "Unable to determine event type - cannot extract SessionOverview");
		}
		
		logger.exit("extractSessionOverview", "extracted overview ", new Object[]{s});
		
		return s;
	}
	
	/**
	 * Enqueues an event for the session
	 * 
	 * @param sessionName name of the session that configuration must be updated for
	 * @param event event to be processed
	 */
	private void enqueueEvent(String sessionName, CSMEvent event) {
		logger.entry("enqueueEvent", "adding event for " + sessionName + " to the queue: ", event);
		
		logger.debug("enqueueEvent", "Extracting session overview");
		
		// build the updated session overview to update the configuration with
		SessionOverview overview = extractSessionOverview(event);
		Session session = null;
		
		if (event instanceof SessionOverviewEvent) {
			// we have a SessionOverview
			// check to determine if this requires a deletion
			SessionOverviewEvent overviewEvent = (SessionOverviewEvent)event;
			// A delete event removes the session from the registry and its copy sets from the
			// cache, then returns, so the deleted session is never added back below.
			if (overviewEvent.isDeleted()) {
				logger.debug("enqueueEvent", "Removing session " + overviewEvent.getSessionOverview().getSessionName());
				// delete this session from the sessionRegistry
				system.removeSession_Internal(overviewEvent.getSessionOverview().getSessionName());
				// remove all copy sets from the cache for this session
				CacheManager.removeAll("COPYSET:"+overviewEvent.getSessionOverview().getSessionName()+":.*", CopySet.class);
				// don't care about the sessionInfoEvents anymore, start a thread to remove them
				new RemoveSessionInfoListenerHelper(overviewEvent.getSessionOverview().getSessionName()).start();				
				logger.debug("enqueueEvent", "Removed session " +overviewEvent.getSessionOverview().getSessionName());
				// no need to process anything else in this method
				return;
			}
		}
		logger.debug("enqueueEvent", "Creating new session from overview");
		// build up the session from the overview.
		session = new Session(overview, this);
		// add this session to the system configuration
		logger.debug("enqueueEvent", "Adding session to configuration");
		system.addSession(session);
		
		// check to see if any copy sets are being added to this session
		logger.debug("enqueueEvent", "Checking to see if " + session.getSessionName() + " is in the detailsCache...");
		boolean copySetsModifying = false;
		// When a copy set add or remove is under way for this session, the cached copy sets are
		// left alone, because that task will update them itself.
		copySetsModifying = (CacheManager.queryForAll("MODIFYCS:ADD:"+session.getSessionName(), Boolean.class).size() > 0);
		copySetsModifying = copySetsModifying || (CacheManager.queryForAll("MODIFYCS:REMOVE:"+session.getSessionName(), Boolean.class).size() > 0);
		
		logger.debug("enqueueEvent", "Is another task modifying the copysets for this session: " + copySetsModifying);
		
		if (!copySetsModifying) {
			String pattern = "COPYSET:"+session.getSessionName()+":.*";
			int copySetCountInCache = CacheManager.queryForAll(pattern, CopySet.class).size();	
			// The cached copy sets are dropped only when some exist and their count differs from
			// the session's count. For example, 5 cached against 6 reported clears all 5; 0 cached
			// or 6 cached against 6 leaves the cache as it is.
			if (copySetCountInCache > 0 && copySetCountInCache != session.getNumCopySets()) {
				// these guys are out of sync or the additional copysets are being added
				logger.debug("enqueueEvent", "CopySetCountInCache = " + copySetCountInCache + ", session.getNumCopySets() = " + session.getNumCopySets() + ", Removing all copy sets in the session.");
				int cpysets = CacheManager.removeAll(pattern, CopySet.class).size();	
				logger.debug("enqueueEvent", "Removed " + cpysets + " copy sets from the cache for session " + session.getSessionName());
			}
		}
		
		
		// Paths are refreshed only for sessions whose copy type is not "FC" and whose status is 2.
		// This throws NullPointerException if the event could not be turned into an overview.
		if (!overview.getCopyRules().getType().equalsIgnoreCase("FC") && 
			overview.getStatus() == 2) {
			// we got a change of session state and have status of in progress
			logger.debug("enqueueEvent", "Refreshing the path status for the session...");
			new RefreshPathsOnSessionThread(overview.getSessionName()).start();
		}
		
		logger.exit("enqueueEvent");
	}
	
	/**
	 * Returns a session with details
	 * 
	 * @param sessionName The name of the session to get details on
	 * @return the Session with details
	 */
	public Session queryForSessionDetails(String sessionName) {
		logger.entry("queryForSessionDetails", sessionName);
		Session session = queryForSessionDetails(sessionName, false);
		logger.exit("queryForSessionDetails");
		return session;
	}

	/**
	 * Returns a session with details
	 * 
	 * @param session The session to get details on
	 * @return the Session with details
	 */
	public Session queryForSessionDetails(Session session) {
		logger.entry("queryForSessionDetails", session);
		Session s = queryForSessionDetails(session.getSessionName(), false);
		logger.exit("queryForSessionDetails");
		return s;
	}
	

	/**
	 * Retrieves the details for a session
	 * 
	 * @param sessionName name of the session
	 * @param forceRefresh whether or not we want to force a refresh of the details into the cache
	 * @return The session with details
	 */
	private Session queryForSessionDetails(String sessionName, boolean forceRefresh) {
		
		logger.entry("queryForSessionDetails(Session,boolean)", sessionName);
		logger.debug("queryForSessionDetails(Session,boolean)", "Force Refresh of cache = " + forceRefresh);
		boolean dataLoadedIntoCache = false;
		//check to see if other threads are querying for this information
		while (detailQueries.get(sessionName) != null) {
			try {
				logger.debug("queryForSessionDetails(Session,boolean)", "waiting for another thread to update the session details.");
				// wait() has to be called while holding the monitor of detailQueries; otherwise it
				// throws IllegalMonitorStateException. The catch then logs it and the loop goes
				// round again.
				synchronized(detailQueries) {
					detailQueries.wait();
				}
			}
			catch (Exception ignore) {
				logger.error("queryForSessionDetails(Session,boolean)", "Error occurred while waiting to be notified on detailQueries", ignore);
			}
		}
		
		// at this point, no other sessions are processing getting the SessionInfos
		// check one more time for updates
		Session sInfo = system.getSession(sessionName);
		if (sInfo != null && sInfo.hasDetails() && !forceRefresh) {
			logger.exit("queryForSessionDetails(Session,boolean)", "details were updated by another query", null);
			return sInfo;
		}
		
		try {
			//No other threads are already updating the details, tell everyone we are working on it
			detailQueries.put(sessionName, new Object());
			
			// This call throws NullPointerException instead of CSMException when getClient()
			// returns null. That exception skips the catch, but the finally block still removes
			// the marker.
			SessionInfo sessionInfo = getClient().getSessionMgr().getSessionInfo(sessionName);
			
			Session session = new Session(sessionInfo, this);
			system.addSession(session);
			sInfo = session;
			
			dataLoadedIntoCache = true;
		} catch (CSMException e) {
			logger.error("queryForSessionDetails(Session,boolean)", "Error occurred while querying for Session details", e);
			dataLoadedIntoCache = false;
			
			handleCSMException(e);
		} 
		finally {
			// remove this guy from the queue
			detailQueries.remove(sessionName);
			// now notify all other threads blocking on this mutex
			synchronized(detailQueries) {
				detailQueries.notifyAll();
			}
			
			// Details listening is switched on only after a successful load, and only after the
			// waiters have been released.
			if (dataLoadedIntoCache) {
				enableDetails(sInfo);
			}
		}
		
		
		
		logger.exit("queryForSessionDetails(Session,boolean)", "Session w/ details = " + sessionName, null);
		return sInfo;
	}

	/**
	 * Refreshes the details for a session
	 * 
	 * @param sessionName name of the session
	 * @return The session with details
	 */
	public Session updateSessionDetails(String sessionName) {
		logger.entry("updateSessionDetails", sessionName);
		Session s = queryForSessionDetails(sessionName, true);
		logger.exit("updateSessionDetails");
		return s;
	}

	/**
	 * Refreshes the details for a session
	 * 
	 * @param session session
	 * @return The session with details
	 */
	public Session updateSessionDetails(Session session) {
		logger.entry("updateSessionDetails", session);
		Session s = queryForSessionDetails(session.getSessionName(), true);
		logger.exit("updateSessionDetails");
		return s;
	}

	/**
	 * Removes the session from the CSM configuration
	 * 
	 * @param session Session to be removed
	 */
	public void removeSession(Session session) {
		logger.entry("removeSession", "name='" + session.getSessionName() + "'");
		
		// A null client is logged and the removal is skipped.
		if (getClient() == null) {
			logger.error("removeSession", "csmclient is null");
			logger.exit("removeSession", "name='" + session.getSessionName() + "'", null);
			return;
		}
		
		RMCmdResult result = null;
		try {
			// The session is removed from the registry only when the asynchronous delete event
			// arrives in enqueueEvent.
			getClient().getSessionMgr().destroySession(session.getSessionName());
			//DO NOT REMOVE THE SESSION FROM THE CONFIGURATION
			//WAIT FOR THE ASYNCH EVENT
		} catch (CSMException e) {
			logger.error("removeSession", "Error occurred while removing the session " + session.getSessionName(), e);
			handleCSMException(e);
		}
		logger.exit("removeSession", "name='" + session.getSessionName() + "'", null); 
	}
	

	/**
	 * Retrieve the sequence information
	 * 
	 * @return SequenceInfo
	 */
	public SequenceInfo getSequenceInfo(Session session, String sequence) {
		logger.entry("getSequenceInfo", new Object[] {session, sequence});
		
		SequenceInfo sInfo = null;
		
		try {
			sInfo = getClient().getSessionMgr().getSequenceInfo(session.getSessionName(), sequence);
		} catch (CSMException e) {
			logger.error("getSequenceInfo", "Error occurred while retrieving sequence information on " + session.getSessionName() + ":" + sequence, e);
		}
		
		logger.exit("getSequenceInfo", "sequence = " + (sInfo == null ? null : sInfo.getSequenceName()), null);
		
		return sInfo;
	}

	/**
	 * Retrieve the sequence specifics information
	 * 
	 * @return SequenceSpecificsResult
	 */
	public SequenceSpecificsResult getSequenceSpecifics(Session session, String sequence) {
		logger.entry("getSequenceSpecifics<" + session.getSessionName() +"> - " + sequence );
		
		SequenceSpecificsResult sInfo = null;
		
		try {
			sInfo = getClient().getSessionMgr().getSequenceSpecifics(session.getSessionName(), sequence);
		} catch (CSMException e) {
			logger.error("getSequenceSpecifics", "Error occurred while retrieving sequence specifics on " + session.getSessionName() + ":" + sequence, e);
			// On failure a result carrying an error message key is returned instead of null, so
			// callers always get an object back.
			sInfo = new SequenceSpecificsResult("IWNG9998E", new String[0]);
		}
		
		logger.exit("getSequenceSpecifics<" + session.getSessionName() +"> - " + sequence );
		
		return sInfo;
	}
	
	/**
	 * Retrieves the return code and message for the last command against the specified session
	 * @param session Session to get last command results from 
	 * @param commandIds command identifiers
	 * 
	 * @return Result of the command execution
	 */
	public RMCmdResult getLastCommandResults(Session session, int[] commandIds) {
		logger.entry("getLastCommandResults");
		logger.debug("getLastCommandResults", "session = " + session.getSessionName());
		
		RMCmdResult results = null;
		
		try {
			results = getClient().getSessionMgr().getLastCommandResults(session.getSessionName(), commandIds);
		} catch (CSMException e) {
			logger.error("getLastCommandResults", "An error occurred while retrieving the last command results", e);
		}
		logger.exit("getLastCommandResults");
		
		return results;
	}

	/**
	 * Retrieves the available commands for the specified session
	 * @param session Session to get available commands for
	 * @return AvailableCmds
	 */
	public AvailableCmds getAvailableCommands(Session session) {
		logger.entry("getAvailableCommands");
		
		AvailableCmds cmds = null;
		try {
			cmds = getClient().getSessionMgr().getAvailableCommands(session.getSessionName());
		} catch (CSMException e) {
			logger.error("getAvailableCommands", "Error occurred while retrieving available commands ", e);
			
			handleCSMException(e);
		}
		
		logger.exit("getAvailableCommands");
		
		return cmds;
	}
	
	/**
	 * Determine if the command name is available on the specified session
	 * @param processor The client processor supplying the locale.
	 * @param sessionName The requested session name.
	 * @param command The command name.
	 * @return the check result with its prompts as XML
	 */
	public GUIXMLResult checkSessionCommand(ClientProcessor processor, String sessionName, String command) {
		
		CheckCmdResult checkCmdResult = null;
		try {
			checkCmdResult = client.getSessionMgr().checkCommand(sessionName, command);
		} catch (CSMException e) {
			handleCSMException(e);
			return new GUIXMLResult("IWNG9998E", new String[0]);
		}
		
		GUIXMLResult result = new GUIXMLResult(checkCmdResult);

		// Now set the XML description of the command prompts
		String xmlString = "";
		CmdPrompt[] prompts = checkCmdResult.getCmdPrompts();

		if (prompts != null && prompts.length != 0){
			for (int i=0; i<prompts.length; i++)
			{
				// start out with the starting tag
				xmlString += "<commandResultMessage ";
				
				// append the help url
				xmlString += "helpurl=\"" + MessageProvider.getHelpURL(prompts[i].getMsgKey()) + "\" ";
				
				// append the message id
				xmlString += "id=\"" + prompts[i].getMsgKey() + "\" ";
				
				// append the prompt type
				switch (prompts[i].getPromptType()) {
				
					// Prompt type codes map to these labels: 1 is OK, 2 is CANCEL, 0 is YES_NO and
					// 3 is YES_NO_ALERT. Any other code gets no prompttype attribute.
					case 1:
						xmlString += "prompttype='OK'"; 
						break;
						
					case 2:
						xmlString += "prompttype='CANCEL'"; 
						break;
						
					case 0:
						xmlString += "prompttype='YES_NO'"; 
						break;
						
					case 3:
						xmlString += "prompttype='YES_NO_ALERT'"; 
						break;
						
					default:
						// should never be encountered
						logger.debug("checkSessionCommand", "invalid CmdPrompt.resultType: + " + prompts[i].getPromptType());
				}
				
				// append the closing tag
				xmlString += " >";

				// append the message, conversion/encoding is needed here
				String aString = MessageProvider.getMessage(prompts[i].getMsgKey(), prompts[i].getInserts(), processor.getLocale());
				// The message is converted to ASCII before it is added to the XML text.
				aString = EncodingUtils.unicodeToAscii(aString);
				xmlString += aString;
				
				// append the closing tag
				xmlString += "</commandResultMessage>";
			}
			
			//Get the SessionInfo after the action has ben completed
			//This is needed because the asynchronous notification is not started up at this point to handle new sessions from this auto query
			SessionInfo newSession = checkCmdResult.getSessionInfo();
			if (newSession != null) {
				xmlString += newSession.getXMLDescription();
			}
		}
		
		// The session element is always appended, even when there are no prompts.
		xmlString += "<session>" + sessionName + "</session>";
		
		result.setXMLData(xmlString);
		return result;
	}
	
	/**
	 * Determines the pair information
	 * 
	 * @param session session
	 * @param pair pair name
	 * @return Equivalent pair
	 */
	public PairQuery getPairInfo(Session session, String pair) {
		logger.entry("getPairInfo", new Object[] {session, pair});
		
		PairInfo pInfo = null;
		
		// The pair cache key is the session name, an apostrophe, then the pair name.
		// cleanPairCache matches this form with the pattern "(name)'.*".
		String key = session.getSessionName()+"'"+pair;
		// The key is used as a regular expression, so any regex characters in the session or pair
		// name change which entries match.
		List cachedPairs = CacheManager.queryForAll("("+key+")", PairInfo.class);
		if (cachedPairs.size() > 0) {
			pInfo = (PairInfo)cachedPairs.get(0);
		}
		
		if (pInfo != null) {
			logger.exit("getPairInfo- pairInfo found in cache", "", null);
			// The second PairQuery argument is true when the result came from the cache and false
			// when it was just fetched.
			return new PairQuery(pInfo, true);
		}
		
		try {
			pInfo = getClient().getSessionMgr().getPairInfo(session.getSessionName(), pair);
			// Only results with result type 0 that contain at least one pair are cached, so empty
			// or failed lookups are queried again every time. A null result from the server would
			// throw here.
			if (pInfo.getResultType() == CmdResult.INFO_RESULT && pInfo.getPairs().length > 0) {
				// only store results if CMD_OK
				CacheManager.store(key, pInfo);
			}
		} catch (CSMException e) {
			logger.error("getPairInfo", "Error occurred while retrieving pair information on " + session.getSessionName() + ":" + pair, e);
			
			handleCSMException(e);
		}
		
		logger.exit("getPairInfo", "pairInfo = " + (pInfo == null ? null : pInfo.getMsgKey()), null);
		
		return new PairQuery(pInfo, false);
	}
	
	/**
	 * Convert the copy rules to XML.  The XML should be in the following format:
	 * <code>
	 *    <sessiontype 
	 *    		type = "FlashCopy"
	 *    		specificType = "Global Mirror"
	 *    		supportedHW = "ESS800-SVC" >
	 *      <option 
	 *      	name="OptionA" 
	 *      	description="some option" 
	 *      	default="Yes" 
	 *      	valueType="list" 
	 *      	value="Y,N" />
	 *      <description>
	 *          Flash Copy created by CSM software.
	 *      </description>
	 *    </sessiontype>
	 * </code>
	 * @return the XML string
	 */
	public String getAvailableSessionTypesAsXML() {
		logger.entry("getAvailableSessionTypesAsXML");
		
		StringBuffer sb = new StringBuffer();
		
		try {
			// retrieve the set of available copy rules
			CopyRules[] ruleSet = getClient().getSessionMgr().getAvailableCopyRules().getRules();
			logger.debug("getAvailableSessionTypes", "found " + (ruleSet == null ? -1 : ruleSet.length) + " rules");
			CopyRules rules = null;
			
			String type = null;
			String name = null;
			String category = null;
			HashMap categoryMap = new HashMap();
			
			for (int i=0; i<ruleSet.length; i++) {
				rules = ruleSet[i];
				
				name = rules.getName();
				
				// Add sessionType names to the SESSION_NAMES hash
				if (SESSION_SHORTNAMES_MAP.get(name) == null) {
					SESSION_SHORTNAMES_MAP.put(name, rules.getShortName());
				}
				
				type = rules.getType(); 
				category = rules.getCategory();
				
				String[] supHWArray = rules.getSupportedHW();
				
				StringBuffer supportedHW = new StringBuffer();
				logger.debug("getAvailableSessionTypes", "sessionType" + name);
				logger.debug("getAvailableSessionTypes", "supHWArray length" + supHWArray.length);
				// Supported hardware names are joined with "-"; for example {"ESS800","SVC"} gives
				// "ESS800-SVC".
				for (int j = 0; j < supHWArray.length; j++) {
					if (j != 0) {
						supportedHW.append("-");
					}
					supportedHW.append(supHWArray[j]);
				}
				
				ArrayList sessionTypes = (ArrayList)categoryMap.get(category);
				
				StringBuffer typeBuf = new StringBuffer();
				typeBuf.append(XMLUtils.createOpenTag("sessiontype", new String[] {
					"type", type,
					"specificType", name,
					"supportedHW", supportedHW.toString()
				}));
				
				typeBuf.append(SessionOptionsHandler.getOptionsAsXML(rules));
				typeBuf.append(rules.getXMLDescription());
				
				typeBuf.append(XMLUtils.createCloseTag("sessiontype")).append('\n');
				
				if (sessionTypes == null) {
					sessionTypes = new ArrayList();
					sessionTypes.add(typeBuf.toString());
					categoryMap.put(category, sessionTypes);
				}
				else {
					sessionTypes.add(typeBuf.toString());
				}
			}
			
			String cType = null;
			// append the point in time
			cType = "Point in Time";
			sb.append(getSessionCategoryXML(cType, (ArrayList)categoryMap.get(cType)));
			// append the synchronous
			cType = "Synchronous";
			sb.append(getSessionCategoryXML(cType, (ArrayList)categoryMap.get(cType)));
			// append the asynchronous
			cType = "Asynchronous";
			sb.append(getSessionCategoryXML(cType, (ArrayList)categoryMap.get(cType)));
			// append the 3 site
			cType = "Three Site";
			sb.append(getSessionCategoryXML(cType, (ArrayList)categoryMap.get(cType)));
		} catch (CSMException e) {
			logger.error("getAvailableSessionTypesAsXML", "unable to get available copy rules", e);
			handleCSMException(e);
		} catch (Exception e) {
			logger.error("getAvailableSessionTypesAsXML", "unable to get available copy rules", e);
		}
		
		logger.exit("getAvailableSessionTypesAsXML");
		
		return sb.toString();
		
	}
	
	private String getSessionCategoryXML(String name, ArrayList sessionTypes) {
		
		if (sessionTypes == null) return "";
		
		// The entries are sorted as whole XML strings, so their order comes from their opening tag
		// text and not from the name alone.
		Collections.sort(sessionTypes);
		
		StringBuffer sb = new StringBuffer();

		sb.append(XMLUtils.createOpenTag("category", new String[] {
			"name", name
		})).append('\n');
		
		for (int i = 0; i < sessionTypes.size(); i++) sb.append((String)sessionTypes.get(i));
		
		sb.append(XMLUtils.createCloseTag("category")).append('\n');
		
		return sb.toString();
	}
	
	/**
	 * Callback for session overview changes
	 * 
	 * @param event event
	 */
	public void sessionOverviewChange(SessionOverviewEvent event) {
		// The event is used for logging before the null check below runs, so a null event throws
		// here.
		logger.debug("sessionOverviewChange", "Received event " + event.getSessionOverview());
					
		if (shuttingDown) {
			logger.info("sessionOverviewChange", "Not processing event due to shutdown.");
			return;
		}
		if (event == null) {
			logger.error("sessionOverviewChange", "Event received is null.");
			return;
		}
		
		enqueueEvent(event.getSessionOverview().getSessionName(), event);
	}
	
	/**
	 * Callback for asynch session information changes
	 * 
	 * @param event event
	 */
	public void sessionInfoChange(SessionInfoEvent event) {
		// The event is used for logging before the null check below runs, so a null event throws
		// here.
		logger.debug("sessionInfoChange", "Received event " + event.getSessionInfo());
		
		if (shuttingDown) {
			logger.info("sessionInfoChange", "Not processing event due to shutdown.");
			return;
		}
		if (event == null) {
			logger.error("sessionInfoChange", "Event received is null.");
			return;
		}
		
		enqueueEvent(event.getSessionInfo().getSessionName(), event);
		// Cached pair info for the session is removed after each info change, so the next
		// getPairInfo call queries the server again.
		cleanPairCache(event.getSessionInfo().getSessionName());
	}
	
	/**
	 * Callback for cache event changes... {@link com.ibm.storage.csm.gui.util.CacheEntryListener}
	 * 
	 * @param key Key to the entry that was removed.
	 */
	public void cacheEntryRemoved(Object key) {
		logger.entry("cacheEntryRemoved - "+key);
		String sessionName = (String)key;
		if (sessionName.startsWith("SESSION:DETAILS:")) {
			sessionName = sessionName.substring("SESSION:DETAILS:".length());
		}
		// remove the session info listener
		removeSessionInfoListener(sessionName);
	
		// now clean the pair cahces values for any associated pairs
		cleanPairCache(sessionName);
		
		logger.exit("cacheEntryRemoved - " + key);
	}
	
	/**
	 * Cleans the pair cache for the specified session
	 * 
	 * @param sessionName String containing session name
	 */
	private void cleanPairCache(String sessionName) {
		logger.entry("cleanPairCache - "+sessionName);
		
		CacheManager.removeAll("("+sessionName+")'.*", PairInfo.class);
		
		logger.exit("cleanPairCache - " + sessionName);
	}
	
	/**
	 * Process the csm exception.  Re-connect if necessary
	 * 
	 * @param e exception to process
	 */
	private void handleCSMException(CSMException e) {
		logger.entry("handleCSMException");
		logger.error("handleCSMException", e.getMessage(), e);
		
		// Only client-level exceptions drop the connection. The client field is set to null so
		// that getClient() will reconnect through the default connection on its next call.
		if (((Object)e) instanceof CSMClientException) {
			client = null;
			// This assumes a default connection exists; if getDefaultConnection() returns null,
			// this line throws NullPointerException.
			ConnectionFactory.getDefaultConnection().disconnect();
			system.restart();
		}
		logger.exit("handleCSMException");
	}
	
	/**
	 * Remove the given session's info listener on a separate thread
	 */
	private class RemoveSessionInfoListenerHelper extends Thread {
		String sessName;
		
		/**
		 * @param sessName
		 */
		RemoveSessionInfoListenerHelper(String sessName) {
			this.sessName = sessName;
		}
		
		public void run() {
			logger.debug("enqueueEvent", "Removing session info listener: " + sessName);
			removeSessionInfoListener(sessName);
			logger.debug("enqueueEvent", "Removed session info listener: " + sessName);
		}
	}
	
	/**
	 * Refreshes the paths for the specified session
	 */
	private class RefreshPathsOnSessionThread extends Thread {
		private String sessionName = "";

		public RefreshPathsOnSessionThread(String sessionName) {
			this.sessionName = sessionName;
		}
		
		public void run() {
			//delay now for 3 seconds
			synchronized(this) {
				try {
					wait(3000);
				}
				catch (InterruptedException intExcep){
					logger.error("RefreshPathsOnSessionThread.run()", "Somebody interrupted me - who's that?", intExcep);
					return;
				}
			}
			//go refreshes state according to the session specified
			HWQueryResult result = StorageDeviceHandler.getSystems(sessionName);
			if (result.getResultType() == CmdResult.INFO_RESULT)
			{
				String[] identifiers = result.getElementIDs();
				StorageDevice system;
				// A null identifier array is treated as empty. Devices that are not ESS devices
				// are skipped.
				for (int i=0; identifiers != null && i<identifiers.length; i++) {
					// get the system
					system = SessionHandler.this.system.getStorageDevice(identifiers[i]);
					if (system == null) {
						logger.warn("RefreshPathsOnSessionThread.run()", "Could not find the storage device for " + identifiers[i]);
					}
					else if (system instanceof ESSStorageDevice) {
						logger.debug("RefreshPathsOnSessionThread.run()", "Refreshing path information for " + identifiers[i]);
						// refresh the path info
						((ESSStorageDevice)system).refreshPathInfo();
					}
					else {
						logger.debug("RefreshPathsOnSessionThread.run()", "Device specified " + identifiers[i] + " is not an ESS device.");
					}
				}
			}
			else 
			{
				logger.error("RefreshPathsOnSessionThread.run()", "Attempting to refresh the path information failed with result = " + result);
			}
		}
	}
}
