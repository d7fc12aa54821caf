package com.ibm.ess.api.events;

/**
 * Event which contains the original unsupported message.
 */
public final class EventUnsupported extends Event {

    private final String eventInfo;

    /**
     * Constructor.
     * 
     * @param eventType Type of the event.
     * @param eventBitmap List of affected LSS numbers.
     * @param eventInfo Header and message information.
     */
    public EventUnsupported( int eventType, byte[] eventBitmap, String eventInfo ) {
        super( eventType, Event.EVENT_SUBTYPE_NOT_USED, eventBitmap );
        this.eventInfo = eventInfo;
    }

    public String getEventName() {
        return "EventUnsupported";
    }

    protected String specificToString() {
        // The raw header and message text replaces the default "-" and is used in equality, since
        // it becomes part of toString.
        return eventInfo;
    }
}
