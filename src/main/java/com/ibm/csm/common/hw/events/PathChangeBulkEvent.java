package com.ibm.csm.common.hw.events;

/**
 * The PathChangeBulkEvent class extends BaseBulkEvent. It contains the path
 * specific information associated with a device.
 *
 */
public final class PathChangeBulkEvent extends BaseBulkEvent
{
	private static final long serialVersionUID = 113874875873450001L;

	/**
	 * Class constructor
	 * 
	 * @param in_pathChangeEvents
	 *            The collection of PathEvents for the bulk notification
	 */
	public PathChangeBulkEvent( PathChangeEvent[] in_pathChangeEvents )
	{
		super( in_pathChangeEvents );
	}

	/**
	 * Retrieves all events in this bulk event.
	 * 
	 * @return all events for this bulk event
	 */
	public final PathChangeEvent[] getPathChangeEvents()
	{
		// This cast is valid because the constructor accepts only PathChangeEvent[].
		return (PathChangeEvent[]) getEvents();
	}

}
