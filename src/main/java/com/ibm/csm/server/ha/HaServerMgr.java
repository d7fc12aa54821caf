package com.ibm.csm.server.ha;

import com.ibm.csm.common.HAConstants;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.events.HaOverviewEvent;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.HaDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.ha.db.DbSyncMsg;
import com.ibm.csm.server.ha.msg.HaMessage;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.log.RMLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Class that manages the initialization and processing of all HA configurations (connections)
 * that are open from the local server to another server in an HA configuration
 */
final class HaServerMgr implements HAConstants {
	public static final String DEFAULT_LOCALHOST_HOST_NAME = "localhost"; //$NON-NLS-1$
	public static final String DEFAULT_LOCALHOST_IP_ADDRESS = "127.0.0.1"; //$NON-NLS-1$
	public static final int MAX_NUM_STANDBY_CONNECTIONS = 1;
	public static final int MAX_NUM_ACTIVE_CONNECTIONS = 1;
	private final HaManager haMgr;
	private final ArrayList haConnectionList;
	private final Vector haServerInfoList;
	private boolean isActive = true;
	private boolean isTakenover = false;
	private final String localHostName;
	private final String localIpAddress;
	private final ProcessUpdatesWaiter processUpdater;
	
	/**
	 * Create and initialize the manager based upon the configuration found in the database
	 * for the all HA manager configuration and active or standby servers
	 */
	public HaServerMgr(HaManager haMgr, String hostName, String ipAddress) {
		super();
		this.haMgr = haMgr;
		localHostName = hostName;
		localIpAddress = ipAddress;
		haConnectionList = new ArrayList(MAX_NUM_STANDBY_CONNECTIONS);
		haServerInfoList = new Vector(MAX_NUM_STANDBY_CONNECTIONS);
		processUpdater = new ProcessUpdatesWaiter();
		
		// Retrieve all of the HA configuration properties that have 
		// been previously stored in the database all of the active or
		// standby servers for this configuration 
		List haConfigInfo;
		try {
			haConfigInfo = HaDBCmdHandler.queryAllHaConfig();
		} catch (CSMDBException e) {
			RMLog.log.exception(this, "HaServerMgr():queryAllHaConfig()", e);
			throw new RuntimeException("Unable to startup the HA Manager: " + e.getMessage(), e); //$NON-NLS-1$
		}
		int numHaConfigCfg = haConfigInfo.size();
		
		// Assume the local server is the active server by default
		isActive = true;
		if (numHaConfigCfg > 0) {
			for (int loop = 0; loop < numHaConfigCfg; loop++) {
				// For each other server that has been previously found in the database as
				// either an active or a standby, log it and store it in the list
				HAServerInfo haSrvInfo = (HAServerInfo) haConfigInfo.get(loop);
				
				// The local server's own row is stored under the fixed localhost name and loopback
				// address, so any row matching both is taken as the local entry rather than a
				// partner.
				if (DEFAULT_LOCALHOST_HOST_NAME.equals(haSrvInfo.getServerHostName())
					&& DEFAULT_LOCALHOST_IP_ADDRESS.equals(haSrvInfo.getServerIpAddress())) {
					// This is the entry for the local server; make sure the local server
					// is marked as a standby if it was a standby server
					if ("STANDBY".equals(haSrvInfo.getServerRole())) { //$NON-NLS-1$
						isActive = false;
					}	
				} else {
					// Found a non-local server; it could be the active or 
					// standby partner for the local server
					RMLog.log.info(this, "HaServerMgr()", //$NON-NLS-1$
						"Found a HA server in the database: " + haSrvInfo.toString()); //$NON-NLS-1$
					haServerInfoList.add(haSrvInfo);
						
					// A partner stored in state 1 is moved to state 2; every
					// other partner is reset to state 0
					int existingHaState = haSrvInfo.getHaState();
					if (existingHaState == 1) {
						setServerState(haSrvInfo, 2);
					} else {
						// Relies on the local row having been read before this partner; if the
						// partner row comes first, isActive is still true here and the check is
						// skipped.
						if (isActive == false) {
							// There shouldn't be any other servers other than the active
							// if the local server was a standby prior to the restart; fail
							// the synchronization if such a partner was not in state 0
							if (existingHaState != 0) {
								HaStandbySyncManager standbySyncMgr = new HaStandbySyncManager(haMgr);
								// Reports sync failure reason 22 through a fresh standby sync
								// manager, since no connection manager exists yet during
								// construction.
								standbySyncMgr.failSynchronization(new HaSyncFailureMsg(22));
							}
						}

						setServerState(haSrvInfo, 0);
					}		
				}
			}	
		} else {
			// No HA config exists, it must be an active until it is changed
			try {
				HaDBCmdHandler.createHaConfig(buildLocalServerInfo("ACTIVE")); //$NON-NLS-1$
			} catch (CSMDBException e) {
				RMLog.log.exception(this, "HaServerMgr():createHaConfig():local", e);
				throw new RuntimeException("Unable to create local as Active in the database: " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
		
		// If the local server is a standby, make sure it must wait
		// until it is told it can process updates
		if (!isActive) {
			processUpdater.setCanProcessUpdates(false);
		}
	}
	
	/**
	 * Based upon if this connection is for an active or standby server,
	 * create the object that will process commands to send across the
	 * connection
	 * 
	 * @param activeServer If true, build the manager for an active server; otherwise a standby
	 * @return Object that is used to manage the HA connections and synchronization for the state of the server
	 */
	private final HaSyncManager buildHaSyncMgr(boolean activeServer) {
		if (activeServer) {
			// This is the synchronization manager for the local active server;
			// use the synchronizationManager that knows how to process
			// all of the commands/messages as needed for an active server
			RMLog.log.info(this, "buildHaSyncMgr()", "Local server in HA is an Active"); //$NON-NLS-1$ //$NON-NLS-2$
			return new HaActiveSyncManager(haMgr);
		} else {
			// This is the synchronization manager for a local standby server;
			// use the synchronizationManager that knows how to process
			// all of the commands/messages as needed for a standby server
			RMLog.log.info(this, "buildHaSyncMgr()", "Local server in HA is a Standby"); //$NON-NLS-1$ //$NON-NLS-2$
		    return new HaStandbySyncManager(haMgr);
		}
	}
	
	/*
	 * Build the information about the local server
	 */
	private final HAServerInfo buildLocalServerInfo(final String serverRole) {
	    return new HAServerInfo(DEFAULT_LOCALHOST_HOST_NAME, DEFAULT_LOCALHOST_IP_ADDRESS, serverRole);
	}
	
	/**
	 * Close all connections that have been managed by this manager
	 */
	public final void shutdown() {
		// The connections are closed outside the manager lock: a connection that closes on
		// its own holds its lock while it updates the partner state through this manager
		Object[] connMgrs;
		synchronized (this) {
			connMgrs = haConnectionList.toArray();
			// Make sure we remove the object referencies since we are being
			// shutdown and won't have jobs to be performed anymore
			haConnectionList.clear();
		}
		int numConns = connMgrs.length;
		for (int loop = 0; loop < numConns; loop++) {
			HaConnectionMgr connMgr = (HaConnectionMgr) connMgrs[loop];
			if (connMgr != null) {
				connMgr.shutdown();
			}
		}
	}
	
	/**
	 * @return boolean that indicates if the local server is an active or a standby
	 */
	public final synchronized boolean isActive() {
		return isActive;
	}
	
	/**
	 * Remove the connection from the list; this is typically called by a connection
	 * when it detects the other server has disconnected
	 */
	protected final synchronized void removeConnection(HaConnectionMgr connMgr) {
		haConnectionList.remove(connMgr);
	}
	
	/**
	 * Update the HA state of a partner server in memory and in the database,
	 * raising an HA event when the state changes. The partner must still be
	 * defined for the update to be performed.
	 * 
	 * @return boolean that indicates if the partner was found and its state was updated
	 */
	protected final boolean setServerState(HAServerInfo haSrvInfo, int haState) {
		// Indicate if the local server can now process updates and needs to be notified
		boolean wakeUpAnyCommandThreads = false;
		
		try {
			// Read the role before taking the partner list lock so the manager lock is never
			// requested while the partner list lock is held
			final boolean localIsActive = isActive();
			// Locks the partner list because it is shared with threads that do not hold the
			// manager lock, such as status queries.
			synchronized (haServerInfoList) {
				// Verify that the other server is still defined as a partner
				int index = haServerInfoList.indexOf(haSrvInfo);
				
				if (index > -1) {
					HAServerInfo foundInfo = (HAServerInfo) haServerInfoList.get(index);
					if (foundInfo != null) {
					    HAServerInfo oldHaSrvInfo = null;
						// Remember the old information only if the state is really changing
					    if (foundInfo.getHaState() != haState) {
					    	oldHaSrvInfo = (HAServerInfo) foundInfo.clone();
					    }
						foundInfo.setHaState(haState);
						// A database failure is only logged; the in-memory state has already
						// changed, so memory and database can disagree until the next successful
						// update.
						try {
							HaDBCmdHandler.updateHaConfig(foundInfo);
						} catch (CSMDBException e) {
							RMLog.log.error(this, "setServerState():updateHaConfig()", //$NON-NLS-1$
									"Failure updating the state of the HA server config for " + foundInfo); //$NON-NLS-1$
							RMLog.log.exception(this, "setServerState():updateHaConfig()", e);
							RMLog.log.message(this, "setServerState()", "IWNR3083E", new String[] { foundInfo.toString() } ); //$NON-NLS-1$ //$NON-NLS-2$
						}
						RMLog.log.info(this, "setServerState(HAServerInfo,int)", "HA state has been updated for " + foundInfo); //$NON-NLS-1$ //$NON-NLS-2$

						if (oldHaSrvInfo != null) {
							try {
								final HaOverviewEvent modEvent = new HaOverviewEvent(localHostName,
										localIpAddress,
										localIsActive,
										false,
										(HAServerInfo) foundInfo.clone(),
										oldHaSrvInfo
								);
								RMLog.log.info(this, "setServerState(HAServerInfo,int)", "Raising HA event for " + foundInfo + ": " + modEvent.toString()); //$NON-NLS-1$ //$NON-NLS-2$
								EventService.postEvent(modEvent);
							} catch (Throwable t) {
								RMLog.log.exception(this, "setServerState():postEvent()", t);

							}
						}

						// A standby whose partner is now disconnected but consistent
						// can process updates again
						if (!localIsActive && foundInfo.getHaStatus().equals("Disconnected Consistent")) { //$NON-NLS-1$
							wakeUpAnyCommandThreads = true;
						}

						RMLog.log.info(this, "setServerState(HAServerInfo,int)", "HA updating state processing has completed for " + foundInfo); //$NON-NLS-1$ //$NON-NLS-2$
						return true;
					}
				}
			}
		} catch (Throwable t) {
			RMLog.log.exception(this, "setServerState():Throwable", t);
		} finally {
			// Runs even when the update returned early with true, so a standby whose partner
			// reached "Disconnected Consistent" is released after the state change has been
			// stored.
			if (wakeUpAnyCommandThreads) {
				// Make sure the local server can now process the updates
				synchronized (this) {
					if (isTakenover) {
						// A takeover was requested, so the local server becomes the active
						isActive = true;
					}
				}
				// Called outside the manager lock; the waiter has its own monitor, and on a
				// false-to-true change it also runs the takeover initialization.
				processUpdater.setCanProcessUpdates(true);
			}
		}
		
		RMLog.log.error(this, "setServerState(HAServerInfo,int)", //$NON-NLS-1$
				"Error finding the HA server information for " + haSrvInfo //$NON-NLS-1$
				+ "; unable to update state to " + haState); //$NON-NLS-1$
		return false;
	}
	
	/**
	 * Indicate if the local server can process updates for this server
	 * 
	 * @return boolean that indicates if can process the update or not
	 */
	public final boolean canLocalProcessUpdates() {
		return processUpdater.canProcessUpdates();
	}
	
	/**
	 * Block the calling thread until the local server is allowed to process updates
	 */
	public final void waitForCanLocalProcessUpdates() {
		processUpdater.waitForCanProcessUpdates();
	}
	
	/**
	 * Allow the local server to process updates
	 */
	protected final void enableLocalProcessUpdates() {
		processUpdater.setCanProcessUpdates(true);
	}
		
	/*
	 * ==========================================================
	 * Callback methods that pass the synchronization state on
	 * to all of the connections
	 * ==========================================================
	 */
	
	public final synchronized void goSyncPending() {
		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			HaConnectionMgr connMgr = (HaConnectionMgr) haConnectionList.get(loop);

			if (connMgr != null) {
				 connMgr.goSyncPending();
			}
		}
	}
	
	public final synchronized void goSyncReady() {
		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			HaConnectionMgr connMgr = (HaConnectionMgr) haConnectionList.get(loop);

			if (connMgr != null) {
				 connMgr.goSyncReady();
			}
		}
	}
	
	public final synchronized void goSyncComplete() {
		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			HaConnectionMgr connMgr = (HaConnectionMgr) haConnectionList.get(loop);

			if (connMgr != null) {
				 connMgr.goSyncComplete();
			}
		}
	}
	
	public final synchronized void goSyncFailure(HaSyncFailureMsg failMsg) {
		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			HaConnectionMgr connMgr = (HaConnectionMgr) haConnectionList.get(loop);

			if (connMgr != null) {
				 connMgr.goSyncFailure(failMsg);
			}
		}
	}
	
	/**
	 * The local server will start sending objects from the specific table
	 */
	public final synchronized boolean haSyncTableStart(String tableName) {
		if (!isActive) {
			return false;
		}

		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			Object connMgr = haConnectionList.get(loop);
			if (connMgr instanceof HaActiveConnMgr) {
				((HaActiveConnMgr) connMgr).haSyncTableStart(tableName);
			}
		}
		return true;
	}
	
	/**
	 * The local server has sent all of the objects for the specific table
	 */
	public final synchronized boolean haSyncTableComplete(String tableName) {
		if (!isActive) {
			return false;
		}

		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			Object connMgr = haConnectionList.get(loop);
			if (connMgr instanceof HaActiveConnMgr) {
				((HaActiveConnMgr) connMgr).haSyncTableComplete(tableName);
			}
		}
		return true;
	}
	
	/*
	 * Send synchronization update commands for all DB operations
	 */
	
	public final synchronized boolean sendUpdateCmd(HaObject haObj) {
		// Do not process this DB operation if we are not the active
		if (!isActive) {
			return false;
		}

		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			Object connMgr = haConnectionList.get(loop);
			if (connMgr instanceof HaActiveConnMgr) {
				((HaActiveConnMgr) connMgr).sendUpdateCmd(haObj);
			}
		}
		return true;
	}

	/*
	 * Send commands that should be executed against the alternate database
	 */

	protected final synchronized boolean sendSyncDbCmd(DbSyncMsg syncCmd) {
		// Do not process this DB command if we are not an active
		if (!isActive) {
			return false;
		}

		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			Object connMgr = haConnectionList.get(loop);
			if (connMgr instanceof HaActiveConnMgr) {
				((HaActiveConnMgr) connMgr).sendSyncDbCmd(syncCmd);
			}
		}
		return true;
	}
	
	/*
	 * Methods for checking if we have a connection to an active
	 * or a standby
	 */
	
	private final synchronized int getMaxNumberConnections() {
		// An active pairs with standbys and a standby with an active; both limits are currently 1.
		if (isActive) {
			return MAX_NUM_STANDBY_CONNECTIONS;
		} else {
			return MAX_NUM_ACTIVE_CONNECTIONS;
		}
	}
	
	public final synchronized boolean hasHaConnections() {
		return !haConnectionList.isEmpty();
	}

	/*
	 * ==========================================================================
	 *  RM command methods for making the local server part of an HA configuration
	 * ==========================================================================
	 */
	
	/**
	 * Add the local server to an HA configuration and make it a standby to the 
	 * command specified active server
	 * 
	 * @param commandServerInfo Partner server information passed to the RM command
	 * @return CmdResult Message that indicates the result of the execution of the command
	 */
	public final synchronized CmdResult makeLocalStandby(HAServerInfo commandServerInfo) {
		if (hasHaConnections()) {
			if (isActive) {
				// Already an active server so the connecting server can't be a standby to the local server
				return new CmdResult("IWNR3013E", new String[] { commandServerInfo.getServerHostName(), localHostName } ); //$NON-NLS-1$
			} else {
				if (haServerInfoList.contains(commandServerInfo)) {
					// We are already a standby to the connecting active
					return new CmdResult("IWNR3014I", new String[] { localHostName, commandServerInfo.getServerHostName() } ); //$NON-NLS-1$
				} else {
					// We have a connection to a different active
					return new CmdResult("IWNR3015E", new String[] { commandServerInfo.getServerHostName(), localHostName } ); //$NON-NLS-1$
				}
			}
		}

		// Mark ourselves as a standby and stop processing updates; the old
		// state is restored if any of the following steps fails
		boolean oldIsActive = isActive;
		// Clearing the takeover flag keeps a later "Disconnected Consistent" state from switching
		// this new standby back to active.
		isTakenover = false;
		isActive = false;
		processUpdater.setCanProcessUpdates(false);
			
		HaConnectionMgr connMgr;
		try {
			connMgr = haMgr.createConnection(commandServerInfo,
					false,
					new HaStandbySyncManager(haMgr));
		} catch (HaConnectionException e) {
			// Previous state was not changed as there was a problem with the connection, set
			// active states back to what they were prior to this work
			RMLog.log.exception(this, "setServerAsStandby()", e); //$NON-NLS-1$
			isActive = oldIsActive;
			// Re-enables updates even when the previous role was standby, because isActive is
			// restored but the earlier blocked state is not.
			processUpdater.setCanProcessUpdates(true);
			// Partner reply message 700 gets its own result text; every other code is reported
			// with its number.
			if (e.getHaMsg().getMessage() == 700) {
				return new CmdResult("IWNR3021E", new String[] { commandServerInfo.getServerHostName(), localHostName } ); //$NON-NLS-1$
			} else {
				return new CmdResult("IWNR3016E", new String[] { commandServerInfo.getServerHostName(), localHostName, Integer.toString(e.getHaMsg().getMessage() ) } ); //$NON-NLS-1$
			}
		}

		synchronized (haServerInfoList) {
			// Connection was successful, remove the connections to the old servers
			for (int loop = haServerInfoList.size() - 1; loop >= 0; loop--) {
				HAServerInfo oldHAServerInfo = (HAServerInfo) haServerInfoList.get(loop);
				try {
					HaDBCmdHandler.deleteHaConfig(oldHAServerInfo);
				} catch (CSMDBException e) {
					RMLog.log.exception(this, "setServerAsStandby():deleteHaConfig():" + oldHAServerInfo, e); //$NON-NLS-1$
					// On a database failure the new connection is closed with message 121 and the
					// role restored, but rows already deleted stay deleted.
					connMgr.closeConnection(new HaMessage(121));
					isActive = oldIsActive;
					processUpdater.setCanProcessUpdates(true);
					return new CmdResult("IWNR3017E", new String[] { oldHAServerInfo.getServerHostName() } ); //$NON-NLS-1$
				}
				haServerInfoList.remove(loop);
			}
			haServerInfoList.clear();
			
			try {
				HaDBCmdHandler.createHaConfig(commandServerInfo);
				haServerInfoList.add(commandServerInfo);
			} catch (CSMDBException e) {
				RMLog.log.exception(this, "setServerAsStandby():createHaConfig():" + commandServerInfo, e); //$NON-NLS-1$
				connMgr.closeConnection(new HaMessage(121));
				isActive = oldIsActive;
				processUpdater.setCanProcessUpdates(true);
				return new CmdResult("IWNR3018E", new String[] { commandServerInfo.getServerHostName() } ); //$NON-NLS-1$
			}
			
			// Make ourselves as a standby in the database
			try {
				HaDBCmdHandler.updateHaConfig(buildLocalServerInfo("STANDBY")); //$NON-NLS-1$
			} catch (CSMDBException e) {
				RMLog.log.exception(this, "setServerAsStandby():updateHaConfig():local", e); //$NON-NLS-1$
				connMgr.closeConnection(new HaMessage(121));
				isActive = oldIsActive;
				processUpdater.setCanProcessUpdates(true);
				return new CmdResult("IWNR3019E", new String[] { localHostName } ); //$NON-NLS-1$
			}
		}			

		// Database is updated, put the new connection object in the list
		haConnectionList.clear();
		haConnectionList.add(connMgr);
		return new CmdResult("IWNR3020I", new String[] { commandServerInfo.getServerHostName(), localHostName } ); //$NON-NLS-1$
	}

	/*
	 * Return the status for the local server
	 */

	public final HAStatusResult getHAStatus() {
	    HAServerInfo[] otherServers = null;
	    synchronized (haServerInfoList) {
	        int numOtherSrvs = haServerInfoList.size();
	        otherServers = new HAServerInfo[numOtherSrvs];
	        for (int i = 0; i < numOtherSrvs; i++) {
	            // Clones are returned so callers cannot change the stored partner state.
	            otherServers[i] = (HAServerInfo) ((HAServerInfo) haServerInfoList.get(i)).clone();
	        }
	    }
	    
	    boolean active = isActive();
	    // The reported connection limit follows the role: the standby limit for an active and the
	    // active limit for a standby.
	    return new HAStatusResult("IWNR3048I", new String[] { localHostName }, active, otherServers, active ? HaServerMgr.MAX_NUM_STANDBY_CONNECTIONS : HaServerMgr.MAX_NUM_ACTIVE_CONNECTIONS); //$NON-NLS-1$ 
	}
	
	/*
	 * ===============================================================
	 * RM command methods for managing connections between HA servers
	 * ===============================================================
	 */

	/**
	 * Verify the information passed matches the information for the connection
	 * and that it is running
	 * 
	 * @param haConnMgr The connection manager to use in this comparison
	 * @param serverInfo The information for the remote partner
	 * @return boolean that indicates if the connection information matches the serverInfo and it is running
	 */
	private final boolean connectionCheck(HaConnectionMgr haConnMgr, HAServerInfo serverInfo) {
		return ((haConnMgr != null) 
			&& (serverInfo.equals(haConnMgr.getAltServerInfo()))
			&& haConnMgr.isConnRunning()
		); 
	}
	
	/**
	 * Check if the connection for the specified server is running
	 * 
	 * @param serverInfo Partner server information
	 * @return boolean that indicates if the connection is running
	 */
	private final synchronized boolean isConnectionRunning(HAServerInfo serverInfo) {		
		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			HaConnectionMgr haConnMgr = (HaConnectionMgr) haConnectionList.get(loop);
			if (connectionCheck(haConnMgr, serverInfo)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shutdown the connection specified and end all processing
	 * 
	 * @param serverInfo Partner server information
	 */
	private final synchronized void shutdownConnection(HAServerInfo serverInfo, HaMessage shutDownMsg) {		
		// Find the running connection for the other server and close it
		// with the given message
		int numConns = haConnectionList.size();
		for (int loop = 0; loop < numConns; loop++) {
			HaConnectionMgr haConnMgr = (HaConnectionMgr) haConnectionList.get(loop);
			if (connectionCheck(haConnMgr, serverInfo)) {
				haConnMgr.closeConnection(shutDownMsg);
				return;
			}
		}
	}
	
	/**
	 * Ask all of the alternate servers to reconnect if they are not currently connected
	 * 
	 * @return RMCmdResult Result of RM command for displaying the results of the command
	 */
	public final synchronized RMCmdResult reconnect() {
		// Make a copy of the alternate servers so the list lock is not held while connecting
   		HAServerInfo[] alternateServers;
		synchronized (haServerInfoList) {
			alternateServers = new HAServerInfo[haServerInfoList.size()];
			alternateServers = (HAServerInfo[]) haServerInfoList.toArray(alternateServers);
		}

		int numConns = alternateServers.length;
		if (numConns == 0) {
			// RM command hasn't been run to form the connection, or it has been removed
			return new RMCmdResult("IWNR3050I", new String[] { localHostName } ); //$NON-NLS-1$
		}
		
		// A standby must not process updates while it reconnects
		if (!isActive) {
			processUpdater.setCanProcessUpdates(false);
		}
		
		ArrayList resultList = new ArrayList(numConns);
		boolean allSuccessful = true;
		for (int loop = 0; loop < numConns; loop++) {
			// A partner with a live connection is reported as already connected and skipped, so
			// repeated calls only open missing connections.
			if (isConnectionRunning(alternateServers[loop])) {
				resultList.add(new CmdResult("IWNR3053I", new String[] { alternateServers[loop].getServerHostName(), localHostName } )); //$NON-NLS-1$
				continue;
			}
			
			HaConnectionMgr connMgr = null;
			try {
				connMgr = haMgr.createConnection(alternateServers[loop],
						this.isActive,
						buildHaSyncMgr(this.isActive));
			} catch (HaConnectionException e) {
				allSuccessful = false;
				RMLog.log.exception(this, "reconnect()", e); //$NON-NLS-1$
				if (e.getHaMsg().getMessage() == 700) {
					resultList.add(new CmdResult("IWNR3056E", new String[] { alternateServers[loop].getServerHostName(), localHostName } )); //$NON-NLS-1$
				} else {
					resultList.add(new CmdResult("IWNR3051E", new String[] { alternateServers[loop].getServerHostName(), localHostName, Integer.toString(e.getHaMsg().getMessage() ) } )); //$NON-NLS-1$
				}
				if (!isActive) {
					processUpdater.setCanProcessUpdates(true);
				}
				continue;
			}

			// Keep the new connection
			haConnectionList.add(connMgr);
			resultList.add(new CmdResult("IWNR3052I", new String[] { alternateServers[loop].getServerHostName(), localHostName } )); //$NON-NLS-1$
		}
		String msgId;
		String[] msgParms;
		if (allSuccessful) {
			msgId = "IWNR3054I"; //$NON-NLS-1$
			msgParms = new String[] { localHostName };
		} else {
			msgId = "IWNR3055E"; //$NON-NLS-1$
			msgParms = new String[] { localHostName };
		} 
		// The array is sized to the partner count, which equals the result count since every
		// partner adds exactly one result.
		return new RMCmdResult(msgId, msgParms, (CmdResult[]) resultList.toArray(new CmdResult[numConns]));
	}

	/**
	 * For a standby, attempt to change its state to an active for replacing
	 * the currently active server
	 *
	 * @return CmdResult Result of operation: if the operation was performed, show what active was replaced by the standby
	 */
	public final synchronized CmdResult haTakeover() {
		if (isActive) {
			// This server is already the active, the takeover must be performed on
			// a standby instead of the active server
			RMLog.log.info(this, "haTakeover()", "Unable to perform a takeover operation on the local server since it is already an active"); //$NON-NLS-1$ //$NON-NLS-2$
			return new CmdResult("IWNR3060E", new String[] { localHostName } ); //$NON-NLS-1$
		}

		// First make sure the local server is a valid standby
		HAServerInfo foundInfo;
		synchronized (haServerInfoList) {
			// A standby has exactly one partner, the active, so only the first entry is checked.
			if (haServerInfoList.size() < 1) {
				// The local server isn't configured for anything
				return new CmdResult("IWNR3061E", new String[] { localHostName } ); //$NON-NLS-1$			
			} else {
				foundInfo = (HAServerInfo) haServerInfoList.get(0);
				if (!foundInfo.getServerRole().equals("ACTIVE")) { //$NON-NLS-1$
					// The local server isn't configured as a standby
					return new CmdResult("IWNR3061E", new String[] { localHostName } ); //$NON-NLS-1$			
				} 
				// A takeover is only allowed while the active partner is in HA state 1 or 2.
				if ((foundInfo.getHaState() != 1) && 
					(foundInfo.getHaState() != 2)) {
					// The partner is not in a state that allows a takeover
					return new CmdResult("IWNR3062E", new String[] { localHostName } ); //$NON-NLS-1$			
				} 
			}
		}

		// Show that the connection has been takenover and the local server is the active
		isTakenover = true;
		shutdownConnection(foundInfo, new HaMessage(113, 2));
		// The role switches before the database is updated; database failures below are only
		// logged, so the takeover goes ahead regardless.
		isActive = true;
		processUpdater.setCanProcessUpdates(true);
			
		// Remove the information for the active server
		try {
			HaDBCmdHandler.deleteHaConfig(foundInfo);
			// Removed outside the partner list lock, unlike other changes to that list.
			haServerInfoList.remove(foundInfo);
		} catch (CSMDBException e) {
			RMLog.log.exception(this, "haTakeover():deleteHaConfig():" + foundInfo, e); //$NON-NLS-1$
			RMLog.log.message(this, "haTakeover()", "IWNR3084W", new String[] { foundInfo.toString() } ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Update the local server as the active
		try {
			HaDBCmdHandler.updateHaConfig(buildLocalServerInfo("ACTIVE")); //$NON-NLS-1$
		} catch (CSMDBException e) {
			RMLog.log.exception(this, "haTakeover():updateHaConfig():local", e); //$NON-NLS-1$
			RMLog.log.message(this, "haTakeover()", "IWNR3085E", new String[] { foundInfo.toString() } ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Make sure the takeover objects are initialized
		CSM.haStandbyTakeover();
		
		RMLog.log.message(this, "haTakeover()", "IWNR3086I", new String[] { foundInfo.getServerHostName(), localHostName } ); //$NON-NLS-1$ //$NON-NLS-2$
		RMLog.log.info(this, "haTakeover()", "Takeover with " + foundInfo.toString() + " was successful"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new CmdResult("IWNR3063I", new String[] { localHostName, foundInfo.getServerHostName() } ); //$NON-NLS-1$
	}

	/**
	 * Remove the specified server from the HA configuration; this will switch
	 * this server to an active if it was a standby to the server that was removed
	 * 
	 * @param serverInfo Partner server information
	 * @return CmdResult that indicates the result of the operation
	 */
	public final synchronized CmdResult removeHaServer(HAServerInfo serverInfo) {
		// Make sure that we have a connection existing with the server that is specified
   		HAServerInfo[] alternateServers;
		synchronized (haServerInfoList) {
			alternateServers = new HAServerInfo[haServerInfoList.size()];
			alternateServers = (HAServerInfo[]) haServerInfoList.toArray(alternateServers);
		}
		int numConns = alternateServers.length;
		for (int loop = 0; loop < numConns; loop++) {
			// Host name and address are compared ignoring case, unlike the equals-based lookups
			// elsewhere.
			if ((alternateServers[loop] != null) && 
					alternateServers[loop].getServerHostName().equalsIgnoreCase(serverInfo.getServerHostName()) &&
					alternateServers[loop].getServerIpAddress().equalsIgnoreCase(serverInfo.getServerIpAddress())) {
				// We found the server
				HAServerInfo oldServInfo = (HAServerInfo) alternateServers[loop].clone();
				
				// Stop sending/processing commands between the servers and
				// disconnect from the partner
				boolean lastStateWasActive = isActive;
				
				// Set so that a standby whose active is removed becomes active if the disconnect
				// path releases updates first.
				isTakenover = true;
				shutdownConnection(alternateServers[loop], new HaMessage(113, 1));
					
				RMLog.log.info(this, "removeHaServer()", "The server " + alternateServers[loop] + " has been removed from the HA configuration"); //$NON-NLS-1$  //$NON-NLS-2$
				haServerInfoList.remove(alternateServers[loop]);

				// Delete all of the information from the database
				try {
					HaDBCmdHandler.deleteHaConfig(alternateServers[loop]);
				} catch (CSMDBException e) {
					RMLog.log.exception(this, "connectServerAsActive():write resp", e); //$NON-NLS-1$
					// On a delete failure the partner is already gone from memory and the
					// connection closed, but the stored row and the local role are unchanged.
					return new CmdResult("IWNR3041W", new String[] { alternateServers[loop].getServerHostName(), localHostName } ); //$NON-NLS-1$
				}

				// Only a standby is promoted; removing a standby from an active leaves the role as
				// it was.
				if (lastStateWasActive == false) {
					// Make sure this standby server goes into the active server state now
					RMLog.log.info(this, "removeHaServer()", "The local server has been made the Active server since the current Active was removed"); //$NON-NLS-1$ //$NON-NLS-2$
					isActive = true;
					processUpdater.setCanProcessUpdates(true);
					
					// Update the local server to the active
					try {
						HaDBCmdHandler.updateHaConfig(buildLocalServerInfo("ACTIVE")); //$NON-NLS-1$
					} catch (CSMDBException e) {
						RMLog.log.exception(this, "removeHaServer():updateHaConfig():local", e); //$NON-NLS-1$
						RMLog.log.message(this, "removeHaServer()", "IWNR3087E", new String[] { buildLocalServerInfo("ACTIVE").toString() } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					
					// Make sure the takeover objects are initialized for the operations
					// that need to be performed when the local server become the active instead
					// of a standby
					CSM.haStandbyTakeover();
				}

				try {
					final HaOverviewEvent event = new HaOverviewEvent(localHostName,
							localIpAddress,
							isActive(),
							false,
							new HAServerInfo(oldServInfo.getServerHostName(), oldServInfo.getServerIpAddress(), oldServInfo.getServerRole()),
							oldServInfo
					);
					RMLog.log.info(this, "removeHaServer()", "Raising HA event for " + serverInfo + ": " + event.toString()); //$NON-NLS-1$ //$NON-NLS-2$
					EventService.postEvent(event);
				} catch (Throwable t) {
					RMLog.log.exception(this, "removeHaServer():postEvent()", t);
				}
				
				return new CmdResult("IWNR3043I", new String[] { alternateServers[loop].getServerHostName(), localHostName } ); //$NON-NLS-1$
			}
		}
		
		// We could not find the specified connection
		return new CmdResult("IWNR3042W", new String[] { serverInfo.getServerHostName(), localHostName } ); //$NON-NLS-1$
	}
	

	
	/*
	 * =========================================================
	 * Connection methods for a standby server to use when its
	 * active connects to it
	 * =========================================================
	 */
	
	/**
	 * Called by the communications manager when a new mirrored connection has been opened from an 
	 * active and we need to create a new connectionManager to handle the new connection
	 * @throws HaConnectionException if the local server can't accept the active or can't respond to it
	 */ 
	public final synchronized void connectServerAsActive(HAServerInfo serverInfo, 
			Socket socket,
			ObjectInputStream inStream,
			ObjectOutputStream outStream) throws HaConnectionException {
		
		if (isActive) {
			// We are an active server already; actives can't be standbys to other HA configurations
			throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
				"Local server is already an active HA server: " + serverInfo, //$NON-NLS-1$
				new HaMessage(49)
			);
		}
		
		// The manager lock is taken before the partner list lock here; other paths should keep
		// this order to avoid deadlock.
		synchronized (haServerInfoList) {
			// An active may attach only if it is the partner already stored for this standby.
			if (!haServerInfoList.contains(serverInfo)) {
				// We have a connection to a different active
				throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
					"Local server has a different active server than " + serverInfo, //$NON-NLS-1$
					new HaMessage(48)  
				);
			}
			
			if (isConnectionRunning(serverInfo)) {
				// We are already connected to the active
				throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
					"Local server already has an open connection with the active server " + serverInfo, //$NON-NLS-1$
					new HaMessage(50)  
				);
			}
			
			// Counts all open connections against the limit for the current role, which is 1 for a
			// standby.
			if (haConnectionList.size() >= getMaxNumberConnections()) {
				// We already have too many connections
				throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
					"Local server already has too many open server connections to add a new one to the config " + serverInfo, //$NON-NLS-1$
					new HaMessage(51)  
				);
			}

			isTakenover = false;
		}
		

		// This server has shown it is properly configured as an active to this server; 
		// the local standby must not process updates now
		processUpdater.setCanProcessUpdates(false);

		// Respond to indicate that the connection has been accepted
		try {
			// Message 17 is the accept reply to an active; a write failure is reported as message
			// 115 and no connection manager is created.
			outStream.writeObject(new HaMessage(17));

		} catch (IOException e) {
			RMLog.log.exception(this, "connectServerAsActive():write resp", e); //$NON-NLS-1$
			throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
					"Unable to send response message to "  + serverInfo + ": " + e.getMessage(),	 //$NON-NLS-1$ //$NON-NLS-2$
					new HaMessage(115),
					e
			);
		}
		
		// The local server is joined properly to this other active, create the connection manager
		HaConnectionMgr connMgr = haMgr.connMgrFactory(serverInfo,
				false,
				socket,
				inStream,
				outStream,
				buildHaSyncMgr(this.isActive));
		
		// Keep the new connection
		haConnectionList.add(connMgr);
	}	

		
	/*
	 * ===========================================================
	 * Connection methods for an active server to use when a standby
	 * attempts to make a connection to this active server
	 * ===========================================================
	 */
	
	/**
	 * Called by the communications manager when a new mirrored connection has been opened from a 
	 * standby and we need to create a new connectionManager to handle the new connection
	 * @throws HaConnectionException if the local server can't accept the standby or can't respond to it
	 */ 
	public final synchronized void connectServerAsStandby(HAServerInfo serverInfo, 
			Socket socket,
			ObjectInputStream inStream,
			ObjectOutputStream outStream) throws HaConnectionException {
		
		if (!isActive) {
			// We are a standby server already; standbys can't connect to another server in an HA configuration
			throw new HaConnectionException("connectServerAsStandby(): " + //$NON-NLS-1$
				"Local server is a standby instead of an active HA server: " + serverInfo, //$NON-NLS-1$
				new HaMessage(33)
			);
		}
		
		synchronized (haServerInfoList) {
			// An unknown standby is refused only when the connection limit is already reached.
			if (!haServerInfoList.contains(serverInfo)) {
				// The standby is not a known partner
				if (haConnectionList.size() >= getMaxNumberConnections()) {
					// We already have too many connections
					throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
						"Local server already has too many open standby connections to create a new one with " + serverInfo, //$NON-NLS-1$
						new HaMessage(32)  
					);
				}
			} else {
				if (isConnectionRunning(serverInfo)) {
					// We are already connected to the standby
					throw new HaConnectionException("connectServerAsStandby(): " + //$NON-NLS-1$
						"Local server already has an open connection with the standby server " + serverInfo, //$NON-NLS-1$
						new HaMessage(34)  
					);
				}
			}
			
			// With one partner slot, a new standby replaces a stored one: the first in state 0
			// wins, otherwise the first in state 2; partners in other states are kept, and the
			// list may then exceed the limit.
			if (haServerInfoList.size() >= getMaxNumberConnections()) {
				// There is already a standby being managed; drop another standby so the new
				// standby can take its place. A standby in state 0 is preferred, otherwise
				// the first one in state 2 is used
				int numAltSrvs = haServerInfoList.size();
				HAServerInfo srvInfoToRemove = null;
				
				for (int loop = 0; loop < numAltSrvs; loop++) {
					HAServerInfo altSrvInfo = (HAServerInfo) haServerInfoList.get(loop);

					// The same standby reconnecting is never removed; it just reuses its entry.
					if (altSrvInfo.equals(serverInfo)) {
						// The local server has a partner with the same host name and address; new standby will
						// replace this connection
						continue;
					}
					
					if (altSrvInfo.getHaState() == 0) {
						srvInfoToRemove = altSrvInfo;
						break;
					} else if ((srvInfoToRemove == null) && (altSrvInfo.getHaState() == 2)) {
						srvInfoToRemove = altSrvInfo;
					}
				}
				
				if (srvInfoToRemove != null) {
					// Delete all of the information from the database
					try {
						HaDBCmdHandler.deleteHaConfig(srvInfoToRemove);
					} catch (CSMDBException e) {
						RMLog.log.exception(this, "connectServerAsActive():deleteHaConfig():" + srvInfoToRemove, e); //$NON-NLS-1$
						// The database row must be deleted before the replacement is accepted; on
						// failure the connection is refused with message 121 and nothing changes.
						throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
								"Local server unable to remove connection with " + srvInfoToRemove + " in order to create a new HA config with the standby " + serverInfo, //$NON-NLS-1$ //$NON-NLS-2$
								new HaMessage(121)  
							);
					}
					haServerInfoList.remove(srvInfoToRemove);
					
					RMLog.log.message(this, "connectServerAsActive()", "IWNR3088I", new String[] { localHostName, srvInfoToRemove.toString(), serverInfo.getServerHostName() } ); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} 

			isTakenover = false;
				
			// Add the standby as a new partner if it is not known yet
			if (!haServerInfoList.contains(serverInfo)) {
				haServerInfoList.add(serverInfo);

				// Create the information in the database to show the new partner
				try {
					HaDBCmdHandler.createHaConfig(serverInfo);
				} catch (CSMDBException e) {
					RMLog.log.exception(this, "connectServerAsActive():createHaConfig()", e); //$NON-NLS-1$
					throw new HaConnectionException("connectServerAsActive(): " + //$NON-NLS-1$
							"Local server unable to insert active into database: " + serverInfo, //$NON-NLS-1$
							new HaMessage(121),
							e
					);
				}
			}
		}

		// Respond to indicate that the connection has been accepted
		try {
			// Message 1 is the accept reply to a standby; a write failure leaves the partner
			// recorded but without a connection.
			outStream.writeObject(new HaMessage(1));

		} catch (IOException e) {
			RMLog.log.exception(this, "connectServerAsActive():write resp", e); //$NON-NLS-1$
			throw new HaConnectionException("connectServerAsStandby(): " + //$NON-NLS-1$
					"Unable to send response message to "  + serverInfo + ": " + e.getMessage(),	 //$NON-NLS-1$ //$NON-NLS-2$
					new HaMessage(115),
					e
			);
		}
		
		// The standby is joined properly to the local active, create the connection manager
		HaConnectionMgr connMgr = haMgr.connMgrFactory(serverInfo,
				true,
				socket,
				inStream,
				outStream,
				buildHaSyncMgr(this.isActive));
		
		// Keep the new connection
		haConnectionList.add(connMgr);
	}

	/*
	 * ==========================
	 *   Local server information
	 * ==========================
	 */

	public final String getLocalHostName() {
		return localHostName;
	}

	public final String getLocalIpAddress() {
		return localIpAddress;
	}
	
	/*
	 * ==================
	 * Support Class(es)
	 * =================
	 */
	
	/**
	 * Holds whether the local server may process updates and lets
	 * threads wait until it may
	 */
	private final class ProcessUpdatesWaiter {
		private boolean canProcessUpdates = true;
		
		ProcessUpdatesWaiter() {
			super();
			canProcessUpdates = true;
		}
		
		public final synchronized boolean canProcessUpdates() {
			return canProcessUpdates;
		}
		
		public final synchronized void setCanProcessUpdates(boolean newValue) {
			// Only a false-to-true transition triggers the takeover initialization; setting true
			// while already true, or setting false, skips it, so repeated enables run it at most
			// once per blocked period.
			boolean setStandbyTakeoverInitialize = (!canProcessUpdates) && newValue;
			
			// Make sure that the updates are set to the new value and
			// make sure that we wake up any threads waiting for the change
			canProcessUpdates = newValue;
			
			if (setStandbyTakeoverInitialize) {
				CSM.haStandbyTakeoverInitialize();
			}
			
			// Wakes every thread blocked in waitForCanProcessUpdates on any change; the waiters
			// recheck the flag in their loop, so a wake-up with the flag still false just sends
			// them back to waiting.
			notifyAll();
		}
		
		/**
		 * Wait until the flag is set to indicate that the local server
		 * can process updates
		 */
		public final synchronized void waitForCanProcessUpdates() {
			// Looping on the flag guards against spurious wake-ups and against a notifyAll for a
			// change back to false.
			while (!canProcessUpdates) {
				try {
					wait();
				} catch (InterruptedException e) {
					RMLog.log.exception(this, "waitForCanProcessUpdates()", e); //$NON-NLS-1$
				}
			}
		}
	}
}
