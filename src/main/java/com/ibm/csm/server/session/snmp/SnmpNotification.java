package com.ibm.csm.server.session.snmp;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.events.HaOverviewEvent;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.hw.events.PathChangeBulkEvent;
import com.ibm.csm.common.hw.events.PathChangeEvent;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.SNMPManagersResult;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.security.CSMAccessController;
import com.syrerio.snmp.SnmpTrapSession;
import com.syrerio.snmp.SnmpV1API;
import com.syrerio.snmp.SnmpV2Trap;
import com.syrerio.snmp.data.OID;
import com.syrerio.snmp.data.OctetString;
import com.syrerio.snmp.data.TimeTicks;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * Title: Snmp Notification Agent
 * </p>
 * <p>
 * Description: Sends out SNMP traps when critical interesting events arrive
 * </p>
 * 
 */
final public class SnmpNotification implements SnmpAgentMgrInterface, CSMComponent, InternalEventListener {

	public static final int ibmTPCRMsscDefined = 0;
	public static final int ibmTPCRMsscPreparing = 1;
	public static final int ibmTPCRMsscPrepared = 2;
	public static final int ibmTPCRMsscSuspended = 3;
	public static final int ibmTPCRMsscRecovering = 4;
	public static final int ibmTPCRMsscTargetAvailable = 5;
	public static final int ibmTPCRMsscSuspending = 18;
	public static final int ibmTPCRMsscSuspendedH2H3 = 19;
	public static final int ibmTPCRMsscSuspendedH1H3 = 20;
	public static final int ibmTPCRMsscFlashing = 21;
	public static final int ibmTPCRMccCopySet = 6;
	public static final int ibmTPCRMccPaths = 7;
	public static final int ibmTPCRMseEnd = 8;
	public static final int ibmTPCRMcfTOSS = 9;
	public static final int ibmTPCRMcfErrorSS = 10;
	public static final int ibmTPCRMcfActiveError = 11;
	public static final int ibmTPCRMcfStandbyError = 12;
	public static final int ibmTPCRMhascOffline = 13;
	public static final int ibmTPCRMhascSync = 14;
	public static final int ibmTPCRMhascConsistentOffline = 15;
	public static final int ibmTPCRMhascSyncPend = 16;
	public static final int ibmTPCRMhascDisconnected = 17;

	final Hashtable SessionStateToTrapsHash = new Hashtable(); // maps a session
																// state name to
																// the index of
																// its trap
	Map SessionStateToTrapsIndex = null; // unmodifiable version of the above
											// Hashtable
	final Hashtable HaStatusToTrapsHash = new Hashtable(); // used to easily
															// translate strings
															// into the associated
															// int (from above)
	Map HaStatusToTrapsIndex = null; // unmodifiable version of the above
										// Hashtable
	boolean initialized = false;;
	Hashtable managers = new Hashtable();

	/** The trap port of each manager, by name. */
	private final Hashtable managerPorts = new Hashtable();
	static OctetString comString = new OctetString("public", true);
	long starttime = 0;
	String serverName = "";

	static final int[] timerint = { 1, 3, 6, 1, 2, 1, 1, 3, 0 };
	static final OID timer = new OID(timerint);
	static final int[] trapint = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 };
	static final OID SNMPtrap = new OID(trapint);
	static final int[] enterpriseint = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 3, 0 };
	static final OID SNMPtrapEnterprise = new OID(enterpriseint);
	static final int[] IBMoidint = { 1, 3, 6, 1, 4, 1, 2 };
	static final OID IBMoid = new OID(IBMoidint);
	
	static final int[] TPCRMoidint = { 1, 3, 6, 1, 4, 1, 2, 6, 208 };
	static final OID TPCRMoid = new OID(TPCRMoidint);
	static final OID trapoid = TPCRMoid.concatenate(0);
	static final OID vars = TPCRMoid.concatenate(1);

	static final OID session = vars.concatenate(1).concatenate(0); // there is a
																	// .0 at
																	// the end
																	// if there
																	// is no
																	// table...so
																	// use .0
																	// rather
																	// than .1
	static final OID oldState = vars.concatenate(2).concatenate(0);
	static final OID productionSite = vars.concatenate(3).concatenate(0);
	static final OID server = vars.concatenate(4).concatenate(0);
	static final OID storageSubsystem = vars.concatenate(5).concatenate(0);
	static final OID activeServer = vars.concatenate(6).concatenate(0);
	static final OID standbyServer = vars.concatenate(7).concatenate(0);
	static final OID remoteServer = vars.concatenate(8).concatenate(0);

	// these are temporary name variables used to identify arguments for the
	// traps later in this class during initialization
	static final int stringtype = 1;
	static final int inttype = 2;
	static final OID[] sscvars = { session, oldState, productionSite };
	static final int[] ssctypes = { stringtype, stringtype, stringtype };
	static final int[] oneString = { stringtype };
	static final int[] twoString = { stringtype, stringtype };
	static final int[] threeString = { stringtype, stringtype, stringtype };
	static final OID[] cfscu = { server, storageSubsystem };
	static final OID[] cfrms = { activeServer, standbyServer };
	static final OID[] hasc = { server, remoteServer };

	/**
	 * Each entry's position in this array is the trap index used by sendMsg, so the order must
	 * match the int constants above, not the trap OID suffix. For example ibmTPCRMsscSuspending is
	 * 18 and selects the 19th entry, whose OID ends in .19. Inserting or reordering entries
	 * silently sends the wrong trap for every later index.
	 */
	SnmpNotificationMsg[] traps = { new SnmpNotificationMsg(trapoid.concatenate(1), ssctypes, sscvars, 0), // ibmTPCRMsscDefined
			new SnmpNotificationMsg(trapoid.concatenate(2), ssctypes, sscvars, 0), // ibmTPCRMsscPreparing
			new SnmpNotificationMsg(trapoid.concatenate(3), ssctypes, sscvars, 0), // ibmTPCRMsscPrepared
			new SnmpNotificationMsg(trapoid.concatenate(4), ssctypes, sscvars, 0), // ibmTPCRMsscSuspended
			new SnmpNotificationMsg(trapoid.concatenate(5), ssctypes, sscvars, 0), // ibmTPCRMsscRecovering
			new SnmpNotificationMsg(trapoid.concatenate(6), ssctypes, sscvars, 0), // ibmTPCRMsscTargetAvailable
			new SnmpNotificationMsg(trapoid.concatenate(7), oneString, new OID[] { session }, 15), // ibmTPCRMccCopySet
			new SnmpNotificationMsg(trapoid.concatenate(8), null, null, 0), // ibmTPCRMccPaths
			new SnmpNotificationMsg(trapoid.concatenate(9), oneString, new OID[] { session }, 0), // ibmTPCRMseEnd
			new SnmpNotificationMsg(trapoid.concatenate(10), twoString, cfscu, 0), // ibmTPCRMcfTOSS
			new SnmpNotificationMsg(trapoid.concatenate(11), twoString, cfscu, 0), // ibmTPCRMcfErrorSS
			new SnmpNotificationMsg(trapoid.concatenate(12), twoString, cfrms, 0), // ibmTPCRMcfActiveError
			new SnmpNotificationMsg(trapoid.concatenate(13), twoString, cfrms, 0), // ibmTPCRMcfStandbyError
			new SnmpNotificationMsg(trapoid.concatenate(14), twoString, hasc, 0), // ibmTPCRMhascOffline
			new SnmpNotificationMsg(trapoid.concatenate(15), twoString, hasc, 0), // ibmTPCRMhascSync
			new SnmpNotificationMsg(trapoid.concatenate(16), twoString, hasc, 0), // ibmTPCRMhascConsistentOffline
			new SnmpNotificationMsg(trapoid.concatenate(17), twoString, hasc, 0), // ibmTPCRMhascSyncPend
			new SnmpNotificationMsg(trapoid.concatenate(18), twoString, hasc, 0), // ibmTPCRMhascDisconnected
			new SnmpNotificationMsg(trapoid.concatenate(19), ssctypes, sscvars, 0), // ibmTPCRMsscSuspending
			new SnmpNotificationMsg(trapoid.concatenate(20), ssctypes, sscvars, 0), // ibmTPCRMsscSuspendedH2H3
			new SnmpNotificationMsg(trapoid.concatenate(21), ssctypes, sscvars, 0), // ibmTPCRMsscSuspendedH1H3
			new SnmpNotificationMsg(trapoid.concatenate(22), ssctypes, sscvars, 0), // ibmTPCRMsscFlashing
	};

	protected class SnmpNotificationMsg {
		OID oid;
		int[] argtypes;
		OID[] argOIDs;
		long lastMsgSentMillis = 0;
		long minIntervalMillis = 0;
		boolean enabled;

		SnmpNotificationMsg(OID theOID, int[] argTypes, OID[] argOIDs, int intervalMin) {
			oid = theOID;
			this.argtypes = argTypes;
			this.argOIDs = argOIDs;
			// The interval is given in whole minutes and stored in milliseconds; the copy set
			// trap's 15 becomes 900000 ms. A value of 0 disables throttling because the elapsed
			// time is never negative against it.
			minIntervalMillis = 60000L * intervalMin;
			enabled = true;
		}
	}

	public SnmpNotification() {

		RMLog.log.trace(this, "SnmpNotification", "registering for events");
		EventService.register(DeviceBoxBulkEvent.class, null, this);
		EventService.register(SessionOverviewEvent.class, null, this);
		EventService.register(PathChangeBulkEvent.class, null, this);
		EventService.register(HaOverviewEvent.class, null, this);

		SessionStateToTrapsHash.put("Defined", new Integer(ibmTPCRMsscDefined));
		SessionStateToTrapsHash.put("Preparing", new Integer(ibmTPCRMsscPreparing));
		SessionStateToTrapsHash.put("Prepared", new Integer(ibmTPCRMsscPrepared));
		SessionStateToTrapsHash.put("Target Available", new Integer(ibmTPCRMsscTargetAvailable));
		SessionStateToTrapsHash.put("Suspended", new Integer(ibmTPCRMsscSuspended));
		SessionStateToTrapsHash.put("Recovering", new Integer(ibmTPCRMsscRecovering));
		SessionStateToTrapsHash.put("Suspending", new Integer(ibmTPCRMsscSuspending));
		SessionStateToTrapsHash.put("SuspendedH2H3", new Integer(ibmTPCRMsscSuspendedH2H3));
		SessionStateToTrapsHash.put("SuspendedH1H3", new Integer(ibmTPCRMsscSuspendedH1H3));
		SessionStateToTrapsHash.put("Flashing", new Integer(ibmTPCRMsscFlashing));

		// also create the unmodifiable index
		SessionStateToTrapsIndex = Collections.unmodifiableMap(SessionStateToTrapsHash);

		HaStatusToTrapsHash.put("Unknown", new Integer(ibmTPCRMhascOffline));
		HaStatusToTrapsHash.put("Synchronization Pending", new Integer(ibmTPCRMhascSyncPend));
		HaStatusToTrapsHash.put("Synchronized", new Integer(ibmTPCRMhascSync));
		HaStatusToTrapsHash.put("Disconnected", new Integer(ibmTPCRMhascDisconnected));
		HaStatusToTrapsHash.put("Disconnected Consistent", new Integer(ibmTPCRMhascConsistentOffline));

		HaStatusToTrapsIndex = Collections.unmodifiableMap(HaStatusToTrapsHash);

	}

	/**
	 * Sends an SNMP trap to all registered SNMP managers.
	 * 
	 * If the trap was previously sent less than its interval time in minutes
	 * ago, it is not sent this time to avoid flooding.
	 * 
	 * @param msg
	 *            the integer (from above) of the message to send
	 * @param vals
	 *            the argument list associated to the variables in the msg
	 */
	@SuppressWarnings("unchecked")
	void sendMsg(int msg, Object[] vals) {

		RMLog.log.entry(this, "sendMsg", "msg = " + msg);
		if (!initialized) {
			RMLog.log.exit(this, "sendMsg", "SNMP Agent not initialized");
			return;
		}

		// msg must be a valid index into traps; an out-of-range value throws
		// ArrayIndexOutOfBoundsException, which event() catches and logs.
		SnmpNotificationMsg m = traps[msg];
		long now = System.currentTimeMillis();
		// check to see if there has been enough time since we sent this trap
		// last time
		if ((now - m.lastMsgSentMillis) < m.minIntervalMillis) {
			RMLog.log.exit(this, "sendMsg", "Trap not sent-not enough time elapsed since last time sent");
			return;
		}

		SnmpV2Trap t = new SnmpV2Trap();
		t.communityString = comString;
		t.operation = 6;

		// system up time in TimeTicks (hundredths of a second)
		long sysuptime = (now - starttime) / 10;
		t.addVarBind(timer, new TimeTicks(sysuptime));

		// now add the SNMPTrap oid
		t.addVarBind(SNMPtrap, m.oid);

		// add the traps enterprise
		t.addVarBind(SNMPtrapEnterprise, IBMoid);

		// now add the args for this trap (if there are any)
		if (m.argtypes != null) {
			// vals is read by position against argtypes, so it must hold at least argtypes.length
			// entries. Extra entries are ignored, as with the fourth value passed for session
			// state traps and the third for HA traps. A shorter array throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < m.argtypes.length; i++)
				switch (m.argtypes[i]) {
				case stringtype:
					t.addVarBind(m.argOIDs[i], new OctetString((String) vals[i], true));
					break;
				case inttype:
					t.addVarBind(m.argOIDs[i], (Integer) vals[i]);
					break;
				default:
					break; // unknown argument types are skipped
				} // end switch on arg type
		} // end loop for each arg

		RMLog.log.trace(this, "sendMsg", t.toString());
		// The timestamp is set before any manager is contacted, so a send that fails for every
		// manager still starts the throttle interval.
		m.lastMsgSentMillis = now;
		Enumeration em = managers.elements();
		while (em.hasMoreElements()) {
			SnmpTrapSession session = (SnmpTrapSession) em.nextElement();
			try {
				session.sendTrapOrInform(t);
			} catch (IOException e) {
				RMLog.log.exception(this, "sendMsg", e);
			} catch (Exception e) {
				RMLog.log.exception(this, "sendMsg", e);
				break;
			}
		}
		RMLog.log.exit(this, "sendMsg");
	}

	/**
	 * get the list of names of all SNMP Managers
	 */
	public SNMPManagersResult getSNMPManagers() throws CSMException {
		// managers is read here without holding its lock; Hashtable methods are synchronized
		// individually, but a manager added between size() and the key walk could overrun the
		// array.
		int i = 0;
		String[] arr = new String[managers.size()];
		int[] ports = new int[arr.length];
		Enumeration e = managers.keys();
		while (e.hasMoreElements()) {
			arr[i] = (String) e.nextElement();
			Integer port = (Integer) managerPorts.get(arr[i]);
			ports[i++] = port == null ? 162 : port.intValue();
		}
		return new SNMPManagersResult(arr, ports);
	}// end getSNMPManagers
	/**
	 * adds an integration Manager to the list of SNMP managers receiving SNMP
	 * traps and stores it in the repository
	 */
	public RMCmdResult addSNMPManager(String name, int port) throws CSMException {

		// Only administrators may change the manager list. The permission check runs before the
		// initialized check, so an unauthorized caller fails even when the agent is down.
		CSMAccessController.checkPermission(new AdministratorPermission());

		RMCmdResult cmdRes;
		if (!initialized) {
			cmdRes = new RMCmdResult("IWNR1705E", new String[0]);
			return cmdRes;
		}
		// -1 means no port was given and selects 162, the standard SNMP trap port.
		if (port == -1)
			port = 162;
		cmdRes = new RMCmdResult("IWNR1701I", new String[] { name, Integer.toString(port) });
		synchronized (managers) {
			SessionDBCmdHandler conHandler = null;
			try {
				conHandler = new SessionDBCmdHandler();
				// The database row is written before the session is opened. If the open fails the
				// row stays and the manager is opened again on the next startup. A second add
				// under the same name replaces the map entry without closing the old session.
				conHandler.insertSnmpManager(name, port);
				managers.put(name, SnmpTrapSession.open(name, port));
				managerPorts.put(name, Integer.valueOf(port));
			} catch (Exception e) { // TODO: worry about how we'll roll back if
									// we are
									// not successful
				RMLog.log.exception(this, "addSNMPManager db error", e);
				cmdRes.setMsgKey("IWNR1700E");
			} finally {
				if (conHandler != null) {
					try {
						conHandler.close();
					} catch (Exception e) {
						RMLog.log.exception(this, "addSNMPManager: error closing connection", e);
					}
				}
			}

		}
		return cmdRes;
	}

	/**
	 * removes an integration Manager from the list of SNMP managers receiving
	 * SNMP traps and removes it from the repository
	 */
	public RMCmdResult deleteSNMPManager(String name) throws CSMException {

		CSMAccessController.checkPermission(new AdministratorPermission());

		RMCmdResult cmdRes;
		cmdRes = new RMCmdResult("IWNR1702I", new String[] { name });
		synchronized (managers) {
			SessionDBCmdHandler conHandler = null;
			try {
				conHandler = new SessionDBCmdHandler();
				conHandler.deleteSnmpManager(name);
				// The row is deleted from the database even when no session with that name is in
				// memory; in that case only the result key reports the manager as not found.
				SnmpTrapSession session = (SnmpTrapSession) managers.remove(name);
				managerPorts.remove(name);
				if (session == null) {
					cmdRes.setMsgKey("IWNR1703E"); // manager not found
				} else {
					session.close();
				}
			} catch (Exception e) { // TODO: worry about how we'll roll back if
									// we are
									// not successful from db
				RMLog.log.exception(this, "deleteSNMPManager db error", e);
				cmdRes.setMsgKey("IWNR1703E");
			} finally {
				if (conHandler != null) {
					try {
						conHandler.close();
					} catch (Exception e) {
						RMLog.log.exception(this, "addSNMPManager: error closing connection", e);
					}
				}
			}
		}
		return cmdRes;

	}

	public void startup() {

		RMLog.log.entry(this, "startup");
		starttime = System.currentTimeMillis();
		try {
			// initialized is set only after the SNMP API starts, so a failure there leaves sendMsg
			// and addSNMPManager disabled. A failure after it, such as host name lookup or loading
			// stored managers, leaves the agent enabled with serverName empty or with only the
			// managers opened so far.
			SnmpV1API.initialize(-1);
			initialized = true;
			serverName = InetAddress.getLocalHost().getHostName();
			Collection snmpManagers = SessionDBCmdHandler.findSnmpManagers();
			for (Iterator it = snmpManagers.iterator(); it.hasNext();) {
				SnmpManager manager = (SnmpManager) it.next();
				managers.put(manager.getHostname(), SnmpTrapSession.open(manager.getHostname(), manager.getPort()));
				managerPorts.put(manager.getHostname(), Integer.valueOf(manager.getPort()));
			}

		} catch (Exception e) {
			RMLog.log.exception(this, "startup", e);
		}
	}

	public void shutdown() {
		RMLog.log.entry(this, "shutdown");
		// Sessions are dropped from the map without calling close() on them.
		managers.clear();
		SnmpV1API.terminate();
		initialized = false;
	}

	/**
	 * generates SNMP traps based on critical interesting events
	 */
	public void event(CSMEvent msg) {

		RMLog.log.entry(this, "event", "event received");
		try {
			if (msg != null) {
				if (msg instanceof DeviceBoxBulkEvent) {
					/*
					 * Collect the available DeviceBoxEvents by device name and
					 * the error DeviceBoxEvents in a vector. Errors whose box
					 * is reported as available are dropped, then a trap is sent
					 * for each remaining error and for each available device.
					 */
					DeviceBoxEvent allDev[] = ((DeviceBoxBulkEvent) msg).getDeviceEvents();
					Hashtable available = null;
					Vector errors = null;
					for (int i = 0; i < allDev.length; i++) {
						DeviceBoxEvent dev = allDev[i];
						if (dev == null) {
							RMLog.log.trace(this, "event", "DeviceBoxEvent [" + i + "]" + "is null");
						} else {
							// Only status 1 (available) and status 3 (error) are used; events with
							// any other status are ignored. Available events are keyed by device
							// name, so a later duplicate name replaces an earlier one.
							if (dev.getDeviceStatus() == 1) {
								if (available == null) {
									available = new Hashtable();
								}
								available.put(dev.getDeviceName(), dev);
							} else if (dev.getDeviceStatus() == 3) {
								if (errors == null) {
									errors = new Vector();
								}
								errors.add(dev);
							}
						}
					} // end for(int i = 0; i < allDev.length; i++)
					if (errors != null) { // there were some errors.
						Iterator e = errors.iterator();
						// Remove the errors that are available
						while (e.hasNext() && available != null) {
							DeviceBoxEvent next = (DeviceBoxEvent) e.next();
							String boxName = getBoxName(next.getDeviceName());
							if (available.containsKey(boxName)) {
								e.remove();
							}
						} // end of while(e.hasNext() && available != null)
						// Send traps for the remaining errors
						e = errors.iterator();
						while (e.hasNext()) {
							DeviceBoxEvent next = (DeviceBoxEvent) e.next();
							if (next.getReasonCode() == 1) {
								sendMsg(ibmTPCRMcfTOSS, new String[] { serverName, next.getDeviceName() });
							} else {
								sendMsg(ibmTPCRMcfErrorSS, new String[] { serverName, next.getDeviceName() });
							}
						}
					}
					// Available devices also get the TOSS or error trap, chosen by reason code 1,
					// together with a logged message. Both the error and available loops go
					// through the same per-trap throttle.
					if (available != null) {
						Enumeration avails = available.elements();
						while (avails.hasMoreElements()) {
							DeviceBoxEvent next = (DeviceBoxEvent) avails.nextElement();
							if (next.getReasonCode() == 1) {
								sendMsg(ibmTPCRMcfTOSS, new String[] { serverName, next.getDeviceName() });
								RMLog.log.message(this, "event()", new CmdResult("IWNR1954E", new String[] {
										serverName, next.getDeviceName() }));
							} else {
								sendMsg(ibmTPCRMcfErrorSS, new String[] { serverName, next.getDeviceName() });
								RMLog.log.message(this, "event()", new CmdResult("IWNR1955E", new String[] {
										serverName, next.getDeviceName() }));
							}
						}
					}
				} else if (msg instanceof SessionOverviewEvent) { // specific
																	// callback
																	// for
																	// SessionOverviews
					SessionOverview overview = ((SessionOverviewEvent) msg).getSessionOverview();
					if (overview == null) {
						RMLog.log.trace(this, "event", "SessionOverview is null");
					} else {
						if (overview.didStateChange()) {
							RMLog.log
									.message(this, "event()", new CmdResult("IWNR1950I", new String[] {
											overview.getSessionName(), overview.get_prev_state(), overview.getState() }));
							// look up the trap for the new session state
							Integer msgNum = (Integer) SessionStateToTrapsIndex.get(overview.getState());
							if (msgNum == null)
								RMLog.log.trace(this, "event", "Invalid session state: " + overview.getState());
							else
								sendMsg(msgNum.intValue(), new String[] { overview.getSessionName(),
										overview.get_prev_state(), overview.getProductionRole(),
										overview.getState()});

						} // end if state changed

						if (overview.didStatusChange()) {
							if (overview.isExceptionFound()) {
								// An end trap is sent only when the status changed, an exception
								// was found and the status code is 2.
								if (overview.getStatus() == 2) {
									sendMsg(ibmTPCRMseEnd, new String[] { overview.getSessionName() });
								}
							}

						} // end of did status change

						if (overview.didNumCopysetsChange()) {
							sendMsg(ibmTPCRMccCopySet, new String[] { overview.getSessionName() });
						}
					} // end else overview wasn't null
				} // end if it was a SessionOverviewEvent
				else if (msg instanceof PathChangeBulkEvent) {
					PathChangeEvent pathChangeEvt[] = ((PathChangeBulkEvent) msg).getPathChangeEvents();
					if (pathChangeEvt == null) {
						RMLog.log.trace(this, "event", "PathChangeEvent[] array is null");
					} else {
						// One paths trap is requested per path change event. This trap has a 0
						// interval, so none are throttled and a bulk event of n changes sends n
						// traps to each manager.
						for (int i = 0; i < pathChangeEvt.length; i++) {
							PathChangeEvent pc = pathChangeEvt[i];
							sendMsg(ibmTPCRMccPaths, new String[] {});
						}
					}
				} // end if PathChangeBulkEvent
				else if (msg instanceof HaOverviewEvent) {
					HaOverviewEvent overview = (HaOverviewEvent) msg;
					if (overview.didStatusChange()) {
						RMLog.log
								.message(this, "event()", new CmdResult("IWNR1951I", new String[] {
										overview.isActive() ? overview.getLocalServerHostName() : overview
												.getRemoteServerHostName(),
										overview.isActive() ? overview.getRemoteServerHostName() : overview
												.getLocalServerHostName(), overview.getHaStatus() }));
						// HA statuses not in the HA table send no trap and are only traced.
						Integer index = (Integer) HaStatusToTrapsIndex.get(overview.getHaStatus());
						if (index == null)
							RMLog.log.trace(this, "event", "Invalid HA status: " + overview.getHaStatus());
						else
							sendMsg(index.intValue(), new String[] { overview.getLocalServerHostName(),
									overview.getRemoteServerHostName(), overview.getHaStatus() });
					} // end if HA status changed
					if (overview.didConnError()) {
						int hauntoMsg = -1;
						String errStr = "IWNR1952E";
						String xServer = null;
						String yServer = null;
						// The active-error trap names the local server first, while the
						// standby-error trap names the remote server first, so the first argument
						// is always the server on the other side of the failing role.
						if (overview.isActive()) {
							hauntoMsg = ibmTPCRMcfActiveError;
							errStr = "IWNR1952E";
							xServer = overview.getLocalServerHostName();
							yServer = overview.getRemoteServerHostName();
						} else { // standby server error
							hauntoMsg = ibmTPCRMcfStandbyError;
							errStr = "IWNR1953E";
							xServer = overview.getRemoteServerHostName();
							yServer = overview.getLocalServerHostName();
						}

						// Both branches above assign hauntoMsg, so this -1 test never matches; it
						// only guards the initial value.
						if (hauntoMsg == -1) {
							RMLog.log.trace(this, "event", "Unknown HaOverview error");
						} else {
							sendMsg(hauntoMsg, new String[] { xServer, yServer });
							RMLog.log.message(this, "event()", new CmdResult(errStr, new String[] {
									overview.getLocalServerHostName(), overview.getRemoteServerHostName() }));
						}
					} // end if connection error

				} // end if HaOverviewEvent

			} // end if non null
			else {
				RMLog.log.trace(this, "event", "msg was null");
			}
		} // end try catch if any unknown errors
		catch (Exception e) {
			RMLog.log.exception(this, "UNKNOWN error occured processing message", e);
		}
		RMLog.log.exit(this, "event");

	} // end event

	/**
	 * Returns the box name (type:BOX:id) of the given device name for the
	 * supported device types (ESS, DS6000, DS8000, SVC). Otherwise it returns
	 * null.
	 * 
	 * @param fullDeviceName
	 *            the colon separated device name
	 * @return the box name, or null
	 */
	protected String getBoxName(String fullDeviceName) {

		if (fullDeviceName == null)
			return null;

		String name;
		StringTokenizer st = new StringTokenizer(fullDeviceName, ":");
		// At least a type and one more token are needed. Empty segments are skipped by
		// StringTokenizer, so "ESS::x" counts as two tokens.
		if (st.countTokens() < 2)
			return null;

		String deviceType = st.nextToken();
		if (deviceType.equals("DS8000")
				|| deviceType.equals("DS6000")
				|| deviceType.equals("ESS")) {
			// For DS8000, DS6000 and ESS the box id is the second token; "ESS:1234:vol" gives
			// "ESS:BOX:1234".
			name = st.nextToken();
        } else if (deviceType.equals("SVC")) {
            // For SVC the second token is skipped and the third is the id; "SVC:a:b" gives
            // "SVC:BOX:b", and "SVC:a" returns null.
            st.nextToken();
            if (!st.hasMoreTokens())
                return null;
            name = st.nextToken();
		} else
			return null;

		return new String(deviceType + ":BOX:" + name);
	} // end getBoxName

	/**
	 * Removes the manager when it receives the traps on the given port.
	 */
	public RMCmdResult deleteSNMPManager(String name, int port) throws CSMException {
		Integer known = (Integer) managerPorts.get(name);
		if (known != null && known.intValue() != port) {
			return new RMCmdResult("IWNR1703E", new String[] { name });
		}
		return deleteSNMPManager(name);
	}
}
