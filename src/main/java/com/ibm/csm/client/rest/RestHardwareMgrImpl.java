/*
 * Base class for hardware manager clients that talk to a CSMRestClient. It stores the client, the
 * client's runner and an interface class chosen by the subclass constructor.
 * refreshStorageSystemConfig builds a RestCmd that sends a PUT to the refreshconfig path of one
 * storage device and turns the Result into a ServerMappingResult with only its message ID and
 * inserts. RestSVCClientMgrImpl extends this class and supplies SVCMgrInterface as the interface
 * class.
 */
package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.ops.RestCmd;
import com.ibm.csm.client.rest.ops.RestOp;
import com.ibm.csm.client.rest.ops.Translator;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementCatalogPopulationListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.iface.hw.IHwEvents;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.conn.Connection;
import com.ibm.replication.rest.RESTCall;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Result;

/**
 * Hardware Manager provides calls into Replication Manager hardware APIs that are in all managers (DS, SVC, etc.), 
 * 
 */
abstract class RestHardwareMgrImpl implements IHwEvents, IHwMgr  {
	/**
	 * Private, so subclasses cannot read it; RestSVCClientMgrImpl keeps its own copy of the same
	 * client.
	 */
	private final CSMRestClient rmconn;
	/**
	 * Taken from the client in the constructor and used by refreshStorageSystemConfig; private
	 * like the client field.
	 */
	private final Runner runner;
	/**
	 * Set once from the constructor argument and visible to subclasses; RestSVCClientMgrImpl
	 * passes SVCMgrInterface.class.
	 */
	protected final Class<?> THE_CLASS;

	/**
	 * Constructor.
	 * 
	 * @param rmconn
	 */
	public RestHardwareMgrImpl(CSMRestClient rmconn, Class<?> clazz) {
		this.rmconn = rmconn;
		
		THE_CLASS = clazz;
			
		// Fetched once here, so the client must already have a runner when a subclass is
		// constructed.
		runner = rmconn.getRunner();
	}
	
	// DeviceStatusListener
	
	@Override
	public final void addDeviceStatusListener(DeviceStatusListener listener) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public final void removeDeviceStatusListener(DeviceStatusListener listener) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	// ElementStatusListener
	
	@Override
	public final void addElementStatusListener(ElementStatusListener listener) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public final void removeElementStatusListener(ElementStatusListener listener) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	// ElementCatalogPopulationListener
	
	public final void addElementCatalogPopulationListener(ElementCatalogPopulationListener listener) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public final void removeElementCatalogPopulationListener(ElementCatalogPopulationListener listener) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public final ServerMappingResult refreshHardwareConfig(String serverLocation) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public final ServerMappingResult refreshHardwareConfigSynchronous(String serverLocation) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult refreshStorageSystemConfig(String boxName) throws CSMClientException {
		
		// Create a class that translates the RM REST response
		Translator<Result, ServerMappingResult> trans = new Translator<Result, ServerMappingResult>() {

			@Override
			public ServerMappingResult translate(Result input) {
				// Only the message ID and inserts are copied; nothing else in the response reaches
				// the result.
				ServerMappingResult result = new ServerMappingResult(input.getMessageID(), input.getInserts());
				return result;
			}
		};
		
		// Create REST url call
		RestOp<Result, ServerMappingResult> cmd = new RestCmd<Result, ServerMappingResult>(Result.class, runner);
		// boxName is joined into the path as it is; for "B1" the path becomes
		// "storagedevices/B1/refreshconfig", and a null boxName puts the text "null" in the path.
		cmd.urlModifier("storagedevices/" + boxName + "/refreshconfig");
		// This call sets PUT explicitly; getHAStatus in the HA client leaves the method unset.
		cmd.method(RESTCall.Method.PUT);
		// The translator must be attached before run, which returns its output.
		cmd.translator(trans);
		
		// Call the command synchronously to wait until the reply comes back from the REST server
		return cmd.run();
	}

	@Override
	public ServerMappingResult refreshStorageSystemConfigSynchronous(String boxName) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}


	@Override
	public final ServerMappingResult refreshStorageSystemConfigSynchronous(StorageSystem storageSystem) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult removeStorageSystem(String boxName) throws CSMClientException  {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult updateSiteLocationForStorageSystem(String boxName, String siteLocation) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult addHardwareMapping(Connection deviceConnection) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ServerMappingResult updateHardwareMapping(Connection deviceConnection) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
