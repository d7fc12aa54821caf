package com.ibm.ess.api.events;

/**
 * The box has been reconfigured.
 */
public final class EventReconfig extends Event {

    /**
     * Constructor.
     * 
     * @param eventType Type of the event.
     * @param eventBitmap List of affected LSS numbers.
     */
    public EventReconfig( int eventType, byte[] eventBitmap ) {
        // The caller passes a type, usually the reconfiguration code.
        super( eventType, Event.EVENT_SUBTYPE_NOT_USED, eventBitmap );
    }

    public String getEventName() {
        return "EventReconfig";
    }
}
