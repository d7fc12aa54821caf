/*
 * Finds the storage device that owns a volume id and outputs the volumes of that volume's logical
 * subsystem as XML, or an empty string when no such device is known; any exception is recorded on
 * the task.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.util.ElementIdUtils;

public class QueryVolumeCommand extends Query
{
	private String mVolumeId = "";

	public QueryVolumeCommand(String volumeId)
	{
		mVolumeId = volumeId;
	}

	public void doWork()
	{
		try
		{
			String subsystemId = ElementIdUtils.getSubsystemIdFromVolumeId(mVolumeId);
			String deviceId = ElementIdUtils.getDeviceId(mVolumeId);

			StorageDevice storageDevice = csmSystem.getStorageDevice(deviceId);

			if (storageDevice != null)
			{
				setOutput(storageDevice.getVolumesInLogicalSubsystemAsXML(subsystemId));
			}
			else
			{
				setOutput("");
			}

		}
		catch (Exception e)
		{
			addException(e);
		}
	}
}
