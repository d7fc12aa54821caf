/*
 * Client-side proxy for the XIV hardware manager. Each forwarded call packs a method name and its
 * typed arguments into a CommandParcel and runs it synchronously over the CSMClient connection,
 * casting the reply to the interface's result type. The constructor hands the connection to
 * HardwareMgrImpl and also keeps it for these calls. Three interface methods throw
 * UnsupportedOperationException instead of forwarding.
 */
package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.xiv.XIVQueryTimeResult;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.StorageSystem;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XIVClientMgrImpl extends HardwareMgrImpl implements
		XIVMgrInterface 
{
	/**
	 * Connection every parcel here is sent over; set once in the constructor.
	 */
	private final CSMClient rmconn;

	public XIVClientMgrImpl(CSMClient rmconn)
	{
		super(rmconn, XIVMgrInterface.class);
		this.rmconn = rmconn;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<StorageSystem> getStorageSystems()
			throws CSMClientException 
	{
		CommandParcel parcel = new CommandParcel(XIVMgrInterface.class,
				"getStorageSystems");
		// ArrayList.class tells syncCmdNoException what type the reply takes, and the unchecked
		// cast then treats it as a collection of storage systems.
		return (Collection<StorageSystem>) this.rmconn.syncCmdNoException(
				ArrayList.class, parcel);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<StorageSystem> getStorageSystemsWithRemoteInfo()
			throws CSMClientException 
	{
		CommandParcel parcel = new CommandParcel(XIVMgrInterface.class,
				"getStorageSystemsWithRemoteInfo");
		return (Collection<StorageSystem>) this.rmconn.syncCmdNoException(
				ArrayList.class, parcel);
	}

	@Override
	public void removeStorageSystem(StorageSystem storageSystem)
			throws CSMException 
	{
		// Each CommandParameter pairs a value with its declared class; the syncCmd result is
		// dropped since nothing is returned.
		CommandParcel parcel = new CommandParcel(XIVMgrInterface.class,
				"removeStorageSystem", new CommandParameter<StorageSystem>(
						StorageSystem.class, storageSystem));
		this.rmconn.syncCmd(parcel);
	}

	@Override
	@Deprecated
	public ServerMappingResult addHardwareMapping(String alias, String label,
			String defaultUsername) throws CSMClientException 
	{
		// Both overloads send the name addHardwareMapping, so only the count, order and classes of
		// the parameters tell the parcels apart.
		CommandParcel parcel = new CommandParcel(XIVMgrInterface.class,
				"addHardwareMapping", new CommandParameter<String>(
						String.class, alias), new CommandParameter<String>(
						String.class, label), new CommandParameter<String>(
						String.class, defaultUsername));
		return (ServerMappingResult) this.rmconn.syncCmd(parcel);
	}

	@Override
	@Deprecated
	public ServerMappingResult addHardwareMapping(String alias,
			String defaultUsername, InetSocketAddress contactPoint)
			throws CSMClientException 
	{
		// The third parameter is declared as InetSocketAddress, unlike the three-string overload
		// above.
		CommandParcel parcel = new CommandParcel(
				XIVMgrInterface.class, "addHardwareMapping",
				new CommandParameter<String>(String.class, alias),
				new CommandParameter<String>(String.class, defaultUsername),
				new CommandParameter<InetSocketAddress>(
						InetSocketAddress.class, contactPoint));
		return (ServerMappingResult) this.rmconn.syncCmd(parcel);
	}

	@Override
	public ServerMappingResult removeHardwareMapping(String aliasOrLabel)
			throws CSMException 
	{
		CommandParcel parcel = new CommandParcel(
				XIVMgrInterface.class, "removeHardwareMapping",
				new CommandParameter<String>(String.class, aliasOrLabel));
		return (ServerMappingResult) this.rmconn.syncCmd(parcel);
	}

	@Override
	@Deprecated
	public ServerMappingResult addHardwareMapping(String[] args) throws CSMException 
	{
		// The array form is never forwarded; the message points callers to another overload.
		throw new UnsupportedOperationException(
				"Use addHardwareMapping(Connection) method instead.");
	}

	@Override
	@Deprecated
	public ServerMappingResult updateHardwareMapping(String[] args)
			throws CSMException 
	{
		throw new UnsupportedOperationException(
				"Use updateHardwareMapping(Connection) method instead.");
	}

	@Override
	public GenericPathStateResult queryAllGenericPaths() throws CSMException 
	{
		throw new UnsupportedOperationException("Not yet implemented.");
	}

	@Override
	public XIVQueryTimeResult queryTime(String alias) throws CSMException 
	{
		CommandParcel parcel = new CommandParcel(XIVMgrInterface.class,
				"queryTime", 
				new CommandParameter<String>(String.class, alias));
		return (XIVQueryTimeResult) this.rmconn.syncCmd(parcel);
	}
	
	@Override
	public CmdResult updateVolumeInformation(List<String> systemName) throws CSMClientException 
	{
		// Addressed with the inherited THE_CLASS, and the list is declared with the raw List
		// class; the CmdResult is returned without a cast.
		CommandParcel parcel = new CommandParcel(THE_CLASS,
				"updateVolumeInformation", 
				new CommandParameter<List>(List.class, systemName));
		return this.rmconn.syncCmd(parcel);		
	}	

}
