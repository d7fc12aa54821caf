/*
 * Lists the XIV storage systems the server knows by querying its REST storage-device collection
 * and building an XIV, with direct connections, from each returned device. getStorageSystems
 * builds a list operation on the runner taken from the connection at construction, points it at
 * storagedevices filtered to type XIV, attaches an anonymous translator and runs it. The
 * translator maps a successful list device by device, and maps an error result to an empty list
 * instead of raising an exception. Every other interface method here throws
 * UnsupportedOperationException.
 */
package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.ops.ListTranslator;
import com.ibm.csm.client.rest.ops.RestList;
import com.ibm.csm.client.rest.ops.RestOp;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.xiv.XIVQueryTimeResult;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.XIV;
import com.ibm.replication.hw.conn.XIVDirectConnection;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Connection;
import com.ibm.replication.rest.results.Result;
import com.ibm.replication.rest.results.StorageDevice;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RestXIVClientMgrImpl extends RestHardwareMgrImpl implements XIVMgrInterface {

	@SuppressWarnings("unused")
	private final CSMRestClient rmconn;
	/**
	 * Fetched once in the constructor and shared by every operation this object builds.
	 */
	private final Runner runner;


	public RestXIVClientMgrImpl(CSMRestClient rmconn) {
		super(rmconn, XIVMgrInterface.class);
		this.rmconn = rmconn;
		this.runner = rmconn.getRunner();
	}

	@Override
	public Collection<StorageSystem> getStorageSystems() throws CSMClientException {
		ListTranslator<StorageDevice, List<StorageSystem>> trans = new ListTranslator<StorageDevice, List<StorageSystem>>() {
			@Override
			public List<StorageSystem> translate(List<StorageDevice> input) {
				List<StorageSystem> configs = new ArrayList<>();
				for (StorageDevice device : input) {
					String deviceName = device.getServerConfigDeviceName();
					device.getDeviceID();
					// Stays null when the device reports no location, so the XIV is given a null
					// location rather than a SiteLocation with a null name.
					SiteLocation siteLocation = null;
					if (device.getLocation() != null) {
						siteLocation = new SiteLocation(device.getLocationID(), device.getLocation());
					}
					List<XIVDirectConnection> newConnections = new ArrayList<>();
					for (Connection conn : device.getConnections()) {
						String connectionID = conn.connectionid;
						int port = conn.getPort();
						// The REST result supplies only the user name, so each connection carries
						// an empty password.
						PasswordAuthentication auth = new PasswordAuthentication(conn.getUser(), new char[0] ); // empty password
						XIVDirectConnection newConn = new XIVDirectConnection(new InetSocketAddress(connectionID, port), auth);
						newConnections.add(newConn);
					}
					
					XIV xiv = new XIV(device.getSerial(), deviceName);
					// Copies into an array of exactly the list's size; a device with no
					// connections gets an empty array.
					xiv.setConnections(newConnections.toArray(new XIVDirectConnection[newConnections.size()]));
					
					configs.add(xiv);
					xiv.setLocation(siteLocation);
				}
				return configs;
			}

			@Override
			public List<StorageSystem> translateError(Result result) {
				return Collections.<StorageSystem>emptyList();
			}
		};
		RestOp<StorageDevice, List<StorageSystem>> cmd = new RestList<>(StorageDevice.class, runner);
		cmd.urlModifier("storagedevices");
		// Restricts the query to XIV devices, because the translator builds an XIV from every
		// device it receives.
		cmd.addParm("type", "XIV");
		cmd.listTranslator(trans);
		return cmd.run();
	}

	@Override
	public Collection<StorageSystem> getStorageSystemsWithRemoteInfo() throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void removeStorageSystem(StorageSystem storageSystem) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	@Deprecated
	public ServerMappingResult addHardwareMapping(String username, String password, String hostname) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	@Deprecated
	public ServerMappingResult addHardwareMapping(String username, String password, InetSocketAddress address) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult removeHardwareMapping(String serverLocation) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	@Deprecated
	public ServerMappingResult addHardwareMapping(String[] deviceParms) throws CSMException {
		throw new UnsupportedOperationException("Use addHardwareMapping(Connection) method instead.");
	}
	
	@Override
	@Deprecated
	public ServerMappingResult updateHardwareMapping(String[] deviceParms) throws CSMException {
		throw new UnsupportedOperationException("Use updateHardwareMapping(Connection) method instead.");
	}

	@Override
	public GenericPathStateResult queryAllGenericPaths() throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented.");
	}

	@Override
	public XIVQueryTimeResult queryTime(String serial) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public CmdResult updateVolumeInformation(List<String> volumeIds) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
