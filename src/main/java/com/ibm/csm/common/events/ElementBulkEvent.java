package com.ibm.csm.common.events;

/**
 * A bulk event for element events.  This allows multiple, related ElementEvents
 * to be passed around the system as just one object.  All of the CSMEvents contained
 * by a single bulk event must have the same type associated with them. This is checked
 * for on the construction of the bulk event.
 *
 * @see com.ibm.csm.common.events
 */
public final class ElementBulkEvent extends CSMBulkEvent {

    private static final long serialVersionUID = 11834785763550001L;

    /**
     * Creates a bulk of the specified events. The event type for all of the events must be of this subclass's supportedEventType
     *
     * @param events			 the events to be contained within this bulk event
     */
    public ElementBulkEvent(ElementEvent [] events) {
        // The array is passed to the base class as given; the constructor adds no check of its
        // own.
        super(events);
    }

    /**
     * Gets the element events contained within this bulk event.
     *
     * @return the element contained within this bulk event
     */
    public final ElementEvent [] getElementEvents() {
        // The cast only succeeds if the array held by the base class has runtime type
        // ElementEvent[]; an array of a wider type fails with ClassCastException even when every
        // element is an ElementEvent.
        return ( ElementEvent[] ) getEvents();
    }
}
