package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.xiv.XIVQueryTimeResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.StorageSystem;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.List;

/**
 * Handles all communication related to the XIV family of storage systems.
 */
public interface XIVMgrInterface extends IHwMgr {

	public Collection<StorageSystem> getStorageSystems() throws CSMException;

	/**
	 * Like getStorageSystems, but each system also carries its remote information.
	 */
	public Collection<StorageSystem> getStorageSystemsWithRemoteInfo() throws CSMException;

	public void removeStorageSystem(StorageSystem storageSystem) throws CSMException;

	@Deprecated
	public ServerMappingResult addHardwareMapping(String alias, String label, String defaultUsername) throws CSMException;

	/**
	 * Same mapping as above, but the system is reached at an explicit contact point instead of a
	 * label.
	 */
	@Deprecated
	public ServerMappingResult addHardwareMapping(String alias, String defaultUsername, InetSocketAddress contactPoint) throws CSMException;

	/**
	 * Queries the time of the storage system with the given alias.
	 */
	public XIVQueryTimeResult queryTime(String alias) throws CSMException;

	/**
	 * Refreshes the volume information of the named systems only.
	 */
	public CmdResult updateVolumeInformation(List<String> systemNames) throws CSMException;
}
