package com.ibm.ess.api.events;

/**
 * Event for connect and disconnects.
 */
public final class EventConnection extends Event {

    /** Type of event raised when a connection to a box is established */
    public static final int EVENTTYPE_BOX_CONNECTION_FOUND = 100;

    /** Type of event raised when the connection to a box is lost */
    public static final int EVENTTYPE_BOX_CONNECTION_LOST = 101;

    /** Type of the event raised when a connection to a LSS is established */
    public static final int EVENTTYPE_LSS_CONNECTION_FOUND = 110;

    /** Type of the event raised when the connection to a LSS is lost */
    public static final int EVENTTYPE_LSS_CONNECTION_LOST = 111;

    /**
     * Constructor.
     * 
     * @param eventType Type of the connection event.
     */
    public EventConnection( int eventType ) {
        // An empty bitmap rather than null is passed, so the event does not carry a null bitmap.
        this( eventType, new byte[0] );
    }

    /**
     * Constructor.
     * 
     * @param eventType Type of the connection event.
     * @param eventBitmap List of affected LSS numbers.
     */
    public EventConnection( int eventType, byte[] eventBitmap ) {
        super( eventType, Event.EVENT_SUBTYPE_NOT_USED, eventBitmap );
    }

    public String getEventName() {
        return "EventConnection";
    }
}
