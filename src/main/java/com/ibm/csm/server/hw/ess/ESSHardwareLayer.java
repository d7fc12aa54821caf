package com.ibm.csm.server.hw.ess;

import com.ibm.csm.common.hw.base.ServerConfig;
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
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.HWCmdResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.server.hw.DeviceServerMapping;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.ess.ccw.ESSHardwareClient;
import com.ibm.csm.server.hw.ess.db.ESSServerMapping;
import com.ibm.csm.server.hw.ess.db.ServerLocationMapping;
import com.ibm.csm.server.hw.ess.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ESS Hardware Layer. It starts one hardware client per stored server location and hands
 * each copy service command to the client that manages the box named by the device mapping.
 */
public final class ESSHardwareLayer extends HardwareLayer implements IESSHardwareLayer {

	private static final long serialVersionUID = 1898643188000002L;

	/** ESS name to its information array (model, code level, location, sequence, WWNN). */
	private final Map essInformation = new Hashtable();

	/** The monitors of the asynchronous PPRC masters. */
	private final ESSAsyncMasterQueryMonitor asyncMasterMonitor;

	/** A call of one hardware client. */
	private interface ClientCall {
		/**
		 * Lets onClient do the client lookup, the missing-client result and the exception handling
		 * once for every command; any exception thrown here becomes an error result of the
		 * caller's type.
		 */
		HWCmdResult call(ESSHardwareClient client) throws Exception;
	}

	public ESSHardwareLayer() {
		// The layer is built with its own client manager; the monitor receives this layer here but
		// is only started in startHardwareLayer and stopped in specificShutdown.
		super(new ESSHardwareClientManager());
		asyncMasterMonitor = new ESSAsyncMasterQueryMonitor(this);
	}

	@Override
	public String getHardwareLayerDeviceType() {
		return ESSECConstants.deviceTypeConstant();
	}

	/**
	 * Converts the connection code of a cluster from the device API into the connection state of
	 * the server configuration.
	 */
	public static final int convertAPIConnectionCode(int apiCode) {
		// Both LSS and ESS configuration failures map to the one cluster configuration state. Any
		// code not listed, including codes a newer API may add, becomes STATE_UNKNOWN rather than
		// failing.
		switch (apiCode) {
		case ESSAPIClient.CONNECTION_CODE_ESTABLISHED: return ServerConfig.STATE_ESTABLISHED;
		case ESSAPIClient.CONNECTION_CODE_ESTABLISHING: return ServerConfig.STATE_ESTABLISHING;
		case ESSAPIClient.CONNECTION_CODE_CONNECTION_FAILURE: return ServerConfig.STATE_CONNECTION_FAILURE;
		case ESSAPIClient.CONNECTION_CODE_AUTHENTICATION_FAILURE: return ServerConfig.STATE_AUTHENTICATION_FAILURE;
		case ESSAPIClient.CONNECTION_CODE_COMMUNICATION_FAILURE: return ServerConfig.STATE_COMMUNICATION_FAILURE;
		case ESSAPIClient.CONNECTION_CODE_SSL_SETUP_FAILURE: return ServerConfig.STATE_SSL_SETUP_FAILURE;
		case ESSAPIClient.CONNECTION_CODE_LSS_CONFIG_FAILURE:
		case ESSAPIClient.CONNECTION_CODE_ESS_CONFIG_FAILURE: return ServerConfig.STATE_CLUSTER_CONFIG_FAILURE;
		case ESSAPIClient.CONNECTION_CODE_COMMUNICATION_TIMEOUT: return ServerConfig.STATE_CONNECTION_TIMEOUT;
		case ESSAPIClient.CONNECTION_CODE_MAX_SERVER_CONNECTIONS: return ServerConfig.STATE_MAX_SERVER_CONNECTIONS;
		case ESSAPIClient.CONNECTION_CODE_UNSUPPORTED_SERVER_VERSION: return ServerConfig.STATE_UNSUPPORTED_SERVER_VERSION;
		case ESSAPIClient.CONNECTION_CODE_CONNECTION_NOT_USED: return ServerConfig.STATE_CONNECTION_NOT_USED;
		default: return ServerConfig.STATE_UNKNOWN;
		}
	}

	@Override
	protected void startHardwareLayer() {
		// The monitor starts before any check, so it runs even when no location is stored or the
		// encryption setup fails and the method returns early.
		asyncMasterMonitor.start();
		List serverLocations = ServerMappingHelper.getAllServerLocations();
		if (serverLocations.isEmpty()) {
			debugMessage("startHardwareLayer()", "There are no Hardware Clients to start up.");
			return;
		}
		// One decrypter serves every location. If it cannot be built, no hardware client is
		// started at all, and the ESS information below is never loaded either.
		Schryption schony;
		try {
			schony = new Schryption(new String("SCHRYPTION_KEY_PLACEHOLDER".getBytes()));
		} catch (SchryptionException se) {
			debugMessage("startHardwareLayer()", "(IWNH1300E) Error setting up encryption mechanism for the ESS client passwords: " + se.getMessage());
			return;
		}
		// For each stored location, first load the known ESS boxes into memory, then start a
		// client only for ESS API locations.
		Iterator i = serverLocations.iterator();
		while (i.hasNext()) {
			ServerLocationMapping entry = (ServerLocationMapping) i.next();
			String location = entry.getServerLocation();
			Iterator essIt = ServerMappingHelper.getAllESSServerMappings(location).iterator();
			while (essIt.hasNext()) {
				ESSServerMapping ess = (ESSServerMapping) essIt.next();
				// Hashtable rejects null keys and values, so a mapping without stored information
				// is left out instead of ending the loop with an exception.
				if (ess.getEssInformation() != null) {
					essInformation.put(ess.getEssName(), ess.getEssInformation());
				}
			}
			// Locations of other server types only contribute ESS information; no client is
			// started for them here.
			if (entry.getServerType() != SERVER_TYPE_INT_ESS_API) {
				continue;
			}
			// Slot 0 carries the location; slots of the array that no constant below fills stay
			// null.
			String[] parms = new String[NUMBER_MAPPING_INTERNAL_PARAMETERS];
			try {
				parms[0] = location;
				parms[MAPPING_PARAM_SERVER_TYPE] = SERVER_TYPE_ESS_API;
				parms[MAPPING_PARAM_UNIQUE_NAME] = entry.getUniqueName();
				parms[MAPPING_PARAM_NOTIFICATION_PORT] = Integer.toString(entry.getNotificationPort());
				parms[MAPPING_PARAM_SERVER_HOST_CLUSTER_0] = entry.getHostnameCluster0();
				parms[MAPPING_PARAM_SERVER_PORT_CLUSTER_0] = Integer.toString(entry.getPortNumberCluster0());
				parms[MAPPING_PARAM_USERNAME_CLUSTER_0] = entry.getUsernameCluster0();
				parms[MAPPING_PARAM_PASSWORD_CLUSTER_0] = schony.deschrypt(entry.getPasswordCluster0());
				parms[MAPPING_PARAM_SERVER_HOST_CLUSTER_1] = entry.getHostnameCluster1();
				parms[MAPPING_PARAM_SERVER_PORT_CLUSTER_1] = Integer.toString(entry.getPortNumberCluster1());
				parms[MAPPING_PARAM_USERNAME_CLUSTER_1] = entry.getUsernameCluster1();
				parms[MAPPING_PARAM_PASSWORD_CLUSTER_1] = schony.deschrypt(entry.getPasswordCluster1());
				parms[MAPPING_PARAM_SITE_LOCATION_ID] = Integer.toString(entry.getSiteLocationID());
			} catch (SchryptionException se1) {
				debugMessage("startHardwareLayer()", "(IWNH1302E) Unable to decrypt password for ESS Hardware Client at " + location + ": " + se1.getMessage());
				// A password that cannot be decrypted skips only this location: no partly filled
				// parameter array reaches addHardwareMapping, and the other locations still start.
				continue;
			}
			// IWNH1612I and IWNH1000I are taken as a started client; any other key is traced with
			// its inserts, and neither a null nor an error result stops the remaining locations.
			ServerMappingResult result = addHardwareMapping(parms);
			if (null == result) {
				debugMessage("startHardwareLayer()", "(IWNH9999E) The result from adding the ESS mapping was null");
			} else if (!"IWNH1612I".equals(result.getMsgKey()) && !"IWNH1000I".equals(result.getMsgKey())) {
				HWLog.log.trace(this, "startHardwareLayer()", "Error starting ESS client at " + location + ": (" + result.getMsgKey() + ")", result.getInserts());
			}
		}
	}

	private void debugMessage(String method, String message) {
		HWLog.log.trace(this, method, message);
	}

	@Override
	protected void resetDeviceBoxMappingDB() {
	}

	@Override
	protected void specificShutdown() {
		// Stops the monitor thread that startHardwareLayer started.
		asyncMasterMonitor.stopThread();
	}

	/** Records the ESS name that a location reports, so that commands for the ESS reach it. */
	public final void setDeviceNameForLocation(String location, String essName) {
		// Never replaces an existing entry, so full information loaded from the database is kept.
		// A new entry has only the IP address slot set and lives in memory only; addESSSystemToDB
		// is what stores it.
		if (!essInformation.containsKey(essName)) {
			String[] info = new String[ESS_INFORMATION_ARRAY_SIZE];
			info[ESS_INFORMATION_IP_ADDRESS] = location;
			essInformation.put(essName, info);
		}
	}

	/** Stores the details of an ESS managed at the location, for the restart of the server. */
	public final void addESSSystemToDB(String location, String essName, String[] essInfo) {
		// The memory map is updated before and regardless of the database write, so a failed store
		// still leaves the ESS known to the running server. Hashtable methods synchronize on their
		// own; the lock covers only the database update.
		essInformation.put(essName, essInfo);
		synchronized (LOCK_ESS_LOCATION) {
			if (!ServerMappingHelper.addESSToLocation(essName, location, essInfo)) {
				HWLog.log.error(this, "addESSSystemToDB(String,String,String[])", "The ESS " + essName + " could not be stored for the location " + location);
			}
		}
	}

	/**
	 * @return the WWNN of the named ESS, or 0 when it is not known
	 */
	public final long findEssWwnn(String essName) {
		String[] info = findInformation(essName);
		// The length check allows arrays from the database that are shorter than the WWN slot.
		// Example: " 123 " trims to 123; a non-decimal text, or one above Long.MAX_VALUE, returns
		// 0, the same as an unknown ESS.
		if (info == null || info.length <= ESS_INFORMATION_WWN || info[ESS_INFORMATION_WWN] == null) {
			return 0;
		}
		try {
			return Long.parseLong(info[ESS_INFORMATION_WWN].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @return the type part ("type.sequence") of the known ESS whose sequence is given, or
	 *         "UNKNOWN" when no known ESS has it
	 */
	public final String findEssDeviceType(String essSequence) {
		// Names are held as "type.sequence". Example: with "T1.123" stored, the sequence "123"
		// gives "T1". The split is at the first dot; names without a dot or starting with one are
		// skipped. Hashtable order is unspecified, so if two types share a sequence either may be
		// returned.
		Iterator i = essInformation.keySet().iterator();
		while (i.hasNext()) {
			String name = (String) i.next();
			int dot = name.indexOf('.');
			if (dot > 0 && name.substring(dot + 1).equals(essSequence)) {
				return name.substring(0, dot);
			}
		}
		return ServerConfig.UNKNOWN_DEVICE_NAME;
	}

	private String[] findInformation(String essName) {
		// A null name is answered here because Hashtable.get throws on a null key.
		if (essName == null) {
			return null;
		}
		String[] info = (String[]) essInformation.get(essName);
		// On a miss the first database mapping for the name is used and cached. A mapping without
		// information is not cached, so every later call for that name queries the database again.
		if (info == null) {
			List mappings = ServerMappingHelper.getLocationFromESSName(essName);
			if (!mappings.isEmpty()) {
				info = ((ESSServerMapping) mappings.get(0)).getEssInformation();
				if (info != null) {
					essInformation.put(essName, info);
				}
			}
		}
		return info;
	}

	/**
	 * Runs a call on the hardware client of the mapping. An unknown client gives IWNH1204E, an
	 * exception the result built by handleCommandException.
	 */
	private HWCmdResult onClient(DeviceServerMapping mapping, Class resultType, String method, ClientCall call) {
		// The client check sits inside the try so that a failing newInstance is logged and
		// converted like any command error. resultType must be an HWCmdResult with an accessible
		// no-argument constructor.
		HardwareClient client = getHardwareClient(mapping);
		try {
			if (!(client instanceof ESSHardwareClient)) {
				HWCmdResult result = (HWCmdResult) resultType.newInstance();
				result.setMsgKey("IWNH1204E");
				// String.valueOf keeps a null mapping from throwing; the insert then reads "null".
				result.setInserts(new String[] {String.valueOf(mapping)});
				return result;
			}
			// Callers never see an exception from the client: it is logged under the caller's
			// method name and turned into a result by handleCommandException.
			return call.call((ESSHardwareClient) client);
		} catch (Exception e) {
			HWLog.log.exception(this, method, e);
			return handleCommandException(e, resultType);
		}
	}

	/**
	 * Every command passes its own result class to onClient, so an error result is built with the
	 * same type the cast back expects.
	 */
	public CommandResult pprcCommand(DeviceServerMapping mapping, final PPRCFlags flags, final String sourceEssName, final int sourceLSS, final int sourceSSID, final int[] sourceVolumeIds, final String targetEssName, final int targetLSS, final int targetSSID, final int[] targetVolumeIds) {
		return (CommandResult) onClient(mapping, CommandResult.class, "pprcCommand", c -> c.pprcCommand(flags, sourceEssName, sourceLSS, sourceSSID, sourceVolumeIds, targetEssName, targetLSS, targetSSID, targetVolumeIds));
	}

	public CommandResult pprcCommand(DeviceServerMapping mapping, final PPRCFlags flags, final String sourceEssName, final int[] sourceLSSs, final int[] sourceSSIDs, final int[][] sourceVolumeIds, final String targetEssName, final int[] targetLSSs, final int[] targetSSIDs, final int[][] targetVolumeIds) {
		return (CommandResult) onClient(mapping, CommandResult.class, "pprcCommand", c -> c.pprcCommand(flags, sourceEssName, sourceLSSs, sourceSSIDs, sourceVolumeIds, targetEssName, targetLSSs, targetSSIDs, targetVolumeIds));
	}

	public CommandResult freezeThawCommand(DeviceServerMapping mapping, final FreezeThawFlags flags, final String sourceEssName, final int sourceLSS, final int sourceSSID, final String targetEssName, final int targetLSS, final int targetSSID) {
		return (CommandResult) onClient(mapping, CommandResult.class, "freezeThawCommand", c -> c.freezeThawCommand(flags, sourceEssName, sourceLSS, sourceSSID, targetEssName, targetLSS, targetSSID));
	}

	public CommandResult freezeThawCommand(DeviceServerMapping mapping, final FreezeThawFlags flags, final String sourceEssName, final int[] sourceLSSs, final int[] sourceSSIDs, final String[] targetEssNames, final int[] targetLSSs, final int[] targetSSIDs) {
		return (CommandResult) onClient(mapping, CommandResult.class, "freezeThawCommand", c -> c.freezeThawCommand(flags, sourceEssName, sourceLSSs, sourceSSIDs, targetEssNames, targetLSSs, targetSSIDs));
	}

	public CommandResult startFreezeHeartbeat(DeviceServerMapping mapping, final FreezeThawFlags flags, final String heartbeatName, final String sourceEssName, final int sourceLSS, final int sourceSSID, final String targetEssName, final int targetLSS, final int targetSSID) {
		return (CommandResult) onClient(mapping, CommandResult.class, "startFreezeHeartbeat", c -> c.startFreezeHeartbeat(flags, heartbeatName, sourceEssName, sourceLSS, sourceSSID, targetEssName, targetLSS, targetSSID));
	}

	public CommandResult stopFreezeHeartbeat(DeviceServerMapping mapping, final String heartbeatName, final String sourceEssName, final int sourceLSS, final String targetEssName, final int targetLSS) {
		return (CommandResult) onClient(mapping, CommandResult.class, "stopFreezeHeartbeat", c -> c.stopFreezeHeartbeat(heartbeatName, sourceEssName, sourceLSS, targetEssName, targetLSS));
	}

	public CommandResult pathCommand(DeviceServerMapping mapping, final PathFlags flags, final ESSPathIdentification path) {
		return (CommandResult) onClient(mapping, CommandResult.class, "pathCommand", c -> c.pathCommand(flags, path));
	}

	public CommandResult pathCommand(DeviceServerMapping mapping, final PathFlags flags, final String essName, final ESSPathIdentification[] paths) {
		return (CommandResult) onClient(mapping, CommandResult.class, "pathCommand", c -> c.pathCommand(flags, essName, paths));
	}

	public CommandResult fcCommand(DeviceServerMapping mapping, final FCFlags flags, final String sourceEssName, final int sourceLSS, final int[] sourceVolumeIds, final int targetLSS, final int[] targetVolumeIds) {
		return (CommandResult) onClient(mapping, CommandResult.class, "fcCommand", c -> c.fcCommand(flags, sourceEssName, sourceLSS, sourceVolumeIds, targetLSS, targetVolumeIds));
	}

	public CommandResult fcCommand(DeviceServerMapping mapping, final FCFlags flags, final String sourceEssName, final int[] sourceLSSs, final int[][] sourceVolumeIds, final int[] targetLSSs, final int[][] targetVolumeIds) {
		return (CommandResult) onClient(mapping, CommandResult.class, "fcCommand", c -> c.fcCommand(flags, sourceEssName, sourceLSSs, sourceVolumeIds, targetLSSs, targetVolumeIds));
	}

	public RelationshipResult queryFCRelationships(DeviceServerMapping mapping, final String sourceEssName, final int sourceLSS, final int[] sourceVolumeIds, final int targetLSS, final int[] targetVolumeIds) {
		return (RelationshipResult) onClient(mapping, RelationshipResult.class, "queryFCRelationships", c -> c.queryFCRelationships(sourceEssName, sourceLSS, sourceVolumeIds, targetLSS, targetVolumeIds));
	}

	public RelationshipResult queryFCRelationships(DeviceServerMapping mapping, final String sourceEssName, final ESSVolumeIdentification[] sourceVolumes, final ESSVolumeIdentification[] targetVolumes) {
		return (RelationshipResult) onClient(mapping, RelationshipResult.class, "queryFCRelationships", c -> c.queryFCRelationships(sourceEssName, sourceVolumes, targetVolumes));
	}

	public RelationshipResult queryPPRCRelationships(DeviceServerMapping mapping, final boolean useSourceEcamMap, final String sourceEssName, final int sourceLSS, final int sourceSSID, final int[] sourceVolumeIds, final String targetEssName, final int targetLSS, final int targetSSID, final int[] targetVolumeIds) {
		return (RelationshipResult) onClient(mapping, RelationshipResult.class, "queryPPRCRelationships", c -> c.queryPPRCRelationships(useSourceEcamMap, sourceEssName, sourceLSS, sourceSSID, sourceVolumeIds, targetEssName, targetLSS, targetSSID, targetVolumeIds));
	}

	public RelationshipResult queryPPRCRelationships(DeviceServerMapping mapping, final String sourceEssName, final ESSVolumeIdentification[] sourceVolumes, final ESSVolumeIdentification[] targetVolumes) {
		return (RelationshipResult) onClient(mapping, RelationshipResult.class, "queryPPRCRelationships", c -> c.queryPPRCRelationships(sourceEssName, sourceVolumes, targetVolumes));
	}

	public ESSPathStateResult queryPathState(DeviceServerMapping mapping, final ESSPathIdentification path) {
		return (ESSPathStateResult) onClient(mapping, ESSPathStateResult.class, "queryPathState", c -> c.queryPathState(path));
	}

	public ESSPathStateResult queryAllPaths(DeviceServerMapping mapping, String essName) {
		// essName is not passed on: all paths come from the client the mapping selects.
		return (ESSPathStateResult) onClient(mapping, ESSPathStateResult.class, "queryAllPaths", c -> c.queryAllPaths());
	}

	public ESSPathStateResult queryAllPaths(DeviceServerMapping mapping, String essName, final int lss) {
		// As above, essName is not used; only the LSS narrows the query.
		return (ESSPathStateResult) onClient(mapping, ESSPathStateResult.class, "queryAllPaths", c -> c.queryAllPaths(lss));
	}

	public QueryCandidatePathsResult queryCandidatePaths(DeviceServerMapping mapping, final int pathType, final String sourceEssName, final int sourceLSS, final int sourceSSID, final String sourceVolume, final String targetEssName, final int targetLSS, final int targetSSID, final String targetVolume) {
		return (QueryCandidatePathsResult) onClient(mapping, QueryCandidatePathsResult.class, "queryCandidatePaths", c -> c.queryCandidatePaths(pathType, sourceEssName, sourceLSS, sourceSSID, sourceVolume, targetEssName, targetLSS, targetSSID, targetVolume));
	}

	public CommandResult manageSession(DeviceServerMapping mapping, final ManageSessionFlags flags, final int index, final String essName, final int lss, final int ssid) {
		return (CommandResult) onClient(mapping, CommandResult.class, "manageSession", c -> c.manageSession(flags, index, essName, lss, ssid));
	}

	public CommandResult manageSessionMember(DeviceServerMapping mapping, final ManageSessionMemberFlags flags, final int index, final String essName, final int lss, final int ssid, final int[] volumeNumbers) {
		return (CommandResult) onClient(mapping, CommandResult.class, "manageSessionMember", c -> c.manageSessionMember(flags, index, essName, lss, ssid, volumeNumbers));
	}

	public CommandResult manageAsyncPPRC(DeviceServerMapping mapping, final ManageAsyncPPRCFlags flags, final int sessionNumber, final String masterEssName, final int masterLSS, final int masterSSID, final AsyncPPRCControlPaths controlPaths, final int greenInterval, final int yellowInterval, final int redInterval) {
		return (CommandResult) onClient(mapping, CommandResult.class, "manageAsyncPPRC", c -> c.manageAsyncPPRC(flags, sessionNumber, masterEssName, masterLSS, masterSSID, controlPaths, greenInterval, yellowInterval, redInterval));
	}

	public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(DeviceServerMapping mapping, final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber) {
		return (QueryXDCSessionsAndDevicesResult) onClient(mapping, QueryXDCSessionsAndDevicesResult.class, "queryXDCSessionsAndDevices", c -> c.queryXDCSessionsAndDevices(flags, lssNumber, essName, ssid, volumeNumber));
	}

	public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(DeviceServerMapping mapping, final SessionFlags flags, final String essName, final int[] lssNumbers, final int[] ssids) {
		return (QueryXDCSessionsAndDevicesResult) onClient(mapping, QueryXDCSessionsAndDevicesResult.class, "queryXDCSessionsAndDevices", c -> c.queryXDCSessionsAndDevices(flags, essName, lssNumbers, ssids));
	}

	public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(DeviceServerMapping mapping, final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber) {
		return (QueryXDCOutOfSyncStatusResult) onClient(mapping, QueryXDCOutOfSyncStatusResult.class, "queryXDCOutOfSyncStatus", c -> c.queryXDCOutOfSyncStatus(flags, lssNumber, essName, ssid, volumeNumber));
	}

	public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(DeviceServerMapping mapping, final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber) {
		return (QueryAsyncPPRCStatusResult) onClient(mapping, QueryAsyncPPRCStatusResult.class, "queryAsyncPPRCStatus", c -> c.queryAsyncPPRCStatus(flags, lssNumber, essName, ssid, volumeNumber));
	}

	public QueryXDCIncrementStatusResult queryXDCIncrementStatus(DeviceServerMapping mapping, final SessionFlags flags, final int lssNumber, final String essName, final int ssid, final int volumeNumber) {
		return (QueryXDCIncrementStatusResult) onClient(mapping, QueryXDCIncrementStatusResult.class, "queryXDCIncrementStatus", c -> c.queryXDCIncrementStatus(flags, lssNumber, essName, ssid, volumeNumber));
	}

	/** The status of an asynchronous PPRC master, from its running monitor or the master ESS. */
	public QueryAsyncMasterStatusResult queryAsyncMasterStatus(SessionFlags flags, int lssNumber, String essName, int ssid, int volumeNumber) {
		// This query uses no device mapping and goes only through the monitor, not through
		// onClient.
		return asyncMasterMonitor.queryAsyncMaster(flags, lssNumber, essName, ssid, volumeNumber);
	}
}
