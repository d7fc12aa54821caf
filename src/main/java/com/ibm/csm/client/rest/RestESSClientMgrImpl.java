package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.ops.ListTranslator;
import com.ibm.csm.client.rest.ops.RestList;
import com.ibm.csm.client.rest.ops.RestOp;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionMemberFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.PPRCQueryVolumeResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.hw.results.ess.QueryFeatureCodeResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Connection;
import com.ibm.replication.rest.results.Result;
import com.ibm.replication.rest.results.StorageDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class provides methods to the user of this package. The class is final so it cannot be
 * sub-classed and user doesn't need to know this class exists.
 *
 */
final class RestESSClientMgrImpl
		extends RestHardwareMgrImpl
		implements ESSMgrInterface {

	private final CSMRestClient rmconn;
	private final Runner runner;

	/**
	 * Passes the interface class to the superclass and keeps the connection's runner for the REST
	 * calls made here.
	 */
	RestESSClientMgrImpl(CSMRestClient rmconn) {
		super(rmconn, ESSMgrInterface.class);
		this.rmconn = rmconn;
		this.runner = rmconn.getRunner();
	}

	/**
	 * Adds an entry to the list of Global Mirror server configurations
	 *
	 * @param deviceParms The device parameters
	 * @return A ServerMappingResult object
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult addHardwareMapping(String[] deviceParms)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Suspends, or Resumes FlashCopy Commands
	 *
	 * @param flags                  Suspend/Resume FlashCopy
	 * @param boxName                The name of the ESS
	 * @param sourceLogicalSubsystem Logical Subsystem of the source
	 * @param sourceVolumeID         A list of volume IDs within the LSS of the source
	 * @param targetLogicalSubsystem Logical Subsystem of the target
	 * @param targetVolumeID         A list of volume IDs within the LSS of the target
	 * @return A HardwareCommandResult
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult fcCommand(FCFlags flags,
					String boxName, int sourceLogicalSubsystem,
					int sourceVolumeID[], int targetLogicalSubsystem,
					int targetVolumeID[])
					throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Sets a FlashCopy Relationship
	 *
	 * @param flags                  Flags for a FlashCopy operation
	 * @param boxName                The name of the ESS
	 * @param sourceLogicalSubsystem An array of Logical Subsystems of the source
	 * @param sourceVolumeID         A two-dimensional array of volume IDs within the LSSs of
	 *                               the source
	 * @param targetLogicalSubsystem An array of Logical Subsystems of the target
	 * @param targetVolumeID         A two-dimensional array of volume IDs within the LSSs of
	 *                               the target
	 * @return A HardwareCommandResult
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult fcCommand(FCFlags flags, String boxName,
					int sourceLogicalSubsystem[], int[] sourceVolumeID[],
					int targetLogicalSubsystem[], int[] targetVolumeID[])
					throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Issues a FreezeThaw Command
	 *
	 * @param flags                  Specifies if Freeze or Thaw is being performed
	 * @param sourceBoxName          The name of the ESS
	 * @param sourceLogicalSubsystem Logical Subsystem of the source
	 * @param sourceSSID             SSID of the source
	 * @param targetBoxName          The name of the ESS
	 * @param targetLogicalSubsystem Logical Subsystem of the target
	 * @param targetSSID             SSID of the target
	 * @return A HardwareCommandResult
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult freezeThawCommand(FreezeThawFlags flags,
						String sourceBoxName, int sourceLogicalSubsystem,
						int sourceSSID, String targetBoxName,
						int targetLogicalSubsystem, int targetSSID)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Issues a list of FreezeThaw Commands
	 *
	 * @param flags                  FreezeThaw Flags
	 * @param sourceBoxName          The name of the source ESS box
	 * @param sourceLogicalSubsystem Logical Subsystems of the source
	 * @param sourceSSID             SSIDs of the source
	 * @param targetBoxName          Names of the target ESS boxes
	 * @param targetLogicalSubsystem LSSs of the target
	 * @param targetSSID             SSIDs of the target
	 * @return A HardwareCommandResult
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult freezeThawCommand(FreezeThawFlags flags,
						String sourceBoxName,
						int sourceLogicalSubsystem[], int sourceSSID[],
						String targetBoxName[],
						int targetLogicalSubsystem[], int targetSSID[])
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Starts a FREEZE heartbeat
	 *
	 * @param flags                  heartbeat flags
	 * @param heartbeatName          heartbeat name
	 * @param sourceBoxName          Source ESS box name
	 * @param sourceLogicalSubsystem Source LSS
	 * @param sourceSSID             Source SSID
	 * @param targetBoxName          Target ESS box name
	 * @param targetLogicalSubsystem Target LSS
	 * @param targetSSID             Target SSID
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult startFreezeHeartbeat(FreezeThawFlags flags,
						String heartbeatName,
						String sourceBoxName,
						int sourceLogicalSubsystem, int sourceSSID,
						String targetBoxName,
						int targetLogicalSubsystem, int targetSSID)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Stops a FREEZE Heartbeat
	 *
	 * @param heartbeatName          heartbeat name
	 * @param sourceBoxName          Source ESS box name
	 * @param sourceLogicalSubsystem Source LSS
	 * @param targetBoxName          Target ESS box name
	 * @param targetLogicalSubsystem Target LSS
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult stopFreezeHeartbeat(String heartbeatName, String sourceBoxName,
						int sourceLogicalSubsystem, String targetBoxName,
						int targetLogicalSubsystem)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Set session information for an Async PPRC session
	 *
	 * @param flags                    ManageAsyncPPRCFlags
	 * @param sessionNumber            session Number
	 * @param masterESS                hex serial number for the master ESS
	 * @param masterLSS                LSS of the master
	 * @param masterSSID               SSID of the master
	 * @param controlPath              Control path
	 * @param consistencyGroupInterval Consistency group interval
	 * @param maxXDCCoordinationTime   Max XDC coordination time
	 * @param maxConsistencyGroupDrain Max time for drain for consistency attempt
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult manageAsyncPPRC(
			ManageAsyncPPRCFlags flags,
			int sessionNumber, String masterESS, int masterLSS,
			int masterSSID, AsyncPPRCControlPaths controlPath,
			int consistencyGroupInterval,
			int maxXDCCoordinationTime, int maxConsistencyGroupDrain)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Manage the session of an Async PPRC LSS pair
	 *
	 * @param flags         ManageSessionFlags - specifies the action on the session.
	 * @param sessionNumber session Number
	 * @param essName       hex serial number for the master ESS
	 * @param lssNumber     LSS of the master
	 * @param ssid          SSID of the master
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult manageSession(
			ManageSessionFlags flags, int sessionNumber, String essName,
			int lssNumber, int ssid)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Manages a session
	 *
	 * @param flags         Manage Session Flags
	 * @param sessionNumber Session number
	 * @param essName       from these ESS boxes
	 * @param lssNumber     in these LSSs
	 * @param ssid          SSID
	 * @param volumeNumbers volumes
	 * @return Hardware results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult manageSessionMember(
			ManageSessionMemberFlags flags, int sessionNumber,
			String essName, int lssNumber,
			int ssid, int volumeNumbers[])
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Manages PPRC paths
	 *
	 * @param flags         Path flags
	 * @param thePath       Path definition
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult pathCommand(PathFlags flags, ESSPathIdentification thePath)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Manages Paths in Bulk
	 *
	 * @param flags         Path Command Flags
	 * @param thePaths      list of path commands
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	public CommandResult pathCommandBulk(
			PathFlags flags,
			Collection<ESSPathIdentification> thePaths)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Manages PPRC paths
	 *
	 * @param flags         Path flags
	 * @param sourceBoxName Name of the ESS box
	 * @param thePaths      array of paths
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult pathCommand(PathFlags flags,
			String sourceBoxName,
			ESSPathIdentification[] thePaths)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Pauses or resumes PPRC
	 *
	 * @param flags                  PPRC flags
	 * @param sourceBoxName          Source ESS name
	 * @param sourceLogicalSubsystem Source LSS
	 * @param sourceSSID             Source SSID
	 * @param sourceVolumeID         Source volume ID
	 * @param targetBoxName          Target ESS name
	 * @param targetLogicalSubsystem Target LSS
	 * @param targetSSID             Target SSID
	 * @param targetVolumeID         Target volume ID
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult pprcCommand(PPRCFlags flags,
						String sourceBoxName,
						int sourceLogicalSubsystem, int sourceSSID,
						int sourceVolumeID[],
						String targetBoxName, int targetLogicalSubsystem,
						int targetSSID,
						int targetVolumeID[])
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Sets a PPRC Relationship
	 *
	 * @param flags                  Flags for a PPRC operation
	 * @param sourceBoxName          The name of the source ESS box
	 * @param sourceLogicalSubsystem An array of Logical Subsystems of the source
	 * @param sourceSSID             An array of SSIDs of the source
	 * @param sourceVolumeID         A two-dimensional array of volume IDs within the LSSs of
	 *                               the source
	 * @param targetBoxName          The name of the target ESS box
	 * @param targetLogicalSubsystem LSSs of the target
	 * @param targetSSID             SSIDs of the target
	 * @param targetVolumeID         Volume IDs within the LSSs of the target
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public CommandResult pprcCommand(PPRCFlags flags,
						String sourceBoxName,
						int sourceLogicalSubsystem[], int sourceSSID[],
						int sourceVolumeID[][],
						String targetBoxName,
						int targetLogicalSubsystem[], int targetSSID[],
						int targetVolumeID[][])
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries all paths for all ESS
	 *
	 * @return array of path results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public GenericPathStateResult queryAllGenericPaths()
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries all paths for the specified ESS
	 *
	 * @param sourceBoxName specified ESS
	 * @return array of path results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ESSPathStateResult queryAllPaths(String sourceBoxName)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries all paths for the specified LSS
	 *
	 * @param sourceBoxName specified ESS
	 * @param sourceLSS     LSS
	 * @return array of path results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ESSPathStateResult queryAllPaths(String sourceBoxName,
			int sourceLSS)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns the information about async master paths for an LSS
	 *
	 * @param flags         SessionFlags
	 * @param sessionNumber session Number
	 * @param masterESS     hex serial number for the master ESS
	 * @param masterLSS     LSS of the master
	 * @param masterSSID    SSID of the master
	 * @return the information about async master paths
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryAsyncMasterStatusResult queryAsyncMasterStatus(
			SessionFlags flags, int sessionNumber, String masterESS,
			int masterLSS, int masterSSID)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns the status information for an Async PPRC session
	 *
	 * @param flags         SessionFlags
	 * @param sessionNumber session Number
	 * @param essName       hex serial number for the master ESS
	 * @param lssNumber     LSS of the master
	 * @param ssid          SSID of the master
	 * @return the status information for the Async PPRC session
	 * @throws CSMClientException for all CSM errors
	 */
	public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(
			SessionFlags flags, int sessionNumber, String essName,
			int lssNumber, int ssid)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns all possible paths between source and target
	 *
	 * @param pathType      Type of path
	 * @param sourceBoxName The name of the source ESS
	 * @param sourceLSS     Source Logical Subsystem
	 * @param sourceSSID    Source Storage Subsystem ID
	 * @param sourceWWNN    Source WWNN
	 * @param targetBoxName The name of the target ESS
	 * @param targetLSS     Target Logical Subsystem
	 * @param targetSSID    Target Storage Subsystem ID
	 * @param targetWWNN    Target WWNN
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryCandidatePathsResult queryCandidatePaths(int pathType, String sourceBoxName,
						int sourceLSS, int sourceSSID,
						String sourceWWNN, String targetBoxName,
						int targetLSS, int targetSSID,
						String targetWWNN)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns details about the specified ESS
	 *
	 * @param essName       hex serial number for the master ESS
	 * @return Details about the specified ESS
	 * @throws CSMClientException for all CSM errors
	 */
	public ESSDetailsResult queryEssDetails(String essName)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns all possible paths between source and target
	 *
	 * @param pathType      Type of path
	 * @param sourceBoxName The name of the source ESS
	 * @param targetBoxName The name of the target ESS
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryCandidatePathsResult queryCandidatePaths(int pathType, String sourceBoxName,
						String targetBoxName)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns a set of all devices that have a specific relationship type
	 *
	 * @param sourceBoxName       The source ESS box
	 * @param sourceVolumes       An array of source volume identifications
	 * @param targetVolumes       An array of target volume identifications
	 * @return The information about FlashCopy relationships for the specified
	 *         devices
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public RelationshipResult queryFCRelationships(String sourceBoxName,
							ESSVolumeIdentification[] sourceVolumes,
							ESSVolumeIdentification[] targetVolumes)
							throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns a set of devices that have a specific relationship type
	 *
	 * @param boxName                The name of the ESS
	 * @param sourceLogicalSubsystem Logical Subsystem of the source
	 * @param sourceVolumeID         A list of volume IDs within the LSS of the source
	 * @param targetLogicalSubsystem Logical Subsystem of the target
	 * @param targetVolumeID         A list of volume IDs within the LSS of the target
	 * @return A RelationshipResult object
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public RelationshipResult queryFCRelationships(String boxName,
							int sourceLogicalSubsystem, int sourceVolumeID[],
							int targetLogicalSubsystem, int targetVolumeID[])
							throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns the current list of all ESS server configurations
	 *
	 * @return An ESSServerConfigResults object containing a set of zero or more
	 *         ESS server configurations
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ESSServerConfigResults queryHardwareMapping()
			throws CSMClientException {

		// Turns the list of storage devices from the REST call into one ESSServerConfigResults.
		// Each connection of each device becomes one ESSServerConfig entry, in list order. For
		// example, two devices with two connections and one connection give three entries. A
		// device with no connections adds nothing, and an empty input list gives a result holding
		// an empty array.
		final ListTranslator<StorageDevice, ESSServerConfigResults> trans =
				new ListTranslator<com.ibm.replication.rest.results.StorageDevice,
						ESSServerConfigResults>() {
			@Override
			@SuppressWarnings("synthetic-access")
			public ESSServerConfigResults translate(List<StorageDevice> input) {
				List<ServerConfig> configs = new ArrayList<ServerConfig>();
				// one server configuration per connection of each storage device
				for(StorageDevice device : input) {

					// Name and element ID are read once per device and repeated in every
					// configuration built from that device's connections.
					String deviceName = device.getServerConfigDeviceName();
					String deviceElementID = device.getDeviceID() ;
					// Stays null when the device reports no location, so the configurations from
					// that device carry no site location. When set, one SiteLocation instance is
					// shared by all configurations of that device.
					SiteLocation siteLocation = null;
					if(device.getLocation() != null) {
						siteLocation = new SiteLocation(device.getLocationID(), device.getLocation());
					}
					for(Connection conn : device.getConnections()) {

						// Cluster 0 and cluster 1 each take their address, port and user from the
						// same connection.
						String cluster0_IpAddress = conn.c0address;
						int cluster0_portNumber = conn.getC0Port();
						String cluster0_username = conn.c0user;
						// Cluster state is always 0 here, because the REST connection data read in
						// this loop supplies no state value.
						int cluster0_state = 0;
						String cluster1_IpAddress = conn.c1address;
						int cluster1_portNumber = conn.getC1Port();
						String cluster1_username = conn.c1user;
						int cluster1_state = 0;
						ESSServerConfig essConfig = new ESSServerConfig(deviceName, deviceElementID,
								cluster0_IpAddress, cluster0_portNumber, cluster0_username,
								cluster0_state, cluster1_IpAddress, cluster1_portNumber,
								cluster1_username, cluster1_state,
								siteLocation);
						configs.add(essConfig);
					}

				}

				// Copies the collected list into an array sized to the list, because the result
				// type is built from an array of ServerConfig.
				ServerConfig configsArray[] = configs.toArray(new ServerConfig[configs.size()]);
				ESSServerConfigResults result = new ESSServerConfigResults(configsArray);
				return result;
			}
			@Override
			public ESSServerConfigResults translateError(Result result) {
				// When the REST call fails, the result carries the server's message ID and inserts
				// instead of configurations.
				return new ESSServerConfigResults(result.getMessageID(), result.getInserts());
			}
		};

		// A list operation, so the reply is expected to be a list of StorageDevice that the list
		// translator converts as a whole.
		RestOp<StorageDevice, ESSServerConfigResults> cmd =
				new RestList<StorageDevice, ESSServerConfigResults>(StorageDevice.class, runner);
		cmd.urlModifier("storagedevices");
		// Limits the query to storage devices whose type is ESS-DS, so only those become ESS
		// server configurations.
		cmd.addParm("type", "ESS-DS");
		cmd.listTranslator(trans);
		return cmd.run();
	}

	/**
	 * Returns the current list of all ESS server configurations
	 *
	 * @param includeHaInfo if true; then include HA information
	 * @return An ESSServerConfigResults object containing a set of zero or more
	 *         ESS server configurations
	 * @throws CSMClientException for all CSM errors
	 */
	public ESSServerConfigResults queryHardwareMapping(boolean includeHaInfo)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries the state of a path
	 *
	 * @param thePath        Path definition
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ESSPathStateResult queryPathState(ESSPathIdentification thePath)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns a set of all devices that have a specific relationship type
	 *
	 * @param sourceBoxName       The source ESS box
	 * @param sourceVolumes       An array of source volume identifications
	 * @param targetVolumes       An array of target volume identifications
	 * @return The information about PPRC relationships for the specified devices
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public RelationshipResult queryPPRCRelationships(String sourceBoxName,
							ESSVolumeIdentification[] sourceVolumes,
							ESSVolumeIdentification[] targetVolumes)
							throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries the inbound and outbound PPRC Relationships for a range of ESS Volumes
	 *
	 * @param sourceBoxName          Incoming ESS box
	 * @param sourceLogicalSubsystem Target LSS for inbound PPRC
	 * @param sourceSSID             Source SSID
	 * @param sourceVolumeID         A list of volume IDs within the LSS to query
	 * @param targetBoxName          Outbound ESS box
	 * @param targetLogicalSubsystem Source LSS for outbound PPRC
	 * @param targetSSID             Target SSID
	 * @param targetVolumeID         A list of volume IDs within the LSS to query
	 * @return The information about PPRC relationships for the specified devices
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public RelationshipResult queryPPRCRelationships(String sourceBoxName, int sourceLogicalSubsystem,
						int sourceSSID, int sourceVolumeID[],
						String targetBoxName,
						int targetLogicalSubsystem, int targetSSID,
						int targetVolumeID[])
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns a query of the current state of the copy update process for an
	 * Async PPRC session
	 *
	 * @param flags         SessionFlags
	 * @param sessionNumber session Number
	 * @param essName       hex serial number for the master ESS
	 * @param lssNumber     LSS of the master
	 * @param ssid          SSID of the master
	 * @return the increment status of the Async PPRC session
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryXDCIncrementStatusResult queryXDCIncrementStatus(
			SessionFlags flags, int sessionNumber, String essName,
			int lssNumber, int ssid)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries detailed information about the volume pairs in an Async PPRC
	 * session
	 *
	 * @param flags              SessionFlags
	 * @param sessionNumber      session Number
	 * @param essName            hex serial number for the master ESS
	 * @param lssNumber          LSS of the master
	 * @param ssid               SSID of the master
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(
			SessionFlags flags, int sessionNumber, String essName,
			int lssNumber, int ssid)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries information about the sessions and devices for an Async PPRC
	 * recovery set
	 *
	 * @param flags              SessionFlags
	 * @param sessionNumber      session Number
	 * @param essName            hex serial number for the master ESS
	 * @param lssNumber          LSS of the master
	 * @param ssid               SSID of the master
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(
			SessionFlags flags, int sessionNumber, String essName,
			int lssNumber, int ssid)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Queries information about the sessions and devices for a list of Async PPRC
	 * recovery sets
	 *
	 * @param flags              SessionFlags
	 * @param essName            hex serial number for the master ESS
	 * @param lssNumber          LSSs of the master
	 * @param ssid               SSIDs of the master
	 * @return Hardware command results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(
			SessionFlags flags, String essName, int[] lssNumber,
			int []ssid)
			throws CSMClientException {

		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Removes an entry from the list of Global Mirror server configurations
	 *
	 * @param serverLocation A server configuration location
	 * @return A ServerMappingResult object
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult removeHardwareMapping(String serverLocation)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Modifies an entry in the list of Global Mirror server configurations
	 *
	 * @param deviceParms The device parameters
	 * @return A ServerMappingResult object
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult updateHardwareMapping(String[] deviceParms)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Gets the candidate z/OS Global Mirror (GM) storage systems
	 *
	 * @return ServerMappingResult with translated zOS Results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult getCandidateZOSStorageSystems() throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Adds storage system to z/OS Global Mirror (GM)
	 *
	 * @param boxName The name of the ESS box
	 * @return ServerMappingResult with translated zOS Results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult addStorageSystemToZOS(String boxName)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Remove storage system from z/OS Global Mirror (GM)
	 *
	 * @param boxName The name of the ESS box
	 * @return ServerMappingResult with translated zOS Results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult removeStorageSystemFromZOS(String boxName)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Add storage system to z/OS Global Mirror (GM) proxy
	 *
	 * @param proxyName     The name of the proxy
	 * @param boxName       The name of the ESS box
	 * @param siteLocation  The site location
	 * @return ServerMappingResult with translated zOS Results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult addStorageSystemToProxy(String proxyName,
						String boxName, String siteLocation)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Remove storage system from z/OS Global Mirror (GM) proxy
	 *
	 * @param proxyName     The name of the proxy
	 * @param boxName       The name of the ESS box
	 * @return ServerMappingResult with translated zOS Results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult removeStorageSystemFromProxy(String proxyName,
						String boxName)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Remove connection from z/OS Global Mirror (GM)
	 *
	 * @param connectionName The name of the connection between a z/OS provider and consumer
	 * @return ServerMappingResult with translated zOS Results
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ServerMappingResult removeZOSConnection(String connectionName)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Query information about PPRC relationships while indicating if the call should be sent to the
	 * source or target device. If the parameter is true, then query from the source and if false query
	 * from the target.
	 *
	 * @param issueToSource          If true, we'll query from the source of the relationship.
	 * @param sourceBoxName          The incoming ESS box.
	 * @param sourceLogicalSubsystem Target LSS for inbound PPRC.
	 * @param sourceSSID             Source SSID.
	 * @param sourceVolumeID         A list of volume IDs within the LSS to query.
	 * @param targetBoxName          The outbound ESS box.
	 * @param targetLogicalSubsystem Source LSS for outbound PPRC.
	 * @param targetSSID             Target SSID.
	 * @param targetVolumeID         A list of volume IDs within the LSS to query.
	 * @return The information about PPRC relationships for the specified devices
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public RelationshipResult queryPPRCRelationships(boolean issueToSource,
						String sourceBoxName, int sourceLogicalSubsystem, int sourceSSID,
						int sourceVolumeID[], String targetBoxName, int targetLogicalSubsystem,
						int targetSSID, int targetVolumeID[])
						throws CSMClientException {

		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Query a volume to determine if it is a master and to find which LSSes contain slaves.
	 *
	 * @param sourceBoxName          the box name to query.
	 * @param sourceLogicalSubsystem LSS number to query.
	 * @param sourceSSID             SSID of the LSS.
	 * @param sourceVolumeID         one or more volumes to query.
	 * @return PPRC query volume result
	 * @throws CSMClientException for all CSM errors.
	 */
	@Override
	public PPRCQueryVolumeResult queryPPRCRelationships(String sourceBoxName, int sourceLogicalSubsystem,
						int sourceSSID, int[] sourceVolumeID)
						throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Get the ESS hardware feature code information
	 *
	 * @param essName     the name of an ESS.
	 * @return QueryFeatureCodeResult query feature code result
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public QueryFeatureCodeResult queryFeatureCodes(String essName)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Create a state save from the specified storage system
	 *
	 * @param essName     the name of an ESS.
	 * @return Command results from statesave creation attempt.
	 * @throws CSMException for all CSM errors.
	 */
	public CmdResult createStateSave(String essName) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult addHardwareMapping(com.ibm.replication.hw.conn.Connection deviceConnection) throws
			CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult updateHardwareMapping(com.ibm.replication.hw.conn.Connection deviceConnection) throws
			CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public CmdResult updateVolumeInformation(List<String> volumeIds) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public RelationshipResult queryFCRelationships(String boxName,
						int sourceLogicalSubsystem, int sourceVolumeID[],
						int targetLogicalSubsystem, int targetVolumeID[],
						boolean isFRR) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public CmdResult setSoftFence(String essName, int lss, int[] volumes)
			throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public CmdResult resetSoftFence(String essName, int lss, int[] volumes)
			throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public RelationshipResult queryPPRCRelationships(String sourceBoxName,
			ESSVolumeIdentification[] sourceVolumes,
			ESSVolumeIdentification[] targetVolumes, boolean doRetry)
			throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CmdResult createStateSave(String serial, boolean disruptive) throws CSMException {
		CommandParcel cp = new CommandParcel(THE_CLASS, "createStateSave",
				new CommandParameter(String.class, serial),
				new CommandParameter(boolean.class, disruptive));
		return rmconn.syncCmd(cp);
	}

	@Override
	public CmdResult createESSNIStateSave(String serial) throws CSMException {
		CommandParcel cp = new CommandParcel(THE_CLASS, "createESSNIStateSave",
				new CommandParameter(String.class, serial));
		return rmconn.syncCmd(cp);
	}
}
