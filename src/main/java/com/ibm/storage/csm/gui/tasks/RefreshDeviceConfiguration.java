/*
 * Asks the server to refresh the hardware configuration for a location, choosing the manager by
 * device type. A type of "HMC" goes straight to the ESS manager. Otherwise the device found by
 * cluster addresses picks the SVC or ESS manager, and for an HMCServer its server key is sent
 * instead. When no call is made the result stays null and is still added; a CSMException is
 * recorded on the task.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCServer;
import com.ibm.storage.csm.gui.hw.SVCStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;

public class RefreshDeviceConfiguration extends Command
{
	private String location = "";
	private String deviceType = null;

	public RefreshDeviceConfiguration(String station, String deviceType)
	{
		this.location = station;
		this.deviceType = deviceType;
	}

	public void doWork()
	{
		logger.entry("doWork - location = " + location);
		try
		{
			ServerMappingResult result = null;
			// The comparison ignores case, so "hmc" also takes this path and skips the device
			// lookup.
			if (deviceType != null && deviceType.equalsIgnoreCase("HMC"))
			{
				logger.debug("doWork", "Refreshing hardware for location: " + location);
				result = getClient().getESSMgr().refreshHardwareConfig(location);
			}
			else
			{
				StorageDevice device = csmSystem.getLocalCSMServer().getStorageDeviceByClusterAddresses(location);
				if (device == null)
				{
					// No refresh call is made when no device matches, so a null result is added.
					logger.debug("doWork", "null device - sending blindly against ess hwl.");
				}
				else
				{
					if (device instanceof SVCStorageDevice)
					{
						logger.debug("doWork", "Refreshing hardware for SVC location: " + location);
						result = getClient().getSVCMgr().refreshHardwareConfig(location);
					}
					else if (device instanceof ESSStorageDevice)
					{
						logger.debug("doWork", "Refreshing hardware for location: " + location);
						// The ESS refresh gets the location with every ";" replaced by ":", e.g.
						// "a;b" becomes "a:b"; the SVC refresh gets it unchanged.
						String fixedLocation = location.replaceAll(";", ":");
						result = getClient().getESSMgr().refreshHardwareConfig(fixedLocation);
					}
					else if (device instanceof HMCServer)
					{
						logger.debug("doWork", "Refreshing hardware for location: " + location);
						// For an HMC server the device's server key is sent rather than the
						// location string.
						result = getClient().getESSMgr().refreshHardwareConfig(device.getServerKey());
					}
				}
			}
			addResult(result);
		}
		catch (CSMException e)
		{
			logger.error("doWork - location = " + location,
					"Error occurred while refreshing the hardware configuration.", e);
			addException(e);
		}
		logger.exit("doWork - location = " + location);
	}
}
