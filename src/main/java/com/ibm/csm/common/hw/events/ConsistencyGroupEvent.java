package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.hw.base.ConsistencyGroup;

/**
 * <code>ConsistencyGroupEvent</code> is the class to hold consistency group events. The event 
 * is specific to the event type and a single <code>ConsistencyGroup</code>.
 * 
 */
public class ConsistencyGroupEvent extends BaseEvent {
	
	/**
	 * The <code>serialVersionUID</code> long value to allow serialization
	 */
	private static final long serialVersionUID = 112113518680001L;

	/**
	 * The stored value to hold the consistency group associated with this event.
	 */
	private ConsistencyGroup consistencyGroup = null;
	
	/**
	 * The default constructor for consistency group events. The stored
	 * event type is set to <code>BaseEvent.EVENT_TYPE_UNKNOWN</code>.
	 * @param cgroup the consistency group associated with this event
	 */
	public ConsistencyGroupEvent(ConsistencyGroup cgroup) {
		// A group event built here has type -1, so isEventType checks against real types never
		// match it.
		super(EVENT_TYPE_UNKNOWN);
		// The group is not checked and may be null.
		this.consistencyGroup = cgroup;
	}
	
	/**
	 * The secondary constructor for consistency group events.
	 * @param eventType the event type for this instance
	 * @param cgroup the consistency group associated with this event
	 */
	public ConsistencyGroupEvent(int eventType, ConsistencyGroup cgroup) {
		super(eventType);
		this.consistencyGroup = cgroup;
	}
	
	/**
	 * Public method to return the consistency group associated with this event.
	 * @return the consistency group associated with this event. This can be null if
	 * the constructor did not assign a value.
	 */
	public final ConsistencyGroup getConsistencyGroup() {
		return this.consistencyGroup;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.events.BaseEvent#eventString()
	 */
	@Override
	protected final String eventString() {
		// Throws NullPointerException when the group is null, so toString() on such an event
		// fails.
		return new StringBuffer("CGEVENT:")
			.append(this.consistencyGroup.toString())
			.toString();
	}
}
