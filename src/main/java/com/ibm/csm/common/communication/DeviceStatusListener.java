package com.ibm.csm.common.communication;

import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;

/**
 * Receives the DeviceBoxBulkEvents the server sends.
 */
public interface DeviceStatusListener extends CSMListener
{
	/**
	 * Called with a bulk event holding the device status changes.
	 */
	public void deviceStatusChange( DeviceBoxBulkEvent event );
}
