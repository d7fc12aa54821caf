/*
 * Removes a storage device from the server and, when the server reports success, from the local
 * system model and the GUI cache. The device type picks the manager: ESS devices and HMC servers
 * go through the ESS manager, and SVC devices go through the SVC manager. After a successful
 * removal, cache entries for the device's box, or for every ESS box behind an HMC, are purged. An
 * SVC hardware discovery task is then queued with 100 as its timeout argument.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.hw.HMCESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCServer;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.CacheManager;

public class RemoveStorageDeviceCommand
		extends Command
{

	private StorageDevice device = null;

	
	/**
	 * Constructs a RemoveStorageDeviceCommand instance to 
	 * remove the specified storage device. The StorageDevice
	 * should be an instance of ESSStorageDevice, 
	 * SVCStorageDevice, or HMCServer.
	 *
	 * @param device The storage device to remove
	 */
	public RemoveStorageDeviceCommand(StorageDevice device)
	{
		this.device = device;
	}

	
	/**
	 * Performs the remove work
	 */
	public void doWork()
	{
		logger.entry("doWork");

		ServerMappingResult subResult = null;

		try
		{
			// Any other StorageDevice type leaves subResult null, so no server call is made and no
			// result is recorded.
			if ((device instanceof com.ibm.storage.csm.gui.hw.ESSStorageDevice))
			{
				subResult = getClient().getESSMgr().removeHardwareMapping(device.getServerKey());

			}
			else if ((device instanceof com.ibm.storage.csm.gui.hw.SVCStorageDevice))
			{
				subResult = getClient().getSVCMgr().removeHardwareMapping(device.getServerKey());

			}
			else if ((device instanceof HMCServer))
			{
				subResult = getClient().getESSMgr().removeHardwareMapping(device.getServerKey());

			}
			else
			{
				logger.debug("doWork", "Don't know what kind of command to issue");
			}

			// Local removal runs only on an INFO result; a warning or error result is still added
			// at the end so the caller sees why the device stayed.
			if ((subResult != null) && (subResult.getResultType() == CmdResult.INFO_RESULT))
			{
				logger.info("doWork", "Removal of device from server suceeded for " + device.getDeviceName());

				csmSystem.removeStorageDevice_Internal(device);

				if (!(device instanceof HMCServer))
				{
					// The pattern matches any cache key that contains the box name anywhere in it.
					CacheManager.removeAll(".*(" + ElementIdUtils.getBoxName(device.getElementID()) + ").*");
				}
				else
				{
					HMCESSStorageDevice[] devices = ((HMCServer) device).getESSStorageDevices();
					for (int i = 0; i < devices.length; i++)
					{
						logger.info("doWork", "Removing device behind HMC from cache: " + devices[i].getDeviceName());
						CacheManager.removeAll(".*(" + ElementIdUtils.getBoxName(devices[i].getElementID()) + ").*");
					}

				}

				TaskManager tm = CSMSystem.getTaskManager();
				tm.addThreadToPool(new SVCHardwareDiscoveryCommand(100L));
			}
		}
		catch (CSMException e)
		{
			addException(e);
		}

		if (subResult != null) addResult(subResult);
	}

}
