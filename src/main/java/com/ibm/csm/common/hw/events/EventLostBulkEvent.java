package com.ibm.csm.common.hw.events;

/**
 * Bulk notification that events from a device were lost.
 */
public class EventLostBulkEvent extends BaseBulkEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param events the lost-event notifications of this bulk notification
	 */
	public EventLostBulkEvent( EventLostEvent[] events )
	{
		super( events );
	}

	/**
	 * @return all lost-event notifications of this bulk event
	 */
	public EventLostEvent[] getEventLostEvents()
	{
		// The cast needs the stored array's runtime type to be EventLostEvent[], which the
		// constructor supplies.
		return (EventLostEvent[]) getEvents();
	}
}
