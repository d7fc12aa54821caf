/*
 * Wraps one NI services session to a main HMC and an optional secondary HMC. It keeps an integer
 * state code for each HMC and a cache from ESS name to NIESSID, and it receives HMC connection
 * status events. Callers use connect(), then getEssList() to fill the cache and
 * getEssniFccwIOStream() to look up an ID there and open a fast CCW stream; both of these
 * reconnect on demand. The state codes are written by the connect path, addPeer() and process(),
 * and read back by queryConnectionStates(), which merges them with live status from the ESSNI
 * service. process() forwards status changes to ESSNIClient.processEvent as EventConnection
 * objects.
 */
package com.ibm.ess.api.client.essni;

import com.ibm.ess.api.client.ServerAuthenticationException;
import com.ibm.ess.api.client.ServerUnsupportedException;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.events.EventConnection;
import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIHMCConnectionStatusChangedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIHMCConnectionStatusChangedEventListener;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIESSNIService;
import com.ibm.storage.ess.ni.services.NIEventService;
import com.ibm.storage.ess.ni.services.NIFastCCWService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Container class for an ESSNI connection consisting of connection information
 * and a pointer to NIServices
 * 
 */
final class ESSNIConnection implements NIHMCConnectionStatusChangedEventListener {
	/**
	 * Never null or empty, because the constructor rejects that. It is also the lock object that
	 * guards connectionCodeMain.
	 */
	private final String hmcAddressMain;
	/**
	 * Null means single-HMC mode in every method below. It is not final because addPeer() replaces
	 * it. When it is non-null, it is the lock object for connectionCodeSecondary.
	 */
	private String hmcAddressSecondary;
	/**
	 * Both credentials are read only when createESSNIServices() builds NIAuthenticationInfo, so
	 * new values take effect only once the services are rebuilt. Both also take part in equals()
	 * and hashCode().
	 */
	private String username = null;
	private String password = null;
	/**
	 * Built once in the constructor, so log prefixes keep the addresses from construction time
	 * even after addPeer() changes the secondary address.
	 */
	private final String traceStr;

	private NIServicesInfo essniServicesInfo = null;
	/**
	 * Fetched lazily from essniServices. It is reset to null whenever the services are rebuilt or
	 * a peer is added, so the next use fetches it again.
	 */
	private NIESSNIService hmcService = null;
	private NIAuthenticationInfo essniAuthenticationInfo = null;
	/**
	 * Stays null until createESSNIServices() succeeds. isConnected(), connect() and disconnect()
	 * all test it for null. disconnect() does not reset it, so a later connect() reuses the same
	 * object.
	 */
	private NIServices essniServices = null;
	/**
	 * Maps ESSConfig.getEssName() to NIESSID and is filled only by getEssList(). A repeated name
	 * overwrites the earlier entry, and entries are never removed.
	 */
	private final Map essniEssIdMap;

	/**
	 * Both codes start at 11. getConnectionStateSecondary() also reports 11 when there is no
	 * secondary HMC, and queryConnectionStates() turns a stored 11 into 2 when the live check
	 * fails.
	 */
	private int connectionCodeMain = 11;
	private int connectionCodeSecondary = 11;

	/**
	 * Construct an ESSNI connection from the various connection parameters
	 * 
	 * @param hmcAddressMain
	 *            the address of the main HMC
	 * @param hmcAddressSecondary
	 *            the address of the secondary HMC; may be null
	 * @param username
	 *            the user name to access the HMC
	 * @param password
	 *            the password to access the HMC
	 */
	ESSNIConnection(String hmcAddressMain, String hmcAddressSecondary, String username, String password) {
		// Checks run in this order: main address, user name, password. The first failure throws.
		// The secondary address is not checked, since null is allowed.
		if ((hmcAddressMain == null) || (hmcAddressMain.length() == 0)) {
			throw new IllegalArgumentException("EssniConfig(): hmcAddressMain parameter is null or zero length");
		} else if ((username == null) || (username.length() == 0)) {
			throw new IllegalArgumentException("EssniConfig(): username parameter is null or zero length");
		} else if ((password == null) || (password.length() == 0)) {
			throw new IllegalArgumentException("EssniConfig(): password parameter is null or zero length");
		}

		this.hmcAddressMain = hmcAddressMain;
		this.hmcAddressSecondary = hmcAddressSecondary;
		this.username = username;
		this.password = password;

		essniEssIdMap = new Hashtable();

		// getConnectionLocation() is called from the constructor, so the address fields must be
		// assigned before this line.
		traceStr = new StringBuffer("(ESSNI:").append(this.getConnectionLocation()).append(") ").toString();
	}

	/**
	 * All log messages and exception texts use this string to identify the HMC pair.
	 */
	public final String getConnectionLocation() {
		return ESSNIClient.buildConnectionLocation(hmcAddressMain, hmcAddressSecondary);
	}

	/**
	 * Provide updated password for the connection
	 * 
	 * @param username
	 *            the user name for the HMC
	 * @param password
	 *            the updated password for the HMC
	 * @return true if authentication has been updated successfully; false
	 *         otherwise
	 */
	public final synchronized boolean updateAuthentication(String username, String password) {
		if ((username == null) || (username.length() == 0)) {
			throw new IllegalArgumentException("EssniConfig(): username parameter is null or zero length");
		} else if ((password == null) || (password.length() == 0)) {
			throw new IllegalArgumentException("EssniConfig(): password parameter is null or zero length");
		}

		// The credentials are stored before the services are rebuilt, so that
		// createESSNIServices() below picks them up.
		this.username = username;
		this.password = password;

		{
			// Writes 1 to both codes, which overwrites a 3 left by an earlier authentication
			// failure. Without this, the connect() below would refuse to run.
			setConnectionState(1);
		}

		// The old session and its listener are torn down first. createESSNIServices() then
		// replaces essniServices, but only when both addresses resolve.
		disconnect();
		createESSNIServices();
		// Forces queryConnectionStates() and process() to fetch the ESSNI service from the new
		// session.
		hmcService = null;

		// A failed reconnect is only logged. The method still returns true.
		if (!connect()) {
			Logger.warn(this, "updateAuthentication()", new StringBuffer(traceStr).append(
					"Unable to reconnect to the ESSNI server").toString());
		}

		return (true);
	}

	private final void setConnectionStateMain(int code) {
		// The setter and getter for the main code both lock the main address string, so reads and
		// writes of the code do not interleave.
		synchronized (hmcAddressMain) {
			this.connectionCodeMain = code;
		}
	}

	private final void setConnectionStateSecondary(int code) {
		// With no secondary HMC nothing is stored. The getter then reports 11.
		if (hmcAddressSecondary != null) {
			synchronized (hmcAddressSecondary) {
				this.connectionCodeSecondary = code;
			}
		}

	}

	/**
	 * Updates the main code first, then the secondary code.
	 */
	private final void setConnectionState(int code) {
		setConnectionStateMain(code);
		setConnectionStateSecondary(code);
	}

	private final int[] getConnectionStates() {
		int[] codes = new int[2];

		codes[0] = getConnectionStateMain();
		codes[1] = getConnectionStateSecondary();

		return (codes);
	}

	private final int getConnectionStateMain() {
		synchronized (hmcAddressMain) {
			return (connectionCodeMain);
		}
	}

	private final int getConnectionStateSecondary() {
		if (hmcAddressSecondary != null) {
			synchronized (hmcAddressSecondary) {
				return (connectionCodeSecondary);
			}
		} else {
			// Single-HMC mode always reports 11 for the secondary.
			return (11);
		}

	}

	/**
	 * Returns a pair {main, secondary}. It starts from the live per-HMC status; if that cannot be
	 * read, it falls back to the overall connection check. For an HMC reported as not connected,
	 * the stored code is returned, except that a stored 0 or 11 is replaced by 2 and written back.
	 * Example: main down with stored 0 gives 2, while main down with stored 3 stays 3. Without a
	 * secondary HMC, the second entry is always 11.
	 */
	public final int[] queryConnectionStates() {
		boolean mainConnected = false;
		boolean secondaryConnected = false;
		int mainConnectionState = -1;
		int secondaryConnectionState = 11;

		boolean essniError = false;

		// The service is fetched lazily, but only when a session exists.
		if (hmcService == null && essniServices != null) {
			hmcService = essniServices.getEssniService();
		}

		if (hmcService == null) {
			essniError = true;
		} else {
			try {
				// HMC index 0 is the main HMC and index 1 the secondary. A result of 0 counts as
				// connected.
				if (hmcService.getStatusOfConnectionToHMC(0) == 0) {
					mainConnected = true;
				} else {
					mainConnected = false;
				}

				if (hmcAddressSecondary != null) {
					if (hmcService.getStatusOfConnectionToHMC(1) == 0) {
						secondaryConnected = true;
					} else {
						secondaryConnected = false;
					}
				} else {
					// This value is not used later, because the secondary block below is skipped
					// when there is no secondary address.
					secondaryConnected = true;
				}
			} catch (Throwable e) {
				Logger.info(this, "queryConnectionStates())",
						"getStatusofConnectionToHMC() called on 2105, using default method");
				essniError = true;
			}
		}

		// fall back to the overall connection check
		if (hmcService == null || essniError) {
			// The fallback gives both HMCs the same answer, taken from the session as a whole.
			if (isConnected()) {
				mainConnected = true;
				secondaryConnected = true;
			} else {
				mainConnected = false;
				secondaryConnected = false;
			}
		}

		if (mainConnected) {
			mainConnectionState = 0;
		} else {
			// A failure code already stored by connect() or addPeer(), such as 3 or -1, is kept so
			// callers can still see why the HMC is down.
			mainConnectionState = getConnectionStateMain();

			if (mainConnectionState == 0 || mainConnectionState == 11) {
				mainConnectionState = 2;
				setConnectionStateMain(mainConnectionState);
			}
		}

		if (hmcAddressSecondary != null) {
			if (secondaryConnected) {
				secondaryConnectionState = 0;
			} else {
				secondaryConnectionState = getConnectionStateSecondary();

				if (secondaryConnectionState == 0
						|| secondaryConnectionState == 11) {
					secondaryConnectionState = 2;
					setConnectionStateSecondary(secondaryConnectionState);
				}
			}
		}

		return (new int[] { mainConnectionState, secondaryConnectionState });
	}

	/**
	 * Determine if a connection is present.
	 * 
	 * @return true if there is a connection; false otherwise
	 */
	public final synchronized boolean isConnected() {
		if (essniServices != null) {
			try {
				// Any Throwable from checkConnection() is logged and reported as not connected. A
				// null session is also reported as not connected.
				return (essniServices.checkConnection());
			} catch (Throwable e) {
				Logger.exception(this, new StringBuffer().append("isConnected():Throwable:").append(
						getConnectionLocation()).toString(), e);

				return (false);
			}
		} else {
			return (false);
		}
	}

	/**
	 * Both addresses are resolved before either result is checked, so each unresolvable host gets
	 * its own code set to 2. On any failure the method returns false without replacing
	 * essniServices.
	 */
	private boolean createESSNIServices() {
		InetAddress hmcAddressMainObject = null;
		InetAddress hmcAddressSecondaryObject = null;

		try {
			hmcAddressMainObject = InetAddress.getByName(hmcAddressMain);
		} catch (UnknownHostException e) {
			Logger.exception(this, new StringBuffer().append("createESSNIServices():UnknownHostException:Main:").append(
					this.getConnectionLocation()).toString(), e);
			this.setConnectionStateMain(2);
		}

		if (hmcAddressSecondary != null) {
			try {
				hmcAddressSecondaryObject = InetAddress.getByName(hmcAddressSecondary);
			} catch (UnknownHostException e) {
				Logger.exception(this, new StringBuffer().append("createESSNIServices():UnknownHostException:Secondary:")
						.append(this.getConnectionLocation()).toString(), e);
				this.setConnectionStateSecondary(2);
			}

			if (hmcAddressSecondaryObject == null) {
				return (false);
			}
		}

		if (hmcAddressMainObject == null) {
			return (false);
		}

		try {
			// The one-address constructor is used when there is no secondary HMC.
			essniServicesInfo = (hmcAddressSecondary == null) ? new NIServicesInfo(hmcAddressMainObject)
					: new NIServicesInfo(hmcAddressMainObject, hmcAddressSecondaryObject);
		} catch (Throwable e) {
			Logger.exception(this, new StringBuffer().append("createESSNIServices():Throwable:").append(
					this.getConnectionLocation()).toString(), e);

			// A failure to build the services info sets both codes to -1.
			setConnectionState(-1);

			return (false);
		}

		// The credentials are copied into the new session here, so later changes need another call
		// to this method.
		essniAuthenticationInfo = new NIAuthenticationInfo(username, password);

		essniServices = new NIServices(essniServicesInfo, essniAuthenticationInfo, true);

		return (true);
	}

	/**
	 * Connect to the ESSNI servers (HMC).
	 * 
	 * @return true if the connection has been established; false if the
	 *         connection could not be established
	 */
	public final synchronized boolean connect() {
		Logger.info(this, "connect()", new StringBuffer(traceStr).append("Starting connection").toString());

		// Refuses to run while either code is 3, which is the value stored after an authentication
		// failure. The refusal lasts until another write replaces it, such as the one in
		// updateAuthentication() or one from an event in process().
		if (this.getConnectionStateMain() == 3
				|| this.getConnectionStateSecondary() == 3) {
			Logger.info(this, "connect()",
					"Attempted a reconnect while state was connection failure; aborting connect.  Main="
							+ this.getConnectionStateMain() + " Secondary=" + this.getConnectionStateSecondary());
			return (false);
		}

		// An existing session is reused. A connection type of 3 is treated as already connected
		// and returns true without touching the state codes.
		if (essniServices != null) {
			// see if we are connected
			if (essniServices.getConnectionType() == 3) {
				return (true);
			}
		} else if (!createESSNIServices()) {
			return (false);
		}

		int code = 3;

		try {
			// Exceptions map to codes for both HMCs: unavailable server gives 2, authentication
			// failure gives 3, and anything else gives -1.
			code = essniServices.connect();
		} catch (NIUnavailableServerException e) {
			Logger.exception(this, new StringBuffer().append("connect():NIUnavailableServerException:").append(
					this.getConnectionLocation()).toString(), e);

			setConnectionState(2);

			return (false);
		} catch (NIAuthenticationFailureException e) {
			Logger.exception(this, new StringBuffer().append("connect():NIAuthenticationFailureException:").append(
					this.getConnectionLocation()).toString(), e);

			setConnectionState(3);

			return (false);
		} catch (Throwable e) {
			Logger.exception(this, new StringBuffer().append("connect():Throwable:").append(this.getConnectionLocation())
					.toString(), e);

			setConnectionState(-1);

			return (false);
		}

		// A returned code of 3 or 4 counts as failure and stores 2 for both HMCs; any other value
		// counts as success.
		if (code == 3 || code == 4) {
			Logger.warn(this, "connect()", new StringBuffer(traceStr).append("Client has failed to connect").toString());

			setConnectionState(2);

			return (false);
		} else {
			// This object registers as a listener so that process() receives HMC status events.
			// Failure to register is only logged, and the connection still counts as successful.
			NIEventService eventService = essniServices.getEventService();

			try {
				if (eventService != null) {
					eventService.addListener(this);
				}
			} catch (NIUnsupportedException e) {
				Logger.exception(this, new StringBuffer().append("connect():addListener:Throwable:").append(
						this.getConnectionLocation()).toString(), e);
			} catch (NIUnauthorizedServerException e) {
				Logger.exception(this, new StringBuffer().append("connect():addListener:Throwable:").append(
						this.getConnectionLocation()).toString(), e);
			} catch (NIUnavailableServerException e) {
				Logger.exception(this, new StringBuffer().append("connect():addListener:Throwable:").append(
						this.getConnectionLocation()).toString(), e);
			} catch (NIServerException e) {
				Logger.exception(this, new StringBuffer().append("connect():addListener:Throwable:").append(
						this.getConnectionLocation()).toString(), e);
			}

			// Sets both codes to 0, including the secondary code when a secondary HMC exists.
			setConnectionState(0);

			Logger.info(this, "connect()", new StringBuffer(traceStr).append(
					"Connection has been successfully started").toString());

			return (true);
		}
	}

	/**
	 * Disconnect from the ESSNI server.
	 */
	public final synchronized void disconnect() {
		Logger.info(this, "disconnect()", new StringBuffer(traceStr).append("Disconnecting from server").toString());

		if (essniServices != null) {
			try {
				// The listener is removed before disconnecting, so process() stops receiving
				// events from this session. Failures are logged and otherwise ignored.
				NIEventService eventService = essniServices.getEventService();

				if (eventService != null) {
					eventService.removeListener(this);
				}

				essniServices.disconnect();
			} catch (Throwable e) {
				Logger.exception(this, new StringBuffer().append("disconnect():Throwable:").append(
						this.getConnectionLocation()).toString(), e);
			}
		}

		Logger.info(this, "disconnect()", new StringBuffer(traceStr).append("Connection has been disconnected")
				.toString());
	}

	/**
	 * Retrieve the list of the ESSs accessible from this server.
	 * 
	 * @return the list of ESSs; or an empty array if there was an error
	 */
	public final ESSConfig[] getEssList() {
		ESSConfig[] essList;

		NIConfigQueryResult niESSSimpleList1;

		int size;

		// Connects on demand. Any error returns an empty array, so callers cannot tell an error
		// apart from a server with no ESSs.
		if (!this.isConnected()) {
			if (!connect()) {
				Logger
						.warn(this, "getEssList()", new StringBuffer(traceStr).append("Unable to connect").toString());

				return (new ESSConfig[0]);
			}
		}

		Logger.info(this, "getEssList()", new StringBuffer(traceStr)
				.append("Querying for the ESS list").toString());

		try {
			// The log prefixes in these handlers read connect() although they belong to this
			// method.
			niESSSimpleList1 = essniServices.getDomainService().getESSs();

			size = niESSSimpleList1.getResourceList().size();
		} catch (NIUnavailableServerException e) {
			Logger.exception(this, new StringBuffer().append("connect():NIUnavailableServerException:").append(
					this.getConnectionLocation()).toString(), e);

			return (new ESSConfig[0]);
		} catch (NIServerException e) {
			Logger.exception(this, new StringBuffer().append("connect():NIServerException:").append(
					this.getConnectionLocation()).toString(), e);

			return (new ESSConfig[0]);
		} catch (Throwable e) {
			Logger.exception(this, new StringBuffer().append("connect():Throwable:").append(this.getConnectionLocation())
					.toString(), e);

			return (new ESSConfig[0]);
		}

		// Trace the ESS list
		StringBuffer essListStrBuf = new StringBuffer("ESS List[").append(size).append("] ");

		// The array length equals the resource list size. For example, two NIESS entries give a
		// two-element array filled in list order.
		essList = new ESSConfig[size];

		for (int i = 0; i < size; i++) {
			NIESS essn = (NIESS) niESSSimpleList1.getResourceList().get(i);

			// The ID is cast through Object before being cast to NIESSID.
			NIESSID essId = (NIESSID) (Object) essn.getID();

			essList[i] = new ESSConfig(essId.getSequence(), essId.getWWNN(), essId.getType(), essn.getModel(),
					3);

			essListStrBuf.append(essList[i].toString()).append(", ");

			// update the table of name to essId's
			essniEssIdMap.put(essList[i].getEssName(), essId);
		}

		Logger.info(this, "getEssList()", new StringBuffer(traceStr).append("ESS Query Completed: ").append(
				essListStrBuf.toString()).toString());

		return (essList);
	}
	
	/**
	 * The secondary address is replaced before it is resolved, so a name that cannot be resolved
	 * still stays in place and appears in getConnectionLocation(). A null argument clears the
	 * secondary address and returns false. If resolution fails, the secondary code is set to 2.
	 */
	public final boolean addPeer(String newSecondaryHMC) {
		Logger.info(this, "addPeer", "Adding new peer: " + newSecondaryHMC);

		hmcAddressSecondary = newSecondaryHMC;

		InetAddress hmcAddressSecondaryObject = null;

		if (hmcAddressSecondary != null) {
			try {
				Logger.info(this, "addPeer", "calling InetAddress.getByName");
				hmcAddressSecondaryObject = InetAddress.getByName(hmcAddressSecondary);
			} catch (UnknownHostException e) {
				Logger.exception(this, new StringBuffer().append("connect():UnknownHostException:Secondary:").append(
						this.getConnectionLocation()).toString(), e);
				
				this.setConnectionStateSecondary(2);
			}

			if (hmcAddressSecondaryObject == null) {
				return (false);
			}
		} else {
			return (false);
		}

		// secondary HMC not null and was able to resolve its IP/host name
		int rc = -1;
		try {
			Logger.info(this, "addPeer", "calling NIServices.addPeerHMCConnection");
			// rc starts at -1, so either caught exception leads to a false result. Unavailable
			// sets the secondary code to 2, and authentication failure sets it to 3.
			rc = essniServices.addPeerHMCConnection(hmcAddressSecondaryObject);
			Logger.info(this, "addPeer", "called NIServices.addPeerHMCConnection and returned with: " + rc);
		} catch (NIUnavailableServerException e) {

			Logger.exception(this,
					new StringBuffer().append("addPeer:NIUnavailableServerException:Secondary:").append(
							this.getConnectionLocation()).toString(), e);
			this.setConnectionStateSecondary(2);
		} catch (NIAuthenticationFailureException e) {
			Logger.exception(this,
					new StringBuffer().append("addPeer:NIAuthenticationFailureException:Secondary:").append(
							this.getConnectionLocation()).toString(), e);
			this.setConnectionStateSecondary(3);
		}

		// the connection was made again: the console service of the old one no longer reports
		hmcService = null;

		Logger.info(this, "addPeer", "Connection added with rc: " + rc);
		// Only a return code of 0 counts as success.
		return (rc == 0 ? true : false);
	}

	/**
	 * Connect to the FCCW facility within ESSNI
	 * 
	 * @param essName
	 *            the ESS name
	 * @param cluster
	 *            the cluster number within the ESS
	 */
	public final NIFastCCWIOStream getEssniFccwIOStream(String essName, int cluster)
			throws ServerUnsupportedException, ServerAuthenticationException {
		// Steps in order: connect if needed, resolve the name through the cache (reloading it
		// once), fetch the fast CCW service, then open the stream. Most failures return null.
		// Authentication and unsupported-server failures throw instead.
		NIFastCCWIOStream essniIoStream;

		Logger.info(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append(
				"Connecting to the FCCW server: essName=").append(essName).append(", cluster=").append(cluster)
				.toString());

		if (!isConnected()) {
			Logger
					.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append(
							"ESSNI is not connected to the server: essName=").append(essName).append(", cluster=")
							.append(cluster).toString());

			if (!this.connect()) {
				Logger.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr)
						.append("Unable to connect").toString());

				// Only the main code is checked here. A 3 there raises
				// ServerAuthenticationException, and any other failure returns null.
				if (connectionCodeMain == 3) {
					throw new ServerAuthenticationException(new StringBuffer("(").append(getConnectionLocation()).append(
							") HMC authentication failed").toString());
				} else {
					return (null);
				}
			}
		}

		/*
		 * If the name cache has not been loaded, then attempt to load it now
		 */
		if (!essniEssIdMap.containsKey(essName)) {
			Logger.error(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append(
					"ESS cache does not contain ESS name: essName=").append(essName).append(", cluster=").append(
					cluster).toString());

			// A cache miss triggers one full getEssList() reload. If the name is still missing
			// after that, the method gives up.
			this.getEssList();

			if (!essniEssIdMap.containsKey(essName)) {
				Logger.error(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append(
						"ESS cache does not contain ESS name after requery: essName=").append(essName).append(
						", cluster=").append(cluster).toString());

				return (null);
			}
		}

		NIESSID essId = (NIESSID) essniEssIdMap.get(essName);

		if (essId == null) {
			Logger.error(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append(
					"NIESSID was null in the cache: essName=").append(essName).append(", cluster=").append(cluster)
					.toString());

			return (null);
		}

		NIFastCCWService fastCCWService = essniServices.getFastCCWService();

		// A missing service triggers a reconnect attempt, but null is returned either way, so the
		// caller has to retry.
		if (fastCCWService == null) {
			Logger.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append(
					"NIFastCCWService reference was null; ESSNI client is no longer connected: essName=").append(
					essName).append(", cluster=").append(cluster).toString());

			if (!this.connect()) {
				Logger.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("Unable to connect")
						.toString());
			}

			return (null);
		}

		try {
			// Cluster 0 maps to 0 and any other value maps to 1. For example, cluster 5 connects
			// as 1.
			essniIoStream = fastCCWService
					.connect(essId, (cluster == 0) ? 0
							: 1);
		} catch (NIUnavailableServerException e) {
			Logger.exception(this, new StringBuffer().append("getEssniFccwIOStream():NIUnavailableServerException:")
					.append(this.getConnectionLocation()).toString(), e);
			return (null);
		} catch (NIUnsupportedException e) {
			Logger.exception(this, new StringBuffer().append("getEssniFccwIOStream():NIUnsupportedException:").append(
					this.getConnectionLocation()).toString(), e);
			throw new ServerUnsupportedException(new StringBuffer("(").append(this.getConnectionLocation()).append(
					") HMC or FCCW server does not support connections through ESSNI for the ESS ").append(essName)
					.append(" on cluster ").append(cluster).append(": ").append(e.getMessage()).toString(), e);
		} catch (NIAuthenticationFailureException e) {
			Logger.exception(this, new StringBuffer().append("getEssniFccwIOStream():NIAuthenticationFailureException:")
					.append(this.getConnectionLocation()).toString(), e);
			throw new ServerAuthenticationException(new StringBuffer("(").append(this.getConnectionLocation()).append(
					") HMC authentication failed for the ESS ").append(essName).append(" on cluster ").append(cluster)
					.append(": ").append(e.getMessage()).toString(), e);
		} catch (NIUnauthorizedServerException e) {
			Logger.exception(this, new StringBuffer().append("getEssniFccwIOStream():NIUnauthorizedServerException:")
					.append(this.getConnectionLocation()).toString(), e);
			throw new ServerAuthenticationException(new StringBuffer("(").append(this.getConnectionLocation()).append(
					") HMC authorization failed for the ESS ").append(essName).append(" on cluster ").append(cluster)
					.append(": ").append(e.getMessage()).toString(), e);
		} catch (NIServerException e) {
			Logger.exception(this, new StringBuffer().append("getEssniFccwIOStream():NIServerException:").append(
					this.getConnectionLocation()).toString(), e);
			return (null);
		} catch (Throwable e) {
			Logger.exception(this, new StringBuffer().append("getEssniFccwIOStream():Throwable:").append(
					this.getConnectionLocation()).toString(), e);
			return (null);
		}

		Logger.info(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append(
				"Successfully connected to the FCCW server: essName=").append(essName).append(", cluster=").append(
				cluster).toString());

		return (essniIoStream);
	}

	/**
	 * Compare Strings that can be null consistently.
	 * 
	 * param1 value 1 to compare to value 2 param2 value 2 to compare value 1 to
	 * 
	 * @return true if both strings are equal in value or null
	 */
	private final boolean compareStrings(String param1, String param2) {
		// Two nulls are equal. A null first value against a non-null second value is unequal.
		// Otherwise String.equals decides.
		return ((((param1 == null) && (param2 == null)) || ((param1 != null) && param1.equals(param2))) ? true : false);

	}

	/**
	 * Determine if the values of the input parameter matches these values of
	 * this connection. All strings are case matched.
	 * 
	 * @param other
	 *            the object to compare this object to
	 * @return true if all values match, false otherwise
	 */
	public final boolean equals(Object other) {
		// class compare
		if (!(other instanceof ESSNIConnection)) {
			return (false);
		}

		ESSNIConnection otherConn = (ESSNIConnection) other;

		// All four values must match exactly and case-sensitively, password included. Because
		// addPeer() changes the secondary address, equality and the hash code can change during
		// the object's life.
		return (((this.hmcAddressMain.equals(otherConn.hmcAddressMain)) && (compareStrings(hmcAddressSecondary,
				otherConn.hmcAddressSecondary))) && ((this.username.equals(otherConn.username)) && (this.password
				.equals(otherConn.password))));
	}

	/**
	 * Calculate the hash code for this object.
	 * 
	 * @return the hash code for this object
	 */
	public final int hashCode() {
		// Uses the same fields as equals(), with null secondary contributing 0, so equal objects
		// produce equal hashes.
		return (hmcAddressMain.hashCode() + ((hmcAddressSecondary == null) ? 0 : hmcAddressSecondary.hashCode())
				+ username.hashCode() + password.hashCode());
	}

	/**
	 * Handles events delivered through the listener registered in connect(). It re-reads per-HMC
	 * status, stores 0 or 2 for each HMC, and forwards an EventConnection whose payload is the
	 * bytes of the address named by the event. Other event types are only logged.
	 */
	public void process(NIEvent event) {
		Logger.info(this, "process()", new StringBuffer().append("ESSNI event received: ").append(event.toString())
				.toString());

		if (event instanceof NIHMCConnectionStatusChangedEvent) {
			Logger.info(this, "process()", "NIHMCConnectionStatusChangedEvent");
			NIHMCConnectionStatusChangedEvent hmcEvent = (NIHMCConnectionStatusChangedEvent) event;
			String hmc = hmcAddressMain;
			// HMC number 1 selects the secondary address; any other number selects the main one.
			if (hmcEvent.getHMCNumber() == 1) {
				hmc = hmcAddressSecondary;
			}
			Logger.info(this, "process()", new StringBuffer().append("hmc = ").append(hmc).toString());

			if (hmcService == null && essniServices != null) {
				hmcService = essniServices.getEssniService();
			}

			if (hmcService == null) {
				Logger.warn(this, "process()", "NIESSNIService is null - can not continue processing event");
				return;
			}

			if (hmcAddressSecondary == null) {
				try {
					int status = hmcService.getStatusOfConnectionToHMC(0);
					Logger.info(this, "process()", new StringBuffer().append("hmc status: ").append(status).toString());

					// Single-HMC mode forwards code 120 when the main HMC reports 0 and code 121
					// otherwise.
					setConnectionStateMain((status == 0) ? 0 : 2);

					int code = (status == 0) ? 120
							: 121;

					// Any failure while querying or forwarding is logged and the event is dropped.
					ESSNIClient.processEvent(new EventConnection(code, hmc.getBytes()));
				} catch (Throwable e) {
					Logger.info(this, "process()", "getStatusofConnectionToHMC() called on 2105, ignoring exception");
				}
			} else {
				try {
					int status0 = hmcService.getStatusOfConnectionToHMC(0);
					int status1 = hmcService.getStatusOfConnectionToHMC(1);

					setConnectionStateMain((status0 == 0) ? 0 : 2);
					setConnectionStateSecondary((status1 == 0) ? 0 : 2);

					// Equal statuses send 122 when both HMCs report 0, or 123 when both report the
					// same non-zero value. Unequal statuses send 125 or 124 depending on the
					// event's own status. Example: status0 0, status1 2 and event status 0 gives
					// 125.
					if (status0 == status1) {
						if (status0 == 0) {
							Logger.info(this, "process()", "Dual ESSNI connection - A/A");

							ESSNIClient.processEvent(new EventConnection(
									122, hmc.getBytes()));
						} else {
							Logger.info(this, "process()", "No ESSNI connection - M/M");

							ESSNIClient.processEvent(new EventConnection(123,
									hmc.getBytes()));
						}
					} else {
						// Only this branch uses the status carried by the event itself. Every
						// other branch uses the statuses queried from the service.
						if (hmcEvent.getConnectionStatus() == 0) {
							Logger.info(this, "process()", "One ESSNI connection just came back - M/A");

							ESSNIClient.processEvent(new EventConnection(125,
									hmc.getBytes()));
						} else {
							Logger.info(this, "process()", "One ESSNI connection was just lost - M/A");

							ESSNIClient.processEvent(new EventConnection(124,
									hmc.getBytes()));
						}
					}
				} catch (Throwable e) {
					Logger.info(this, "process()", "getStatusofConnectionToHMC() called on 2105, ignoring exception");
				}
			}
		}
	}
}
