package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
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
 * Abstract base for hardware manager clients; subclasses supply the server interface that every
 * parcel in this class is addressed to.
 */
abstract class HardwareMgrImpl implements IHwEvents, IHwMgr {

	private final CSMJavaClient rmconn;
	/**
	 * Set once by the subclass constructor; method names below must exist on that interface.
	 */
	protected final Class<?> THE_CLASS;

	/**
	 * Constructor to pass in major dependencies.
	 * @param rmconn All commands for this should run over a single connection.
	 * @param theClass The interface whose methods are invoked on the server.
	 */
	public HardwareMgrImpl(CSMJavaClient rmconn, Class<?> theClass) {
		// A single connection carries both the commands and the listener registrations.
		this.rmconn = rmconn;
		this.THE_CLASS = theClass;
	}

  /**
   * Adds a DeviceStatusListener to the client. Events of type DeviceBoxBulkEvent are fired.
   *
   * @param newListener The new DeviceStatusListener.
   */
	@Override
  public final void addDeviceStatusListener(DeviceStatusListener newListener) throws CSMClientException {
    // Registration is local to the client connection, keyed by DeviceBoxBulkEvent, with null for
    // the second argument.
    rmconn.addListener(DeviceBoxBulkEvent.class, null, newListener);
  }

  /**
   * Removes a DeviceStatusListener from the client. Events of type DeviceBoxBulkEvent are fired.
   *
   * @param existingListener The existing DeviceStatusListener.
   */
	@Override
  public final void removeDeviceStatusListener(DeviceStatusListener existingListener) throws CSMClientException {
    rmconn.removeListener(DeviceBoxBulkEvent.class, null, existingListener);
  }

  /**
   * Adds an ElementStatusListener to the client. Events of type ElementBulkEvent are fired.
   *
   * @param newListener The new ElementStatusListener.
   */
	@Override
  public final void addElementStatusListener(ElementStatusListener newListener) throws CSMClientException {
    rmconn.addListener(ElementBulkEvent.class, null, newListener);
  }

  /**
   * Removes an ElementStatusListener from the client. Events of type ElementBulkEvent are fired.
   *
   * @param existingListener The existing ElementStatusListener.
   */
	@Override
  public final void removeElementStatusListener(ElementStatusListener existingListener) throws CSMClientException {
		// Removal needs the same event type and null argument used when adding, or the listener
		// stays registered.
		rmconn.removeListener(ElementBulkEvent.class, null, existingListener);
  }

	@Override
  public final void addElementCatalogPopulationListener(ElementCatalogPopulationListener newListener) throws CSMClientException {
    rmconn.addListener(ElementCatalogPopulationEvent.class, null, newListener);
  }

	@Override
  public final void removeElementCatalogPopulationListener(ElementCatalogPopulationListener existingListener) throws CSMClientException {
    rmconn.removeListener(ElementCatalogPopulationEvent.class, null, existingListener);
  }

	@Override
  public final ServerMappingResult refreshHardwareConfig(String serverLocation) throws CSMClientException {
    // Both this and the synchronous variant return a ServerMappingResult; which one waits for
    // completion is decided on the server by method name.
    CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshHardwareConfig", new CommandParameter(String.class, serverLocation));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }
  
	@Override
  public final ServerMappingResult refreshHardwareConfigSynchronous(String serverLocation)
	    throws CSMClientException {
    CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshHardwareConfigSynchronous", new CommandParameter(String.class, serverLocation));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }

  @Override
  public ServerMappingResult refreshStorageSystemConfig(String boxName) throws CSMClientException{
    CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshStorageSystemConfig", new CommandParameter(String.class, boxName));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }

  @Override
  public ServerMappingResult refreshStorageSystemConfigSynchronous(String boxName) throws CSMClientException {
    CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshStorageSystemConfigSynchronous", new CommandParameter(String.class, boxName));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }

	@Override
  public final ServerMappingResult refreshStorageSystemConfigSynchronous(StorageSystem storageSystem)
	    throws CSMClientException {
    // The parameter is declared as StorageSystem, so this resolves to the StorageSystem server
    // method rather than the String overload above.
    CommandParcel cmd = new CommandParcel(THE_CLASS, "refreshStorageSystemConfigSynchronous", new CommandParameter(StorageSystem.class, storageSystem));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }
  
  @Override
  public ServerMappingResult removeStorageSystem(String boxName) throws CSMClientException{
    // The storage system is identified by box name only.
    CommandParcel cmd = new CommandParcel(THE_CLASS, "removeStorageSystem", new CommandParameter(String.class, boxName));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }

  @Override
  public ServerMappingResult updateSiteLocationForStorageSystem(String boxName, String siteLocation)
      throws CSMClientException {
    // Order matters: box name first, then the new site location.
    CommandParcel cmd = new CommandParcel(THE_CLASS, "updateSiteLocationForStorageSystem", new CommandParameter(String.class, boxName),
        new CommandParameter(String.class, siteLocation));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }

  @Override
  public ServerMappingResult addHardwareMapping(Connection deviceConnection) throws CSMException {
    // The parameter is declared as Connection, not the runtime subclass, so the server resolves
    // the Connection signature.
    CommandParcel cmd = new CommandParcel(THE_CLASS, "addHardwareMapping", new CommandParameter(Connection.class, deviceConnection));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }

  @Override
  public ServerMappingResult updateHardwareMapping(Connection deviceConnection) throws CSMException {
    CommandParcel cmd = new CommandParcel(THE_CLASS, "updateHardwareMapping", new CommandParameter(Connection.class, deviceConnection));
    return (ServerMappingResult) rmconn.syncCmd(cmd);
  }
}
