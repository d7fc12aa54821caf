package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.communication.CSMEvent;

/**
 * <code>BaseBulkEvent</code> is the abstract supertype for all bulk event objects.
 * This functionality allows a group of events to be processed in the normal 
 * manner of <code>BaseEvent</code> subclasses.
 * 
 */
public abstract class BaseBulkEvent extends CSMEvent {

	/**
	 * The <code>serialVersionUID</code> long value to allow serialization.
	 */
	private static final long serialVersionUID = 11536735675660001L;

	/**
	 * The array of events held within this subclass instance.
	 */
	private final BaseEvent[] events;
	
	/**
	 * The default constructor for the subclasses.
	 * @param events the array of events to pass like events together in a group
	 */
	public BaseBulkEvent(BaseEvent[] events) {
		// The array is kept by reference, so later changes by the caller show in this event. A
		// null array is allowed and counts as zero events.
		this.events = events;
	}
	
	/**
	 * Protected method to return the array of
	 * events for this instance. This method is final to 
	 * prevent any future override of this method.
	 * @return the array of events for this instance
	 */
	protected final BaseEvent[] getEvents() {
		return this.events;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {		
		// default variables
		int eventCount = 0;
		
		// determine if there are events to process
		if (this.events != null) {
			// eventCount stays 0 when the array is null, so toString() prints "number=0" and no
			// entries.
			eventCount = this.events.length;
		}
		
		// build the string identifying the class, number of events, and each event string
		StringBuffer toStringBuffer = new StringBuffer()
			.append(getClass().getName())
			.append("; number=").append(eventCount).append("\n");
		// Example output for two events: the class name, then "; number=2", then lines "[0] ..."
		// and "[1] ...".
		for (int i = 0; i < eventCount; i++) {
			// Null slots print as "NULL EVENT" rather than throwing.
			String eventString = "NULL EVENT";
			if (this.events[i] != null) {
				eventString = this.events[i].toString();
			}
			toStringBuffer.append("[").append(i).append("] ").append(eventString).append("\n");
		}
		// return string
		return toStringBuffer.toString();
	}
}
