package com.ibm.csm.server.hw.xiv;

import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.xiv.XIVQueryTimeResult;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.permission.HardwareMappingPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.conn.Connection;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The manager of the grid storage systems. The server has no hardware layer for them, so it
 * knows none: queries answer with no systems, and a system cannot be added (IWNH1215E names
 * the failed request), as when the device cannot be reached.
 */
public class XIVManager implements XIVMgrInterface {

	/**
	 * String.valueOf turns a null alias into the text "null", so the message always has an insert.
	 */
	private static ServerMappingResult notManaged(String what) {
		return new ServerMappingResult("IWNH1215E", new String[] {String.valueOf(what)});
	}

	private static ServerMappingResult unknown(String name) {
		return new ServerMappingResult("IWNH1200E", new String[] {String.valueOf(name)});
	}

	/**
	 * No grid systems are known, so every query answers with a new empty list.
	 */
	public Collection<StorageSystem> getStorageSystems() {
		return new ArrayList<StorageSystem>();
	}

	public Collection<StorageSystem> getStorageSystemsWithRemoteInfo() {
		return new ArrayList<StorageSystem>();
	}

	/**
	 * The permission check still runs, so a caller without hardware mapping rights fails here even
	 * though nothing is removed.
	 */
	public void removeStorageSystem(StorageSystem storageSystem) {
		CSMAccessController.checkPermission(new HardwareMappingPermission());
	}

	/**
	 * Every add checks the permission first, so a caller without it gets the access failure rather
	 * than IWNH1215E.
	 */
	public ServerMappingResult addHardwareMapping(String alias, String label, String defaultUsername) {
		CSMAccessController.checkPermission(new HardwareMappingPermission());
		return notManaged(alias);
	}

	public ServerMappingResult addHardwareMapping(String alias, String defaultUsername, InetSocketAddress contactPoint) {
		CSMAccessController.checkPermission(new HardwareMappingPermission());
		return notManaged(alias);
	}

	public XIVQueryTimeResult queryTime(String alias) {
		return new XIVQueryTimeResult("IWNH1200E", new String[] {String.valueOf(alias)});
	}

	public CmdResult updateVolumeInformation(List<String> systemNames) {
		return new CmdResult("IWNH1200E", String.valueOf(systemNames));
	}

	public GenericPathStateResult queryAllGenericPaths() {
		return new GenericPathStateResult();
	}

	/**
	 * A null or empty argument array gives a null alias, which the message shows as "null".
	 */
	public ServerMappingResult addHardwareMapping(String[] args) {
		CSMAccessController.checkPermission(new HardwareMappingPermission());
		return notManaged(args == null || args.length == 0 ? null : args[0]);
	}

	/**
	 * Updates, removals and refreshes check no permission; they all answer IWNH1200E for the given
	 * name.
	 */
	public ServerMappingResult updateHardwareMapping(String[] args) {
		return unknown(args == null || args.length == 0 ? null : args[0]);
	}

	public ServerMappingResult removeHardwareMapping(String name) {
		return unknown(name);
	}

	public ServerMappingResult refreshHardwareConfig(String hardwareId) {
		return unknown(hardwareId);
	}

	public ServerMappingResult refreshHardwareConfigSynchronous(String hardwareId) {
		return unknown(hardwareId);
	}

	public ServerMappingResult refreshStorageSystemConfig(String name) {
		return unknown(name);
	}

	public ServerMappingResult refreshStorageSystemConfigSynchronous(String name) {
		return unknown(name);
	}

	/**
	 * The storage system must not be null, since its name is read.
	 */
	public ServerMappingResult refreshStorageSystemConfigSynchronous(StorageSystem storageSystem) {
		return unknown(storageSystem.getName());
	}

	public ServerMappingResult removeStorageSystem(String name) {
		return unknown(name);
	}

	public ServerMappingResult updateSiteLocationForStorageSystem(String name, String siteLocation) {
		return unknown(name);
	}

	/**
	 * The connection must not be null; its identifier is what the message names.
	 */
	public ServerMappingResult addHardwareMapping(Connection connection) {
		CSMAccessController.checkPermission(new HardwareMappingPermission());
		return notManaged(connection.getIdentifier());
	}

	public ServerMappingResult updateHardwareMapping(Connection connection) {
		return unknown(connection.getIdentifier());
	}

	/**
	 * No listeners are kept, because no device or element ever reports a status here.
	 */
	public void addDeviceStatusListener(DeviceStatusListener listener) {
	}

	public void removeDeviceStatusListener(DeviceStatusListener listener) {
	}

	public void addElementStatusListener(ElementStatusListener listener) {
	}

	public void removeElementStatusListener(ElementStatusListener listener) {
	}
}
