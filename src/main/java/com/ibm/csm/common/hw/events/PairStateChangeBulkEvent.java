package com.ibm.csm.common.hw.events;

/**
 * The PairStateChangeBulkEvent class extends BaseBulkEvent. It contains the
 * Relationship specific information associated with a device.
 *
 */
public final class PairStateChangeBulkEvent extends BaseBulkEvent
{
	private static final long serialVersionUID = 115789767567450001L;

	/**
	 * Class constructor
	 * 
	 * @param in_pairEvents
	 *            The collection of PairStateChangeEvents for the bulk
	 *            notification
	 */
	public PairStateChangeBulkEvent( PairStateChangeEvent[] in_pairEvents )
	{
		super( in_pairEvents );
	}

	/**
	 * Retrieves all events in this bulk event.
	 * 
	 * @return all events for this bulk event
	 */
	public final PairStateChangeEvent[] getPairEvents()
	{
		// This cast is valid because the constructor accepts only PairStateChangeEvent[].
		return (PairStateChangeEvent[]) getEvents();
	}
}
