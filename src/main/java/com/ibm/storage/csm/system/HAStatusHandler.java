/*
 * Keeps one shared instance that caches an HA status result for the web pages. It also tracks
 * whether HA is licensed and which role, active or standby, the local server last had, and calls
 * restart on CSMSystem when that role changes. The instance's own thread, started when the class
 * loads, retries every half second to get the default client and register itself as an HA overview
 * listener. Getting a client for the first time also runs the license check. The static action
 * methods forward to the client's HA manager, wrap the reply as a GUI result and clear the cached
 * status, so that the next getHAStatus reads it again.
 */
package com.ibm.storage.csm.system;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAConstants;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.communication.HAOverviewListener;
import com.ibm.csm.common.events.HaOverviewEvent;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLHAResult;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.EncodingUtils;

public class HAStatusHandler extends Thread implements HAConstants,
		HAOverviewListener {

	private static Logger logger = LoggerFactory.getLogger("ServletLogger",
			HAStatusHandler.class);

	public static final String STATUS_NORMAL = "Normal", STATUS_WARNING = "Warning",
			STATUS_ERROR = "Error", STATUS_UNDEFINED = "Undefined";

	/**
	 * Indicates whether the HA License level has not been set.
	 */
	public static final int HA_LICENSE_UNKNOWN = 0;

	/**
	 * Indicates no HA license is installed.
	 */
	public static final int HA_LICENSE_NOT_INSTALLED = 1;

	/**
	 * Indicates HA license has been installed.
	 */
	public static final int HA_LICENSE_INSTALLED = 2;

	/**
	 * Variable that indicates the HA License level.
	 */
	private int haLicenseLevel = HA_LICENSE_UNKNOWN;

	/**
	 * Variable to keep up with the last server role we had seen, so the csm
	 * server is restarted when the role changes.
	 */
	private int lastServerRole = 0;

	/**
	 * The client is created lazily by getClient. It is reset to null after a CSMException in
	 * getHAStatus or haCheckCommand, so the next getClient fetches the default connection again
	 * and rechecks the license.
	 */
	private static CSMClient client = null;

	/**
	 * The eager singleton. Its constructor starts the thread, so the logger and client fields
	 * above must be initialized first, which their earlier position guarantees.
	 */
	private static HAStatusHandler instance = new HAStatusHandler();

	private GUIXMLHAResult haResult = null;

	/**
	 * Milliseconds when haResult was last cached. It starts at 0, so the first licensed
	 * getHAStatus call always finds the cache older than HA_RESULT_AGE.
	 */
	private long haResultTimestamp = 0;

	private static final long HA_RESULT_AGE = 5 * 60 * 1000; // 5 mins expiry

	/**
	 * instance is assigned before start, because the thread's path through getClient and
	 * checkForHALicense reads instance fields.
	 */
	private HAStatusHandler() {
		instance = this;
		instance.start();
	}

	public static HAStatusHandler getInstance() {
		return instance;
	}

	/**
	 * May return null when there is no default connection, in which case the next call tries
	 * again. The license check runs only when a new client is obtained.
	 */
	private static CSMClient getClient() {
		if (client == null) {
			ConnectionAgent cAgent = ConnectionFactory.getDefaultConnection();
			if (cAgent != null) {
				client = ((CSMConnectionAgent) cAgent).getCSMClient();
			}

			if (client != null) {
				checkForHALicense(client);
			}
		}
		return client;
	}

	private static boolean alreadyRunning = false;

	/**
	 * The loop exits only through the break, once addHaOverviewListener returns without a
	 * CSMException. Until then it sleeps 500 ms between attempts, including when getClient returns
	 * null.
	 */
	@Override
	public void run() {
		logger.entry("run");

		if (alreadyRunning) {
			logger.exit("run - already running");
			return;
		}

		alreadyRunning = true;

		boolean registered = false;
		// Retry every half second until the listener is registered.
		while (!registered) {
			CSMClient csmClient = getClient();
			if (csmClient != null) {
				try {
					csmClient.getHAMgr().addHaOverviewListener(this);
					logger.debug("run", "added HAOverviewListener");
					break;
				} catch (CSMException e) {
					logger
							.error("run",
									"Error occurred communicating with client.",
									e);
					registered = false;
				}
			} else {
				logger.error("run", "Client is currently null.");
				registered = false;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// do nothing
			}
		}
		alreadyRunning = false;
		logger.exit("run");
	}

	/**
	 * On a CSMException, returns a result with key IWNG9998E and no inserts, and leaves the cached
	 * status untouched.
	 */
	public static GUIXMLResult setServerAsStandby(CSMClient client,
			String remoteServer) {
		logger.entry("setServerAsStandby", remoteServer);

		GUIXMLResult result = null;
		CmdResult cResult = null;
		try {
			cResult = client.getHAMgr().setServerAsStandby(remoteServer);
			result = new GUIXMLResult(cResult);
			// Render HA result as invalid, unless HA is not licensed: then the pages show that refusal.
			if (!cResult.getMsgKey().equalsIgnoreCase("IWNR3070E")) {
				instance.haResult = null;
			} else {
				instance.haResult = new GUIXMLHAResult(cResult);
			}
		} catch (CSMException csme) {
			logger.error("setServerAsStandby",
					"Error occurred while attempting to set " + remoteServer
							+ " as standby", csme);
			cResult = null;
			result = new GUIXMLResult("IWNG9998E", new String[0]);
		}
		logger.exit("setServerAsStandby", remoteServer, null);
		return result;
	}

	/**
	 * Passes the host name and credentials to the HA manager and handles the reply the same way as
	 * setServerAsStandby.
	 */
	public static GUIXMLResult defineStandbyServer(CSMClient client,
			String hostname, String serverUsername, String serverPassword) {
		logger.entry("defineStandbyServer", hostname);
		GUIXMLResult result = null;
		CmdResult cResult = null;
		try {
			cResult = client.getHAMgr().setStandbyServer(hostname,
					serverUsername, serverPassword);
			result = new GUIXMLResult(cResult);
			// Render HA result as invalid, unless HA is not licensed: then the pages show that refusal.
			if (!cResult.getMsgKey().equalsIgnoreCase("IWNR3070E")) {
				instance.haResult = null;
			} else {
				instance.haResult = new GUIXMLHAResult(cResult);
			}
		} catch (CSMException csme) {
			logger.error("defineStandbyServer",
					"Error occurred while setting standby server to "
							+ hostname, csme);
			cResult = null;
			result = new GUIXMLResult("IWNG9998E", new String[0]);
		}
		logger.exit("defineStandbyServer", hostname, null);

		return result;
	}

	public static GUIXMLResult performTakeover(CSMClient client) {
		logger.entry("performTakeover");
		GUIXMLResult result = null;
		CmdResult cResult = null;

		try {
			cResult = client.getHAMgr().haTakeover();
			result = new GUIXMLResult(cResult);

			// IWNR3070E is the key that checkForHALicense treats as HA not installed, so that
			// reply is cached for the pages to show.
			if (!cResult.getMsgKey().equalsIgnoreCase("IWNR3070E")) {
				instance.haResult = null;
			} else {
				instance.haResult = new GUIXMLHAResult(cResult);
			}
		} catch (CSMException csme) {
			logger.error("performTakeover", "Error performing takeover", csme);
			cResult = null;
			result = new GUIXMLResult("IWNG9998E", new String[0]);
		}
		logger.exit("performTakeover");
		return result;
	}

	/**
	 * Unlike the other actions, the RMCmdResult's item results are copied into both the returned
	 * result and a cached not-licensed result.
	 */
	public static GUIXMLResult reconnectHAServers(CSMClient client) {
		logger.entry("reconnectServer");
		RMCmdResult cResult = null;
		GUIXMLResult result = null;
		try {
			cResult = client.getHAMgr().reconnect();
			result = new GUIXMLResult(cResult);
			result.setResults(cResult.getResults());

			if (!cResult.getMsgKey().equalsIgnoreCase("IWNR3070E")) {
				instance.haResult = null;
			} else {
				instance.haResult = new GUIXMLHAResult(cResult);
				instance.haResult.setResults(cResult.getResults());
			}

		} catch (CSMException csme) {
			logger.error("reconnectHAServers",
					"Error reconnecting the HA servers", csme);
			cResult = null;
			result = new GUIXMLResult("IWNG9998E", new String[0]);
		}
		logger.exit("reconnectHAServers");
		return result;
	}

	/**
	 * The HA status is read first, and only the first listed server is removed. If the status
	 * lists no servers, result stays null and null is returned. The removal goes through the
	 * shared client from getClient(), while the status is read through the passed client.
	 */
	public static GUIXMLResult removePrimaryServer(CSMClient client) {
		logger.entry("removePrimaryServer");
		CmdResult cResult = null;
		GUIXMLResult result = null;
		try {
			if (client != null) {
				HAStatusResult statResult = client.getHAMgr().getHAStatus();
				HAServerInfo servers[] = statResult.getServerInfo();
				if (statResult.getResultType() == CmdResult.INFO_RESULT) {
					if (servers.length > 0) {
						cResult = getClient().getHAMgr().removeHaServer(
								servers[0]);
						result = new GUIXMLResult(cResult);
						instance.haResult = null;
					}
				} else {
					result = new GUIXMLResult(statResult);
					if (!statResult.getMsgKey().equalsIgnoreCase("IWNR3070E")) {
						instance.haResult = null;
					} else {
						instance.haResult = new GUIXMLHAResult(statResult);
					}
				}
			} else {
				logger.error("removePrimaryServer",
						"The client was not valid!");
				result = new GUIXMLResult("IWNG9998E", new String[0]);
			}
		} catch (CSMException csme) {
			logger.error("removePrimaryServer",
					"Error removing alternate servers", csme);
			cResult = null;
			result = new GUIXMLResult("IWNG9998E", new String[0]);
		}
		logger.exit("removeAlternateServer");
		return result;
	}

	/**
	 * Follows the same steps as removePrimaryServer: it reads the status, then removes servers[0]
	 * or returns the non-informational status.
	 */
	public static GUIXMLResult removeAlternateServer(CSMClient client) {
		logger.entry("removeAlternateServer");
		CmdResult cResult = null;
		GUIXMLResult result = null;
		try {
			if (client != null) {
				HAStatusResult statResult = client.getHAMgr().getHAStatus();
				HAServerInfo servers[] = statResult.getServerInfo();
				if (statResult.getResultType() == CmdResult.INFO_RESULT) {
					if (servers.length > 0) {
						cResult = getClient().getHAMgr().removeHaServer(
								servers[0]);
						result = new GUIXMLResult(cResult);
						instance.haResult = null;
					}
				} else {
					result = new GUIXMLResult(statResult);
					if (!statResult.getMsgKey().equalsIgnoreCase("IWNR3070E")) {
						instance.haResult = null;
					} else {
						instance.haResult = new GUIXMLHAResult(statResult);
					}
				}
			} else {
				logger.error("removeAlternateServer",
						"The client was not valid!");
				result = new GUIXMLResult("IWNG9998E", new String[0]);
			}
		} catch (CSMException csme) {
			logger.error("removeAlternateServer",
					"Error removing alternate servers", csme);
			cResult = null;
			result = new GUIXMLResult("IWNG9998E", new String[0]);
		}
		logger.exit("removeAlternateServer");
		return result;
	}

	/**
	 * Returns null when getHAStatus returns null or the status names no remote server.
	 */
	public static String getRemoteServerName() {
		logger.entry("getRemoteServerName");
		String remoteServer = null;
		GUIXMLHAResult haResult = getHAStatus();
		if (haResult != null) {
			remoteServer = haResult.getRemoteServer();
		}
		if (remoteServer == null) {
			logger.info("getRemoteServerName()",
					"There is no remote server.");
		} else {
			logger.info("getRemoteServerName()",
					"Remote server host name is: " + remoteServer);
		}
		logger.exit("getRemoteServerName");
		return remoteServer;
	}

	/**
	 * The standby is whichever side is not active. When the local server is active the remote is
	 * standby, otherwise the local server is.
	 */
	public static String getStandbyServerName() {
		logger.entry("getStandbyServerName");
		String standbyName = null;
		GUIXMLHAResult haResult = getHAStatus();
		if (haResult != null && haResult.isStandbyDefined()) {
			if (haResult.isLocalActive()) {
				standbyName = haResult.getRemoteServer();
			} else {
				standbyName = haResult.getLocalServer();
			}
		}
		if (standbyName == null) {
			logger.info("getStandbyServerName()",
					"There is no standby server.");
		} else {
			logger.info("getStandbyServerName()",
					"Standby server host name is: " + standbyName);
		}
		logger.exit("getStandbyServerName");
		return standbyName;
	}

	/**
	 * The comparison is exact and case-sensitive, so the two host names must be spelled the same
	 * way to count as a match.
	 */
	public static boolean isLocalServerStandby() {
		boolean retVal = false;
		String localHostName = CSMSystem.getInstance().getLocalCSMServerHostname();
		String standbyServer = HAStatusHandler.getStandbyServerName();
		if (localHostName != null && standbyServer != null
				&& standbyServer.equals(localHostName)) {
			retVal = true;
		}
		return retVal;
	}
	
	public static String getLocalServerHostname() {
		return CSMSystem.getInstance().getLocalCSMServerHostname();
	}

	/**
	 * Checks again whether HA is licensed for this Web Server, using the
	 * default client.
	 */
	public static void checkForHALicense() {
		checkForHALicense(getClient());
	}

	/**
	 * When this is reached from getClient, the static client is already set, so getClient() here
	 * returns it rather than recursing. Exceptions are only logged and leave the license level
	 * unchanged.
	 */
	private static void checkForHALicense(CSMClient client) {
		logger.entry("checkForHALicense - licenseLevel = "
				+ instance.haLicenseLevel);
		try {
			HAStatusResult statResult = getClient().getHAMgr().getHAStatus();
			if (statResult.getResultType() == CmdResult.INFO_RESULT) {
				logger.debug("checkForHALicense", "HA license is installed.");
				instance.haLicenseLevel = HA_LICENSE_INSTALLED;
				// Roles are tracked as 0 unknown, 1 active and 2 standby. For example, if
				// lastServerRole is 0 or 2 and the local server is now active, restart is called
				// and the role becomes 1.
				if (statResult.isLocalActive()
						&& instance.lastServerRole != 1) {
					CSMSystem.getInstance().restart();
				} else if (!statResult.isLocalActive()
						&& instance.lastServerRole != 2) {
					CSMSystem.getInstance().restart();
				}

				if (statResult.isLocalActive()) {
					instance.lastServerRole = 1;
				} else {
					instance.lastServerRole = 2;
				}
				instance.haResult = null;
			} else if (statResult.getMsgKey().equalsIgnoreCase("IWNR3070E")) {
				logger.debug("checkForHALicense",
						"HA license is not installed.");
				instance.haResult = new GUIXMLHAResult(statResult);
				instance.haLicenseLevel = HA_LICENSE_NOT_INSTALLED;
				// Recording role 1 means that if a license later appears with this server active,
				// no restart follows, but a standby result would still trigger one.
				instance.lastServerRole = 1;
			} else {
				logger
						.warn(
								"checkForHALicense",
								"Unable to determine if the license is installed or not - HA status is: "
										+ statResult.toString());
				instance.haLicenseLevel = HA_LICENSE_UNKNOWN;
				instance.lastServerRole = 0;
			}
			
		} catch (Exception e) {
			logger.error("checkForHALicense", "Failed check for HA License.",
					e);
		}
		logger.exit("checkForHALicense");
	}

	public static boolean isHALicsenseEnabled() {
		return (instance.haLicenseLevel == HA_LICENSE_INSTALLED);
	}

	/**
	 * Returns the cached result while it is fresh. Otherwise it queries the HA status and builds a
	 * GUI result carrying status level, roles, remote server and allowed commands. It returns null
	 * if the cache is stale and no client is available.
	 */
	public static GUIXMLHAResult getHAStatus() {
		logger.entry("getHAStatus");
		// Without a license, the cached result is returned as is. It may be the not-licensed reply
		// stored by checkForHALicense, or null.
		if (!isHALicsenseEnabled()) {
			logger.exit("getHAStatus - HA Functionality is not enabled.");
			return instance.haResult;
		}
		
		// A status older than HA_RESULT_AGE is read again: an HA change made while this GUI was not
		// connected to its server sent it no event.
		GUIXMLHAResult result = System.currentTimeMillis() - instance.haResultTimestamp > HA_RESULT_AGE ? null : instance.haResult;
		
		try {
			CSMClient csmClient = getClient();
			// A query happens only when the cache was stale or cleared, for example by
			// haOverviewChange or an action method.
			if (csmClient != null && result == null) {
				HAStatusResult statResult = getClient().getHAMgr()
						.getHAStatus();
				result = new GUIXMLHAResult(statResult);
				result.setLocalServer(CSMSystem.getInstance()
						.getLocalCSMServerHostname());
				if (statResult.getResultType() == CmdResult.INFO_RESULT) {
					HAServerInfo servers[] = statResult.getServerInfo();
					int normals = 0, warnings = 0, errors = 0;
					boolean isStandbyDefined = servers != null
							&& servers.length > 0;
					String statusMsg = "No Standby";
					String status = "No Standby";
					String statusLevel = "No Standby";
					result.setStandbyDefined(isStandbyDefined);
					result.setLocalActive(statResult.isLocalActive());
					// Each server overwrites the remote fields, so with several servers the last
					// entry's values remain.
					for (int i = 0; i < servers.length; i++) {
						statusMsg = servers[i].getHaStatus();
						logger
								.debug("getHAStatus", "Status message for servers[" + i + "] (" + servers[i].getServerHostName() + ") = " + servers[i].getHaStatus());
						// HA state 1 maps to Normal, 6 or 0 to Error, and any other state to
						// Warning. With no servers, every status stays "No Standby".
						if (servers[i].getHaState() == 1) {
							status = STATUS_NORMAL;
							statusLevel = status;
						} else if (servers[i].getHaState() == 6
								|| servers[i].getHaState() == 0) {
							statusLevel = STATUS_ERROR;
							logger.debug(
											"getHAStatus",
											"Settings remove server to failed connect...");
							status = STATUS_ERROR;
						} else {
							status = STATUS_WARNING;
							statusLevel = status;
						}

						result.setRemoteServer(servers[i].getServerHostName());
						result.setRemoteServerRole(servers[i].getServerRole());
						result.setCommands(statResult
								.getCommands(servers[i]));
					}

					// With no standby defined, commands are requested for a null server.
					if (!isStandbyDefined) {
						result.setCommands(statResult.getCommands(null));
					}

					result.setStatusLevel(statusLevel);
					result.setHAStatus(statusLevel);
					result.setStatusMessage(statusMsg);
					result.setLocalServerRole((statResult.isLocalActive() ? "ACTIVE"
							: "STANDBY"));
					logger.debug("getHAStatus()", "errorInfo is: "
							+ statResult.getErrorInfo());
					if (statResult.getErrorInfo() != null) {
						result.setMsgKey(statResult.getErrorInfo().getMsgKey());
						result.setInserts(statResult
								.getErrorInfo().getInserts());
						logger.debug("getHAStatus()", "Found errorInfo to be: " + statResult.getErrorInfo().toString(MessageProvider.getProviderName(statResult.getErrorInfo())));
					}
					logger.debug("getHAStatus()", "HAResult is: "
							+ System.getProperty("line.separator")
							+ result.toString());
					// Only informational results are cached, and the timestamp starts the
					// five-minute freshness window.
					if (result != null && statResult.getResultType() == CmdResult.INFO_RESULT) {
						instance.haResult = result;
						instance.haResultTimestamp = System.currentTimeMillis();
					}
					// Calls restart when the role differs from the last one seen, as in
					// checkForHALicense.
					if (statResult.isLocalActive() && instance.lastServerRole != 1) {
						CSMSystem.getInstance().restart();
					} else if (!statResult.isLocalActive()
							&& instance.lastServerRole != 2) {
						CSMSystem.getInstance().restart();
					}

					if (statResult.isLocalActive()) {
						instance.lastServerRole = 1;
					} else {
						instance.lastServerRole = 2;
					}
				} else {
					// The result is not cached and the role is reset to 0. The next informational
					// status then differs from any role and triggers a restart.
					logger.error("getHAStatus()", "HA Status result came back as not INFORMATIONAL: " + statResult.toString(MessageProvider.getProviderName(statResult)));
					result.setMsgKey(statResult.getMsgKey());
					result.setInserts(statResult.getInserts());
					result.setHAStatus("Unknown");
					result.setLocalServerRole("Unknown");
					instance.lastServerRole = 0;
					instance.haResult = null;
					logger.debug("getHAStatus", "haResult: " + result);
				}
			}
		} catch (CSMException csme) {
			// Dropping the client makes the next getClient reconnect and rerun the license check.
			logger.error("getHAStatus", "Error retrieving HA status", csme);
			client = null;
			result = new GUIXMLHAResult("IWNG9998E", new String[0]);
			result.setLocalServer(CSMSystem.getInstance().getLocalCSMServer()
					.getHostname());
			result.setLocalServerRole("Unknown");
			result.setHAStatus("Unknown");
			instance.haResult = null;
			logger.debug("getHAStatus", "haResult: " + result);
		}
		logger.exit("getHAStatus");
		return (result);
	}

	/**
	 * Clearing haResult makes the next licensed getHAStatus query again even within five minutes.
	 * An unlicensed call then returns null.
	 */
	public void haOverviewChange(HaOverviewEvent event) {
		logger.entry("haOverviewChange");
		haResult = null;
		logger.exit("haOverviewChange");
	}

	/**
	 * Asks the HA manager to check a command and appends one commandResultMessage element per
	 * prompt to the result's XML data. The XML data is empty when there are no prompts.
	 */
	public static GUIXMLResult haCheckCommand(String command,
			ClientProcessor processor) {
		CmdResult serverResult = null;
		CheckCmdResult cResult = null;
		GUIXMLResult result = null;
		try {
			CSMClient csmClient = getClient();
			if (csmClient == null) {
				logger.error("haCheckCommand", "Client is currently null.");
				return new GUIXMLResult("IWNG9998E", new String[0]);
			}
			cResult = csmClient.getHAMgr().checkCommand(command);
		} catch (CSMException csme) {
			logger.error("haCheckCommand", "Error retrieving HA status", csme);
			client = null;
			return new GUIXMLResult("IWNG9998E", new String[0]);
		}
		result = new GUIXMLResult(cResult);
		String messageXML = "";
		CmdPrompt cmdPrompts[] = cResult.getCmdPrompts();
		if (cmdPrompts != null) {
			for (int ii = 0; ii < cmdPrompts.length; ii++) {
				messageXML += "<commandResultMessage ";
				// Types 0, 1 and 2 map to YES_NO, OK and CANCEL. Any other type is logged and the
				// element gets no prompttype attribute.
				switch (cmdPrompts[ii].getPromptType()) {
				case 0:
					messageXML += "prompttype='YES_NO'";
					break;
				case 1:
					messageXML += "prompttype='OK'";
					break;
				case 2:
					messageXML += "prompttype='CANCEL'";
					break;
				default:
					logger.debug("haCheckCommand",
							"invalid CmdPromp.resultType: + "
									+ cmdPrompts[ii]
											.getPromptType());
					break;
				}
				messageXML += " >";

				// The prompt's message is localized to the processor's locale and then converted
				// with unicodeToAscii before it is embedded.
				String message = MessageProvider.getMessage(cmdPrompts[ii]
						.getMsgKey(), cmdPrompts[ii].getInserts(), processor
						.getLocale());

				messageXML += EncodingUtils.unicodeToAscii(message);

				messageXML += "</commandResultMessage>";
			}
		}
		result.setXMLData(messageXML);
		return result;
	}
	
	/**
	 * Delegates to ConnectionFactory, with no status lookup.
	 */
	public static String getStandbyServerPort()
	{
		return ConnectionFactory.getStandbyServerPort();
	}
}
