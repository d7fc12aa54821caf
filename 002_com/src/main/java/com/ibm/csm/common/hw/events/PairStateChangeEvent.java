package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.hw.base.Relationship;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <code>PairStateChangeEvent</code> class contains the event data when a pair event has occured.
 * 
 */
public class PairStateChangeEvent extends BaseEvent {
	
	/**
	 * The <code>serialVersionUID</code> long value to allow serialization
	 */
	private static final long serialVersionUID = 112118935135180001L;

	/**
	 * The static value identifying that no type has been defined.
	 */
	public static final int EVENT_TYPE_NONE		= 0;
	
	/**
	 * The static value identifying that this event is for the source of the pair.
	 */
	public static final int EVENT_TYPE_SOURCE	= 1;
	
	/**
	 * The static value identifying that this event is for the target of the pair.
	 */
	public static final int EVENT_TYPE_TARGET	= 2;
	
	/**
	 * The static value identifying that this event is for the pair.
	 */
	public static final int EVENT_TYPE_PAIR		= 3;
	
	/**
	 * The static value identifying that no reason has been defined (does not apply).
	 */
	public static final int EVENT_REASON_NOT_USED	= 0;
	
	/**
	 * The static value identifying that this event is for the creation of a pair.
	 */
	public static final int EVENT_REASON_COPY_CREATED = 1;
	
	/**
	 * The static value identifying that this event is for the change of the state
	 * for a pair.
	 */
	public static final int EVENT_REASON_COPY_CHANGED = 2;
	
	/**
	 * The static value identifying that this event is for the deletion of a pair.
	 */
	public static final int EVENT_REASON_COPY_DELETED = 3;
	
	/**
	 * The static value identifying that this event is for the completion of a
	 * pair copy operation.
	 */
	public static final int EVENT_REASON_COPY_COMPLETED = 4;
	
	/**
	 * The static value identifying the eventReason is not known
	 */
	public static final int EVENT_REASON_UNKNOWN = -1;
	


	/**
	 * The stored value corresponding to the relationship triggering this event.
	 */
	private final Relationship currentRelationship;
	
	/**
	 * The stored value for a reason corresponding to this event. This value
	 * should be one of the values defined in this class.
	 */
	private final int eventReason;
	
	/**
	 * Starts at -1, meaning no count set; isProcessingComplete() stays false until
	 * setProcessCount() is called and the count is decremented down to zero.
	 */
	private AtomicInteger eventProcessedCounter = new AtomicInteger(-1);

	/**
	 * Called with the number of receivers before delivery; each receiver then calls
	 * decrementProcessCount() once. This set does not take the lock that the other two methods
	 * use.
	 */
	public void setProcessCount(int count) {
		eventProcessedCounter.set(count);
	}

	/**
	 * @return true if processingCount of this event is zero, meaning all receivers
	 *  have processed this event 
	 */
	public boolean isProcessingComplete() {
		boolean result = false;
		// The lock makes this read agree with the decrement and clamp below, so a clamped value is
		// never seen in between.
		synchronized(eventProcessedCounter) {
			result = (eventProcessedCounter.get() == 0);
		}
		return result;
	}

	/**
	 * Decrements the processing count; a negative result resets the stored count to zero.
	 * @return the decremented processing count
	 */
	public int decrementProcessCount() {
		int result = 0;
		synchronized (eventProcessedCounter) {
			// Example: a count of 2 gives 1, then 0 (complete). An extra call returns -1, but the
			// stored value is reset to 0, so completion stays true.
			result = eventProcessedCounter.decrementAndGet();
			if (result < 0) {
				eventProcessedCounter.set(0);
			}
		}
		// The value returned can be negative even though the stored count is clamped to 0; callers
		// should test for <= 0 or use isProcessingComplete().
		return result;

	}

	/**
	 * The default constructor for pair state change events. This constructor will
	 * assign a default value (EVENT_REASON_NOT_USED) for the <code>eventReason</code>
	 * stored value.
	 * @param eventType the type defining this event instance. The pair-level
	 * event types correspond to the <code>EVENT_TYPE</code> values defined in
	 * this class.
	 * @param currentRelationship the currentRelationship associated with this
	 * event.
	 */
	public PairStateChangeEvent(int eventType, Relationship currentRelationship) {
		// The reason defaults to EVENT_REASON_NOT_USED (0).
		this(eventType, currentRelationship, EVENT_REASON_NOT_USED);
	}

	/**
	 * The secondary constructor for pair state change events. This allows the caller
	 * to pass in a different event reason value.
	 * @param eventType the type defining this event instance. The relationship-level
	 * event types correspond to the <code>EVENT_TYPE</code> values defined in
	 * this class.
	 * @param currentRelationship the currentRelationship associated with this
	 * event.
	 * @param eventReason the reason why the event occured. Values for this event should 
	 * correspond to one of the <code>EVENT_REASON</code> values defined in
	 * this class.
	 */
	public PairStateChangeEvent(int eventType, Relationship currentRelationship, int eventReason) {
		super(eventType);
		this.currentRelationship = currentRelationship;
		this.eventReason = eventReason;
	}

	/**
	 * Public method to return the event reason associated with this instance. This
	 * value will be one of the <code>EVENT_REASON</code> values defined in this class.
	 * @return the event reason associated with this instance
	 */
	public int getEventReason() {
		return this.eventReason;
	}

	/**
	 * Public method to return the relationship associated with this instance.
	 * @return <code>Relationship</code> for this instance
	 */
	public Relationship getCurrentRelationship() {
		return this.currentRelationship;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.events.BaseEvent#eventString()
	 */
	@Override
	protected final String eventString() {
		// Throws NullPointerException when the relationship is null. Example:
		// "PAIR:RC=2<SEP><relationship>".
		return new StringBuffer().append("PAIR:RC=")
			.append(this.eventReason).append(SEPARATOR)
			.append(this.currentRelationship.toString())
			.toString();
	}
}
