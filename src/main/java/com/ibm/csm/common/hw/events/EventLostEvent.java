package com.ibm.csm.common.hw.events;

public class EventLostEvent extends BaseEvent {
	
	private final int eventReason;

	/**
	 * The <code>serialVersionUID</code> long value to allow serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param eventReason the reason, also used as the event type
	 */
	public EventLostEvent(int eventReason) {
		// The reason serves both as the event type and in eventString(), so they always match.
		super(eventReason);
		this.eventReason = eventReason;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.events.BaseEvent#eventString()
	 */
	@Override
	protected String eventString() {		
		// Example: reason 3 gives "LOST3".
		return "LOST" + this.eventReason;
	}

}
