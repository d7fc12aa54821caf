package com.ibm.csm.common.hw.events;

/**
 * The DeviceBoxBulkEvent class extends BaseBulkEvent. It contains the device
 * specific information associated with a device.
 *
 */
public final class DeviceBoxBulkEvent extends BaseBulkEvent
{
	private static final long serialVersionUID = 11575647675650001L;

	/**
	 * Class constructor
	 * 
	 * @param in_deviceEvents
	 *            The collection of DeviceEvents for the bulk notification
	 */
	public DeviceBoxBulkEvent( DeviceBoxEvent[] in_deviceEvents )
	{
		super( in_deviceEvents );
	}

	/**
	 * Retrieves all events in this bulk event.
	 * 
	 * @return all events for this bulk event
	 */
	public final DeviceBoxEvent[] getDeviceEvents()
	{
		// This cast is valid because the constructor accepts only DeviceBoxEvent[].
		return (DeviceBoxEvent[]) getEvents();
	}
}
