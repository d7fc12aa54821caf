package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementCatalogPopulationListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.events.ElementBulkEvent;
import com.ibm.csm.common.events.ElementCatalogPopulationEvent;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.iface.hw.IHwEvents;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.conn.Connection;

/**
 * Base class for any hardware command managers.
 */
abstract class HardwareMgrImpl implements IHwEvents, IHwMgr {

	//========================================
	// Fields

	private final CSMClient rmconn;

	/**
	 * Interface class sent in every CommandParcel. Together with the method name string, it
	 * identifies the command on the server, so subclasses pass their manager interface here.
	 */
	protected final Class<?> THE_CLASS;

	
	//========================================
	// Constructors

	public HardwareMgrImpl(CSMClient rmconn, Class<?> storageClass){
		// This client carries every command and listener registration made by this manager.
		this.rmconn   = rmconn;
		this.THE_CLASS = storageClass;
	}
	

	//========================================
	// Listener Management

	/**
	 * Adds a listener for hardware status events ({@link DeviceBoxBulkEvent}).
	 * @param listener hardware status change listener to be added
	 * @throws CSMClientException
	 */
	public final void addDeviceStatusListener(DeviceStatusListener listener) throws CSMClientException {
		// Registration is keyed by event class only. Every manager sharing this client therefore
		// adds to the same DeviceBoxBulkEvent listener set.
		rmconn.addListener(DeviceBoxBulkEvent.class, null, listener);
	}

	/**
	 * Removes a listener for hardware status events.
	 * @param listener hardware status change listener to be removed
	 * @throws CSMClientException
	 */
	public final void removeDeviceStatusListener(DeviceStatusListener listener) throws CSMClientException {
		// Removal uses the same key as registration, so it must name the same event class.
		rmconn.removeListener(DeviceBoxBulkEvent.class, null, listener);
	}

	/**
	 * Adds a listener for element status events ({@link ElementBulkEvent}).
	 * @param listener element status change listener to be added
	 * @throws CSMClientException
	 */
	public final void addElementStatusListener(ElementStatusListener listener) throws CSMClientException {
		// Element status listeners are keyed on ElementBulkEvent.
		rmconn.addListener(ElementBulkEvent.class, null, listener);
	}

	/**
	 * Removes a listener for element status events.
	 * @param listener element status change listener to be removed
	 * @throws CSMClientException
	 */
	public final void removeElementStatusListener(ElementStatusListener listener) throws CSMClientException {
		rmconn.removeListener(ElementBulkEvent.class, null, listener);
	}

	/**
	 * Adds a listener for element catalog population events ({@link ElementCatalogPopulationEvent}).
	 * @param listener element catalog population listener to be added
	 * @throws CSMClientException
	 */
	public final void addElementCatalogPopulationListener(ElementCatalogPopulationListener listener) throws CSMClientException {
		// Catalog population listeners are keyed on ElementCatalogPopulationEvent.
		rmconn.addListener(ElementCatalogPopulationEvent.class,  null,  listener);
	}

	/**
	 * Removes a listener for element catalog population events.
	 * @param listener element catalog population listener to be removed
	 * @throws CSMClientException
	 */
	public final void removeElementCatalogPopulationListener(ElementCatalogPopulationListener listener) throws CSMClientException {
		rmconn.removeListener(ElementCatalogPopulationEvent.class, null, listener);
	}


	//========================================
	// Generic Command API
	
	/**
	 * Requests a refresh of the hardware configuration on the server.
	 * 
	 * @param hardwareId hardware information Id
	 * @return result containing <code>ServerMapping</code> data 
	 * @throws CSMClientException
	 */
	@Override
	public final ServerMappingResult refreshHardwareConfig(String hardwareId) throws CSMClientException {
		// The method name is sent as a literal string and must match the server method. Renaming
		// the Java method does not change which command is called.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshHardwareConfig",  new CommandParameter(String.class, hardwareId));
		// If the server answers with a different result type, this cast throws ClassCastException.
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}
	
	/**
	 * @param hardwareId Id of the hardware
	 * @return result containing ServerMapping data 
	 * @throws CSMClientException
	 */
	@Override
	public final ServerMappingResult refreshHardwareConfigSynchronous(String hardwareId) throws CSMClientException {
		// This call is made through syncCmd like the non-synchronous variant, so any difference in
		// behaviour comes from the server command it names.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshHardwareConfigSynchronous",  new CommandParameter(String.class, hardwareId));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}
	
	
	//========================================
	// Specific Command API

	@Override
	public ServerMappingResult refreshStorageSystemConfig(String id) throws CSMClientException {
		// Unlike the generic commands above, this method is not final, so a subclass may override
		// it.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshStorageSystemConfig",  new CommandParameter(String.class,id));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Requests a refresh of the storage system configuration on the server.
	 * @param id Id of the storage system
	 * @return result containing ServerMapping data 
	 * @throws CSMClientException
	 */
	@Override
	public ServerMappingResult refreshStorageSystemConfigSynchronous(String id) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshStorageSystemConfigSynchronous",  new CommandParameter(String.class,id));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	/**
	 * @param storageSystem simple storage system object containing identification data 
	 * @return result containing ServerMapping data 
	 * @throws CSMClientException
	 */
	@Override
	public final ServerMappingResult refreshStorageSystemConfigSynchronous(StorageSystem storageSystem) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshStorageSystemConfigSynchronous",  new CommandParameter(StorageSystem.class,storageSystem));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Removes this storage system (hardware configuration mapping).
	 * @param id id of the storage system to be removed
	 * @return a result object that contains information about the result of the command
	 * @throws CSMClientException
	 */
	@Override
	public ServerMappingResult removeStorageSystem(String id) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(THE_CLASS, "removeStorageSystem",  new CommandParameter(String.class,id));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}


	/**
	 * The two parameters are sent in this order, and the order is part of the signature the server
	 * matches.
	 */
	@Override
	public ServerMappingResult updateSiteLocationForStorageSystem (String id, String siteLocation) throws CSMClientException {
		// Both values are declared as String, so swapping the id and the site location would not
		// be detected here.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "updateSiteLocationForStorageSystem",  new CommandParameter(String.class,id), new CommandParameter(String.class,siteLocation));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Adds the storage system described by the {@link Connection} object.
	 * 
	 * @param destiny {@link Connection} object that defines how to connect to the storage system.
	 * @return a result object that contains information about the result of the command
	 * @throws CSMException
	 */
	@Override
	public ServerMappingResult addHardwareMapping(Connection destiny) throws CSMException {
		// Declares CSMException rather than CSMClientException, following the interface signature.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "addHardwareMapping", new CommandParameter(Connection.class, destiny));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Updates the communication information of one storage system.
	 * @param destiny {@link Connection} object that defines how to connect to the storage system
	 * @return a result object that contains information about the result of the command
	 * @throws CSMException 
	 */
	@Override
	public ServerMappingResult updateHardwareMapping(Connection destiny) throws CSMException {
		// Sends the same parameter type as addHardwareMapping, and only the command name differs.
		CommandParcel cmd = new CommandParcel(THE_CLASS, "updateHardwareMapping", new CommandParameter(Connection.class, destiny));
		return (ServerMappingResult) rmconn.syncCmd(cmd);
	}
	

}
