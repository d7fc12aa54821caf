/*
 * Sends SVC storage manager requests, building on the hardware manager base class with
 * SVCMgrInterface as its interface class. queryHardwareMapping() runs a RestList that lists
 * storage devices with the parameter type=SVC through the client's runner. Its list translator
 * flattens the devices into SVCServerConfig entries, one for each connection of each device, so
 * device details are repeated on every entry. It then wraps the array in an SVCServerConfigResults
 * with message key IWNH1610I and the entry count as the single insert. An error Result instead
 * goes through translateError, which keeps only the message ID and inserts.
 */
package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.ops.ListTranslator;
import com.ibm.csm.client.rest.ops.RestList;
import com.ibm.csm.client.rest.ops.RestOp;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Connection;
import com.ibm.replication.rest.results.Result;
import com.ibm.replication.rest.results.StorageDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides calls into the Replication Manager SVC APIs
 * 
 */
final class RestSVCClientMgrImpl extends RestHardwareMgrImpl implements SVCMgrInterface {
	/**
	 * This class keeps its own client and runner because the base class keeps its copies private.
	 */
	private final CSMRestClient rmconn;
	private final Runner runner;
	
	/**
	 * Constructor
	 * 
	 * @param rmconn
	 */
	public RestSVCClientMgrImpl(CSMRestClient rmconn) {
		// Supplies SVCMgrInterface as the base class's interface class.
		super(rmconn, SVCMgrInterface.class);
		
		this.rmconn = rmconn;
			
		runner = rmconn.getRunner();
	}

	// SVCMgrInterface
	
	@Override
	public GenericPathStateResult queryAllGenericPaths() throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult addHardwareMapping(String[] deviceParms) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult updateHardwareMapping(String[] deviceParms) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult removeHardwareMapping(String serverLocation) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CommandResult fcCGroupCommand(FCCGFlags flags, SVCFCConsistencyGroup cGroup, SVCPITRelationship relationship) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CommandResult syncCopyCGroupCommand(SyncCGFlags flags, SVCSyncConsistencyGroup cGroup, SVCContinuousRelationship relationship) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CommandResult remoteCopyConsistencyGroupCommand(RemoteCopyCGFlags flags, SVCRemoteCopyConsistencyGroup group, SVCContinuousRelationship relationship) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup consistencyGroup) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public QueryConsistencyGroupResult queryConsistencyGroup(CGFlags flags, ConsistencyGroup consistencyGroup) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CommandResult fcCommand(FCFlags flags, SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public SVCServerConfigResults queryHardwareMapping() throws CSMClientException {
		
		// Create a class that translates the RM REST response
		ListTranslator<StorageDevice, SVCServerConfigResults> trans = new ListTranslator<StorageDevice, SVCServerConfigResults>() {

			@Override
			public SVCServerConfigResults translate(List<StorageDevice> input) {
				
				// Gathers one entry per connection, not one per device; a device whose connection
				// list is empty adds nothing.
				List<SVCServerConfig> configs = new ArrayList<SVCServerConfig>();
								
				for (StorageDevice device : input) {
					
					// Get device level item
					String deviceName = device.getSerial();
					String deviceElementID = device.getDeviceID();
					String svcType = device.getSystemType();
					SiteLocation siteLocation = null;
					// The site location is built only when a location name is present; the
					// location ID is read alongside it without its own check.
					if (device.getLocation() != null)
						siteLocation = new SiteLocation(device.getLocationID(), device.getLocation());
					// Every entry built in this loop shares the device name, type, element ID and
					// the same SiteLocation object.
					for (Connection conn : device.getConnections()) {
						
						// Update with individual connection information
						int serverState = -1;

						// The connection ID is read as a public field, while the user and port
						// come from getters.
						String serverLocation = conn.connectionid;
						
						String username = conn.getUser();

						int portNumber = conn.getPort();

						String[] clusterElementIDs = new String[] { deviceElementID };
						SVCServerConfig svcConfig = new SVCServerConfig(deviceName, serverLocation,
								serverState, username, portNumber, siteLocation, clusterElementIDs, svcType);
						configs.add(svcConfig);
					}

				}
				// The presized array is filled by toArray; two devices with two and one
				// connections give three entries here.
				SVCServerConfig[] configsArray = new SVCServerConfig[configs.size()];
				configsArray = configs.toArray(configsArray);
				SVCServerConfigResults result = new SVCServerConfigResults(configsArray);
				result.setMsgKey("IWNH1610I");
				// The insert counts connections, not devices: for the three entries above it is
				// "3".
				result.setInserts(new String[] { Integer.toString(configs.size())});
				return result;
			}

			// Could be an error
			@Override
			public SVCServerConfigResults translateError(Result result) {
				// Used for an error Result; no configs are built, only the message ID and inserts
				// are carried over.
				return new SVCServerConfigResults(result.getMessageID(), result.getInserts());
			}
		};
		
		// RestList is given StorageDevice as the element type, so translate receives a list of
		// devices.
		RestOp<StorageDevice, SVCServerConfigResults> cmd = new RestList<StorageDevice, SVCServerConfigResults>(StorageDevice.class, runner);

		// Create REST url call
		cmd.urlModifier("storagedevices");
		// Adds the parameter type with the value SVC to the request.
		cmd.addParm("type", "SVC");

		// listTranslator is used instead of translator because this operation works on a list of
		// devices.
		cmd.listTranslator(trans);

		return cmd.run();
	}

	@Override
	public SVCServerConfigResults queryHardwareMapping(boolean includeHaInfo) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public RelationshipResult queryRelationships(SVCVolumeIdentification[] sourceVolumes,
			SVCVolumeIdentification[] targetVolumes) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public SVCPathQueryResult queryPaths(SVCPathIdentification[] thePaths) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CommandResult syncCopyCommand(SyncFlags flags, SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CommandResult remoteCopyCommand(RemoteCopyFlags flags, SVCVolumeIdentification[] source, SVCVolumeIdentification[] target) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CommandResult pathCommand(PathFlags flags, SVCPathIdentification svcPathIdentification) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CmdResult updateVolumeInformation(List<String> volumeIds) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
