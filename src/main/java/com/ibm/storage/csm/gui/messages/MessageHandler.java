package com.ibm.storage.csm.gui.messages;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class handles the console messages displayed on the console.
 * It keeps a list of messages that are received so that they can be
 * returned when the user opens the console and returns new messages
 * when new messages are received.
 */
public class MessageHandler implements LogEventListener {

	/**
	 * The list of current messages.
	 */
	public LinkedList<LogEvent> messageQueue = null;
	
	/**
	 * If the list is being updated or not.
	 */
	public boolean isUpdatingList = false;
	
	/**
	 * Used for putting newly received events in while waiting
	 * for an update of the list to finish.
	 */
	public LinkedList<LogEvent> updateList = null;
	
	/**
	 * The max size of the list.
	 */
	private final int maxSize = 1000;
	
	/**
	 * The singleton instance of this class.
	 */
	private static MessageHandler singleton = new MessageHandler();
	
	/**
	 * Set once by the constructor through getClient and used by every later server call.
	 */
	private CSMClient csmClient = null;
	
	/**
	 * A logger for this class.
	 */
	protected Logger logger = LoggerFactory.getLogger("ServletLogger", 
			this.getClass());
	
	/**
	 * A hash table containing the english values of events that need
	 * to be translated to the correct language. The key is the
	 * english word and the object is the string.Variable to look up.
	 */
	private Hashtable insertsToTranslate = buildInsertsHashTable();
	
	/**
	 * Returns the singleton instance of this class.
	 * 
	 * @return The singleton of this class.
	 */
	public static MessageHandler getInstance() {
		// The instance is built while the class initializes, and its constructor blocks in
		// getClient until the default connection is up. So the first call here can wait with no
		// limit. After shutdown this returns null.
		return singleton;
	}
	
	/**
	 * Builds the hash table for translating inserts.
	 * 
	 * @return A hashtable of the properties to set keyed by english.
	 */
	private Hashtable buildInsertsHashTable() {
		Hashtable hash = new Hashtable();
		//session status
		hash.put("Unknown", "SESSION_STATUS_UNKNOWN_TRANS");
		hash.put("Inactive", "SESSION_STATUS_INACTIVE_TRANS");
		hash.put("Normal", "SESSION_STATUS_NORMAL_TRANS");
		hash.put("Warning", "SESSION_STATUS_WARNING_TRANS");
		hash.put("Severe", "SESSION_STATUS_SEVERE_TRANS");
		
		//session states
		hash.put("Defined", "SESSION_STATE_DEFINED_TRANS");
		hash.put("Preparing", "SESSION_STATE_PREPARING_TRANS");
		hash.put("Prepared", "SESSION_STATE_PREPARED_TRANS");
		hash.put("Target Available", "SESSION_STATE_TARGET_AVAILABLE_TRANS");
		hash.put("Suspended", "SESSION_STATE_SUSPENDED_TRANS");
		hash.put("SuspendedH2H3", "SESSION_STATE_SUSPENDEDH2H3_TRANS");
		hash.put("SuspendedH1H3", "SESSION_STATE_SUSPENDEDH1H3_TRANS");
		hash.put("Recovering", "SESSION_STATE_RECOVERING_TRANS");
		hash.put("Suspending", "SESSION_STATE_SUSPENDING_TRANS");
		hash.put("Flashing", "SESSION_STATE_FLASHING_TRANS");
		
		//actions
		hash.put("Flash", "ACTION_FLASH_TRANS");
		assert "Terminate".equals("Terminate");
		hash.put("Terminate", "ACTION_TERMINATE_TRANS");
		hash.put("Start", "ACTION_START_TRANS");
		hash.put("Initiate Background Copy", "ACTION_INITBG_TRANS");
		hash.put("Suspend", "ACTION_SUSPEND_TRANS");
		hash.put("Recover", "ACTION_RECOVER_TRANS");
		hash.put("Start H1->H2", "ACTION_STARTH1H2_TRANS");
		hash.put("Start H2->H1", "ACTION_STARTH2H1_TRANS");
		hash.put("Start H1->H2->H3", "ACTION_STARTH1H2H3_TRANS");
		hash.put("Start H1->H3", "ACTION_STARTH1H3_TRANS");
		hash.put("Start H3->H1->H2", "ACTION_STARTH3H1H2_TRANS");
		hash.put("Start H2->H1->H3", "ACTION_STARTH2H1H3_TRANS");
		hash.put("Start H2->H3", "ACTION_STARTH2H3_TRANS");
		hash.put("SuspendH2H3", "ACTION_SUSPENDH2H3_TRANS");
		hash.put("SuspendH1H3", "ACTION_SUSPENDH1H3_TRANS");
		hash.put("RecoverH1", "ACTION_RECOVERH1_TRANS");
		hash.put("RecoverH2", "ACTION_RECOVERH2_TRANS");
		hash.put("RecoverH3", "ACTION_RECOVERH3_TRANS");
		hash.put("Release I/O", "ACTION_UNFREEZE_TRANS");
		hash.put("Hyperswap", "ACTION_HYPERSWAP_TRANS");
		hash.put("Stop", "ACTION_STOP_TRANS");
		hash.put("Re-enable Copy to Site 1", "ACTION_RENABLE_SITE1_TRANS");
		hash.put("Re-enable Copy to Site 2", "ACTION_RENABLE_SITE2_TRANS");
		hash.put("Re-enable Copy to Site 3", "ACTION_RENABLE_SITE3_TRANS");
		
		//subsystem status
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[0], "SUBSYSTEM_CONNECTIVITY_UNKNOWN_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[1], "SUBSYSTEM_CONNECTIVITY_CONNECTED_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[2], "SUBSYSTEM_CONNECTIVITY_DISCONNECTED_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[3], "SUBSYSTEM_CONNECTIVITY_CONNECTING_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[4], "SUBSYSTEM_CONNECTIVITY_AUTH_FAILURE_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[5], "SUBSYSTEM_CONNECTIVITY_CONN_FAILURE_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[6], "SUBSYSTEM_CONNECTIVITY_COMM_FAILURE_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[7], "SUBSYSTEM_CONNECTIVITY_SSL_FAILURE_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[8], "SUBSYSTEM_CONNECTIVITY_CONFIG_FAILURE_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[9], "SUBSYSTEM_CONNECTIVITY_CLUSTER_MISMATCH_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[10], "SUBSYSTEM_CONNECTIVITY_CONN_TIMEOUT_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[11], "SUBSYSTEM_CONNECTIVITY_AMBIGUOUS_LOCALHOST_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[12], "SUBSYSTEM_CONNECTIVITY_MAX_SERVER_CONN_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[13], "SUBSYSTEM_CONNECTIVITY_UNSUPPORTED_SERVER_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[14], "SUBSYSTEM_CONNECTIVITY_CONNECTION_NOT_USED_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[15], "SUBSYSTEM_CONNECTIVITY_DEVICES_NOT_CONNECTED_TRANS");
		hash.put(ServerConfig.CONNECTION_STATUS_STRINGS[16], "SUBSYSTEM_CONNECTIVITY_CONTROLLER_DISCONNECTED_TRANS");
			
		//ha command
		hash.put("Reconnect", "HA_COMMAND_RECONNECT_TRANS");
		hash.put("Define Standby", "HA_COMMAND_DEFINE_STANDBY_TRANS");
		hash.put("Remove Standby", "HA_COMMAND_REMOVE_STANDBY_TRANS");
		hash.put("Remove Active", "HA_COMMAND_REMOVE_ACTIVE_TRANS");
		hash.put("Set this Server as Standby", "HA_COMMAND_SET_SERVER_AS_STANDBY_TRANS");
		hash.put("Takeover", "HA_COMMAND_TAKEOVER_TRANS");
		
		//option
		hash.put("Incremental", "OPTION_INCREMENTAL_TRANS");
		hash.put("Persistent", "OPTION_PERSISTENT_TRANS");
		hash.put("No Copy", "OPTION_NO_COPY_TRANS");
		hash.put("FAIL_FC_SEFC_OUT_OF_SPACE", "OPTION_FAIL_FC_SEFC_TRANS");
		hash.put("RESET_SECONDARY_RESERVE", "OPTION_RESET_SECONDARY_RESERVE_TRANS");
		hash.put("FREEZE_AND_STOP", "OPTION_FREEZE_AND_STOP_TRANS");
		hash.put("RPO", "OPTION_RPO_TRANS"); 
		
		//ha status
		hash.put("Unknown", "HA_STATUS_UNKNOWN_TRANS");
		hash.put("No Standby", "HA_STATUS_NO_STANDBY_TRANS");
		hash.put("Synchronization Pending", "HA_STATUS_SYNC_PENDING_TRANS");
		hash.put("Synchronized", "HA_STATUS_SYNCHRONIZED_TRANS");
		hash.put("Disconnected", "HA_STATUS_DISCONNECTED_TRANS");
		hash.put("Disconnected Consistent", "HA_STATUS_DISCONNECTED_CONSISTENT_TRANS");
		
		return hash;
	}
	
	/**
	 * Returns the CSM client, waiting until the default connection
	 * is connected.
	 * 
	 * @return The CSM Client.
	 */
	private CSMClient getClient() {
		if(csmClient == null) {
			CSMConnectionAgent agent =
				(CSMConnectionAgent)ConnectionFactory.getDefaultConnection();
			// Retries every 5 seconds with no limit and fetches the default connection anew each
			// time. An interrupt is swallowed, and the loop simply goes on.
			while(!agent.isConnected()) {
				logger.info("getClient", 
					"Waiting for the csm client to become connected");
				//sleep for 5 seconds
				try {Thread.sleep(5000);}
				catch(InterruptedException e){}
				agent = (CSMConnectionAgent)
					ConnectionFactory.getDefaultConnection();
			}
			if(agent.isConnected()) {
				csmClient = agent.getCSMClient();
			}
		}
		return csmClient;
	}
	
	/**
	 * Private constructor.
	 */
	private MessageHandler() {
		// Field initializers, including logger and insertsToTranslate, have already run when this
		// body starts.
		logger.info("MessageHandler", "MessageHandler is being created");
		messageQueue = new LinkedList<LogEvent>();
		updateList = new LinkedList<LogEvent>();
		// Blocks until connected. Later methods use csmClient directly and never call getClient
		// again.
		csmClient = getClient();
		try {
			SessionMgrInterface sessionMgr = csmClient.getSessionMgr();
			// The listener is added before the recent events are fetched, so events raised between
			// the two calls still reach the queue.
			if (sessionMgr != null) {
				//add listener
				sessionMgr.addLogEventListener(this);
				//get the events we've missed.
				LogEventBundle bundle = 
					sessionMgr.getRecentTopLevelLogEvents(maxSize);
				LogEvent[] events = bundle.getQueryEvents();
				// Walking from the last index puts events[0] at the tail of the queue, the place
				// getNewMessages reads as the newest.
				if (events != null) {
					//add events to the queue
					for (int i = events.length - 1; i >= 0; i--) {
						logMessageAdded(events[i]);
					}
				}
			}
			else {
				logger.error("MessageHandler()", 
						"Session Manager is null!!!");
			}
		} catch (CSMException e) {
			// On failure the queue stays as it is, and the requery timer below is still started.
			logger.error("MessageHandler()", 
					"Exception occurred in constructor", e);
		}
		//start the requery timer
		requeryTimer = new Timer(true);
		// Timer.schedule takes the first delay and then the period. Both constants are 86,400,000
		// ms, so the first requery runs 24 hours after creation and then every 24 hours. The
		// daemon timer does not keep the JVM alive.
		requeryTimer.schedule(new RequeryMessagesTimerTask(), PERIOD_TIME, 
			DELAY_TIME);
	}
	
	/**
	 * Requeries the server for the recent messages and rebuilds
	 * the list from them.
	 */
	private class RequeryMessagesTimerTask extends TimerTask {

		/**
		 * Refreshes the list.
		 */
		public void run() {
			logger.info("run", "requerying messages");
			SessionMgrInterface sessionMgr = csmClient.getSessionMgr();
			LogEventBundle bundle = null;
			
		    if (sessionMgr != null) {
		    	try {
		    		// Set before the server call and outside the lock, so that events arriving
		    		// during the fetch are also copied to updateList. Every return path below
		    		// clears the flag again.
		    		isUpdatingList = true;
		    		bundle = sessionMgr.getRecentTopLevelLogEvents(maxSize);
		    	}
				catch(CSMException e) {
					logger.error("run", 
						"CSMException occurred",
						e);
					isUpdatingList = false;
					return;
				}
			}
		    else {
		    	logger.error("run", "Session Manager is null!!!");
		    	isUpdatingList = false;
		    	return;
		    }
		    
		    synchronized (messageQueue) {
		    	logger.info("run", "obtained lock");
		    	logger.info("run", 
		    		"original length: " + messageQueue.size());
		    	LogEvent[] events = bundle.getQueryEvents();
		    	if (events != null) {
		    		messageQueue.clear();
			    	for (int i = events.length - 1; i >= 0; i--) {
					    // The internal add is used because this thread holds the lock while
					    // isUpdatingList is true. logMessageAdded would copy each event back into
					    // updateList.
					    logMessageAddedInternal(events[i]);
					}
				}
		    	else {
		    		logger.info("run", "events is null --- keeping old list");
		    	}
		    	
		    	logger.info("run", "update list size: " + updateList.size());
		    	// Events received during the fetch are appended again unless the list already
		    	// holds one with the same id. updateList is emptied either way, including when the
		    	// old list was kept because events was null.
		    	Iterator iter = updateList.iterator();
		    	while (iter.hasNext()) {
		    		LogEvent nextEvent = (LogEvent) iter.next();
		    		//make sure this isn't in the main list
		    		boolean exists = false;
		    		Iterator iterMain = messageQueue.iterator();
		    		while (iterMain.hasNext()) {
		    			if (nextEvent.getId() == 
		    				((LogEvent)iterMain.next()).getId()) {
		    				exists = true;
		    				break;
		    			}
		    		}
		    		if (!exists) {
		    			logMessageAddedInternal(nextEvent);
		    		}
		    		iter.remove();
		    	}
		    	logger.info("run", "new length: " + messageQueue.size());
		    	isUpdatingList = false;
		    }
		    logger.info("run", "done requerying messages");
		}
	}
	
	/**
	 * A timer to keep updating the list.
	 */
	private Timer requeryTimer;
	
	/**
	 * Delay before the first requery.
	 */
	private static final long PERIOD_TIME =  
		1000 * 60 * 60 * 24;
	
	/**
	 * How often the list is requeried
	 */
	private static final long DELAY_TIME =  
		1000 * 60 * 60 * 1 * 24;
	
	/**
	 * This method is called when a log message is added.
	 * 
	 * @param event The log event added.
	 */
	public void logMessageAdded(LogEvent event) {
		if (isMessageValid(event)) {
			synchronized(messageQueue) {
				// While a requery runs the event goes to both lists. messageQueue is about to be
				// cleared, and updateList carries the event over into the rebuilt list.
				if (isUpdatingList) {
					updateList.addLast(event);
				}
				messageQueue.addLast(event);
				// Caps the queue at maxSize (1000) by dropping the oldest event at the head, one
				// per add.
				if (messageQueue.size() > maxSize) {
					messageQueue.removeFirst();
				}
			}
		}
	}
	
	/**
	 * This method is called when a log message is added.
	 * Note, this method only should be called internally.
	 * This method is helpful for when you have outer flags
	 * controlling the list and this would allow you not
	 * to have to handle the updateList.
	 * 
	 * @param event The log event added.
	 */
	private void logMessageAddedInternal(LogEvent event) {
		// Does not touch updateList. The requery calls this while it already holds the lock, and
		// Java monitors may be taken again by the same thread.
		if (isMessageValid(event)) {
			synchronized(messageQueue) {
				messageQueue.addLast(event);
				if (messageQueue.size() > maxSize) {
					messageQueue.removeFirst();
				}
			}
		}
	}
	
	/**
	 * Checks if a message is valid for showing on the message console.
	 * 
	 * @param event The LogEvent.
	 * 
	 * @return true if the event is valid, false otherwise.
	 */
	private boolean isMessageValid(LogEvent event) {
		// Events with a null or empty message id never enter the queue, so queued events always
		// have a key for getMessageHtml.
		if (event.getMsgID() != null && !event.getMsgID().equals("")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the header for the messages console/session messages page.
	 * 
	 * @param title The title of the page.
	 * @param processor The ClientProcessor.
	 * 
	 * @return A string of html for the header.
	 */
	private StringBuffer getConsoleHeader(String title, 
		ClientProcessor processor) {
		
		StringBuffer html = new StringBuffer("");
		html.append("<div id='consoleheader'>");
		html.append("<table id= 'pageTitle' width='100%' cellSpacing='0px'>");
		html.append("<tr><td><br /></td></tr>");
		html.append("<tr><td width='50%' ><h1 style='display:inline;'>")
			.append(title);
		html.append("</h1></td>");
		// The time shown is when the page is built, not when any message arrived.
		String updateTime = MessageProvider.getFormattedDate(
			processor.getLocale(), new Date());
		html.append("<td><p id='pageUpdateTime' align= 'right'>");
		String lastUpdate = 
			JSVariableReader.getVariableFromFile("StrConsole.js", 
				"CONSOLE_LAST_UPDATE", processor.getLocale(), "Last Update: ");
		html.append("<b>").append(lastUpdate).append("</b>")
			.append(" ").append(updateTime);
		html.append("</p></td>");
		html.append("</tr></table><br/>");
		html.append("</div><br />");
		
		return html;
	}
	
	/**
	 * This method is called by the console page to display
	 * all the current messages.
	 * 
	 * @param processor The ClientProcessor object.
	 * 
	 * @return The html representing the messages.
	 */
	public String getHTMLResponse(ClientProcessor processor) {
		logger.info("getHTMLResponse", "Console request");
		
		StringBuffer html = new StringBuffer("");
		
		html.append(
			getConsoleHeader(
			JSVariableReader.getVariableFromFile("StrConsole.js", 
				"CONSOLE_TITLE", processor.getLocale(), "Console"), processor));
		
		html.append("<table><tbody id=\"consoleTableBody\" >");
		// The lock is held while every row is rendered, so incoming events and the requery wait
		// for the whole page.
		synchronized (messageQueue) {
			Iterator iter = messageQueue.iterator();
			while (iter.hasNext()) {
				LogEvent nextEvent = (LogEvent) iter.next();
				String eventText = 
					EncodingUtils.unicodeToAscii(
						getMessage(nextEvent, processor));
				html.append("<tr>");
				html.append(eventText)
					.append(System.getProperty("line.separator"));
				html.append("</tr>");
			}
		}
		html.append("</tbody></table>");
		
		return JSVariableReader.getHTMLUnicodeFromJsString(html.toString());
	}
	
	/**
	 * Returns the message as a peice of html.
	 *
	 * @param event The LogEvent to convert.
	 * @param processor The ClientProcessor.
	 * 
	 * @return The HTML representing the log event.
	 */
	private String getMessage(LogEvent event, ClientProcessor processor) {
		StringBuffer html = new StringBuffer("");
		//the image/icon that signifies the type of message
		html.append("<td>");
		html.append(getImageHtml(event, processor));
		html.append("</td><td>");
		//the message itself
		html.append(getMessageHtml(event, processor));
		html.append("</td>");
		//show children link
		if (event.getNumChildren() > 0) {
			html.append("</tr>");
			html.append("<tr>");
			String imgLoc = JSVariableReader.getVariableFromFile("Utility" 
				+ JSVariableReader.FILE_SEPARATOR, "Images.js", 
				"IMG_LOC", processor, "theme/pictures/", false);
			String indentImage = 
				JSVariableReader.getVariableFromFile("Utility" 
				+ JSVariableReader.FILE_SEPARATOR, "Images.js", 
				"IMG_CONSOLE_INDENT", processor, 
				"console_indent.gif", false);
			String altText =
				JSVariableReader.getVariableFromFile("StrConsole.js", 
				"CONSOLE_ALT_TEXT_INDENT", processor.getLocale(), 
				"Indentation Image");
			html.append("<td><img src=\"")
				.append(imgLoc).append(indentImage).append("\" alt=\"")
				.append(altText).append("\"></td>");
			html.append("<td>");
			html.append(getChildLinkHTML(event, processor));
			html.append("</td>");
		}		
		return html.toString();
	}
	
	/**
	 * Builds the link to the child console page.
	 * 
	 * @param event The LogEvent to show link for.
	 * @param processor The ClientProcessor.
	 * 
	 * @return A string buffer containing the link.
	 */
	private Object getChildLinkHTML(LogEvent event, ClientProcessor processor) {
		String numChildren;
		StringBuffer html = new StringBuffer("");
		// The parent id goes into a single-quoted JavaScript string inside the onclick handler.
		StringBuffer param = 
			new StringBuffer("'ChildConsole.jsp?parentId=")
				.append(Long.toString(event.getId())).append("'");
		html.append("<a href=\"#\" onclick=\"openChildPage(" + param + ")")
			.append(";return false;\" >");
		numChildren = 
			JSVariableReader.getVariableFromFile("StrConsole.js", 
				"CONSOLE_NUM_CHILDREN", processor.getLocale(), 
				"{1} children messages");
		numChildren = insertChildren(event.getNumChildren(), numChildren);
		html.append(numChildren).append("</a>");
		return html;
	}
	
	/**
	 * Inserts the number of children into the string for num children.
	 *
	 * @param numChildren The number of children.
	 * @param numChildrenLabel The number of children message with {1} in it.
	 * 
	 * @return A string containing the number of children with the label inserted.
	 */
	private String insertChildren(int numChildren, String numChildrenLabel) {
		// Only the first {1} is replaced; without one the count is put in front. With 3, "{1}
		// children messages" gives "3 children messages" and "children" gives "3children".
		int start = numChildrenLabel.indexOf("{1}");
		if (start >= 0) {
			return numChildrenLabel.substring(0, start) 
				+ Integer.toString(numChildren) 
				+ numChildrenLabel.substring(start + 3);
		}
		else {
			return Integer.toString(numChildren) 
				+ numChildrenLabel;
		}
	}
	
	/**
	 * Returns the HTML stuff for the message text.
	 *
	 * @param event The LogEvent.
	 * @param processor The ClientProcessor.
	 * 
	 * @return The HTML for the message.
	 */
	private StringBuffer getMessageHtml(LogEvent event, 
		ClientProcessor processor) {
		
		StringBuffer html = new StringBuffer("");
		
		// The key is used below without a null check, and only queued events have passed
		// isMessageValid.
		String key = event.getMsgID();
		Date date = event.getTimestamp();
		// A missing timestamp shows the current time instead.
		if (date == null)
			date = new Date();
		html.append(MessageProvider.getFormattedDate(processor.getLocale(), 
			date));
		html.append(" : ");
		// The user name is escaped, so markup in it prints as text. Escaping leaves "Server"
		// unchanged, so the comparison below still matches.
		String user = escapeHtml(event.getUser());
		// A null user is shown as the localized "SYSTEM".
		if (user == null) {
			//separate for more accurate l10n.
			user = JSVariableReader.getVariableFromFile("StrConsole.js", "CONSOLE_USER_SYSTEM", processor.getLocale(), "SYSTEM");
		}
		if (user.equals("Server")) {
			user = JSVariableReader.getVariableFromFile("StrInternalStrings.js", 
				"USER_ROLE_SERVER_TRANS", processor.getLocale(), user);
		}
		html.append(user);
		html.append(" : ");
		html.append("<a href=\"").append(MessageProvider.getHelpURL(key));
		html.append("\" >").append(key).append("</a>");
		html.append(" :");
		//get message
		StringBuffer message = new StringBuffer("");
		String[] inserts = 
			MessageProvider.replaceInsertsWithHelpLinks(key, event.getInserts(), 
			processor.getLocale());
		//translate inserts if necessary
		translateInserts(inserts, processor.getLocale());
		//make the array to pass in, with a placeholder in front
		String[] msgInserts = new String[inserts.length + 1];
		// Slot 0 holds the placeholder, so the real inserts fill {1}, {2} and so on. The
		// placeholder and the bracketed text around it are cut out below.
		msgInserts[0] = "REPLACEME";
		for (int i = 0; i < inserts.length; i++) {
			msgInserts[i + 1] = inserts[i];
		}
		message.append(MessageProvider.getMessage(key, msgInserts, 
			processor.getLocale(), false));
		//get rid of the message key string from the begining
		int start = message.indexOf(key);
		int end = start + key.length();
		// The formatted text is expected to begin with the key. The key is cut off only when it
		// sits at index 0; otherwise the whole text is kept and the mismatch is logged.
		if (end > -1 && message.indexOf(key) == 0) {
			message = new StringBuffer(
				message.substring(end, message.length()));
		}
		else {
			logger.error("getMessageHtml", "MsgKey not at start of String. " +
				"start = " + message.indexOf(key) + ", end = " + end);
		}
		
		//now take out replaceme for links
		int restart = message.indexOf("REPLACEME");
		// If the placeholder sits inside [...], the whole bracketed span is removed: "see [x
		// REPLACEME] now" becomes "see  now". A span that ends the text cuts it at the '['.
		// Without brackets only the 9 characters of "REPLACEME" are removed.
		if (restart > -1) {
			int startLink = message.substring(0, restart).lastIndexOf("[");
			int endLink = message.indexOf("]", restart);
			if (startLink > -1 && endLink > -1 && 
				endLink + 1 < message.length()) {
				String msg1 = message.substring(0, startLink);
				String msg2 = 
					message.substring(endLink + 1, message.length());
				message = new StringBuffer(msg1).append(msg2);
			}
			else if (startLink > -1 && endLink > -1) {
				message = new StringBuffer(
					message.substring(0, startLink));
			}
			else if (restart + 9 < message.length()) {
				String msg1 = 
					message.substring(0, restart);
				String msg2 = 
					message.substring(restart + 9, message.length());
				message = new StringBuffer(msg1).append(msg2);
			}
			else {
				message = new StringBuffer(
					message.substring(0, restart));
			}
		}
		html.append(message);
		
		return html;
	}

	/**
	 * Escapes the html special characters in the given text.
	 * 
	 * @param text The text to escape, may be null.
	 * 
	 * @return The escaped text, or null if text is null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces matching inserts in the array itself. An insert with no entry keeps its English
	 * text, which is also passed as the fallback for the lookup.
	 */
	private void translateInserts(String[] inserts, Locale locale) {
		if (inserts != null) {
			for (int i = 0; i < inserts.length; i++) {
				//possibly change insert
				if (insertsToTranslate.containsKey(inserts[i])) {
					inserts[i] = JSVariableReader.getVariableFromFile("StrInternalStrings.js", 
						(String)insertsToTranslate.get(inserts[i]), 
						locale, inserts[i]);
				}
			}
			
		}
	}

	/**
	 * Returns the parent html+js stuff.
	 * 
	 * @param event The parent LogEvent.
	 * @param processor The ClientProcessor obj.
	 * 
	 * @return The description of the parent in html/js.
	 */
	private StringBuffer getParentHtml(LogEvent event, 
		ClientProcessor processor) {
		
		StringBuffer html = new StringBuffer("");
		
		//image html
		html.append("<td>");
		html.append(getImageHtml(event, processor));
		// colspan 2 lets the parent message span both the indent column and the message column of
		// the child rows below.
		html.append("</td><td colspan=\"2\" >");
		//the message itself
		html.append(getMessageHtml(event, processor));
		html.append("</td>");
		
		return html;
	}
	
	/**
	 * Returns the html for the image element
	 * 
	 * @param event The log event to show the image for
	 * @param processor The ClientProcessor obj
	 * 
	 * @return A string containing the html for the image
	 */
	private StringBuffer getImageHtml(LogEvent event, ClientProcessor processor) {
		StringBuffer html = new StringBuffer("");
		// Type 0 shows as normal, 1 as warning, and every other value as error.
		switch (event.getMsgType()) {
			case 0:
				String normalText = 
					JSVariableReader.getVariableFromFile("StrMainPage.js", "STATUS_NORMAL_NUM", processor.getLocale(), "normal");
				html.append("<img src=\"theme/pictures/normal16.gif\" alt=\"" 
					+ normalText);
				html.append("\" ></img>");
				break;
			case 1:
				String warningText = 
					JSVariableReader.getVariableFromFile("StrMainPage.js", "STATUS_WARNING_NUM", processor.getLocale(), "warning");
				html.append("<img src=\"theme/pictures/warning16.gif\" alt=\"" 
					+ warningText);
				html.append("\" ></img>");
				break;
			default:
				String errorText = 
					JSVariableReader.getVariableFromFile("StrMainPage.js", "STATUS_ERROR", processor.getLocale(), "error");
				html.append("<img src=\"theme/pictures/error16.gif\" alt=\"" 
					+ errorText);
				html.append("\" ></img>");
		}
		
		return html;
	}
	
	/**
	 * Returns the new messages in the list to be pushed to the client.
	 * 
	 * @param lastMessageIdStr The last message id integer as string.
	 * @param processor The ClientProcessor
	 * 
	 * @return A string of html to be pushed to the client
	 */
	public String getNewMessages(String lastMessageIdStr, 
		ClientProcessor processor) {
		
		StringBuffer message = new StringBuffer("");
		
		//get the last message in the queue
		long newestId = -1;
		long messageId = -1;
		try {
			// A missing or non-numeric id leaves messageId at -1. The walk below then stops only
			// at an event with id -1, otherwise sending the whole queue.
			messageId = Long.parseLong(lastMessageIdStr);
			newestId = messageId;
		}
		catch (NumberFormatException e) {
			//do nothing
		}
		synchronized (messageQueue) {
			if (!messageQueue.isEmpty()) {
				//get the last message in the queue
				ListIterator iter = messageQueue.listIterator();
				//goto the end
				LogEvent nextEvent = null;
				while (iter.hasNext()) {
					nextEvent = (LogEvent) iter.next();
				}
				//go back one
				nextEvent = (LogEvent) iter.previous();
				if (nextEvent != null) {
					newestId = nextEvent.getId();
					//only add messages if something has changed
					if (nextEvent.getId() != messageId) {
						//get this event as xml and append it
						message = 
							getMessageAsXml(nextEvent, processor)
								.append(message);
						//keep adding to the front of message
						while (iter.hasPrevious()) {
							// Stops at the client's last-seen event; if that id has left the
							// queue, everything is sent. Each event is put in front, so the output
							// runs from oldest to newest.
							nextEvent = (LogEvent) iter.previous();
							//check if we have gone back enough
							if (nextEvent.getId() == messageId) {
								break; //we've gone far enough back
							}
							else {
								message = 
									getMessageAsXml(nextEvent, processor)
									.append(message);
							}
						}
					}
				}
			}
		}
		// newestId is what the client sends back next time. With an empty queue it echoes the
		// client's id, or -1.
		StringBuffer response = 
			new StringBuffer("<lastConsoleMessage msgId=\"")
				.append(Long.toString(newestId)).append("\" />")
			.append(message);
		
		//escape and return response
		return JSVariableReader.getHTMLUnicodeFromJsString(
			EncodingUtils.unicodeToAscii(response.toString()));
	}
	
	/**
	 * Returns the new messages for a specified session in the list to be pushed to the client.
	 * 
	 * @param session The session to return messages for.
	 * @param lastMessageIdStr The last message id integer as string.
	 * @param processor The ClientProcessor
	 * 
	 * @return A string of html to be pushed to the client
	 */
	public String getNewSessionMessages(String session, String lastMessageIdStr,
			ClientProcessor processor) {
		StringBuffer message = new StringBuffer("");
		
		//get the last message in the queue
		long newestId = -1;
		long messageId = -1;
		try {
			messageId = Long.parseLong(lastMessageIdStr);
			newestId = messageId;
		}
		catch (NumberFormatException e) {
			//do nothing
		}
		synchronized (messageQueue) {
			if (!messageQueue.isEmpty()) {
				//get the last message in the queue
				ListIterator iter = messageQueue.listIterator();
				//goto the end
				LogEvent nextEvent = null;
				while (iter.hasNext()) {
					nextEvent = (LogEvent) iter.next();
				}
				//go back one
				nextEvent = (LogEvent) iter.previous();
				if (nextEvent != null) {
					// The cursor moves to the newest event of any session, so events from other
					// sessions are passed over for good and not resent.
					newestId = nextEvent.getId();
					//only add messages if something has changed
					if (nextEvent.getId() != messageId) {
						//get this event as xml and append it
						String eventSession = nextEvent.getSession();
						// Events without a session never match.
						if (eventSession != null && eventSession.equals(session)) {
							message = 
								getMessageAsXml(nextEvent, processor)
									.append(message);
						}
						//keep adding to the front of message
						while (iter.hasPrevious()) {
							nextEvent = (LogEvent) iter.previous();
							//check if we have gone back enough
							if (nextEvent.getId() == messageId) {
								break; //we've gone far enough back
							}
							else {
								eventSession = nextEvent.getSession();
								if (eventSession != null && eventSession.equals(session)) {
									message = 
										getMessageAsXml(nextEvent, processor)
										.append(message);
								}
							}
						}
					}
				}
			}
		}
		StringBuffer response = 
			new StringBuffer("<lastConsoleMessage msgId=\"")
			.append(Long.toString(newestId)).append("\" />")
			.append(message);
		
		//escape and return response
		return JSVariableReader.getHTMLUnicodeFromJsString(
				EncodingUtils.unicodeToAscii(response.toString()));
	}
		
	/**
	 * Builds the message as xml.
	 * 
	 * @param event The LogEvent to build xml for.
	 * @param processor The ClientProcessor object.
	 * 
	 * @return The StringBuffer containing xml for a LogEvent.
	 */
	private StringBuffer getMessageAsXml(LogEvent event, 
		ClientProcessor processor) {
		
		StringBuffer sb = new StringBuffer("");
		//get the image and stuff and append it
		sb.append(XMLUtils.createOpenTag("event"));
		//image entry
		sb.append(XMLUtils.createOpenTag("image"));
		// Fragments go inside CDATA so their HTML needs no XML escaping.
		sb.append("<![CDATA[");
		sb.append(getImageHtml(event, processor));
		sb.append("]]>");
		sb.append(XMLUtils.createCloseTag("image"));
		//message text
		sb.append(XMLUtils.createOpenTag("messagetxt"));
		sb.append("<![CDATA[");
		sb.append(getMessageHtml(event, processor));
		sb.append("]]>");
		sb.append(XMLUtils.createCloseTag("messagetxt"));
		//show children link
		if (event.getNumChildren() > 0) {
			sb.append(XMLUtils.createOpenTag("children"));
			sb.append("<![CDATA[");
			sb.append(getChildLinkHTML(event, processor));
			sb.append("]]>");
			sb.append(XMLUtils.createCloseTag("children"));
		}
		sb.append(XMLUtils.createCloseTag("event"));
		
		return sb;
	}

	/**
	 * Shuts down this message handler.  Only call this when
	 * closing down this webapp.
	 */
	public void shutdown() {
		logger.info("shutdown", "MessageHandler is shutting down");
		try {
			SessionMgrInterface sessionMgr = csmClient.getSessionMgr();
			if (sessionMgr != null) {
				sessionMgr.removeLogEventListener(this);
			}
		} catch (Exception e) {
			logger.error("shutdown()", "Exception occurred while shutting "
					+ "down", e);
		}
		// After this, getInstance returns null.
		singleton = null;
	}
	
	/**
	 * Returns the html for the child messages console.
	 * 
	 * @param messageIdStr The id of the parent message in the string form.
	 * @param processor The ClientProcessor.
	 * 
	 * @return The html (possibly containing an error message)
	 */
	public String getChildMessagesHTML(String messageIdStr, 
		ClientProcessor processor) {
		
		logger.info("getChildMessagesHTML", "Child Console request");
		
		StringBuffer html = new StringBuffer("");
		// Every failure returns the localized internal error text, except a CSMException. That is
		// logged and falls through, returning whatever html was built, possibly none.
		if (messageIdStr != null) {
			//get the parent event id requested
			long messageId = -1;
			try {
				messageId = Long.parseLong(messageIdStr);
			}
			catch (NumberFormatException e) {
				logger.error("getChildMessagesHTML", "Exception occurred", e);
				return JSVariableReader.getVariableFromFile("StrConsole.js", "CONSOLE_INTERNAL_ERROR", processor.getLocale(), "Internal Error occurred");
			}
			//get the session manager.
			SessionMgrInterface sessionMgr = csmClient.getSessionMgr();
			//make sure this isn't null
			if (sessionMgr != null) {
				//get the log event bundle for this parent event
				LogEventBundle eventBundle = null;
				try {
					eventBundle = 
						sessionMgr.getLogEventBundle(messageId);
					//test if bundle was retrieved correctly
					if (eventBundle.getResultType() == CmdResult.INFO_RESULT) { //ok
						//add the headers
						html.append(
							getConsoleHeader(
							JSVariableReader.getVariableFromFile("StrConsole.js", 
								"CONSOLE_TITLE", processor.getLocale(), 
								"Console"), processor));
						//build parent message
						html.append(
							"<table><tbody id=\"consoleTableBody\" >");
						html.append("<tr>");
						LogEvent parentEvent = eventBundle.getParentEvent();
						html.append(getParentHtml(parentEvent, processor));
						html.append("</tr>");
						
						LogEvent[] childrenEvents = 
							eventBundle.getChildrenEvents();
						int numChildren = childrenEvents.length;
						for (int i = 0; i < numChildren; i++) {
							//the image/icon that signifies the 
							//type of message
							//and message itself
							html.append("<tr>");
							// Only the last child uses the IMG_CONSOLE_INDENT image; earlier
							// children use IMG_CONSOLE_INDENT_MID.
							String lastImage;
							String imgLoc;
							String imgName;
							String altText;
							//if last message handle differently.
							if (i == numChildren -1) {
								imgLoc = 
									JSVariableReader.getVariableFromFile("Utility" 
										+ JSVariableReader.FILE_SEPARATOR, 
										"Images.js", 
										"IMG_LOC", processor, 
										"theme/pictures/", false);
								imgName = 
									JSVariableReader.getVariableFromFile("Utility" 
										+ JSVariableReader.FILE_SEPARATOR, 
										"Images.js", 
										"IMG_CONSOLE_INDENT", 
										processor, "console_indent.gif", false);
								altText = JSVariableReader.getVariableFromFile("StrConsole.js", "CONSOLE_ALT_TEXT_INDENT", processor.getLocale(), "Indentation Image");
								lastImage = "<td><img src=\"" + imgLoc 
								+ imgName + "\" alt=\"" + altText + "\"></td>";
							}
							else { //not last message
								imgLoc = 
									JSVariableReader.getVariableFromFile("Utility" 
										+ JSVariableReader.FILE_SEPARATOR, 
										"Images.js", 
										"IMG_LOC", processor, 
										"theme/pictures/", false);
								imgName = 
									JSVariableReader.getVariableFromFile("Utility" 
										+ JSVariableReader.FILE_SEPARATOR, 
										"Images.js", 
										"IMG_CONSOLE_INDENT_MID",
										 processor, "consoleindent_mid.gif", 
										 false);
								altText = JSVariableReader.getVariableFromFile("StrConsole.js", "CONSOLE_ALT_TEXT_INDENT", processor.getLocale(), "Indentation Image");
								lastImage = "<td><img src=\"" + imgLoc 
								+ imgName + "\" alt=\"" + altText + "\"></td>";
							}
							html.append(lastImage);
							html.append(getMessage(childrenEvents[i], 
								processor));
							html.append("</tr>");
						}
						html.append("</tbody></table>");
					}
					else { //bad msg
						logger.error("getChildMessagesHTML", "Error or " +
							"Warning CmdResult with msg id = " + 
							eventBundle.getMsgKey());
						return JSVariableReader.getVariableFromFile(
							"StrConsole.js", "CONSOLE_INTERNAL_ERROR", 
							processor.getLocale(), "Internal Error occurred");
					}
				}
				catch (CSMException e) {
					logger.error("getChildMessagesHTML", "CSMException occurred", e);
				}
			}
			else { //sessionMgr is null
				logger.error("getChildMessagesHTML", "Session Manager " +
					"is null");
				return JSVariableReader.getVariableFromFile("StrConsole.js", "CONSOLE_INTERNAL_ERROR", processor.getLocale(), "Internal Error occurred");
			}
		}
		else { //messageIdStr is null
			logger.error("getChildMessagesHTML", "messageIdStr is null");
			return JSVariableReader.getVariableFromFile("StrConsole.js", "CONSOLE_INTERNAL_ERROR", processor.getLocale(), "Internal Error occurred");
		}
		
		//escape and return response
		return JSVariableReader.getHTMLUnicodeFromJsString(
			EncodingUtils.unicodeToAscii(html.toString()));
	}

	/**
	 * Returns the log event bundle for the specified session.
	 * 
	 * @param sessionId The session ID
	 * 
	 * @return A LogEventBundle
	 */
	public LogEventBundle getSessionMessagesBundle(String sessionId) {
		logger.info("getSessionMessagesBundle", "Filter console request.");
		LogEventBundle bundle = null;
		
		// Each failure returns an empty bundle rather than null.
		if (sessionId != null) {
		
			//make sure this isn't null
			SessionMgrInterface sessionMgr = csmClient.getSessionMgr();
			if (sessionMgr != null) {
				//get the log event bundle
				bundle = null;
				try {
					// At most 100 recent events are requested, against the 1000 kept for the main
					// console.
					bundle = sessionMgr.getRecentSessionLogEvents(sessionId, 
						100);
					logger.info("getSessionMessagesBundle", "bundle retrieved");
				}
				catch (CSMException e) {
					logger.error("getSessionMessagesBundle", "CSMException " +
						"occurred", e);
					return new LogEventBundle(new LogEvent[0]);
				}
			}
			else { //sessionMgr is null
				logger.error("getSessionMessagesBundle", "Session Manager " +
					"is null");
				return new LogEventBundle(new LogEvent[0]);
			}
		}
		else { //sessionId is null
			logger.error("getSessionMessagesBundle", "messageIdStr is null");
			return new LogEventBundle(new LogEvent[0]);
		}
		
		return bundle;
	}

	/**
	 * Returns the html for the session messages page.
	 * 
	 * @param bundle The bundle for the events.
	 * @param sessionId The session id.
	 * @param processor The Client Processor
	 * 
	 * @return The html to push to the client.
	 */
	public String getSessionMessagesHTML(LogEventBundle bundle, 
		String sessionId, ClientProcessor processor) {
		
		StringBuffer html = new StringBuffer("");
		// A null bundle or any result other than INFO_RESULT yields only the localized error text.
		// The session id is escaped before it goes into the title.
		if (bundle != null && bundle.getResultType() == CmdResult.INFO_RESULT) {
			//add the headers
			html.append(getConsoleHeader(escapeHtml(sessionId) + " " + 
				JSVariableReader.getVariableFromFile(
					"StrSessionMessages.js", 
					"SESSION_MESSAGES_TITLE", processor.getLocale(), 
					"Messages"), 
				processor));
			html.append("<table><tbody id=\"consoleTableBody\" >");
			LogEvent[] events = bundle.getQueryEvents();
			if (events != null) {
				int length = events.length;
				logger.info("getSessionMessagesHTML", length 
					+ "events received");
				// Walked from the end as in the constructor, so events[0] becomes the last row.
				for (int i = length - 1; i >= 0; i--) {
					html.append("<tr>");
					//get message
					html.append(getMessage(events[i], processor));
					html.append("</tr>");
				}
			}
			else {
				logger.info("getSessionMessagesHTML", "events are null");
			}
			
			html.append("</tbody></table>");
		}
		else { //bundle is null or error
			logger.error("getSessionMessagesHTML", "Error or Warning " +
				"CmdResult with msg id = " + 
				(bundle != null ? bundle.getMsgKey() : null));
			return JSVariableReader.getVariableFromFile("StrConsole.js", "CONSOLE_INTERNAL_ERROR", processor.getLocale(), "Internal Error occurred");
		}
		
		logger.info("getSessionMessagesHTML", "exit");
		
		//escape and return response
		return JSVariableReader.getHTMLUnicodeFromJsString(
			EncodingUtils.unicodeToAscii(html.toString()));
	}

	
}
