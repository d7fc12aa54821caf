package com.ibm.ess.api.events;

/**
 * Event lost event.
 */
public final class EventLostEvent extends Event {

    /**
     * Event lost reason unknown.
     */
    public static final short EVENT_LOST_REASON_UNKNOWN = 0;

    /**
     * Event lost reason communication error.
     */
    public static final short EVENT_LOST_REASON_COMMUNICATION_LOSS = 1;

    /**
     * Event lost reason serve error.
     */
    public static final short EVENT_LOST_REASON_SERVER_ERROR = 2;

    /**
     * Event lost because client queue was full.
     */
    public static final short EVENT_LOST_REASON_CLIENT_QUEUE_FULL = 3;

    /**
     * Event lost becuase server queue was full.
     */
    public static final short EVENT_LOST_REASON_SERVER_QUEUE_FULL = 4;

    /**
     * Event lost reason internal error.
     */
    public static final short EVENT_LOST_REASON_INTERNAL_ERROR = 5;

    /**
     * Event lost because network connection to repository was lost.
     */
    public static final short EVENT_LOST_REASON_NETWORK_CONNECTION_LOST = 6;

    /**
     * Event lost because of parsing errors.
     */
    public static final short EVENT_LOST_REASON_PARSING_ERROR = 0xff;

    /**
     * Holds one of the EVENT_LOST_REASON codes; the parsing error code 0xff still fits in a short.
     */
    private final short eventLostReason;

    /**
     * Constructor for event lost.
     * 
     * @param eventBitmap List of affected LSS numbers.
     * @param eventLostReason Reason why event has been lost.
     * 
     * @see #EVENT_LOST_REASON_UNKNOWN
     * @see #EVENT_LOST_REASON_COMMUNICATION_LOSS
     * @see #EVENT_LOST_REASON_SERVER_ERROR
     * @see #EVENT_LOST_REASON_CLIENT_QUEUE_FULL
     * @see #EVENT_LOST_REASON_SERVER_QUEUE_FULL
     * @see #EVENT_LOST_REASON_INTERNAL_ERROR
     * @see #EVENT_LOST_REASON_NETWORK_CONNECTION_LOST
     */
    public EventLostEvent( byte[] eventBitmap, short eventLostReason ) {
        // The type is always EVENTTYPE_EVENT_LOST_EVENT; the reason is not added to toString, so
        // two lost events that differ only in reason are told apart only by bitmap and timestamp.
        super( Event.EVENTTYPE_EVENT_LOST_EVENT, Event.EVENT_SUBTYPE_NOT_USED, eventBitmap );
        this.eventLostReason = eventLostReason;
    }

    public String getEventName() {
        return "EventLostEvent";
    }

    /**
     * @return The reason why event has been lost.
     * 
     * @see #EVENT_LOST_REASON_UNKNOWN
     * @see #EVENT_LOST_REASON_COMMUNICATION_LOSS
     * @see #EVENT_LOST_REASON_SERVER_ERROR
     * @see #EVENT_LOST_REASON_CLIENT_QUEUE_FULL
     * @see #EVENT_LOST_REASON_SERVER_QUEUE_FULL
     * @see #EVENT_LOST_REASON_INTERNAL_ERROR
     * @see #EVENT_LOST_REASON_NETWORK_CONNECTION_LOST
     */
    public short getEventLostReason() {
        return this.eventLostReason;
    }
}
