package com.ibm.ess.api.events;

/**
 * Path events.
 */
public final class EventPathUpdate extends Event {

    /**
     * Constructor.
     * 
     * @param eventType Type of the path event.
     * @param eventBitmap List of affected LSS numbers.
     */
    public EventPathUpdate( int eventType, byte[] eventBitmap ) {
        // The caller passes a type, usually one of the path change codes.
        super( eventType, Event.EVENT_SUBTYPE_NOT_USED, eventBitmap );
    }

    public String getEventName() {
        return "EventPathUpdate";
    }
}
