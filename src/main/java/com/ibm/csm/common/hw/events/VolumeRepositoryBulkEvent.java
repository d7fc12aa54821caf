package com.ibm.csm.common.hw.events;

/**
 * The VolumeRepositoryBulkEvent class extends BaseBulkEvent. It contains the
 * collection of Volume Repository events.
 *
 */
public final class VolumeRepositoryBulkEvent extends BaseBulkEvent
{
	private static final long serialVersionUID = 1790925887741626001L;

	/**
	 * Class constructor
	 * 
	 * @param in_repositoryEvents
	 *            The collection of VolumeRepositoryEvents for the bulk
	 *            notification
	 */
	public VolumeRepositoryBulkEvent( VolumeRepositoryEvent[] in_repositoryEvents )
	{
		super( in_repositoryEvents );
	}

	/**
	 * Retrieves all events in this bulk event.
	 * 
	 * @return all events for this bulk event
	 */
	public final VolumeRepositoryEvent[] getVolumeRepositoryEvents()
	{
		// This cast is valid because the constructor accepts only VolumeRepositoryEvent[].
		return (VolumeRepositoryEvent[]) getEvents();
	}

}
