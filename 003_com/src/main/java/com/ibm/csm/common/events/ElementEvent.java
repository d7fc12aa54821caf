package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;

/**
 *
 * Defines an event that an element has changed including the event type and
 * the key of the element.
 *
 */
public final class ElementEvent extends CSMEvent
{
	/**
	 * Changing this value breaks deserialization of events already serialized with it.
	 */
	private static final long serialVersionUID = 11893489589640001L;

	/**
     * Unknown element event.
     */
    public static final int EVENT_TYPE_UNKNOWN = 0;

    /**
     * A new element has been created. The element includes sessions, sequences,
     * devices and pairs.
     */
    public static final int EVENT_TYPE_ELEMENT_CREATED = 1;

    /**
     * An element has been updated. The element includes sessions, sequences,
     * devices and pairs.
     */
    public static final int EVENT_TYPE_ELEMENT_UPDATED = 2;

    /**
     * An element has been destroyed. The element includes sessions, sequences,
     * devices and pairs.
     */
    public static final int EVENT_TYPE_ELEMENT_DESTROYED = 3;

    /**
     * An element has been removed from the model because it no longer has
     * any children. The element includes sequences, devices and pairs.
     */
    public static final int EVENT_TYPE_ELEMENT_KILLED = 4;

    /**
     * An element has been revised. This event indicates that the active command
     * or command pending of the revised element has changed or the description has
     * been modified.
     */
    public static final int EVENT_TYPE_ELEMENT_REVISED = 5;

    private final int eventType;
    private final String elementID;

    /**
     * Constructor.
     * @param eventType The event type.
     * @param elementID The element ID of the event.
     */
    public ElementEvent(int eventType, String elementID)
    {
        // Neither value is checked, so a type outside 0 to 5 or a null ID is stored as given.
        this.eventType = eventType;
        this.elementID = elementID;
    }

    /**
     * Returns the event type.
     * @return The event type.
     */
    public final int getEventType()
    {
        return this.eventType;
    }

    /**
     * Returns the element ID.
     * @return The element ID.
     */
    public final String getElementID()
    {
        return this.elementID;
    }

    /**
     * Returns a string representation of the event.
     * @return A string representation of the event.
     */
    public final String toString()
    {
        // The event type is printed as its raw number, not a name; an ID of null prints as "null".
        // For example, type 2 with ID "S1" gives "ElementEvent:2:S1".
        return new StringBuffer("ElementEvent:").append(this.eventType)
                                    .append(":")
                                    .append(this.elementID).toString();
    }
}
