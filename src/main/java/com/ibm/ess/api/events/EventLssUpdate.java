package com.ibm.ess.api.events;

/**
 * LSS attribute has been changed.
 */
public final class EventLssUpdate extends Event {

    /**
     * Constructor.
     * 
     * @param eventType Type of the event.
     * @param eventBitmap List of affected LSS numbers.
     */
    public EventLssUpdate( int eventType, byte[] eventBitmap ) {
        // The caller passes a type, usually one of the LSS change codes.
        super( eventType, Event.EVENT_SUBTYPE_NOT_USED, eventBitmap );
    }

    public String getEventName() {
        return "EventLssUpdate";
    }
}
