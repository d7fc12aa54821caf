package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;

/**
 *
 *  A bulk event for HA overview events.  This allows multiple, related HAOverviewEvent
 *  to be passed around the system as just one object.  All of the CSMEvents contained
 *  by a single bulk event must have the same type associated with them. This is checked
 *  for on the construction of the bulk event.
 *
 */
public final class HAOverviewBulkEvent extends CSMBulkEvent {

	private static final long serialVersionUID = 13131313L;

	/**
	 * Creates a HAOverviewBulkEvent.
	 *
	 * @param bulkEvents   The HAOverview events to added to the bulk event.
	 */
	public HAOverviewBulkEvent(CSMEvent [] bulkEvents) {
		super(bulkEvents);
	}

	/**
	 * Gets the HAOverview events contained within this bulk event.
	 *
	 * @return HaOverviewEvent[] The HA overview events contained within this event.
	 */
	public final HaOverviewEvent [] getHAOverviewEvents() {
		// The constructor accepts any CSMEvent[], so the events are copied into a new
		// HaOverviewEvent[] rather than casting the array held by the base class.
		Object [] events = getEvents();
		if (events == null) {
			return null;
		}
		HaOverviewEvent [] haEvents = new HaOverviewEvent[events.length];
		for (int i = 0; i < events.length; i++) {
			haEvents[i] = ( HaOverviewEvent ) events[i];
		}
		return haEvents;
	}
}
