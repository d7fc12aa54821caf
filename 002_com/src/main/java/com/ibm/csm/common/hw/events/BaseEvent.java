package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.hw.base.StorageIdentification;

import java.io.Serializable;

/**
 * <code>BaseEvent</code> is the abstract supertype for all event objects. This class
 * holds the event type as an integer value. Implementors (agents) will define the
 * possible values for the event type.
 * 
 */
public abstract class BaseEvent implements Serializable {
	
	/**
	 * for serialization
	 */
	private static final long serialVersionUID = 1983772984553520001L;
	
	/**
	 * for no event type defined, initialize <code>eventType</code> value to be -1
	 */
	public static final int EVENT_TYPE_UNKNOWN = -1;

	/**
	 * The string separator used between values displayed in the event string.
	 */
	protected static final String SEPARATOR = StorageIdentification.SEPARATOR;

	/**
	 * The stored value holding the event type for this instance. The event
	 * type is to hold an integer value (representing an event type) where
	 * the value is defined by the interface providing the APIs for this
	 * instance. More than likely the value should be the same as defined
	 * by each subclass. To allow for no event type definition, the
	 * initial value(s) for event types should start at 0.
	 */
	private final int eventType;
	
	/**
	 * The stored value holding the timestamp of when this event object
	 * was created.
	 */
	private final long timestamp;
	
	/**
	 * The subclass constructor for the event type. 
	 * @param eventType the event type for this instance interpreted
	 * by the interface containing the specific names and values that 
	 * represent different event types.
	 */
	public BaseEvent(int eventType) {
		// The event type is not checked; any int is stored, including EVENT_TYPE_UNKNOWN (-1).
		this.eventType = eventType;
		// The timestamp is fixed at construction, not at publication or delivery.
		this.timestamp = System.currentTimeMillis();
	}
	
	/**
	 * Public method to return the event type as a numeric value defined
	 * by the interface providing the APIs for this instance. 
	 * @return the event type as defined by the interface providing the 
	 * APIs for this instance. 
	 */
	public final int getEventType() {
		return this.eventType;
	}
	
	/**
	 * Public method to compare the event type with the parameter value.
	 * @param eventType the value to compare with the event type for this
	 * instance
	 * @return true if the parameter value matches the event type for this
	 * instance; false otherwise
	 */
	public final boolean isEventType(int eventType) {
		// Only the numeric value is compared, so the same number from different subclasses
		// matches.
		return (this.eventType == eventType);
	}
	
	/**
	 * Public method to return the timestamp of when the event was created.
	 * @return a long value representing the number of milliseconds since
	 * January 1, 1970, UTC
	 */
	public final long getTimestamp() {
		return this.timestamp;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Format: "ET=<type><SEPARATOR><eventString()><SEPARATOR>TS=<millis>". This method is
		// final, so subclasses change only the middle part through eventString().
		return new StringBuffer()
			.append("ET=")
			.append(this.eventType)
			.append(SEPARATOR)
			.append(eventString())
			.append(SEPARATOR)
			.append("TS=")
			.append(this.timestamp)
			.toString();
	}

	/**
	 *  Protected method for allowing implementors (subclasses) to request/obtain String 
	 *  for event information. This String is for use in <code>toString()</code>. This
	 *  method is subclassed to override the generic event information.
	 * @return the String representation of eventType-specific information.
	 */
	protected abstract String eventString();
}
