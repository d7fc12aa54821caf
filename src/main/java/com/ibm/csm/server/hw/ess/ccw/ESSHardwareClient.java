/*
 * Drives one storage location's hardware through a single ESS API client. Most requests are first
 * checked against the state monitor, by LSS device type from the memory map or by LSS device
 * address or both. Each is then turned into a CCW buffer, sent with invokeCommand, and its return
 * code and sense data are mapped onto a CommandResult through setMessageKey. Batch forms build one
 * buffer per entry and leave failed slots null so the returned array stays index-aligned; when any
 * entry fails they fold per-volume children into one IWNH1001E parent. Pair and path state queries
 * go to the processors built in the constructor, which share the same API client. The constructor
 * settles the heartbeat GUID before opening the client, and specificStopClient clears the running
 * flag, closes the client and can remove this location's paths, elements and mappings.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionMemberFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.hw.events.PathChangeBulkEvent;
import com.ibm.csm.common.hw.events.PathChangeEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.HWCmdResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ConsistencyGroupTimeoutResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.iface.hw.ess.IAsyncPPRC;
import com.ibm.csm.common.iface.hw.ess.IFlashCopy;
import com.ibm.csm.common.iface.hw.ess.IPPRC;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareClientManager;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.ess.ESSHardwareLayer;
import com.ibm.csm.server.hw.ess.IESSHardwareLayer;
import com.ibm.csm.server.hw.ess.db.ESSPathManagement;
import com.ibm.csm.server.hw.ess.db.ServerLocationMapping;
import com.ibm.csm.server.hw.ess.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.server.session.driver.ESSBaseDriver;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.client.ClientCreationException;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.ManagePPRCSession;
import com.ibm.ess.api.command.ManagePPRCSessionMembers;
import com.ibm.ess.api.command.PathEstablish;
import com.ibm.ess.api.command.PathRemove;
import com.ibm.ess.api.command.PauseTerminateAXDC;
import com.ibm.ess.api.command.StartResumeAXDC;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.config.ConfigQueryResult;
import com.ibm.ess.api.config.DualCommandResult;
import com.ibm.ess.api.config.LSSConfig;
import com.ibm.ess.api.config.VolumeConfig;
import com.ibm.ess.api.query.AsyncPPRCStatus;
import com.ibm.ess.api.query.VolumeConfigurationData;
import com.ibm.ess.api.query.XDCIncrementStatus;
import com.ibm.ess.api.query.XDCOutOfSyncStatus;
import com.ibm.ess.api.query.XDCSessionsAndDevices;
import com.ibm.ess.api.query.result.VolumeConfigurationDataResult;
import com.ibm.ess.api.sense.ControlUnitSense;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Hardware client for one storage location. It turns copy, path, session and query requests into
 * CCW commands, sends them through one ESS API client and maps the hardware return codes and sense
 * data to message keys. Pair and path state queries are handed to the processors built in the
 * constructor.
 */
public final class ESSHardwareClient extends HardwareClient implements IAsyncPPRC, IFlashCopy, IPPRC
{
	/** Object used to lock access to the client running flag. */
	private final Object LOCK_CLIENT_RUNNING_BOOLEAN = new Object();

	/** The ESS API Client used by the hardware client to communicate with the HW. */
	private final ESSAPIClient apiClient;

	/** The ESS State Monitor used to monitor the hardware. */
	private final ESSStateMonitor stateMonitor;

	/**
	 * Lock taken by getStateMonitor while it reads stateMonitor. No other method in this class
	 * synchronizes on it.
	 */
	private final Object stateMonitorGetterLock = new Object();

	/**
	 * Used only by pathCommand, which hands an establish request to it when the path carries no
	 * source ports. Unlike the two state processors, it is built without the API client.
	 */
	private final ESSPathMatchingProcessor pathMatchingProcessor;

	/** The processor used by this client to build the path results from the ESS API query. */
	private final ESSPathStateProcessor pathStateProcessor;

	/** The processor used by this client to build the FlashCopy and PPRC relationships. */
	private final ESSPairStateProcessor pairStateProcessor;

	/**
	 * Starts true and is set to false only by specificStopClient. It is read and written under
	 * LOCK_CLIENT_RUNNING_BOOLEAN.
	 */
	private boolean isClientRunning = true;

	/**
	 * The location name is the two node addresses joined by ':'. The API client is created last
	 * among the external resources, so a failed connection ends the constructor with a
	 * ClientStartupException before any monitor or processor exists.
	 */
	public ESSHardwareClient(final ESSHardwareLayer parentLayer, final String nodeInfo0, final int nodeInfoPort0, final String nodeUser, final String nodePswd, final String nodeInfo1, final int nodeInfoPort1, final String trustPath, final String trustPswd, final String hwSettings, final int siteLocationID, final String essServerGUID) throws ClientStartupException
	{
		// The superclass is initialized first, so getHardwareLocation can already be used for the
		// server-location lookup and the log lines in the GUID branch below.
		super(parentLayer, nodeInfo0 + ":" + nodeInfo1, hwSettings, siteLocationID);
		isClientRunning = true;

		// A value of 1 means the GUID generated by the API client must be written back to the
		// server-location row once the client exists. The flag is cleared only when a usable GUID
		// was read from that row.
		int createGUIDFlag = 1;

		// Can be null. With no manager, or with an active one, createGUIDFlag stays 1, so the GUID
		// the API client ends up with is written back to the row after creation.
		final HaManager cimhaManager = CSM.getHaManager();

		String tempGUIDHolder = null;

		// A stored or passed heartbeat GUID is picked up only when an HA manager exists and is not
		// active. In every other case tempGUIDHolder stays null, and the API client gets null for
		// its GUID.
		if ((cimhaManager != null) && (!cimhaManager.isActive()))
		{
			// With no GUID from the caller, the stored one is read from this location's
			// server-location row.
			if (essServerGUID == null)
			{
				// Returns null when no row exists for this location. That case is handled by the
				// else branch below.
				final ServerLocationMapping theRow = ServerMappingHelper.getServerLocation(getHardwareLocation());

				if (theRow != null)
				{
					// The server-location row keeps the heartbeat GUID in its password column.
					// setLocationHeartbeatGUID writes it there.
					tempGUIDHolder = theRow.getPassword();
					// A missing value, or a stored literal "null" in any case and with surrounding
					// blanks, counts as no GUID. In that case createGUIDFlag stays 1 and a fresh
					// GUID is stored later.
					if ((tempGUIDHolder == null) || (tempGUIDHolder.trim().equalsIgnoreCase("null")))
					{
						tempGUIDHolder = null;

						HWLog.log.warning(this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") ESS server heartbeat GUID was null in the database; will use default");
					}
					else
					{
						// Clearing the flag keeps the row's GUID: the API client is created with
						// it, and nothing is written back after construction.
						createGUIDFlag = 0;
						HWLog.log.info(this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") ESS server will use the ESS heartbeat GUID " + tempGUIDHolder);
					}
				}
				else
				{
					// No row means no stored GUID. The flag stays 1, so setLocationHeartbeatGUID
					// still runs after creation, but it finds no row either and only traces.
					HWLog.log.error(this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") Error looking up ESS server location: Will not be able get the ESS heartbeat GUID");
				}
			}
			else
			{
				if (cimhaManager == null)
				{
					HWLog.log.fatal(this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") The HaManager reference was NULL; heartbeatGUID=" + essServerGUID);
				}
				// A GUID passed in by the caller is used as is, but createGUIDFlag stays 1. The
				// API client's GUID is therefore still written to the row afterwards.
				tempGUIDHolder = essServerGUID;
				HWLog.log.info(this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") ESS server will use the parameter ESS heartbeat GUID " + tempGUIDHolder);
			}

		}

		try
		{
			// Connects to both nodes with the given credentials and trust store. tempGUIDHolder is
			// the stored GUID, the caller's GUID or null, depending on the branches above. On a
			// ClientCreationException apiClient is never assigned, and the constructor can only
			// exit by throwing.
			apiClient = new ESSAPIClient(nodeInfo0, nodeInfoPort0, nodeUser, nodePswd, nodeInfo1, nodeInfoPort1, trustPath, trustPswd, tempGUIDHolder);
		}
		catch (final ClientCreationException toCreate)
		{
			HWLog.log.trace(this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") Error occured starting up the ESS API client connection: " + toCreate.getMessage());
			// The trace line and the full exception are both logged before the failure becomes a
			// ClientStartupException, because only the message text travels in the new exception.
			HWLog.log.exception(this, "ESSHardwareClient()", toCreate);

			// This exact message text is the only way the native pipe link failure is told apart.
			// It gets its own message key, IWNH1221E. Any other creation failure becomes
			// IWNH1202E.
			if ("ZOS CCW Pipe is disabled due to an unsatisfied link error.  The path to libANTKCCWP.so is incorrect.".equals(toCreate.getMessage()))
			{
				throw new ClientStartupException("IWNH1221E", new String[]
				{nodeInfo0 + ":" + nodeInfo1}, "Unable to create ESS API client: " + toCreate.getMessage());
			}
			// The insert is the joined node name, which is the same value passed to the superclass
			// as the location name.
			throw new ClientStartupException("IWNH1202E", new String[]
			{nodeInfo0 + ":" + nodeInfo1}, "Unable to create ESS API client: " + toCreate.getMessage());
		}

		// This runs only after apiClient is assigned, because the GUID comes from the live client.
		if (createGUIDFlag != 0)
		{
			final String theGUID = apiClient.getClientGUID();

			// The value written is read back from the client. A GUID passed in by the caller is
			// therefore stored as the client reports it.
			setLocationHeartbeatGUID(theGUID);
		}

		// The monitor and both state processors get this client and the same API client, so status
		// polling, state queries and the command methods below all share one hardware connection.
		// These final fields are assigned only here, after the connection succeeded.
		stateMonitor = new ESSStateMonitor(this, apiClient);
		pathStateProcessor = new ESSPathStateProcessor(this, apiClient);
		pairStateProcessor = new ESSPairStateProcessor(this, apiClient);
		pathMatchingProcessor = new ESSPathMatchingProcessor(this);
	}

	/**
	 * A null apiClient counts as not running, whatever the flag says.
	 */
	public boolean isRunning()
	{
		if (apiClient == null)
		{
			return false;
		}
		// This is the same lock that specificStopClient uses, so a caller never reads a
		// half-written flag and sees false as soon as the stop has begun.
		synchronized (LOCK_CLIENT_RUNNING_BOOLEAN)
		{
			return isClientRunning;
		}
	}

	/**
	 * The array layout is positional: [2] marks a changed location, [6]-[9] are node 0 host, port,
	 * user and password, [10]-[13] are node 1 host, port and the trust path and password, and [14]
	 * is the site location ID. A non-numeric port at [7] or [11] throws NumberFormatException.
	 */
	public ServerMappingResult updateHardwareClientSettings(final String[] connectionSettings)
	{
		// Index 2 is only tested for null. Its content is not used, and the branch only writes a
		// trace.
		if (connectionSettings[2] != null)
		{
			HWLog.log.trace(this, "updateHardwareClientSettings(String[])", "(" + getHardwareLocation() + ") The hardware location has been updated for the clusters: cluster0=" + connectionSettings[6] + ", cluster1=" + connectionSettings[10]);
		}

		// The site ID is updated before the connection settings are pushed to the API client.
		updateSiteLocationID(HardwareClientManager.parseSiteLocationID(connectionSettings[14]));

		// Both ports are parsed while the arguments are evaluated, before the call. A bad port
		// therefore leaves the API client unchanged, although the site ID was already updated by
		// the line above.
		apiClient.updateConnectionSettings(connectionSettings[6], Integer.parseInt(connectionSettings[7]), connectionSettings[8], connectionSettings[9], connectionSettings[10], Integer.parseInt(connectionSettings[11]), connectionSettings[12], connectionSettings[13]);

		// The success key is returned whenever the update call returns normally. Nothing from that
		// call is inspected.
		return new ServerMappingResult("IWNH1613I", new String[]
		{getHardwareLocation()});
	}

	/**
	 * With no memory map or bitmap there is no ESS name to key the update on. In that case it only
	 * warns and still reports success (true).
	 */
	protected final boolean updateSiteLocationElements(final int siteLocationID)
	{
		// Reads the monitor field directly. The ESS name from its bitmap is what keys the element
		// update below.
		final ESSMemoryMap currentMemoryMap = (ESSMemoryMap) stateMonitor.getMemoryMap();

		if ((currentMemoryMap == null) || (currentMemoryMap.getEssBitmap() == null))
		{
			HWLog.log.warning(this, "updateSiteLocationElements()", "(" + getHardwareLocation() + ") There was no memory map currently set for this update to the site location ID " + siteLocationID);
			return true;
		}

		// The super-element ID is derived from the ESS name. The caller sees exactly the boolean
		// that updateSiteLocationForSuperElement returned.
		return ECDBCmdHandler.updateSiteLocationForSuperElement(ESSElementCreator.getEssElementID(currentMemoryMap.getEssBitmap().getEssName()), siteLocationID);
	}

	/**
	 * Returns one state per cluster. Both entries fall back to code 1 when there is no client, or
	 * when the API returns anything other than exactly two codes.
	 */
	public final int[] getConnectionStates()
	{
		if (apiClient == null)
		{
			return new int[]
			{1, 1};
		}

		// Two codes are expected, cluster 0 first. Any other count, or null, takes the fallback
		// below.
		final int[] codes = apiClient.checkConnection();

		if ((codes == null) || (codes.length != 2))
		{
			// codes is concatenated as an array, so the log shows the array object's identity or
			// "null", not its contents.
			HWLog.log.trace(this, "getConnectionStates()", "(" + getHardwareLocation() + ") API Client connection codes were invalid: " + codes);

			return new int[]
			{1, 1};
		}

		final int[] states = new int[2];

		// Each raw API code is translated separately by the layer, so index 0 of the result always
		// describes the first API code and index 1 the second.
		states[0] = ESSHardwareLayer.convertAPIConnectionCode(codes[0]);
		states[1] = ESSHardwareLayer.convertAPIConnectionCode(codes[1]);

		return states;
	}

	/**
	 * The running flag is cleared before the API client is closed, so isRunning reports false
	 * while the close is in progress. Database cleanup happens only when destroyClientDB is true.
	 */
	protected void specificStopClient(final boolean destroyClientDB)
	{
		HWLog.log.entry(this, "specificStopClient(boolean)", "Stopping Hardware Client for location " + getHardwareLocation() + "; destroy the client information from the db: " + destroyClientDB);

		synchronized (LOCK_CLIENT_RUNNING_BOOLEAN)
		{
			isClientRunning = false;
		}

		HWLog.log.debug(this, "specificStopClient(boolean)", "(" + getHardwareLocation() + ") Client is no longer running");

		if (apiClient != null)
		{
			// The client is closed before the database cleanup, and nothing after this point in
			// the method calls the API client.
			apiClient.closeClient();
		}

		if (destroyClientDB)
		{
			// Path records for this location are removed first, whether or not an ESS name can be
			// found for the element cleanup.
			ESSPathManagement.destroyAllPaths(getHardwareLocation());

			// This stays null if neither the memory map nor the database yields an ESS name. The
			// removal event below is still posted with whatever ID that name produces.
			String destroyName = null;

			// The ESS name comes from the monitor's bitmap when one exists, as in
			// updateSiteLocationElements.
			final ESSMemoryMap currentMemoryMap = (ESSMemoryMap) stateMonitor.getMemoryMap();

			// With no bitmap, the ESS name is taken from the username column of the
			// server-location row, and only if that value is non-blank. Any failure in this
			// fallback is logged and swallowed, so path, event and mapping cleanup still run.
			if ((currentMemoryMap == null) || (currentMemoryMap.getEssBitmap() == null))
			{
				HWLog.log.warning(this, "specificStopClient(boolean)", "(" + getHardwareLocation() + ") There was no bitmap for this location");

				try
				{
					final ServerLocationMapping theRow = ServerMappingHelper.getServerLocation(getHardwareLocation());

					// The username column serves as the ESS name here, just as the password column
					// holds the heartbeat GUID. A null, empty or blank value skips element
					// destruction and leaves destroyName null.
					if ((theRow != null) && (theRow.getUsername() != null) && (theRow.getUsername().trim().length() > 0))
					{
						destroyName = theRow.getUsername();
						HWLog.log.info(this, "specificStopClient(boolean)", "(" + getHardwareLocation() + ") Obtained ESS name from the database and will destroy: " + theRow.getUsername());
						// Destroys the ESS super element and its children. Errors carried in the
						// returned result are only logged, and anything thrown is caught below.
						final ElementCatalogResult result5 = CSM.getECMgr().destroySuperParentAndChildren(ESSElementCreator.getEssElementID(theRow.getUsername()));

						if (result5.anyErrorMsgs())
						{
							HWLog.log.error(this, "specificStopClient(boolean)", "(" + getHardwareLocation() + ") Failed destroying elements for the ESS " + theRow.getUsername() + ": " + result5.toString());
						}
					}
				}
				catch (final Throwable ex1)
				{
					HWLog.log.exception(this, "specificStopClient(boolean)", ex1);
				}
			}
			else
			{
				// With a bitmap present, its ESS name is used both for the element removal and for
				// the event that follows.
				destroyName = currentMemoryMap.getEssBitmap().getEssName();

				final ElementCatalogResult result6 = CSM.getECMgr().destroySuperParentAndChildren(ESSElementCreator.getEssElementID(currentMemoryMap.getEssBitmap().getEssName()));

				if (result6.anyErrorMsgs())
				{
					HWLog.log.error(this, "specificStopClient(boolean)", "(" + getHardwareLocation() + ") Failed destroying elements for the ESS " + currentMemoryMap.getEssBitmap().getEssName() + ": " + result6.toString());
				}
			}

			// The removal event is posted whether or not destroying the elements succeeded.
			EventService.postEvent(new DeviceBoxBulkEvent(new DeviceBoxEvent[]
			{new DeviceBoxEvent(1, ESSECConstants.deviceTypeConstant(), ESSElementCreator.getEssElementID(destroyName))}));

			// Runs after the event is posted and does not depend on the element removal. A false
			// return is only traced, and the method still exits normally.
			final boolean result4 = ServerMappingHelper.removeAllESSServerMappings(getHardwareLocation());

			if (!result4)
			{
				HWLog.log.trace(this, "specificStopClient(boolean)", "(" + getHardwareLocation() + ") Error occured getting the server mapping bean (will not be able to remove ess server locations)");
			}
		}

		HWLog.log.exit(this, "specificStopClient(boolean)", "Hardware Client for location " + getHardwareLocation() + " has been stopped; destroy the client information from the db: " + destroyClientDB);
	}

	/**
	 * If full element creation throws, a bare Element carrying only the ESS element ID is
	 * returned, so callers always get an element.
	 */
	protected Element createElement(final String elementName)
	{
		try
		{
			return ESSElementCreator.createEssElement(this, elementName);
		}
		catch (final Throwable t)
		{
			return new Element(ESSElementCreator.getEssElementID(elementName));
		}
	}

	public final StateMonitor getStateMonitor()
	{
		// Returns the final field under stateMonitorGetterLock. The command methods below use this
		// getter for the memory map but call stateMonitor directly for LSS address lookups.
		synchronized (stateMonitorGetterLock)
		{
			return stateMonitor;
		}
	}

	public final ConfigQueryResult getEssConfiguration()
	{
		// Passes straight through to the API client, with no running check or logging. The two
		// getters below follow the same pattern.
		return apiClient.getEssConfiguration();
	}

	public final String getEssCodeLevel()
	{
		return apiClient.getEssCodeLevel();
	}

	public final String getClientHeartbeatGUID()
	{
		// Returns the GUID the API client reports. The constructor wrote this same value to the
		// server-location row when createGUIDFlag was still 1.
		return apiClient.getClientGUID();
	}

	/**
	 * The server-location row is read, changed and written under the layer-wide LOCK_ESS_LOCATION,
	 * so concurrent updates to the same row are serialized. A missing row is traced and nothing is
	 * written.
	 */
	private void setLocationHeartbeatGUID(final String heartbeatGUID)
	{
		synchronized (IESSHardwareLayer.LOCK_ESS_LOCATION)
		{
			// The row is read inside the lock, so the password change below is applied to the copy
			// stored after any other writer holding the lock has finished.
			final ServerLocationMapping theRow = ServerMappingHelper.getServerLocation(getHardwareLocation());

			if (theRow == null)
			{
				HWLog.log.trace(this, "setLocationHeartbeatGUID(String)", "(" + getHardwareLocation() + ") Error looking up ESS server location: Will not be able set the ESS heartbeat GUID " + heartbeatGUID);
				return;
			}

			// Only the in-memory row is changed here. The database sees the change only when
			// updateServerLocation succeeds.
			theRow.setPassword(heartbeatGUID);

			// A new handler is created per call. It is closed in the finally block on every path
			// out of the try, including the logged Throwable path.
			final DBCmdHandler db = new DBCmdHandler();
			try
			{
				try
				{
					// A failure to set the isolation level is logged and the update goes ahead
					// anyway. The handler is always closed in the finally block.
					db.setTransactionIsolation(1);
				}
				catch (final Exception ex1)
				{
					HWLog.log.exception(this, "setLocationHeartbeatGUID(String):setTransactionIsolation", ex1);
				}

				// The boolean only decides which trace line is written. The method returns
				// nothing, so the constructor cannot tell whether the GUID was stored.
				if (ServerMappingHelper.updateServerLocation(db, theRow))
				{
					HWLog.log.trace(this, "setLocationHeartbeatGUID(String)", "(" + getHardwareLocation() + ") ESS heartbeat GUID " + heartbeatGUID + " has been set for the server location " + getHardwareLocation());
				}
				else
				{
					HWLog.log.trace(this, "setLocationHeartbeatGUID(String)", "(" + getHardwareLocation() + ") ESS heartbeat GUID " + heartbeatGUID + " has failed to update for the server location " + getHardwareLocation());
				}
			}
			catch (final Throwable ex)
			{
				// Catching Throwable keeps any database error from propagating into the
				// constructor, which calls this method after the API client is already open.
				HWLog.log.exception(this, "setLocationHeartbeatGUID(String):Throwable", ex);
			}
			finally
			{
				try
				{
					db.close();
				}
				catch (final Exception ex3)
				{
					HWLog.log.exception(this, "setLocationHeartbeatGUID(String):db.close", ex3);
				}
			}
		}
	}

	public RelationshipResult queryFCRelationships(final String sourceBox, final int sourceLSS, final int[] sourceVolumeIDs, final int targetLSS, final int[] targetVolumeIDs)
	{
		// The four relationship queries pass their arguments unchanged to the pair-state
		// processor. This client adds no validation, logging or running check for them.
		return pairStateProcessor.queryFCRelationships(sourceBox, sourceLSS, sourceVolumeIDs, targetLSS, targetVolumeIDs);
	}

	public RelationshipResult queryFCRelationships(final String sourceBox, final ESSVolumeIdentification[] sourceVolumes, final ESSVolumeIdentification[] targetVolumes)
	{
		return pairStateProcessor.queryFCRelationships(sourceBox, sourceVolumes, targetVolumes);
	}

	public RelationshipResult queryPPRCRelationships(final boolean isActiveRelationship, final String sourceBox, final int sourceLSS, final int sourceSSID, final int[] sourceVolumeIDs, final String targetBox, final int targetLSS, final int targetSSID, final int[] targetVolumeIDs)
	{
		return pairStateProcessor.queryPPRCRelationships(isActiveRelationship, sourceBox, sourceLSS, sourceSSID, sourceVolumeIDs, targetBox, targetLSS, targetSSID, targetVolumeIDs);
	}

	public RelationshipResult queryPPRCRelationships(final String sourceBox, final ESSVolumeIdentification[] sourceVolumes, final ESSVolumeIdentification[] targetVolumes)
	{
		return pairStateProcessor.queryPPRCRelationships(sourceBox, sourceVolumes, targetVolumes);
	}

	/**
	 * Maps a hardware return code to a message key and its inserts. The order of the inserts
	 * differs per key and must match the message text. Codes not listed here map to IWNH9999E with
	 * no inserts.
	 */
	protected final void setMessageKey(final HWCmdResult toSet, final int rc, final String deviceIdentifier, final byte[] senseData)
	{
		// Inserts are set on every branch, so a result that is reused never keeps inserts from an
		// earlier key. Example: rc 24 for device D at location L gives IWNH1504E with inserts {D,
		// L}.
		switch (rc)
		{
		// The three negative codes take only the location as insert. The device identifier and the
		// sense data are ignored.
		case -999:
			toSet.setMsgKey("IWNH1500E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case -555:
			toSet.setMsgKey("IWNH1501E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case -100:
			toSet.setMsgKey("IWNH1502E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 0:
			toSet.setMsgKey("IWNH1000I");
			toSet.setInserts(new String[0]);
			break;
		// For return code 1 the insert is the control-unit reason code from the sense data.
		// Without sense data it is the hex form of rc, which is "1".
		case 1:
			toSet.setMsgKey("IWNH1002E");
			String reasonCode;
			if (senseData != null)
			{
				reasonCode = getReasonCodeFromSenseBytes(senseData);
			}
			else
			{
				reasonCode = Integer.toHexString(rc);
			}
			toSet.setInserts(new String[]
			{reasonCode, deviceIdentifier});
			break;
		// The third insert is the hex form of rc itself, so here it is always "8".
		case 8:
			toSet.setMsgKey("IWNH1503E");
			toSet.setInserts(new String[]
			{deviceIdentifier, getHardwareLocation(), Integer.toHexString(rc)});
			break;
		case 24:
			toSet.setMsgKey("IWNH1504E");
			toSet.setInserts(new String[]
			{deviceIdentifier, getHardwareLocation()});
			break;
		// Codes 91 and 92 put the device first. Code 93 below reverses the order to location, then
		// device.
		case 91:
			toSet.setMsgKey("IWNH1561E");
			toSet.setInserts(new String[]
			{deviceIdentifier, getHardwareLocation()});
			break;
		case 92:
			toSet.setMsgKey("IWNH1562E");
			toSet.setInserts(new String[]
			{deviceIdentifier, getHardwareLocation()});
			break;
		case 93:
			toSet.setMsgKey("IWNH1563E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		// From code 100 up most keys lead with the location. Codes 150, 160 and 181 are the
		// exceptions and lead with the device.
		case 100:
			toSet.setMsgKey("IWNH1510E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 101:
			toSet.setMsgKey("IWNH1511E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		case 102:
			toSet.setMsgKey("IWNH1564E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		// Like 100, the codes 120, 121, 130, 140, 141 and 151 take only the location. The device
		// identifier is dropped even when one is supplied.
		case 120:
			toSet.setMsgKey("IWNH1520E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 121:
			toSet.setMsgKey("IWNH1521E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 130:
			toSet.setMsgKey("IWNH1530E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 131:
			toSet.setMsgKey("IWNH1565E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		case 140:
			toSet.setMsgKey("IWNH1540E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 141:
			toSet.setMsgKey("IWNH1541E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 150:
			toSet.setMsgKey("IWNH1550E");
			toSet.setInserts(new String[]
			{deviceIdentifier, getHardwareLocation()});
			break;
		case 151:
			toSet.setMsgKey("IWNH1566E");
			toSet.setInserts(new String[]
			{getHardwareLocation()});
			break;
		case 160:
			toSet.setMsgKey("IWNH1567E");
			toSet.setInserts(new String[]
			{deviceIdentifier, getHardwareLocation()});
			break;
		case 170:
			toSet.setMsgKey("IWNH1568E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		case 180:
			toSet.setMsgKey("IWNH1569E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		case 181:
			toSet.setMsgKey("IWNH1570E");
			toSet.setInserts(new String[]
			{deviceIdentifier, getHardwareLocation()});
			break;
		case 190:
			toSet.setMsgKey("IWNH1573E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		case 222:
			toSet.setMsgKey("IWNH1571E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		case 255:
			toSet.setMsgKey("IWNH1572E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		case 999:
			toSet.setMsgKey("IWNH1576E");
			toSet.setInserts(new String[]
			{getHardwareLocation(), deviceIdentifier});
			break;
		// condition code in the upper half, reason code in the lower half
		case 0x40001:
		case 0x40002:
		case 0x40003:
		case 0x40004:
		case 0x40008:
		case 0x4000C:
		case 0x40010:
		case 0x40014:
		case 0x40018:
		case 0x4001C:
		case 0x40020:
		case 0x40024:
		case 0x40028:
		case 0x4002C:
		case 0x40030:
		case 0x40034:
		case 0x40038:
		case 0x4003C:
		case 0x40040:
		case 0x40044:
		case 0x40048:
		case 0x4004C:
		case 0x40050:
		case 0x40054:
		case 0x40058:
		case 0x4005C:
		case 0x40060:
		case 0x40064:
		case 0x40068:
		case 0x4006C:
		case 0x40070:
		case 0x40074:
		case 0x40078:
		case 0x4007C:
		case 0x40080:
		case 0x40084:
		case 0x40088:
		case 0x4008C:
		// The 0x8 and 0xC groups share this branch: for 0xC0008, cc is 0xC and rc_field is 0x8. A
		// code outside the listed set, such as 0x40005, falls to the default key instead.
		case 0x80001:
		case 0x80002:
		case 0x80003:
		case 0x80004:
		case 0x80005:
		case 0x80006:
		case 0x80008:
		case 0x8000C:
		case 0x80010:
		case 0x80014:
		case 0x80018:
		case 0x8001C:
		case 0x80020:
		case 0x80024:
		case 0x80028:
		case 0x8002C:
		case 0xC0001:
		case 0xC0002:
		case 0xC0004:
		case 0xC0008:
		case 0xC000C:
			toSet.setMsgKey("IWNH1575E");
			// Example: rc 0x4000C gives cc 0x4 and rc_field 0xC. Both are rendered through
			// getHexString(int), so they show with a "0x" prefix and zero padding.
			final int cc = (rc & 0xFFFF0000) >> 16;
			// The mask keeps only the low 16 bits. Among the listed codes the largest field is
			// 0x8C.
			final int rc_field = rc & 0x0000FFFF;
			final String ccStr = getHexString(cc);
			final String rcStr = getHexString(rc_field);
			String senseStr;
			// When sense data is present it is rendered in full through the byte-array form, with
			// a space after every fourth byte.
			if (senseData != null)
			{
				senseStr = getHexString(senseData);
			}
			else
			{
				// With no sense data, "0x0" is used so the message still gets four inserts.
				senseStr = "0x0";
			}
			toSet.setInserts(new String[]
			{getHardwareLocation(), ccStr, rcStr, senseStr});
			break;
		// Any code not listed, for example 2 or -1, gets the generic key and no inserts, so the
		// code does not appear in the message. The callers in this class set the return code on
		// the result separately, so it stays available there.
		default:
			toSet.setMsgKey("IWNH9999E");
			toSet.setInserts(new String[0]);
			break;
		}
	}

	/**
	 * Renders bytes as uppercase hex after "0x", with a space after every fourth byte. Example:
	 * {0x00,0x00,0x00,0x0C,0xAB} gives "0x0000000C AB".
	 */
	private String getHexString(final byte[] eightBytes)
	{
		// The output has the prefix plus two characters per byte plus the separators. For example,
		// 8 bytes give 2 + 16 + 2 = 20 characters.
		final StringBuffer hexString = new StringBuffer();

		hexString.append("0x");

		final String hexDigits = "0123456789ABCDEF";

		for (int i = 0; i < eightBytes.length; i++)
		{
			byte temp = eightBytes[i];

			// Masking with 0xF0 after int promotion drops the sign bits, so the high nibble is
			// always 0-15. For byte 0xAB (-85) this gives 0xA.
			final byte b1 = (byte) ((temp & 0x000000F0) >> 4);
			// Java's % keeps the sign of the dividend, so a negative byte yields a negative
			// remainder. For 0xAB: -85 % 16 = -5, and 16 + (-5) = 11, which is 'B'.
			byte b0 = (byte) (temp % 16); // get the last four bits

			if (b0 < 0)
			{
				b0 = (byte) (16 + b0); // correct a negative remainder
			}

			// Both nibbles are now in 0-15, so they index the 16-character digit table directly.
			hexString.append(hexDigits.charAt(b1));
			hexString.append(hexDigits.charAt(b0));

			// The space follows byte indexes 3, 7, 11 and so on, so an input whose length is a
			// multiple of four ends with a trailing space, while five bytes end without one.
			if (i % 4 == 3)
			{
				hexString.append(" ");
			}
		}

		return hexString.toString();
	}

	private String getHexString(final int value)
	{
		// The byte layout and length come from ByteArrayConverter. This overload adds only the hex
		// rendering.
		return getHexString(ByteArrayConverter.buildByteArrayFromInteger(value));
	}

	/**
	 * Returns the control-unit reason code as hex, left zero-filled to 4 characters, for example
	 * 0x1F becomes "001f". If the sense bytes cannot be parsed, the whole sense data string is
	 * returned instead, so the caller always gets some text for non-null input.
	 */
	private final String getReasonCodeFromSenseBytes(final byte[] theSense)
	{
		if (theSense == null)
		{
			return null;
		}

		int theReason;
		try
		{
			ControlUnitSense theCUSense = new ControlUnitSense(theSense);
			theReason = theCUSense.getReasonCode();
		}
		catch (final Throwable t)
		{
			// The fallback string comes from CCWReturn's own renderer after the bytes are
			// converted to ints. The parse error message goes only to the trace log.
			final String theSenseAsString = CCWReturn.buildSenseDataString(ByteArrayConverter.buildIntArrayFromByteArray(theSense));
			HWLog.log.trace(this, "getReasonCodeFromSenseBytes(byte[])", "Error building ControlUnitSense and getting reason code from sense data " + theSenseAsString + ": " + t.getMessage());
			return theSenseAsString;
		}

		return ESSStateMonitor.zeroFillString(Integer.toHexString(theReason), 4);
	}

	/**
	 * Builds one result per address when the command failed, and appends a trace to returnCodes.
	 * On failure every volume gets a child result. Volumes that the hardware reports as successful
	 * get only their identifier, and "0" is added to the trace. When resultList is given, the
	 * child results are also added to it in address order. On success with a null resultList,
	 * nothing is built or traced.
	 */
	private CommandResult analyzeCCWResults(final CCWReturn theResult, final String deviceID, final int deviceType, final int[] addresses, final StorageIdentification[] identifiers, final StringBuffer returnCodes, final List resultList)
	{
		// The address count fixes both the child array size and the trace length. A non-null
		// identifiers array is expected to run parallel to addresses.
		final int numberOfVolumes = addresses.length;
		final CommandResult cmdResult = new CommandResult();

		// Only the overall return code chooses between the two branches. Per-volume success is
		// checked only inside the failure branch.
		if (theResult.getReturnCode() != 0)
		{
			// Worked trace: addresses {5, 6}, rc 8 and volume 6 failing give
			// rc=8:[0]=5:rc=0|[1]=6:rc=R|, where R is the sense string for address 6.
			returnCodes.append("rc=").append(theResult.getReturnCode()).append(':');

			// The child array is sized to the address count, so slot j always describes
			// addresses[j].
			cmdResult.setTheResults(new CommandResult[numberOfVolumes]);
			// The parent carries the raw overall code and the generic failure key. The per-volume
			// keys go on the children.
			cmdResult.setCommandReturnCode(theResult.getReturnCode());
			cmdResult.setMsgKey("IWNH1001E");
			cmdResult.setInserts(new String[0]);

			for (int j = 0; j < numberOfVolumes; j++)
			{
				returnCodes.append('[').append(j).append("]=").append(addresses[j]).append(":rc=");

				cmdResult.getTheResults()[j] = new CommandResult();
				final StorageIdentification deviceIdentifier = buildStorageIdentifier(deviceID, deviceType, addresses, identifiers, j);
				cmdResult.getTheResults()[j].setStorageIdentifier(deviceIdentifier);

				// Success and sense data are looked up by the volume address, not by the index j.
				if (!theResult.volumeSuccessful(addresses[j]))
				{
					cmdResult.getTheResults()[j].setCommandReturnCode(theResult.getReturnCode());

					final byte[] theData = theResult.getSenseData(addresses[j]);

					// Each failing child gets the overall return code mapped through
					// setMessageKey, with its own identifier as the device insert and its own
					// sense bytes.
					setMessageKey(cmdResult.getTheResults()[j], theResult.getReturnCode(), deviceIdentifier.toString(), theData);

					final String theCUReasonCode = theResult.getSenseDataString(addresses[j]);

					// Without a reason string from the sense data, the hex return code stands in.
					// The trace below still appends the raw value, which may be "null".
					if (theCUReasonCode == null)
					{
						cmdResult.getTheResults()[j].setStringReturnCode(Integer.toHexString(theResult.getReturnCode()));
					}
					else
					{
						cmdResult.getTheResults()[j].setStringReturnCode(theCUReasonCode);
					}
					cmdResult.getTheResults()[j].setByteArrayReturnInfo(theData);

					returnCodes.append(theCUReasonCode);
				}
				else
				{
					returnCodes.append(0);
				}

				returnCodes.append('|');

				// Adding inside this loop keeps the list in address order and lets the batch
				// callers merge several commands into one flat list.
				if (resultList != null)
				{
					resultList.add(cmdResult.getTheResults()[j]);
				}
			}
		}
		else if (resultList != null)
		{
			// When there is a list to fill, success still produces one identifier-only child per
			// address. A batch that fails in another entry therefore still reports every volume.
			// These children are not attached to the returned result.
			for (int k = 0; k < numberOfVolumes; k++)
			{
				// Success entries are traced without the | separator used on failure, so
				// consecutive success entries run together in the trace.
				returnCodes.append('[').append(k).append("]=").append(addresses[k]).append(":rc=").append(0);

				final CommandResult theResult_k = new CommandResult();
				final StorageIdentification deviceIdentifier2 = buildStorageIdentifier(deviceID, deviceType, addresses, identifiers, k);
				theResult_k.setStorageIdentifier(deviceIdentifier2);

				resultList.add(theResult_k);
			}
		}
		// On success the returned result is a default CommandResult with no children, and the
		// batch callers judge it by its key.
		return cmdResult;
	}

	/**
	 * The caller-supplied identifier replaces the built one only when the identifier array exactly
	 * parallels the address array and the slot is non-null.
	 */
	private static StorageIdentification buildStorageIdentifier(final String deviceID, final int deviceType, final int[] addresses, final StorageIdentification[] identifiers, final int j)
	{
		StorageIdentification deviceIdentifier = new ESSVolumeIdentification(deviceID, deviceType, addresses[j]);
		// Example: with 2 addresses and an identifier array of length 3, the length check fails,
		// so both entries use the built ESSVolumeIdentification.
		if ((identifiers != null) && (identifiers.length == addresses.length) && (identifiers[j] != null))
		{
			deviceIdentifier = identifiers[j];
		}
		return deviceIdentifier;
	}

	/**
	 * Copies a failure that occurred before any command was sent onto every address of that
	 * command. This keeps the per-volume result list the same length as in the sent case.
	 */
	private static CommandResult[] buildResultObjects(final CommandResult toClone, final String deviceID, final int deviceType, final int[] addresses, final StringBuffer returnCodes, final List resultList)
	{
		final int numberOfVolumes = addresses.length;
		final CommandResult[] individualResults = new CommandResult[numberOfVolumes];

		for (int j = 0; j < numberOfVolumes; j++)
		{
			// Each copy gets the same return code, key and inserts as toClone, so a failure from
			// before sending shows up once per address.
			individualResults[j] = new CommandResult(toClone.getCommandReturnCode(), toClone.getMsgKey(), toClone.getInserts());
			individualResults[j].setStringReturnCode(toClone.getStringReturnCode());
			individualResults[j].setByteArrayReturnInfo(toClone.getByteArrayReturnInfo());

			// Unlike analyzeCCWResults, no caller-supplied identifiers are considered. The
			// identifier is always built from the device, the type and the address.
			final ESSVolumeIdentification deviceIdentifier = new ESSVolumeIdentification(deviceID, deviceType, addresses[j]);
			individualResults[j].setStorageIdentifier(deviceIdentifier);

			// The trace records the identifier and the result text, with no separator between
			// entries.
			returnCodes.append('[').append(j).append("]=").append(deviceIdentifier.toString()).append(':').append(individualResults[j].toString());

			if (resultList != null)
			{
				resultList.add(individualResults[j]);
			}
		}

		return individualResults;
	}

	/**
	 * Sends one configuration query per LSS in a single batch. The three arrays are parallel, and
	 * any null or length mismatch returns an empty outer array without querying. Outer index j
	 * always matches input j. A failed LSS gets an empty inner array rather than null, so callers
	 * can iterate without null checks.
	 */
	protected final ESSVolumeIdentification[][] queryVolumeConfiguration(final String deviceID, final int[] addressArray, final int[] ssidArray, final int[] volumeArray)
	{
		// Example: three addresses with only two SSIDs fail the length check, and the caller gets
		// a zero-length outer array rather than three empty inner arrays.
		if ((addressArray == null) || (ssidArray == null) || (volumeArray == null) || (addressArray.length != ssidArray.length) || (addressArray.length != volumeArray.length))
		{
			return new ESSVolumeIdentification[0][];
		}

		final int numberOfVolumes = addressArray.length;
		int numberLssErrors = 0;
		int numberVolumesReturned = 0;

		final long startTime = System.currentTimeMillis();
		HWLog.log.entry(this, "queryVolumeConfiguration()", "(" + getHardwareLocation() + ") Entering command: boxName=" + deviceID + ", numberDevices=" + numberOfVolumes);

		final VolumeConfigurationData[] theCmd = new VolumeConfigurationData[numberOfVolumes];
		for (int j = 0; j < numberOfVolumes; j++)
		{
			// The first argument is always an empty int array. The other three values come from
			// the same index of the three input arrays.
			theCmd[j] = new VolumeConfigurationData(new int[0], volumeArray[j], addressArray[j], ssidArray[j]);
		}

		// All queries go out in one invokeCommand call. resultArray[j2] is read for every j2, so
		// the code relies on getting one result per command, in order.
		final CCWReturn[] resultArray = apiClient.invokeCommand(theCmd);

		final ESSVolumeIdentification[][] theVolumes = new ESSVolumeIdentification[numberOfVolumes][];

		for (int j2 = 0; j2 < numberOfVolumes; j2++)
		{
			// The cast below is only valid for a successful return, so failures must be skipped
			// first.
			if (resultArray[j2].getReturnCode() != 0)
			{
				HWLog.log.error(this, "queryVolumeConfiguration()", "(" + getHardwareLocation() + ") Command Information: boxName=" + deviceID + ", index=" + j2 + ", lssNumber=" + addressArray[j2] + ", deviceID=" + ssidArray[j2] + ", deviceType=" + volumeArray[j2] + "; rc=" + resultArray[j2].getReturnCode() + ", sense=" + ByteArrayConverter.buildSenseDataString(resultArray[j2].getResponseData()));

				numberLssErrors++;
				theVolumes[j2] = new ESSVolumeIdentification[0];
				continue;
			}
			// The cast gives access to the per-volume configuration records that this LSS
			// returned.
			final VolumeConfigurationDataResult theResult2 = (VolumeConfigurationDataResult) resultArray[j2];
			final VolumeConfigurationDataResult.VolumeConfigData[] theVolumeConfiguration = theResult2.getVolumeConfigData();
			final int numberReturned = theVolumeConfiguration.length;
			theVolumes[j2] = new ESSVolumeIdentification[numberReturned];

			for (int i = 0; i < numberReturned; i++)
			{
				// Counts volumes across all LSS entries. The count is used only for the exit log.
				++numberVolumesReturned;

				// The identifier carries the box name passed in plus the SSID, LSS and volume
				// number reported by the hardware, not the input values.
				theVolumes[j2][i] = new ESSVolumeIdentification(deviceID, theVolumeConfiguration[i].getSsid(), theVolumeConfiguration[i].getLssNumber(), theVolumeConfiguration[i].getVolumeNumber()); // volumeID

				// Only CKD volumes with a valid serial keep their serial and can be marked as
				// aliases. Every other volume gets the literal serial "undefined".
				if ((theVolumeConfiguration[i].isVolumeSerialValid()) && (theVolumeConfiguration[i].isCKD()))
				{
					theVolumes[j2][i].setVolumeSerial(theVolumeConfiguration[i].getVolumeSerial());

					if (!theVolumeConfiguration[i].isVolumeBase())
					{
						theVolumes[j2][i].setAlias(true);
					}
				}
				else
				{
					theVolumes[j2][i].setVolumeSerial("undefined");
				}
			}
		}

		final long runtime = System.currentTimeMillis() - startTime;

		HWLog.log.exit(this, "queryVolumeConfiguration()", "(" + getHardwareLocation() + ") Exiting method: boxName=" + deviceID + ", numberDevices=" + numberOfVolumes + ", numberVolumesReturned=" + numberVolumesReturned + ", numberLssErrors=" + numberLssErrors + "; runtime=" + runtime);

		return theVolumes;
	}

	/**
	 * Single FlashCopy command for one LSS pair. The LSS must be in the current memory map
	 * (deviceType >= 0), and the CCW device type is derived from it. Build failures and unknown
	 * commands are returned as results, and nothing is sent. The source and target arrays are
	 * indexed in step, so the source array must be at least as long as the target array.
	 */
	public CommandResult fcCommand(final FCFlags fcFlags, final String targetDeviceID, final int targetDeviceType, final int[] targetVolumeAddresses, final int sourceDeviceType, final int[] sourceVolumeAddresses)
	{
		// The volume count comes from the target array only. Each index j is then read from both
		// arrays.
		final int numberOfVolumes = targetVolumeAddresses.length;

		final StringBuffer targetVolumeIDs = new StringBuffer();
		final StringBuffer sourceVolumeIDs = new StringBuffer();
		for (int j = 0; j < numberOfVolumes; j++)
		{
			targetVolumeIDs.append('[').append(j).append("]=").append(targetVolumeAddresses[j]).append(',');
			sourceVolumeIDs.append('[').append(j).append("]=").append(sourceVolumeAddresses[j]).append(',');
		}

		// The log labels the target arguments as source and the source arguments as target. The
		// values themselves are the parameters as passed.
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: boxName=").append(targetDeviceID).append(", sourceLogicalSubsystem=").append(targetDeviceType).append(", targetLogicalSubsystem=").append(sourceDeviceType).append(", sourceVolumeID=").append(targetVolumeIDs.toString()).append(", targetVolumeID=").append(sourceVolumeIDs.toString()).append(", flags=").append(fcFlags.toString());

		HWLog.log.entry(this, "fcCommand(FCFlags,String,int,int[],int,int[])", logBuffer.toString());

		// The bitmap comes from the memory map returned by the getter. A negative device type
		// means the LSS is not in that bitmap.
		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), targetDeviceID, targetDeviceType);

		if (deviceType < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), getHardwareLocation()});

			HWLog.log.exit(this, "fcCommand(FCFlags,String,int,int[],int,int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		// Converts the bitmap's device type into the form that ESSCcwBuilder takes for the CCW.
		final int ccwDeviceType = LSSConfig.getCcwLssDeviceType(deviceType);

		CCWBuffer ccwBuffer = null;

		try
		{
			// The builder gets the target and source arrays plus the converted type. If it returns
			// null, the flags' command code is reported below.
			ccwBuffer = ESSCcwBuilder.fcCommand(fcFlags, targetDeviceID, targetDeviceType, targetVolumeAddresses, sourceDeviceType, sourceVolumeAddresses, ccwDeviceType);
		}
		catch (final CommandCreationException theErr)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType) + "-" + ESSElementCreator.getLssElementID(targetDeviceID, sourceDeviceType), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "fcCommand(FCFlags,String,int,int[],int,int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		if (ccwBuffer == null)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1217E", new String[]
			{Integer.toString(fcFlags.getCommand())});

			HWLog.log.exit(this, "fcCommand(FCFlags,String,int,int[],int,int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		// The cast relies on a FlashCopyResult coming back for a FlashCopy buffer. The timing
		// brackets only the hardware call.
		final FlashCopyResult result = (FlashCopyResult) apiClient.invokeCommand(ccwBuffer);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		// With null identifiers and a null list, success yields a plain default result, and
		// failure yields one child per target address.
		final CommandResult finalResult = analyzeCCWResults(result, targetDeviceID, targetDeviceType, targetVolumeAddresses, null, returnCodes, null);

		HWLog.log.exit(this, "fcCommand(FCFlags,String,int,int[],int,int[])", new StringBuffer("Result=").append(finalResult.toString()).append(", CommandRuntime=").append((endTime - startTime)).append(", Trace=").append(logBuffer.toString()).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Batch FlashCopy: entry j pairs targetDeviceTypes[j] and targetVolumeAddresses[j] with
	 * sourceDeviceTypes[j] and sourceVolumeAddresses[j]. A null, empty or mismatched entry, or an
	 * LSS missing from the map, rejects the whole batch before anything is sent. Entries that only
	 * fail to build do not stop the others.
	 */
	public CommandResult fcCommand(final FCFlags fcFlags, final String deviceID, final int[] targetDeviceTypes, final int[][] targetVolumeAddresses, final int[] sourceDeviceTypes, final int[][] sourceVolumeAddresses)
	{
		// Fetched once for the whole batch, so every entry is checked against the same map.
		final ESSMemoryMap currentMemoryMap = (ESSMemoryMap) getStateMonitor().getMemoryMap();
		// targetDeviceTypes sets the entry count. The other three arrays are indexed up to this
		// count.
		final int numberOfCommands = targetDeviceTypes.length;

		final StringBuffer logBuffer = new StringBuffer();
		int totalVolumes = 0;

		final int[] deviceTypes = new int[numberOfCommands];
		for (int j = 0; j < numberOfCommands; j++)
		{
			// The insert names here are swapped relative to the parameter names: target arrays are
			// reported as "sourceVolumeID". Keep this pairing if the messages are changed.
			if (targetVolumeAddresses[j] == null)
			{
				return new CommandResult("IWNH1210E", new String[]
				{"sourceVolumeID[" + j + "]"});
			}

			if (sourceVolumeAddresses[j] == null)
			{
				return new CommandResult("IWNH1210E", new String[]
				{"targetVolumeID[" + j + "]"});
			}

			// Only the target list is checked for emptiness. An empty source list paired with a
			// non-empty target list is caught by the length check below as IWNH1211E.
			if (targetVolumeAddresses[j].length == 0)
			{
				return new CommandResult("IWNH1212E", new String[]
				{"sourceVolumeID[" + j + "]"});
			}

			if (targetVolumeAddresses[j].length != sourceVolumeAddresses[j].length)
			{
				return new CommandResult("IWNH1211E", new String[]
				{"sourceVolumeID[" + j + "]", "targetVolumeID[" + j + "]"});
			}

			final int numberOfVolumes = targetVolumeAddresses[j].length;

			// totalVolumes sizes the result list so that it can hold one child per volume across
			// all entries.
			for (int k = 0; k < numberOfVolumes; k++)
			{
				++totalVolumes;
				logBuffer.append('[').append(j).append("]=").append(new ESSVolumeIdentification(deviceID, targetDeviceTypes[j], targetVolumeAddresses[j][k]).toString()).append("->").append(new ESSVolumeIdentification(deviceID, sourceDeviceTypes[j], sourceVolumeAddresses[j][k]).toString());
			}

			// The LSS check uses each entry's target type. A single missing LSS rejects the whole
			// batch, even after earlier entries passed.
			final int deviceType = ESSStateMonitor.getDeviceType(currentMemoryMap.getEssBitmap(), deviceID, targetDeviceTypes[j]);

			if (deviceType < 0)
			{
				final CommandResult cmdResult = new CommandResult("IWNH1039E", new String[]
				{ESSElementCreator.getLssElementID(deviceID, targetDeviceTypes[j]), getHardwareLocation()});

				HWLog.log.exit(this, "fcCommand(FCFlags,String,int[],int[][],int[],int[][])", new StringBuffer("Result=").append(cmdResult).toString());

				return cmdResult;
			}
			// Stored per entry so the build loop below does not repeat the lookup.
			deviceTypes[j] = LSSConfig.getCcwLssDeviceType(deviceType);
		}

		final StringBuffer traceLogBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: boxName=").append(deviceID).append(", flags=").append(fcFlags.toString()).append(", pairTrace=").append(logBuffer.toString());

		HWLog.log.entry(this, "fcCommand(FCFlags,String,int[],int[][],int[],int[][])", traceLogBuffer.toString());

		// Slots whose build failed stay null but keep their position. resultArray[l] therefore
		// lines up with command l in the loop below.
		final CCWBuffer[] ccwBuffers = new CCWBuffer[numberOfCommands];
		final CommandResult[] individualResults = new CommandResult[numberOfCommands];

		// Build failures are recorded by index and the loop moves on, so one bad entry does not
		// stop the others from being sent.
		for (int i = 0; i < numberOfCommands; i++)
		{
			try
			{
				ccwBuffers[i] = ESSCcwBuilder.fcCommand(fcFlags, deviceID, targetDeviceTypes[i], targetVolumeAddresses[i], sourceDeviceTypes[i], sourceVolumeAddresses[i], deviceTypes[i]);
			}
			catch (final CommandCreationException theErr)
			{
				individualResults[i] = new CommandResult("IWNH1551E", new String[]
				{ESSElementCreator.getLssElementID(deviceID, targetDeviceTypes[i]) + "-" + ESSElementCreator.getLssElementID(deviceID, sourceDeviceTypes[i]), getHardwareLocation(), theErr.getMessage()});

				HWLog.log.trace(this, "fcCommand(FCFlags,String,int[],int[][],int[],int[][])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(individualResults[i]).toString());
				continue;
			}

			// A null buffer without an exception gets IWNH1217E with the command code as insert.
			// That code is the same for every entry in the batch.
			if (ccwBuffers[i] == null)
			{
				individualResults[i] = new CommandResult("IWNH1217E", new String[]
				{Integer.toString(fcFlags.getCommand())});

				HWLog.log.trace(this, "fcCommand(FCFlags,String,int[],int[][],int[],int[][])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(individualResults[i]).toString());
			}
		}

		final long startTime = System.currentTimeMillis();
		// The array is sent with its null slots in place. The loop below reads resultArray only at
		// indexes whose buffer is non-null.
		final CCWReturn[] resultArray = apiClient.invokeCommand(ccwBuffers);
		final long endTime = System.currentTimeMillis();

		final StringBuffer returnCodes = new StringBuffer();
		final List resultList = new ArrayList(totalVolumes);

		boolean anySubCmdFailed = false;
		for (int l = 0; l < numberOfCommands; l++)
		{
			// A null buffer means the command was never sent. Its stored failure is copied onto
			// each of its volumes, and the batch counts as failed.
			if (ccwBuffers[l] == null)
			{
				// Each volume of the unsent entry gets a copy of its stored failure, so the final
				// list still holds one child per requested volume.
				buildResultObjects(individualResults[l], deviceID, targetDeviceTypes[l], targetVolumeAddresses[l], returnCodes, resultList);
				anySubCmdFailed = true;
			}
			else
			{
				// Successful entries still add identifier-only children to resultList. Example:
				// entry 0 with 2 volumes fails to build and entry 1 with 3 volumes succeeds, which
				// gives 5 children in the final result.
				individualResults[l] = analyzeCCWResults(resultArray[l], deviceID, targetDeviceTypes[l], targetVolumeAddresses[l], null, returnCodes, resultList);

				if (!individualResults[l].getMsgKey().equals("IWNH1000I"))
				{
					anySubCmdFailed = true;
				}
			}
		}

		// On full success this stays a default result with no child results. On any failure it
		// carries one child per volume across all commands, in command order.
		final CommandResult finalResult = new CommandResult();

		if (anySubCmdFailed)
		{
			finalResult.setMsgKey("IWNH1001E");
			finalResult.setInserts(new String[0]);
			// The child array is built from the list, ordered by entry and then by address within
			// each entry.
			finalResult.setTheResults((CommandResult[]) resultList.toArray(new CommandResult[resultList.size()]));
		}

		HWLog.log.exit(this, "fcCommand(FCFlags,String,int[],int[][],int[],int[][])", new StringBuffer("Result=").append(finalResult.toString()).append(", CommandRuntime=").append((endTime - startTime)).append(", Trace=").append(traceLogBuffer.toString()).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Single PPRC command. It follows the same validation and result handling as the single
	 * fcCommand. The device type lookup uses the target-side box and LSS, which the logs label as
	 * source.
	 */
	public CommandResult pprcCommand(final PPRCFlags pprcFlags, final String targetDeviceID, final int targetDeviceType, final int targetSsid, final int[] targetVolumeAddresses, final String sourceDeviceID, final int sourceDeviceType, final int sourceSsid, final int[] sourceVolumeAddresses)
	{
		final int numberOfVolumes = targetVolumeAddresses.length;

		final StringBuffer targetVolumeIDs = new StringBuffer();
		final StringBuffer sourceVolumeIDs = new StringBuffer();
		for (int j = 0; j < numberOfVolumes; j++)
		{
			targetVolumeIDs.append('[').append(j).append("]=").append(targetVolumeAddresses[j]).append(',');
			sourceVolumeIDs.append('[').append(j).append("]=").append(sourceVolumeAddresses[j]).append(',');
		}

		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sourceBoxName=").append(targetDeviceID).append(", sourceLogicalSubsystem=").append(targetDeviceType).append(", sourceSSID=").append(targetSsid).append(", targetBoxName=").append(sourceDeviceID).append(", targetLogicalSubsystem=").append(sourceDeviceType).append(", targetSSID=").append(sourceSsid).append(", flags=").append(pprcFlags.toString()).append(", sourceVolumeIDs=").append(targetVolumeIDs.toString()).append(", targetVolumeIDs=").append(sourceVolumeIDs.toString());

		HWLog.log.entry(this, "pprcCommand(PPRCFlags,String,int,int,int[],String,int,int,int[])", logBuffer.toString());

		// Only the target-side LSS has to be in this client's memory map. The source-side box and
		// LSS go to the builder unchecked.
		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), targetDeviceID, targetDeviceType);
		if (deviceType < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), getHardwareLocation()});

			HWLog.log.exit(this, "pprcCommand(PPRCFlags,String,int,int,int[],String,int,int,int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}
		final int ccwDeviceType = LSSConfig.getCcwLssDeviceType(deviceType);
		CCWBuffer ccwBuffer = null;

		try
		{
			// Both SSIDs go to the builder together with the address arrays. A null buffer leads
			// to IWNH1217E below.
			ccwBuffer = ESSCcwBuilder.pprcCommand(pprcFlags, targetDeviceID, targetDeviceType, targetSsid, targetVolumeAddresses, sourceDeviceID, sourceDeviceType, sourceSsid, sourceVolumeAddresses, ccwDeviceType);
		}
		catch (final CommandCreationException theErr)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType) + "-" + ESSElementCreator.getLssElementID(sourceDeviceID, sourceDeviceType), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "pprcCommand(PPRCFlags,String,int,int,int[],String,int,int,int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		if (ccwBuffer == null)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1217E", new String[]
			{Integer.toString(pprcFlags.getCommand())});

			HWLog.log.exit(this, "pprcCommand(PPRCFlags,String,int,int,int[],String,int,int,int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		// The cast relies on a PPRCResult coming back for a PPRC buffer.
		final PPRCResult result = (PPRCResult) apiClient.invokeCommand(ccwBuffer);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		// The per-volume identifiers are built from the target box and type, so the child results
		// name the target-side volumes.
		final CommandResult finalResult = analyzeCCWResults(result, targetDeviceID, targetDeviceType, targetVolumeAddresses, null, returnCodes, null);

		HWLog.log.exit(this, "pprcCommand(PPRCFlags,String,int,int,int[],String,int,int,int[])", new StringBuffer("Result=").append(finalResult.toString()).append(", CommandRuntime=").append((endTime - startTime)).append(", Trace=").append(logBuffer.toString()).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Batch PPRC with the same per-entry pairing, whole-batch validation and null-slot handling as
	 * the batch fcCommand.
	 */
	public CommandResult pprcCommand(final PPRCFlags pprcFlags, final String targetDeviceID, final int[] targetDeviceTypes, final int[] targetSsids, final int[][] targetVolumeAddresses, final String sourceDeviceID, final int[] sourceDeviceTypes, final int[] sourceSsids, final int[][] sourceVolumeAddresses)
	{
		// Both box names are fixed for the whole batch. Only the LSS, SSID and volumes vary per
		// entry.
		final ESSMemoryMap currentMemoryMap = (ESSMemoryMap) getStateMonitor().getMemoryMap();
		final int numberOfCommands = targetDeviceTypes.length;

		final StringBuffer logBuffer = new StringBuffer();
		int totalVolumes = 0;

		final int[] deviceTypes = new int[numberOfCommands];
		// targetSsids and sourceSsids are read by entry index in the build loop and are not
		// length-checked here, so each must be at least as long as targetDeviceTypes.
		for (int j = 0; j < targetDeviceTypes.length; j++)
		{
			if (targetVolumeAddresses[j] == null)
			{
				return new CommandResult("IWNH1210E", new String[]
				{"sourceVolumeID[" + j + "]"});
			}

			if (sourceVolumeAddresses[j] == null)
			{
				return new CommandResult("IWNH1210E", new String[]
				{"targetVolumeID[" + j + "]"});
			}

			if (targetVolumeAddresses[j].length == 0)
			{
				return new CommandResult("IWNH1212E", new String[]
				{"sourceVolumeID[" + j + "]"});
			}

			if (targetVolumeAddresses[j].length != sourceVolumeAddresses[j].length)
			{
				return new CommandResult("IWNH1211E", new String[]
				{"sourceVolumeID[" + j + "]", "targetVolumeID[" + j + "]"});
			}

			final int numberOfVolumes = targetVolumeAddresses[j].length;

			for (int k = 0; k < numberOfVolumes; k++)
			{
				++totalVolumes;
				// The pair trace uses each side's own box name, unlike the batch FlashCopy trace,
				// where both sides share deviceID.
				logBuffer.append('[').append(j).append("]=").append(new ESSVolumeIdentification(targetDeviceID, targetDeviceTypes[j], targetVolumeAddresses[j][k]).toString()).append("->").append(new ESSVolumeIdentification(sourceDeviceID, sourceDeviceTypes[j], sourceVolumeAddresses[j][k]).toString());
			}

			// Only the target box is looked up in the map.
			final int deviceType = ESSStateMonitor.getDeviceType(currentMemoryMap.getEssBitmap(), targetDeviceID, targetDeviceTypes[j]);
			if (deviceType < 0)
			{
				final CommandResult cmdResult = new CommandResult("IWNH1039E", new String[]
				{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceTypes[j]), getHardwareLocation()});

				HWLog.log.exit(this, "pprcCommand(PPRCFlags,String,int[],int[],int[][],String,int[],int[],int[][])", new StringBuffer("Result=").append(cmdResult).toString());

				return cmdResult;
			}
			deviceTypes[j] = LSSConfig.getCcwLssDeviceType(deviceType);
		}

		final StringBuffer traceLogBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sourceBoxName=").append(targetDeviceID).append(", targetBoxName=").append(sourceDeviceID).append(", flags=").append(pprcFlags.toString()).append(", pairTrace=").append(logBuffer.toString());

		HWLog.log.entry(this, "pprcCommand(PPRCFlags,String,int[],int[],int[][],String,int[],int[],int[][])", traceLogBuffer.toString());

		final CCWBuffer[] ccwBuffers = new CCWBuffer[numberOfCommands];
		final CommandResult[] individualResults = new CommandResult[numberOfCommands];

		for (int j2 = 0; j2 < numberOfCommands; j2++)
		{
			try
			{
				// Each entry gets its own SSIDs and address arrays, plus the shared box names and
				// the converted type stored for that index.
				ccwBuffers[j2] = ESSCcwBuilder.pprcCommand(pprcFlags, targetDeviceID, targetDeviceTypes[j2], targetSsids[j2], targetVolumeAddresses[j2], sourceDeviceID, sourceDeviceTypes[j2], sourceSsids[j2], sourceVolumeAddresses[j2], deviceTypes[j2]);
			}
			catch (final CommandCreationException theErr)
			{
				individualResults[j2] = new CommandResult("IWNH1551E", new String[]
				{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceTypes[j2]) + "-" + ESSElementCreator.getLssElementID(sourceDeviceID, sourceDeviceTypes[j2]), getHardwareLocation(), theErr.getMessage()});

				HWLog.log.trace(this, "pprcCommand(PPRCFlags,String,int[],int[],int[][],String,int[],int[],int[][])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(individualResults[j2]).toString());
				continue;
			}

			if (ccwBuffers[j2] == null)
			{
				individualResults[j2] = new CommandResult("IWNH1217E", new String[]
				{Integer.toString(pprcFlags.getCommand())});

				HWLog.log.trace(this, "pprcCommand(PPRCFlags,String,int[],int[],int[][],String,int[],int[],int[][])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(individualResults[j2]).toString());
			}
		}

		final long startTime = System.currentTimeMillis();
		// Null slots from failed builds are sent as they are, and their results are not read
		// below.
		final CCWReturn[] resultArray = apiClient.invokeCommand(ccwBuffers);
		final long endTime = System.currentTimeMillis();

		final StringBuffer returnCodes = new StringBuffer();
		final List resultList = new ArrayList(totalVolumes);

		boolean anySubCmdFailed = false;
		for (int l = 0; l < numberOfCommands; l++)
		{
			if (ccwBuffers[l] == null)
			{
				// The children are identified by the target box, so the merged list names
				// target-side volumes in entry order.
				buildResultObjects(individualResults[l], targetDeviceID, targetDeviceTypes[l], targetVolumeAddresses[l], returnCodes, resultList);
				anySubCmdFailed = true;
			}
			else
			{
				individualResults[l] = analyzeCCWResults(resultArray[l], targetDeviceID, targetDeviceTypes[l], targetVolumeAddresses[l], null, returnCodes, resultList);

				if (!individualResults[l].getMsgKey().equals("IWNH1000I"))
				{
					anySubCmdFailed = true;
				}
			}
		}

		final CommandResult finalResult = new CommandResult();

		if (anySubCmdFailed)
		{
			finalResult.setMsgKey("IWNH1001E");
			finalResult.setInserts(new String[0]);
			finalResult.setTheResults((CommandResult[]) resultList.toArray(new CommandResult[resultList.size()]));
		}

		HWLog.log.exit(this, "pprcCommand(PPRCFlags,String,int[],int[],int[][],String,int[],int[],int[][])", new StringBuffer("Result=").append(finalResult.toString()).append(", CommandRuntime=").append((endTime - startTime)).append(", Trace=").append(traceLogBuffer.toString()).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Freeze or thaw for one LSS pair. The command is addressed through the LSS device address
	 * found by the state monitor, and a negative address rejects it before building. Sense data is
	 * looked up by that same address.
	 */
	public CommandResult freezeThawCommand(final FreezeThawFlags fpFlags, final String targetDeviceID, final int targetDeviceType, final int targetSsid, final String sourceDeviceID, final int sourceDeviceType, final int sourceSsid)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sourceBoxName=").append(targetDeviceID).append(", sourceLogicalSubsystem=").append(targetDeviceType).append(", sourceSSID=").append(targetSsid).append(", targetBoxName=").append(sourceDeviceID).append(", targetLogicalSubsystem=").append(sourceDeviceType).append(", targetSSID=").append(sourceSsid).append(", flags=").append(fpFlags.toString());

		HWLog.log.entry(this, "freezeThawCommand(FreezeThawFlags,String,int,int,String,int,int)", logBuffer.toString());

		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(targetDeviceID, targetDeviceType);

		if (lssDeviceAddress < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), getHardwareLocation()});

			HWLog.log.exit(this, "freezeThawCommand(FreezeThawFlags,String,int,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		CCWBuffer ccwBuffer = null;

		try
		{
			ccwBuffer = ESSCcwBuilder.freezeThawCommand(fpFlags, targetDeviceID, targetDeviceType, targetSsid, sourceDeviceID, sourceDeviceType, sourceSsid, lssDeviceAddress);
		}
		catch (final CommandCreationException theErr)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType) + "-" + ESSElementCreator.getLssElementID(sourceDeviceID, sourceDeviceType), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "freezeThawCommand(FreezeThawFlags,String,int,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		if (ccwBuffer == null)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1217E", new String[]
			{Integer.toString(fpFlags.getCommand())});

			HWLog.log.exit(this, "freezeThawCommand(FreezeThawFlags,String,int,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		// Freeze and thaw results are read as PPRCResult.
		final PPRCResult result = (PPRCResult) apiClient.invokeCommand(ccwBuffer);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final CommandResult finalResult = new CommandResult();

		// There are no volumes here, so the failure details go on the parent result itself and no
		// children are created.
		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			// Unlike analyzeCCWResults, there is no hex fallback here, so the string return code
			// stays null when there is no sense string.
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');
		}
		else if (fpFlags.getCommand() == FreezeThawFlags.COMMAND_FREEZE)
		{
			// Only a successful freeze posts an event: a type 2 path change for the LSS pair with
			// count 1. A successful thaw posts nothing.
			EventService.postEvent(new PathChangeBulkEvent(new PathChangeEvent[]
			{new PathChangeEvent(2, new ESSPathIdentification(targetDeviceID, targetSsid, targetDeviceType, sourceDeviceID, sourceSsid, sourceDeviceType), 1)}));
		}

		HWLog.log.exit(this, "freezeThawCommand(FreezeThawFlags,String,int,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Batch freeze or thaw. Only a null source box name rejects the whole batch. A missing LSS
	 * address or a build failure marks just that entry and leaves its buffer null.
	 */
	public CommandResult freezeThawCommand(final FreezeThawFlags fpFlags, final String deviceID, final int[] targetDeviceTypes, final int[] targetSsids, final String[] sourceDeviceIDs, final int[] sourceDeviceTypes, final int[] sourceSsids)
	{
		// sourceDeviceIDs, targetSsids, sourceDeviceTypes and sourceSsids are all read by entry
		// index, so each must be at least as long as targetDeviceTypes.
		final int numberOfCommands = targetDeviceTypes.length;
		final StringBuffer logBuffer = new StringBuffer();
		// Stays 0 because freeze and thaw entries have no volumes. The result list grows from that
		// initial capacity as entries are added.
		int totalVolumes = 0;

		for (int j = 0; j < targetDeviceTypes.length; j++)
		{
			if (sourceDeviceIDs[j] == null)
			{
				return new CommandResult("IWNH1210E", new String[]
				{"targetBoxName[" + j + "]"});
			}

			// Traced with getLssElementKey, which also receives the SSID, rather than with volume
			// identifiers.
			logBuffer.append('[').append(j).append("]=").append(ESSElementCreator.getLssElementKey(deviceID, targetDeviceTypes[j], targetSsids[j])).append("->").append(ESSElementCreator.getLssElementKey(sourceDeviceIDs[j], sourceDeviceTypes[j], sourceSsids[j]));
		}

		final StringBuffer traceLogBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sourceBoxName=").append(deviceID).append(", flags=").append(fpFlags.toString()).append(", pairTrace=").append(logBuffer.toString());

		HWLog.log.entry(this, "freezeThawCommand(FreezeThawFlags,String,int[],int[],String[],int[],int[])", traceLogBuffer.toString());

		final CCWBuffer[] ccwBuffers = new CCWBuffer[numberOfCommands];
		final CommandResult[] individualResults = new CommandResult[numberOfCommands];

		final int[] lssDeviceAddresses = new int[numberOfCommands];

		for (int j2 = 0; j2 < numberOfCommands; j2++)
		{
			// Unlike the single form, an unresolved LSS marks only this entry. Its buffer stays
			// null and the other entries are still built.
			lssDeviceAddresses[j2] = stateMonitor.findLssDeviceAddress(deviceID, targetDeviceTypes[j2]);

			if (lssDeviceAddresses[j2] < 0)
			{
				individualResults[j2] = new CommandResult("IWNH1552E", new String[]
				{ESSElementCreator.getLssElementID(deviceID, targetDeviceTypes[j2]), getHardwareLocation()});

				HWLog.log.trace(this, "freezeThawCommand(FreezeThawFlags,String,int[],int[],String[],int[],int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(individualResults[j2]).toString());
			}
			else
			{
				try
				{
					ccwBuffers[j2] = ESSCcwBuilder.freezeThawCommand(fpFlags, deviceID, targetDeviceTypes[j2], targetSsids[j2], sourceDeviceIDs[j2], sourceDeviceTypes[j2], sourceSsids[j2], lssDeviceAddresses[j2]);
				}
				catch (final CommandCreationException theErr)
				{
					individualResults[j2] = new CommandResult("IWNH1551E", new String[]
					{ESSElementCreator.getLssElementID(deviceID, targetDeviceTypes[j2]) + "-" + ESSElementCreator.getLssElementID(sourceDeviceIDs[j2], sourceDeviceTypes[j2]), getHardwareLocation(), theErr.getMessage()});

					HWLog.log.trace(this, "freezeThawCommand(FreezeThawFlags,String,int[],int[],String[],int[],int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(individualResults[j2]).toString());
					continue;
				}

				if (ccwBuffers[j2] == null)
				{
					individualResults[j2] = new CommandResult("IWNH1217E", new String[]
					{Integer.toString(fpFlags.getCommand())});

					HWLog.log.trace(this, "freezeThawCommand(FreezeThawFlags,String,int[],int[],String[],int[],int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(individualResults[j2]).toString());
				}
			}
		}

		final long startTime = System.currentTimeMillis();
		// Sent with null slots for entries that failed the lookup or the build.
		final CCWReturn[] resultArray = apiClient.invokeCommand(ccwBuffers);
		final long endTime = System.currentTimeMillis();

		final StringBuffer returnCodes = new StringBuffer();
		final List resultList = new ArrayList(totalVolumes);

		boolean anySubCmdFailed = false;
		for (int l = 0; l < numberOfCommands; l++)
		{
			if (ccwBuffers[l] == null)
			{
				// Each freeze/thaw entry has no volumes, so its LSS device address stands in as
				// the single address for the result objects. For an unresolved LSS this is the
				// negative value returned by the lookup.
				buildResultObjects(individualResults[l], deviceID, targetDeviceTypes[l], new int[]
				{lssDeviceAddresses[l]}, returnCodes, resultList);
				anySubCmdFailed = true;
			}
			else
			{
				// The LSS device address stands in as the single address. On success this adds one
				// child named by that address, and on failure the sense data is read by it.
				individualResults[l] = analyzeCCWResults(resultArray[l], deviceID, targetDeviceTypes[l], new int[]
				{lssDeviceAddresses[l]}, null, returnCodes, resultList);

				if (!individualResults[l].getMsgKey().equals("IWNH1000I"))
				{
					anySubCmdFailed = true;
				}
			}
		}

		// The batch form posts no freeze path event on success, unlike the single
		// freezeThawCommand.
		final CommandResult finalResult = new CommandResult();

		if (anySubCmdFailed)
		{
			finalResult.setMsgKey("IWNH1001E");
			finalResult.setInserts(new String[0]);
			finalResult.setTheResults((CommandResult[]) resultList.toArray(new CommandResult[resultList.size()]));
		}

		HWLog.log.exit(this, "freezeThawCommand(FreezeThawFlags,String,int[],int[],String[],int[],int[])", new StringBuffer("Result=").append(finalResult.toString()).append(", CommandRuntime=").append((endTime - startTime)).append(", Trace=").append(traceLogBuffer.toString()).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Adds a heartbeat mapping for the LSS pair through the API client. The result is reported per
	 * cluster by buildHeartbeatResult.
	 */
	public CommandResult startFreezeHeartbeat(final FreezeThawFlags fpFlags, final String heartbeatName, final String targetDeviceID, final int targetDeviceType, final int targetSsid, final String sourceDeviceID, final int sourceDeviceType, final int sourceSsid)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: heartbeatName=").append(heartbeatName).append(", sourceBoxName=").append(targetDeviceID).append(", sourceLogicalSubsystem=").append(targetDeviceType).append(", sourceSSID=").append(targetSsid).append(", targetBoxName=").append(sourceDeviceID).append(", targetLogicalSubsystem=").append(sourceDeviceType).append(", targetSSID=").append(sourceSsid).append(", flags=").append(fpFlags.toString());

		HWLog.log.entry(this, "startFreezeHeartbeat(FreezeThawFlags,String,String,int,int,String,int,int)", logBuffer.toString());

		// The heartbeat mapping is sent through the target LSS device address, which must resolve
		// in the monitor.
		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(targetDeviceID, targetDeviceType);

		if (lssDeviceAddress < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), getHardwareLocation()});

			HWLog.log.exit(this, "startFreezeHeartbeat(FreezeThawFlags,String,String,int,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		DualCommandResult rawResult = null;

		try
		{
			// Box names are parsed by the state monitor before going to the API, while LSS numbers
			// and SSIDs go as passed. The flags contribute their full option array.
			rawResult = apiClient.addHeartbeatMapping(heartbeatName, fpFlags.getAllOptionsArray(), ESSStateMonitor.parseEssName(targetDeviceID), targetDeviceType, targetSsid, ESSStateMonitor.parseEssName(sourceDeviceID), sourceDeviceType, sourceSsid, lssDeviceAddress);
		}
		catch (final CommandCreationException ccwErr)
		{
			HWLog.log.exception(this, "startFreezeHeartbeat(FreezeThawFlags,String,String,int,int,String,int,int)", ccwErr);

			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType) + "-" + ESSElementCreator.getLssElementID(sourceDeviceID, sourceDeviceType), getHardwareLocation(), ccwErr.getMessage()});

			HWLog.log.exit(this, "startFreezeHeartbeat(FreezeThawFlags,String,String,int,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long endTime = System.currentTimeMillis();

		final CommandResult finalResult = buildHeartbeatResult(rawResult, targetDeviceID, targetDeviceType);

		HWLog.log.exit(this, "startFreezeHeartbeat(FreezeThawFlags,String,String,int,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCode[0]=").append(rawResult.getReturnCodeCluster0()).append(", ReturnCode[1]=").append(rawResult.getReturnCodeCluster1()).toString());

		return finalResult;
	}

	/**
	 * Removes the heartbeat mapping. Unlike the start call, there is no build-failure path here.
	 */
	public CommandResult stopFreezeHeartbeat(final String heartbeatName, final String targetDeviceID, final int targetDeviceType, final String sourceDeviceID, final int sourceDeviceType)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: heartbeatName=").append(heartbeatName).append(", sourceBoxName=").append(targetDeviceID).append(", sourceLogicalSubsystem=").append(targetDeviceType).append(", targetBoxName=").append(sourceDeviceID).append(", targetLogicalSubsystem=").append(sourceDeviceType);

		HWLog.log.entry(this, "stopFreezeHeartbeat(String,String,int,String,int)", logBuffer.toString());

		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(targetDeviceID, targetDeviceType);

		if (lssDeviceAddress < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), getHardwareLocation()});

			HWLog.log.exit(this, "stopFreezeHeartbeat(String,String,int,String,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		// Same address lookup and name parsing as the start call, but without the flags or the
		// SSIDs.
		final DualCommandResult rawResult = apiClient.removeHeartbeatMapping(heartbeatName, ESSStateMonitor.parseEssName(targetDeviceID), targetDeviceType, ESSStateMonitor.parseEssName(sourceDeviceID), sourceDeviceType, lssDeviceAddress);
		final long endTime = System.currentTimeMillis();

		final CommandResult finalResult = buildHeartbeatResult(rawResult, targetDeviceID, targetDeviceType);

		HWLog.log.exit(this, "stopFreezeHeartbeat(String,String,int,String,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCode[0]=").append(rawResult.getReturnCodeCluster0()).append(", ReturnCode[1]=").append(rawResult.getReturnCodeCluster1()).toString());

		return finalResult;
	}

	/**
	 * A non-zero overall code yields IWNH1001E with exactly two child results: index 0 for cluster
	 * 0 and index 1 for cluster 1. Only a cluster with a non-zero code gets a message key. A zero
	 * overall code returns a default result with no children.
	 */
	private final CommandResult buildHeartbeatResult(final DualCommandResult rawResult, final String targetDeviceID, final int targetDeviceType)
	{
		final CommandResult finalResult = new CommandResult();

		// Only the overall code decides whether children are created. With an overall code of 0, a
		// non-zero cluster code is not reported.
		if (rawResult.getReturnCode() != 0)
		{
			finalResult.setMsgKey("IWNH1001E");
			finalResult.setInserts(new String[0]);

			final CommandResult[] individualResults = new CommandResult[2];
			finalResult.setTheResults(individualResults);

			if (rawResult.getReturnCodeCluster0() != 0)
			{
				individualResults[0] = new CommandResult(rawResult.getReturnCodeCluster0());

				// No sense data is passed, so a cluster code of 1 gets the reason insert "1".
				// Example: with a non-zero overall code and cluster codes {0, 24}, child 0 has
				// code 0 and no key set here, and child 1 gets IWNH1504E with inserts {lssID,
				// location}.
				setMessageKey(individualResults[0], rawResult.getReturnCodeCluster0(), ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), null);
			}
			else
			{
				// A cluster with code 0 still gets a child, so the index positions always match
				// the cluster numbers.
				individualResults[0] = new CommandResult(rawResult.getReturnCodeCluster0());
			}

			if (rawResult.getReturnCodeCluster1() != 0)
			{
				individualResults[1] = new CommandResult(rawResult.getReturnCodeCluster1());

				setMessageKey(individualResults[1], rawResult.getReturnCodeCluster1(), ESSElementCreator.getLssElementID(targetDeviceID, targetDeviceType), null);
			}
			else
			{
				individualResults[1] = new CommandResult(rawResult.getReturnCodeCluster1());
			}
		}

		return finalResult;
	}

	/**
	 * Establishes (command 1) or removes (command 0) a path. pFlags is changed in place: a
	 * path-type option is added, and possibly option 1, so the caller's flags object carries these
	 * options afterwards.
	 */
	public CommandResult pathCommand(final PathFlags pFlags, final ESSPathIdentification thePath)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: thePath=").append(thePath.getPathString()).append(", flags=").append(pFlags.toString());

		HWLog.log.entry(this, "pathCommand(PathFlags,ESSPathIdentification)", logBuffer.toString());

		// Looked up on the path's source box and LSS, so the path command is sent through a
		// source-side device address.
		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(thePath.getSourceBoxName(), thePath.getSourceLSS());

		if (lssDeviceAddress < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(thePath.getSourceBoxName(), thePath.getSourceLSS()), getHardwareLocation()});

			HWLog.log.exit(this, "pathCommand(PathFlags,ESSPathIdentification)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		// Path type 1 adds option 3. Every other type adds option 2.
		if (thePath.getPathType() == 1)
		{
			pFlags.addOption(3);
		}
		else
		{
			pFlags.addOption(2);
		}

		// When the caller did not request option 1 and the command is not a remove, option 1 is
		// added if any matching driver needs it.
		if (!pFlags.hasOption(1) && (pFlags.getCommand() != 0))
		{
			HWLog.log.trace(this, "pathCommand", "Path being created is specifying no CG bit -> sourceBox: " + thePath.getSourceBoxName() + " sourceLSS: " + thePath.getSourceLSS());
			// drivers whose pairs match this path in either direction
			final Collection<DriverLocal> configuredDrivers = SessionDBCmdHandler.findAllDrivers("%:" + thePath.getSourceBoxName() + "%:" + thePath.getSourceLSS() + "::%" + thePath.getTargetBoxName() + "%:" + thePath.getTargetLSS(), "%:" + thePath.getTargetBoxName() + "%:" + thePath.getTargetLSS() + "::%" + thePath.getSourceBoxName() + "%:" + thePath.getSourceLSS());

			// Stays false unless a driver passes every check below. The first matching driver ends
			// the search.
			boolean setCgBit = false;
			for (DriverLocal currDriver : configuredDrivers)
			{
				try
				{
					// The session state manager supplies both the copy rules for the sequence and
					// the production role used to pick the options.
					StateMgr driverSM = CSM.getSessionMgr().getSessionStateMgr(currDriver.getSessionName());
					Sequence zgDriverSequence = driverSM.getCopyRules().getSequence(currDriver.getSequenceName());
					SequenceOptions zgDriverSequenceOptions = zgDriverSequence.getSequenceOption(driverSM.getProductionRole());
					// Sequence options for the production role are tried first, then the "default"
					// options.
					if (zgDriverSequenceOptions == null)
					{
						// If neither role-specific nor default options exist, getSequenceType
						// below throws. The exception is caught and logged for this driver only.
						zgDriverSequenceOptions = zgDriverSequence.getSequenceOption("default");
					}
					// Drivers with no shadowing pairs in their sequence, or whose sequence type is
					// not "MM", cannot require the bit and are skipped.
					if (SessionDBCmdHandler.findNumPairsInSequenceByShadowing(currDriver.getSessionName(), currDriver.getSequenceName(), true) <= 0)
					{
						continue;
					}
					else if (!"MM".equals(zgDriverSequenceOptions.getSequenceType()))
					{
						continue;
					}
					// The pair-list direction decides which end of the path is compared below.
					boolean isPairListInverted = SessionDBCmdHandler.findSequenceDirection(currDriver.getSessionName(), currDriver.getSequenceName());
					// A CG info object of another type throws ClassCastException here, which the
					// catch below logs before the next driver is checked.
					ESSBaseDriver currDriverInfo = (ESSBaseDriver) currDriver.getCgInfo();

					// The box and LSS compared depend on the pair-list direction. An inverted list
					// is matched on the path source; otherwise it is matched on the path target.
					if (isPairListInverted && currDriverInfo.compareSourceBoxAndLSS(thePath.getSourceBoxName(), thePath.getSourceLSS()))
					{
						HWLog.log.trace(this, "pathCommand", "we found a driver that requires the cg bit");
						setCgBit = true;
						break;
					}
					else if (!isPairListInverted && currDriverInfo.compareSourceBoxAndLSS(thePath.getTargetBoxName(), thePath.getTargetLSS()))
					{
						HWLog.log.trace(this, "pathCommand", "we found a driver that requires the cg bit");
						setCgBit = true;
						break;
					}
				}
				catch (Exception e)
				{
					// A failure on one driver only skips that driver. The remaining drivers are
					// still checked.
					HWLog.log.exception(this, "exception processing drivers to determine cg setting for path", e);
				}
			}

			if (setCgBit)
			{
				// Added to the caller's flags object, so it stays set after this call returns.
				pFlags.addOption(1);
			}
		}

		CCWBuffer ccwCommand = null;

		try
		{
			// Command 1 builds an establish with port lists, and command 0 builds a remove without
			// them.
			if (pFlags.getCommand() == 1)
			{
				final int[] pathSourceAddresses = thePath.getPathSourcePorts();
				// Without explicit source ports the establish is delegated to the matching
				// processor, which returns its own result. No CCW is sent here in that case.
				if ((pathSourceAddresses == null) || (pathSourceAddresses.length == 0))
				{
					return pathMatchingProcessor.establishPath(pFlags, thePath);
				}

				// The WWNNs are parsed as decimal long values.
				ccwCommand = new PathEstablish(pFlags.getAllOptionsArray(), Long.parseLong(thePath.getSourceWWNN()), thePath.getSourceLSS(), thePath.getSourceSSID(), Long.parseLong(thePath.getTargetWWNN()), thePath.getTargetLSS(), thePath.getTargetSSID(), pathSourceAddresses, thePath.getPathTargetPorts(), lssDeviceAddress);
			}
			else if (pFlags.getCommand() == 0)
			{
				// A remove carries no port lists. It names both ends by WWNN, LSS and SSID and is
				// sent through the source LSS device address.
				ccwCommand = new PathRemove(pFlags.getAllOptionsArray(), Long.parseLong(thePath.getSourceWWNN()), thePath.getSourceLSS(), thePath.getSourceSSID(), Long.parseLong(thePath.getTargetWWNN()), thePath.getTargetLSS(), thePath.getTargetSSID(), lssDeviceAddress);
			}
			else
			{
				// Any other command code is rejected here, after the path-type option and possibly
				// option 1 were already added to pFlags.
				final CommandResult cmdResult = new CommandResult("IWNH1217E", new String[]
				{Integer.toString(pFlags.getCommand())});

				HWLog.log.exit(this, "pathCommand(PathFlags,ESSPathIdentification)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

				return cmdResult;
			}
		}
		catch (final CommandCreationException theErr)
		{
			// The whole path string is the first insert here, unlike the LSS-pair inserts used by
			// the other commands.
			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{thePath.toString(), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "pathCommand(PathFlags,ESSPathIdentification)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		// Path commands are read as a plain CCWReturn, with no result subclass.
		final CCWReturn rawResult = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();

		final StringBuffer returnCodes = new StringBuffer();
		final CommandResult finalResult = new CommandResult();

		if (rawResult.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(rawResult.getReturnCode());

			// Sense data for the failure is looked up by the source LSS device address.
			final byte[] theData = rawResult.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, rawResult.getReturnCode(), thePath.toString(), theData);

			final String theCUReasonCode = rawResult.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');
		}
		else if (pFlags.getCommand() == 1)
		{

			try
			{
				// A database failure after a successful establish is logged only. The event and
				// success message still go out, because the hardware path exists.
				ESSPathManagement.updatePath(thePath, getHardwareLocation(), true);
			}
			catch (final Exception ex)
			{
				HWLog.log.error(this, "pathCommand(PathFlags,ESSPathIdentification)", "Unable to update the path in the database: " + ex.getMessage());
				HWLog.log.exception(this, "pathCommand(PathFlags,ESSPathIdentification)", ex);
			}

			// Type 1 marks an established path and carries the path's count. The remove branch
			// below posts type 2.
			EventService.postEvent(new PathChangeBulkEvent(new PathChangeEvent[]
			{new PathChangeEvent(1, thePath, thePath.getNumberOfPaths())}));

			// The port-count insert reads getPathSourcePorts, which is non-empty here because the
			// empty case already returned through the matching processor.
			finalResult.setMsgKey("IWNH1620I");
			finalResult.setInserts(new String[]
			{Integer.toString(thePath.getPathSourcePorts().length), ESSElementCreator.getLssElementID(thePath.getSourceBoxName(), thePath.getSourceLSS()), ESSElementCreator.getLssElementID(thePath.getTargetBoxName(), thePath.getTargetLSS())});
		}
		else
		{
			// The path record is removed before the removal event is posted.
			ESSPathManagement.destroyPath(thePath, getHardwareLocation());

			EventService.postEvent(new PathChangeBulkEvent(new PathChangeEvent[]
			{new PathChangeEvent(2, thePath, thePath.getNumberOfPaths())}));

			finalResult.setMsgKey("IWNH1621I");
			finalResult.setInserts(new String[]
			{ESSElementCreator.getLssElementID(thePath.getSourceBoxName(), thePath.getSourceLSS()), ESSElementCreator.getLssElementID(thePath.getTargetBoxName(), thePath.getTargetLSS())});
		}

		HWLog.log.exit(this, "pathCommand(PathFlags,ESSPathIdentification)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * The batch path form is not handled by this client and always returns IWNH1006E.
	 */
	public CommandResult pathCommand(final PathFlags pFlags, final String deviceID, final ESSPathIdentification[] paths)
	{
		return new CommandResult("IWNH1006E", new String[]
		{"pathCommand"});
	}

	/**
	 * Runs the path command on each path; the first failing result is returned, else the last.
	 */
	public CommandResult pathCommandBulk(final PathFlags pFlags, final Collection<ESSPathIdentification> paths)
	{
		// An empty collection returns this default result. The same pFlags object goes to every
		// call, so options that pathCommand adds for one path, such as option 1, are still set for
		// the next.
		CommandResult result = new CommandResult();
		for (final ESSPathIdentification path : paths)
		{
			result = pathCommand(pFlags, path);
			// Any result that is not an info result stops the loop, and the remaining paths are
			// not attempted.
			if (result.getResultType() != CmdResult.INFO_RESULT)
			{
				break;
			}
		}
		return result;
	}

	public ESSPathStateResult queryPathState(final ESSPathIdentification thePath)
	{
		HWLog.log.entry(this, "queryPathState(ESSPathIdentification)", "(" + getHardwareLocation() + ") Entering parameters: thePath=" + thePath.getPathString());

		final long startTime = System.currentTimeMillis();

		// The processor runs the hardware query. This method only adds entry and exit logging with
		// the found paths and the runtime.
		final ESSPathStateResult tempResult = pathStateProcessor.queryPathState(thePath);

		final StringBuffer pathsAsString = new StringBuffer();
		// May be null, in which case the log lists no paths.
		final ESSPathIdentification[] theFoundPaths = tempResult.getThePaths();

		if (theFoundPaths != null)
		{
			for (int j = 0; j < theFoundPaths.length; j++)
			{
				pathsAsString.append(theFoundPaths[j].getPathString()).append("|");
			}
		}

		final long endTime = System.currentTimeMillis();

		// thePath is logged through toString here, while the entry log used getPathString.
		HWLog.log.exit(this, "queryPathState(ESSPathIdentification)", "(" + getHardwareLocation() + ") Exiting parameters: thePath=" + thePath.toString() + ", Resulting Paths=" + pathsAsString.toString() + ", theResult=" + tempResult + "; runtime=" + (endTime - startTime));

		return tempResult;
	}

	public ESSPathStateResult queryAllPaths()
	{
		HWLog.log.entry(this, "queryAllPaths()", "(" + getHardwareLocation() + ") Entering Method to query all paths");

		// Same logging pattern as queryPathState plus a path count, but no runtime is measured.
		final ESSPathStateResult tempResult = pathStateProcessor.queryAllPaths();

		int totalNumberPaths = 0;

		final StringBuffer pathsAsString = new StringBuffer();

		if (tempResult.getThePaths() != null)
		{
			totalNumberPaths = tempResult.getThePaths().length;

			for (int j = 0; j < totalNumberPaths; j++)
			{
				pathsAsString.append(tempResult.getThePaths()[j].getPathString()).append("|");
			}
		}

		HWLog.log.exit(this, "queryAllPaths()", "(" + getHardwareLocation() + ") Exiting Method with " + totalNumberPaths + " paths; " + ", Resulting Paths=" + pathsAsString.toString() + ", TheResult=" + tempResult);

		return tempResult;
	}

	public ESSPathStateResult queryAllPaths(final int sourceLSS)
	{
		HWLog.log.entry(this, "queryAllPaths(int)", "(" + getHardwareLocation() + ") Entering Method to query all paths: sourceLSS=" + sourceLSS);

		// The LSS is passed to the processor, which builds the whole result.
		final ESSPathStateResult tempResult = pathStateProcessor.queryAllPaths(sourceLSS);

		int totalNumberPaths = 0;
		final StringBuffer pathsAsString = new StringBuffer();

		if (tempResult.getThePaths() != null)
		{
			totalNumberPaths = tempResult.getThePaths().length;

			for (int j = 0; j < totalNumberPaths; j++)
			{
				pathsAsString.append(tempResult.getThePaths()[j].getPathString()).append("|");
			}
		}

		HWLog.log.exit(this, "queryAllPaths(int)", "(" + getHardwareLocation() + ") Exiting Method with " + totalNumberPaths + " paths; sourceLSS=" + sourceLSS + ", Resulting Paths=" + pathsAsString.toString() + ", TheResult=" + tempResult);

		return tempResult;
	}

	/**
	 * Converts each ESS path into one or more generic paths. Per-path failure details are copied
	 * into the failure report using message key and inserts only.
	 */
	public GenericPathStateResult queryAllGenericPaths()
	{
		HWLog.log.entry(this, "queryAllGenericPaths()", "(" + getHardwareLocation() + ")) Entering Method...");

		// Starts with the success key, which is replaced below by the raw result's key and
		// inserts.
		final GenericPathStateResult tempResult = new GenericPathStateResult("IWNH1000I", new String[0]);

		// Calls the processor directly, so the logging in queryAllPaths does not run for this
		// query.
		final ESSPathStateResult rawResult = pathStateProcessor.queryAllPaths();
		final ESSPathIdentification[] rawPaths = rawResult.getThePaths();

		int totalDesiredPaths = 0;

		if (rawPaths != null)
		{
			totalDesiredPaths = rawPaths.length;

			final List workingList = new ArrayList(totalDesiredPaths);

			for (int j = 0; j < totalDesiredPaths; j++)
			{
				// The list starts sized to the ESS path count and grows whenever buildGenericPath
				// returns more than one entry for a path.
				workingList.addAll(Arrays.asList(ESSPathStateProcessor.buildGenericPath(rawPaths[j])));
			}

			tempResult.setThePaths((GenericPathIdentification[]) workingList.toArray(new GenericPathIdentification[workingList.size()]));
		}

		// The key and inserts come from the raw result whether or not it returned any paths.
		tempResult.setMsgKey(rawResult.getMsgKey());
		tempResult.setInserts(rawResult.getInserts());

		final ESSPathStateResult[] detailedResults = rawResult.getTheResults();
		if (detailedResults != null)
		{
			final int total = detailedResults.length;
			final List workingList2 = new ArrayList(total);
			for (int i = 0; i < total; i++)
			{
				workingList2.add(new GenericPathStateResult(detailedResults[i].getMsgKey(), detailedResults[i].getInserts()));
			}
			// The failure report keeps the order of the detailed results.
			tempResult.setFailureReport((GenericPathStateResult[]) workingList2.toArray(new GenericPathStateResult[total]));
		}

		HWLog.log.exit(this, "queryAllGenericPaths()", "(" + getHardwareLocation() + ") TheResult=" + tempResult);

		return tempResult;
	}

	public final QueryCandidatePathsResult queryCandidatePaths(final int sourceTargetIndicator, final String sourceID, final int sourceLSS, final int sourceSSID, final String sourceWWNN, final String targetWWNN, final int targetLSS, final int targetSSID, final String targetID)
	{
		// Passed unchanged to the path-state processor with no logging. The indicator and both
		// WWNN strings go as given.
		return pathStateProcessor.queryCandidatePaths(sourceTargetIndicator, sourceID, sourceLSS, sourceSSID, sourceWWNN, targetWWNN, targetLSS, targetSSID, targetID);
	}

	/**
	 * Consistency group timeout queries and updates are not handled by this client and return
	 * IWNH1006E.
	 */
	public ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(final String deviceID, final int addressNumber)
	{
		return new ConsistencyGroupTimeoutResult("IWNH1006E", new String[]
		{"queryConsistencyGroupSetting"});
	}

	public ConsistencyGroupTimeoutResult setConsistencyGroupSetting(final String deviceID, final int addressNumber, final int newTimeout)
	{
		return new ConsistencyGroupTimeoutResult("IWNH1006E", new String[]
		{"setConsistencyGroupSetting"});
	}

	/**
	 * Opens or closes a session on one LSS. The LSS must have both a device address and a device
	 * type in the memory map. lssKind here is 2 for CKD and 3 for fixed block; the query commands
	 * further down use 0 and 1.
	 */
	public CommandResult manageSession(final ManageSessionFlags flags, final int sessionID, final String deviceID, final int lssNumber, final int sessionLabel)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: essName=").append(deviceID).append(", lssNumber=0x").append(Integer.toHexString(lssNumber)).append(", ssid=0x").append(Integer.toHexString(sessionLabel)).append(", sessionNumber=").append(sessionID).append(", flags=").append(flags.toString());

		HWLog.log.entry(this, "manageSession(ManageSessionFlags,int,String,int,int)", logBuffer.toString());

		// The device address is checked before the device type, so an LSS that is missing from
		// both yields IWNH1552E.
		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(deviceID, lssNumber);

		if (lssDeviceAddress < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "manageSession(ManageSessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), deviceID, lssNumber);

		if (deviceType < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "manageSession(ManageSessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		// Starts at the CKD value and switches only when the bitmap's type is fixed block.
		int lssKind = 2;
		if (VolumeConfig.isDeviceTypeFixedBlock(deviceType))
		{
			lssKind = 3;
		}

		CCWBuffer ccwCommand = null;

		try
		{
			// The command code is also added as an option, so the CCW carries it in its option
			// array. The flags object is changed in place.
			flags.addOption(flags.getCommand());
			// Commands 0 and 1 build the same ManagePPRCSession. The command travels in the option
			// array added just above.
			if (flags.getCommand() == 0)
			{
				ccwCommand = new ManagePPRCSession(flags.getAllOptionsArray(), ESSStateMonitor.parseEssName(deviceID), lssNumber, lssKind, sessionID, lssDeviceAddress);
			}
			else if (flags.getCommand() == 1)
			{
				ccwCommand = new ManagePPRCSession(flags.getAllOptionsArray(), ESSStateMonitor.parseEssName(deviceID), lssNumber, lssKind, sessionID, lssDeviceAddress);
			}
			else
			{
				// The command code was already added as an option before this rejection, so flags
				// keeps it.
				final CommandResult cmdResult = new CommandResult("IWNH1217E", new String[]
				{Integer.toString(flags.getCommand())});

				HWLog.log.exit(this, "manageSession(ManageSessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

				return cmdResult;
			}
		}
		catch (final CommandCreationException theErr)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "manageSession(ManageSessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		// No result subclass is used. On success no key or inserts are set here, and finalResult
		// keeps its defaults.
		final CCWReturn result = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final CommandResult finalResult = new CommandResult();

		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(deviceID, lssNumber), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');

		}

		HWLog.log.exit(this, "manageSession(ManageSessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Adds or removes session members on one LSS. It has the same lookups, lssKind values and
	 * in-place option changes as manageSession. The addresses are passed through unchecked.
	 */
	public CommandResult manageSessionMember(final ManageSessionMemberFlags flags, final int sessionID, final String deviceID, final int lssNumber, final int sessionLabel, final int[] addresses)
	{
		// addresses must be non-null. Its length only drives the log line.
		final int numberOfVolumes = addresses.length;

		final StringBuffer logBuffer = new StringBuffer();
		for (int j = 0; j < numberOfVolumes; j++)
		{
			logBuffer.append('[').append(j).append("]=").append(addresses[j]).append(',');
		}

		final StringBuffer traceLogBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: essName=").append(deviceID).append(", lssNumber=0x").append(Integer.toHexString(lssNumber)).append(", ssid=0x").append(Integer.toHexString(sessionLabel)).append(", sessionNumber=").append(sessionID).append(", flags=").append(flags.toString()).append(", volumes=").append(logBuffer.toString());

		HWLog.log.entry(this, "manageSessionMember(ManageSessionMemberFlags,int,String,int,int,int[])", traceLogBuffer.toString());

		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(deviceID, lssNumber);

		if (lssDeviceAddress < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "manageSessionMember(ManageSessionMemberFlags,int,String,int,int,int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), deviceID, lssNumber);

		if (deviceType < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "manageSessionMember(ManageSessionMemberFlags,int,String,int,int,int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		int lssKind = 2;
		if (VolumeConfig.isDeviceTypeFixedBlock(deviceType))
		{
			lssKind = 3;
		}

		CCWBuffer ccwCommand = null;

		try
		{
			// As in manageSession, the command code is added to the caller's flags before the code
			// is checked.
			flags.addOption(flags.getCommand());
			if (flags.getCommand() == 0)
			{
				// The volume addresses go into the CCW as given, together with the LSS kind and
				// the session number.
				ccwCommand = new ManagePPRCSessionMembers(flags.getAllOptionsArray(), ESSStateMonitor.parseEssName(deviceID), lssNumber, lssKind, sessionID, addresses, lssDeviceAddress);
			}
			else if (flags.getCommand() == 1)
			{
				ccwCommand = new ManagePPRCSessionMembers(flags.getAllOptionsArray(), ESSStateMonitor.parseEssName(deviceID), lssNumber, lssKind, sessionID, addresses, lssDeviceAddress);
			}
			else
			{
				final CommandResult cmdResult = new CommandResult("IWNH1217E", new String[]
				{Integer.toString(flags.getCommand())});

				HWLog.log.exit(this, "manageSessionMember(ManageSessionMemberFlags,int,String,int,int,int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(cmdResult).toString());

				return cmdResult;
			}
		}
		catch (final CommandCreationException theErr)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "manageSessionMember(ManageSessionMemberFlags,int,String,int,int,int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		final CCWReturn result = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final CommandResult finalResult = new CommandResult();

		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(deviceID, lssNumber), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');

		}

		HWLog.log.exit(this, "manageSessionMember(ManageSessionMemberFlags,int,String,int,int,int[])", new StringBuffer(traceLogBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Starts/resumes (1) or pauses/terminates (22, 23, 24) the async copy session from the master
	 * LSS. The control paths are flattened first. If they cannot be converted, IWNH1042E is
	 * returned before any lookup.
	 */
	public CommandResult manageAsyncPPRC(final ManageAsyncPPRCFlags asyncOptions, final int sessionID, final String deviceID, final int lssNumber, final int sessionLabel, final AsyncPPRCControlPaths ctrlPaths, final int grpInterval, final int maxCoordinationInterval, final int maxDrainInterval)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sessionNumber=").append(sessionID).append(", masterESS=").append(deviceID).append(", masterLSS=0x").append(Integer.toHexString(lssNumber)).append(", masterSSID=0x").append(Integer.toHexString(sessionLabel)).append(", controlPath=").append(ctrlPaths.toString()).append(", consistencyGroupInterval=").append(grpInterval).append(", maxXDCCoordinationTime=").append(maxCoordinationInterval).append(", maxConsistencyGroupDrain=").append(maxDrainInterval).append(", flags=").append(asyncOptions.toString());

		HWLog.log.entry(this, "manageAsyncPPRC(ManageAsyncPPRCFlags)", logBuffer.toString());

		ESSPathIdentification[] ctrlPathsAsPaths = new ESSPathIdentification[0];
		try
		{
			// Any exception from the conversion, not only a checked one, becomes IWNH1042E, and
			// nothing has been looked up yet at that point.
			ctrlPathsAsPaths = ctrlPaths.getAllControlPathsAsPaths();
		}
		catch (final Exception theErr)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1042E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "manageAsyncPPRC(ManageAsyncPPRCFlags)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		// Each control path contributes its source SSID and its target box, SSID and LSS. The
		// source LSS is not taken from the paths.
		final int totalNumberControlPaths = ctrlPathsAsPaths.length;
		final int[] sourceSSIDs = new int[totalNumberControlPaths];
		final String[] targetESSs = new String[totalNumberControlPaths];
		final int[] targetSSIDs = new int[totalNumberControlPaths];
		final int[] targetLSSs = new int[totalNumberControlPaths];

		// These four arrays are parallel, with one entry per control path and in the same order.
		for (int j = 0; j < totalNumberControlPaths; j++)
		{
			sourceSSIDs[j] = ctrlPathsAsPaths[j].getSourceSSID();
			// Target box names are parsed the same way as the master box name before they go into
			// the CCW.
			targetESSs[j] = ESSStateMonitor.parseEssName(ctrlPathsAsPaths[j].getTargetBoxName());
			targetSSIDs[j] = ctrlPathsAsPaths[j].getTargetSSID();
			targetLSSs[j] = ctrlPathsAsPaths[j].getTargetLSS();
		}

		// Only the device address is required here. Unlike manageSession, there is no device type
		// lookup and no LSS kind.
		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(deviceID, lssNumber);

		if (lssDeviceAddress < 0)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "manageAsyncPPRC(ManageAsyncPPRCFlags)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		CCWBuffer ccwCommand = null;
		try
		{
			// The command code is added to the caller's flags as an option before the code is
			// checked.
			asyncOptions.addOption(asyncOptions.getCommand());
			int command = asyncOptions.getCommand();
			if (command == 1)
			{
				// Start or resume carries the three interval values. The pause and terminate form
				// below does not.
				ccwCommand = new StartResumeAXDC(asyncOptions.getAllOptionsArray(), ESSStateMonitor.parseEssName(deviceID), lssNumber, sourceSSIDs, targetESSs, targetLSSs, targetSSIDs, sessionID, grpInterval, maxCoordinationInterval, maxDrainInterval, lssDeviceAddress);
			}
			else if ((command == 22) || (command == 23) || (command == 24))
			{
				// Command 24 carries both its own option and option 23.
				asyncOptions.addOption(command);
				// Command 24 also gets option 23. For 22 and 23 the command code is added a second
				// time on the line above.
				if (command == 24)
				{
					asyncOptions.addOption(23);
				}
				ccwCommand = new PauseTerminateAXDC(asyncOptions.getAllOptionsArray(), ESSStateMonitor.parseEssName(deviceID), lssNumber, sourceSSIDs, targetESSs, targetLSSs, targetSSIDs, sessionID, lssDeviceAddress);
			}
			else
			{
				final CommandResult cmdResult = new CommandResult("IWNH1217E", new String[]
				{Integer.toString(asyncOptions.getCommand())});

				HWLog.log.exit(this, "manageAsyncPPRC(ManageAsyncPPRCFlags)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

				return cmdResult;
			}
		}
		catch (final CommandCreationException theErr)
		{
			final CommandResult cmdResult = new CommandResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "manageAsyncPPRC(ManageAsyncPPRCFlags)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		// Failure handling matches the other single-LSS commands, with sense data looked up by the
		// master LSS device address.
		final CCWReturn result = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final CommandResult finalResult = new CommandResult();

		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(deviceID, lssNumber), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');

		}

		HWLog.log.exit(this, "manageAsyncPPRC(ManageAsyncPPRCFlags)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Queries the sessions and devices of one LSS. On success the raw response bytes are returned
	 * as the bitmap stream for the caller to decode. lssKind is 0 for CKD and 1 for fixed block.
	 */
	public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(final SessionFlags flags, final int sessionID, final String deviceID, final int lssNumber, final int sessionLabel)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sessionNumber=").append(sessionID).append(", essName=").append(deviceID).append(", lssNumber=0x").append(Integer.toHexString(lssNumber)).append(", ssid=0x").append(Integer.toHexString(sessionLabel)).append(", flags=").append(flags.toString());

		HWLog.log.entry(this, "queryXDCSessionsAndDevices(SessionFlags,int,String,int,int)", logBuffer.toString());

		// sessionID and sessionLabel are used only in the log. The CCW is built from the LSS
		// number, its kind and the device address.
		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(deviceID, lssNumber);

		if (lssDeviceAddress < 0)
		{
			final QueryXDCSessionsAndDevicesResult cmdResult = new QueryXDCSessionsAndDevicesResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryXDCSessionsAndDevices(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), deviceID, lssNumber);

		if (deviceType < 0)
		{
			final QueryXDCSessionsAndDevicesResult cmdResult = new QueryXDCSessionsAndDevicesResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryXDCSessionsAndDevices(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		int lssKind = 0;
		if (VolumeConfig.isDeviceTypeFixedBlock(deviceType))
		{
			lssKind = 1;
		}

		CCWBuffer ccwCommand = null;

		try
		{
			ccwCommand = new XDCSessionsAndDevices(flags.getAllOptionsArray(), lssKind, lssNumber, lssDeviceAddress);
		}
		catch (final CommandCreationException theErr)
		{
			final QueryXDCSessionsAndDevicesResult cmdResult = new QueryXDCSessionsAndDevicesResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "queryXDCSessionsAndDevices(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		final CCWReturn result = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final QueryXDCSessionsAndDevicesResult finalResult = new QueryXDCSessionsAndDevicesResult();

		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(deviceID, lssNumber), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');

		}
		else
		{
			// The raw response bytes are converted to an int array and stored without parsing.
			finalResult.setBitmapStream(ByteArrayConverter.buildIntArrayFromByteArray(result.getResponseData()));
		}

		HWLog.log.exit(this, "queryXDCSessionsAndDevices(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Batch form of the query: deviceTypes holds LSS numbers, and sessionIDs is used only for
	 * logging. A non-null results[j] before sending marks entry j as failed locally, and its
	 * command slot stays null.
	 */
	public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(final SessionFlags flags, final String deviceID, final int[] deviceTypes, final int[] sessionIDs)
	{
		// deviceTypes holds LSS numbers. sessionIDs must be at least as long, because the log loop
		// reads it by the same index.
		final int totalCommands = deviceTypes.length;

		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: essName=").append(deviceID).append(", flags=").append(flags.toString());
		for (int j = 0; j < totalCommands; j++)
		{
			logBuffer.append(", lss[").append(j).append("]=").append(deviceTypes[j]).append(", ssid[").append(j).append("]=").append(sessionIDs[j]);
		}
		HWLog.log.entry(this, "queryXDCSessionsAndDevices(SessionFlags,String,int[],int[])", logBuffer.toString());

		// Kept by index so that each entry's sense data can be looked up after sending.
		final int[] deviceAddresses = new int[totalCommands];
		final CCWBuffer[] ccwCommands = new CCWBuffer[totalCommands];

		final QueryXDCSessionsAndDevicesResult[] results = new QueryXDCSessionsAndDevicesResult[totalCommands];

		for (int j = 0; j < totalCommands; j++)
		{
			// Each entry is resolved on its own. A missing address or type marks only that entry,
			// and the others are still built and sent.
			deviceAddresses[j] = stateMonitor.findLssDeviceAddress(deviceID, deviceTypes[j]);

			if (deviceAddresses[j] < 0)
			{
				final QueryXDCSessionsAndDevicesResult cmdResult = new QueryXDCSessionsAndDevicesResult("IWNH1552E", new String[]
				{ESSElementCreator.getLssElementID(deviceID, deviceTypes[j]), getHardwareLocation()});

				HWLog.log.info(this, "queryXDCSessionsAndDevices(SessionFlags,String,int[],int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

				results[j] = cmdResult;
			}
			else
			{
				// The memory map is fetched again through the getter for each entry that has an
				// address.
				final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), deviceID, deviceTypes[j]);

				if (deviceType < 0)
				{
					final QueryXDCSessionsAndDevicesResult cmdResult = new QueryXDCSessionsAndDevicesResult("IWNH1039E", new String[]
					{ESSElementCreator.getLssElementID(deviceID, deviceTypes[j]), getHardwareLocation()});

					HWLog.log.info(this, "queryXDCSessionsAndDevices(SessionFlags,String,int[],int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

					results[j] = cmdResult;
				}
				else
				{

					int lssKind = 0;
					if (VolumeConfig.isDeviceTypeFixedBlock(deviceType))
					{
						lssKind = 1;
					}

					try
					{
						// Same CCW as the single form, built with this entry's LSS number, kind
						// and address.
						ccwCommands[j] = new XDCSessionsAndDevices(flags.getAllOptionsArray(), lssKind, deviceTypes[j], deviceAddresses[j]);
					}
					catch (final CommandCreationException theErr)
					{
						final QueryXDCSessionsAndDevicesResult cmdResult = new QueryXDCSessionsAndDevicesResult("IWNH1551E", new String[]
						{ESSElementCreator.getLssElementID(deviceID, deviceTypes[j]), getHardwareLocation(), theErr.getMessage()});

						HWLog.log.info(this, "queryXDCSessionsAndDevices(SessionFlags,String,int[],int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

						results[j] = cmdResult;
					}
				}
			}
		}

		final long startTime = System.currentTimeMillis();
		// Entries with a local failure are sent as null slots, and their resultArray entries are
		// not read.
		final CCWReturn[] resultArray = apiClient.invokeCommand(ccwCommands);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();

		// The result wraps the results array itself. Slots filled in the loop below are therefore
		// visible through finalResult.
		final QueryXDCSessionsAndDevicesResult finalResult = new QueryXDCSessionsAndDevicesResult(results);

		for (int k = 0; k < totalCommands; k++)
		{
			// Any local failure or non-zero return code turns the overall key into IWNH1001E. The
			// other entries still get their bitmap stream.
			if (results[k] != null)
			{
				// A local failure keeps its own key in results[k]. Only the overall key is
				// changed.
				finalResult.setMsgKey("IWNH1001E");
				finalResult.setInserts(new String[0]);
			}
			else
			{
				// Filled in place in the array that the overall result wraps, so the caller reads
				// this entry through finalResult.
				results[k] = new QueryXDCSessionsAndDevicesResult();

				if (resultArray[k].getReturnCode() != 0)
				{
					finalResult.setMsgKey("IWNH1001E");
					finalResult.setInserts(new String[0]);

					// Failure details go on the per-entry result, with sense data looked up by
					// that entry's device address.
					results[k].setCommandReturnCode(resultArray[k].getReturnCode());

					final byte[] theData = resultArray[k].getSenseData(deviceAddresses[k]);

					setMessageKey(results[k], resultArray[k].getReturnCode(), ESSElementCreator.getLssElementID(deviceID, deviceTypes[k]), theData);

					final String theCUReasonCode = resultArray[k].getSenseDataString(deviceAddresses[k]);
					results[k].setStringReturnCode(theCUReasonCode);
					results[k].setByteArrayReturnInfo(theData);
					returnCodes.append(theCUReasonCode);
					returnCodes.append('|');

				}
				else
				{
					// Successful entries store their raw response as a bitmap stream even when
					// other entries failed.
					results[k].setBitmapStream(ByteArrayConverter.buildIntArrayFromByteArray(resultArray[k].getResponseData()));
				}
			}
		}

		HWLog.log.exit(this, "queryXDCSessionsAndDevices(SessionFlags,String,int[],int[])", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Queries out-of-sync status for one session on one LSS. On success the response bytes are
	 * returned as the bitmap stream.
	 */
	public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(final SessionFlags flags, final int sessionID, final String deviceID, final int lssNumber, final int sessionLabel)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sessionNumber=").append(sessionID).append(", essName=").append(deviceID).append(", lssNumber=0x").append(Integer.toHexString(lssNumber)).append(", ssid=0x").append(Integer.toHexString(sessionLabel)).append(", flags=").append(flags.toString());

		HWLog.log.entry(this, "queryXDCOutOfSyncStatus(SessionFlags,int,String,int,int)", logBuffer.toString());

		// Same lookup order as the sessions query: device address first, then device type.
		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(deviceID, lssNumber);

		if (lssDeviceAddress < 0)
		{
			final QueryXDCOutOfSyncStatusResult cmdResult = new QueryXDCOutOfSyncStatusResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryXDCOutOfSyncStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), deviceID, lssNumber);

		if (deviceType < 0)
		{
			final QueryXDCOutOfSyncStatusResult cmdResult = new QueryXDCOutOfSyncStatusResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryXDCOutOfSyncStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		int lssKind = 0;
		if (VolumeConfig.isDeviceTypeFixedBlock(deviceType))
		{
			lssKind = 1;
		}

		CCWBuffer ccwCommand = null;

		try
		{
			// Unlike the sessions query, this CCW includes the session number, along with the LSS
			// kind, LSS number and device address.
			ccwCommand = new XDCOutOfSyncStatus(flags.getAllOptionsArray(), lssKind, sessionID, lssNumber, lssDeviceAddress);
		}
		catch (final CommandCreationException theErr)
		{
			final QueryXDCOutOfSyncStatusResult cmdResult = new QueryXDCOutOfSyncStatusResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "queryXDCOutOfSyncStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		final CCWReturn result = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final QueryXDCOutOfSyncStatusResult finalResult = new QueryXDCOutOfSyncStatusResult();

		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(deviceID, lssNumber), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');

		}
		else
		{
			// The raw response is stored as a bitmap stream without parsing, as in the other XDC
			// queries.
			finalResult.setBitmapStream(ByteArrayConverter.buildIntArrayFromByteArray(result.getResponseData()));
		}

		HWLog.log.exit(this, "queryXDCOutOfSyncStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Queries async copy status for one LSS. On success the response bytes are returned as the
	 * bitmap stream.
	 */
	public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(final SessionFlags flags, final int sessionID, final String deviceID, final int lssNumber, final int sessionLabel)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sessionNumber=").append(sessionID).append(", essName=").append(deviceID).append(", lssNumber=0x").append(Integer.toHexString(lssNumber)).append(", ssid=0x").append(Integer.toHexString(sessionLabel)).append(", flags=").append(flags.toString());

		HWLog.log.entry(this, "queryAsyncPPRCStatus(SessionFlags,int,String,int,int)", logBuffer.toString());

		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(deviceID, lssNumber);

		if (lssDeviceAddress < 0)
		{
			final QueryAsyncPPRCStatusResult cmdResult = new QueryAsyncPPRCStatusResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryAsyncPPRCStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), deviceID, lssNumber);

		if (deviceType < 0)
		{
			final QueryAsyncPPRCStatusResult cmdResult = new QueryAsyncPPRCStatusResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryAsyncPPRCStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		int lssKind = 0;
		if (VolumeConfig.isDeviceTypeFixedBlock(deviceType))
		{
			lssKind = 1;
		}

		CCWBuffer ccwCommand = null;

		try
		{
			// No session number is passed to this CCW. sessionID and sessionLabel appear only in
			// the log.
			ccwCommand = new AsyncPPRCStatus(flags.getAllOptionsArray(), lssKind, lssNumber, lssDeviceAddress);
		}
		catch (final CommandCreationException theErr)
		{
			final QueryAsyncPPRCStatusResult cmdResult = new QueryAsyncPPRCStatusResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "queryAsyncPPRCStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		final CCWReturn result = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final QueryAsyncPPRCStatusResult finalResult = new QueryAsyncPPRCStatusResult();

		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(deviceID, lssNumber), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');

		}
		else
		{
			finalResult.setBitmapStream(ByteArrayConverter.buildIntArrayFromByteArray(result.getResponseData()));
		}

		HWLog.log.exit(this, "queryAsyncPPRCStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

	/**
	 * Queries increment status for one session on one LSS. On success the response bytes are
	 * returned as the bitmap stream.
	 */
	public QueryXDCIncrementStatusResult queryXDCIncrementStatus(final SessionFlags flags, final int sessionID, final String deviceID, final int lssNumber, final int sessionLabel)
	{
		final StringBuffer logBuffer = new StringBuffer("(").append(getHardwareLocation()).append(") Command Information: sessionNumber=").append(sessionID).append(", essName=").append(deviceID).append(", lssNumber=0x").append(Integer.toHexString(lssNumber)).append(", ssid=0x").append(Integer.toHexString(sessionLabel)).append(", flags=").append(flags.toString());

		HWLog.log.entry(this, "queryXDCIncrementStatus(SessionFlags,int,String,int,int)", logBuffer.toString());

		final int lssDeviceAddress = stateMonitor.findLssDeviceAddress(deviceID, lssNumber);

		if (lssDeviceAddress < 0)
		{
			final QueryXDCIncrementStatusResult cmdResult = new QueryXDCIncrementStatusResult("IWNH1552E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryXDCIncrementStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final int deviceType = ESSStateMonitor.getDeviceType(((ESSMemoryMap) getStateMonitor().getMemoryMap()).getEssBitmap(), deviceID, lssNumber);

		if (deviceType < 0)
		{
			final QueryXDCIncrementStatusResult cmdResult = new QueryXDCIncrementStatusResult("IWNH1039E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation()});

			HWLog.log.exit(this, "queryXDCIncrementStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		int lssKind = 0;
		if (VolumeConfig.isDeviceTypeFixedBlock(deviceType))
		{
			lssKind = 1;
		}

		CCWBuffer ccwCommand = null;

		try
		{
			// The session number goes into this CCW in the same argument position as in the
			// out-of-sync query.
			ccwCommand = new XDCIncrementStatus(flags.getAllOptionsArray(), lssKind, sessionID, lssNumber, lssDeviceAddress);
		}
		catch (final CommandCreationException theErr)
		{
			final QueryXDCIncrementStatusResult cmdResult = new QueryXDCIncrementStatusResult("IWNH1551E", new String[]
			{ESSElementCreator.getLssElementID(deviceID, lssNumber), getHardwareLocation(), theErr.getMessage()});

			HWLog.log.exit(this, "queryXDCIncrementStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(cmdResult).toString());

			return cmdResult;
		}

		final long startTime = System.currentTimeMillis();
		final CCWReturn result = apiClient.invokeCommand(ccwCommand);
		final long endTime = System.currentTimeMillis();
		final StringBuffer returnCodes = new StringBuffer();
		final QueryXDCIncrementStatusResult finalResult = new QueryXDCIncrementStatusResult();

		if (result.getReturnCode() != 0)
		{
			finalResult.setCommandReturnCode(result.getReturnCode());

			final byte[] theData = result.getSenseData(lssDeviceAddress);

			setMessageKey(finalResult, result.getReturnCode(), ESSElementCreator.getLssElementID(deviceID, lssNumber), theData);

			final String theCUReasonCode = result.getSenseDataString(lssDeviceAddress);
			finalResult.setStringReturnCode(theCUReasonCode);
			finalResult.setByteArrayReturnInfo(theData);
			returnCodes.append(theCUReasonCode);
			returnCodes.append('|');

		}
		else
		{
			// The bitmap stream is set only on success. On failure the sense data and the string
			// return code are kept instead.
			finalResult.setBitmapStream(ByteArrayConverter.buildIntArrayFromByteArray(result.getResponseData()));
		}

		HWLog.log.exit(this, "queryXDCIncrementStatus(SessionFlags,int,String,int,int)", new StringBuffer(logBuffer.toString()).append(", Result=").append(finalResult).append(", CommandRuntime=").append((endTime - startTime)).append(", ReturnCodes=").append(returnCodes).toString());

		return finalResult;
	}

}
