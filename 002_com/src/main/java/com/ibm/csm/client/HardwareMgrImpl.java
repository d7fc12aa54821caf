/*
 * Abstract base for hardware managers that forwards each call to the Resource Manager through one
 * shared CSMClient. Listener methods register or unregister the given listener under a fixed event
 * class with a null second argument, so an add and its matching remove must pass the same event
 * class. Command methods pack a command-name string and typed parameters into a CommandParcel
 * whose source is THE_CLASS, send it with syncCmd and cast the reply to ServerMappingResult. A
 * subclass fixes THE_CLASS through the constructor, so every parcel from one instance names the
 * same interface.
 */
package com.ibm.csm.client;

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

/**
 * This class represents a hardware manager used for interacting with the
 * Resource Manager.
 */
abstract class HardwareMgrImpl implements IHwEvents, IHwMgr
{
	/**
	 * Client connection to the Resource Manager. All commands and listeners use
	 * this connection.
	 */
	private final CSMClient rmconn;
	/**
	 * Cached copy of the interface to implement. Specifies the source name when
	 * sending command parcels to the RM.
	 */
	protected final Class<?> THE_CLASS;

	/**
	 * Constructor. Keeps references to the CSMClient and THE_CLASS.
	 * 
	 * @param rmconn Connection to the RM that commands and listeners use.
	 * @param theClass Interface class type. Used to specify a source name for
	 * any command parcels sent to the RM.
	 */
	public HardwareMgrImpl(CSMClient rmconn, Class<?> theClass)
	{
		// Neither argument is checked; a null connection only fails, with NullPointerException, on
		// the first listener or command call.
		this.rmconn = rmconn;
		// THE_CLASS is protected so subclasses can build parcels with the same source as the
		// methods here.
		THE_CLASS = theClass;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#addDeviceStatusListener(com.ibm.csm.common.communication.DeviceStatusListener)
	 */
	public final void addDeviceStatusListener(DeviceStatusListener l) throws CSMClientException
	{
		// Device status listeners are keyed by DeviceBoxBulkEvent; removeDeviceStatusListener
		// passes the same class and null argument so it can match this registration.
		rmconn.addListener(DeviceBoxBulkEvent.class, null, l);
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#removeDeviceStatusListener(com.ibm.csm.common.communication.DeviceStatusListener)
	 */
	public final void removeDeviceStatusListener(DeviceStatusListener l) throws CSMClientException
	{
		rmconn.removeListener(DeviceBoxBulkEvent.class, null, l);
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#addElementStatusListener(com.ibm.csm.common.communication.ElementStatusListener)
	 */
	public final void addElementStatusListener(ElementStatusListener l) throws CSMClientException
	{
		// Element status listeners are keyed by ElementBulkEvent, kept apart from the device
		// status events above.
		rmconn.addListener(ElementBulkEvent.class, null, l);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#removeElementStatusListener(com.ibm.csm.common.communication.ElementStatusListener)
	 */
	public final void removeElementStatusListener(ElementStatusListener l) throws CSMClientException
	{
		rmconn.removeListener(ElementBulkEvent.class, null, l);
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#addElementCatalogPopulationListener(com.ibm.csm.common.communication.ElementCatalogPopulationListener)
	 */
	public final void addElementCatalogPopulationListener(ElementCatalogPopulationListener l)
            throws CSMClientException
	{
        // Catalog-population listeners are keyed by ElementCatalogPopulationEvent, and the remove
        // method below mirrors this call.
        rmconn.addListener(ElementCatalogPopulationEvent.class, null, l);
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#removeElementCatalogPopulationListener(com.ibm.csm.common.communication.ElementCatalogPopulationListener)
	 */
	public final void removeElementCatalogPopulationListener(ElementCatalogPopulationListener l)
            throws CSMClientException
	{
        rmconn.removeListener(ElementCatalogPopulationEvent.class, null, l);
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#refreshHardwareConfig(java.lang.String)
	 */
	public final ServerMappingResult refreshHardwareConfig(String server)
            throws CSMClientException
	{
        // The parameter declares String.class explicitly, so its type stays fixed even when server
        // is null; the command name and the parameter list together make up the request.
        CommandParcel cp = new CommandParcel(THE_CLASS, "refreshHardwareConfig",
                new CommandParameter(String.class, server));
		// The cast assumes the reply is a ServerMappingResult; a reply of any other type throws
		// ClassCastException here, not in the caller.
		return (ServerMappingResult)rmconn.syncCmd(cp);
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.hw.IHwEvents#refreshHardwareConfigSynchronous(java.lang.String)
	 */
	public final ServerMappingResult refreshHardwareConfigSynchronous(String server)
            throws CSMClientException
	{
		// Same parcel layout as refreshHardwareConfig, differing only in the command name sent.
		CommandParcel cp = new CommandParcel(THE_CLASS,
            "refreshHardwareConfigSynchronous", new CommandParameter(String.class, server));
		return (ServerMappingResult) rmconn.syncCmd(cp);
	}

    /**
     * This method and the storage-system methods below, except the StorageSystem overload, are not
     * final, so subclasses may override them.
     */
    public ServerMappingResult refreshStorageSystemConfig(String stgSysId)
            throws CSMClientException
    {
        CommandParcel cp = new CommandParcel(THE_CLASS, "refreshStorageSystemConfig",
                new CommandParameter(String.class, stgSysId));
        return (ServerMappingResult) rmconn.syncCmd(cp);
    }

    public ServerMappingResult refreshStorageSystemConfigSynchronous(String stgSysId)
            throws CSMClientException
    {
        CommandParcel cp = new CommandParcel(THE_CLASS,
                "refreshStorageSystemConfigSynchronous",
                new CommandParameter(String.class, stgSysId));
        return (ServerMappingResult) rmconn.syncCmd(cp);
    }

    /**
     * This overload sends the same command name as the String version above; only the declared
     * parameter type, StorageSystem.class instead of String.class, tells the two requests apart.
     */
    public final ServerMappingResult refreshStorageSystemConfigSynchronous(StorageSystem storageSystem)
            throws CSMClientException
    {
        CommandParcel cp = new CommandParcel(THE_CLASS,
                "refreshStorageSystemConfigSynchronous",
                new CommandParameter(StorageSystem.class, storageSystem));
        return (ServerMappingResult) rmconn.syncCmd(cp);
    }

    public ServerMappingResult removeStorageSystem(String stgSysId)
            throws CSMClientException
    {
        CommandParcel cp = new CommandParcel(THE_CLASS, "removeStorageSystem",
                new CommandParameter(String.class, stgSysId));
        return (ServerMappingResult) rmconn.syncCmd(cp);
    }

    /**
     * Parameters are packed in call order, storage system id first and site id second, and the
     * parcel carries them in that order.
     */
    public ServerMappingResult updateSiteLocationForStorageSystem(
            String stgSysId, String siteId)
            throws CSMClientException
    {
        CommandParcel cp = new CommandParcel(THE_CLASS,
                "updateSiteLocationForStorageSystem",
                new CommandParameter(String.class, stgSysId),
                new CommandParameter(String.class, siteId));
        return (ServerMappingResult) rmconn.syncCmd(cp);
    }
}
