package com.ibm.ess.api.events;

import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 * Object describing an event.
 */
public abstract class Event {

    /**
     * Used between all fields in toString, and that output also drives equals and hashCode.
     */
    public static final String SEPARATOR = ":";

    /**
     * Volume change message - all standard attention-type messages, but not Service/Maintenance.
     */
    public static final int EVENTTYPE_MESSAGE_ASYNC_STATUS = 2;

    /**
     * Volume change message - free before don't care. The recipient of this message will free the corresponding CVIs.
     */
    public static final int EVENTTYPE_MESSAGE_UPDATE = 3;

    /**
     * Server is shutting down - free before don't care. This is a server administrative message.
     */
    public static final int EVENTTYPE_MESSAGE_SHUTDOWN = 4;

    /**
     * Consistency group to which this group belongs is requested to execute a task - free before don't care.
     */
    public static final int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_SUCCESSFUL = 5;

    /**
     * Consistency group to which this group belongs failed to execute task - free before don't care.
     */
    public static final int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_FAILED = 6;

    /**
     * PPRC task rejected due that device is suspended and it does not support corrupt data bit - free before don't
     * care.
     */
    public static final int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED = 7;

    /**
     * PPRC task rejected due that device is suspended by hardware and it does not support corrupt data bit - free before
     * don't care.
     */
    public static final int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED_HARDWARE = 8;

    /**
     * Reconfiguration message - free before don't care.
     */
    public static final int EVENTTYPE_MESSAGE_RECONFIG = 10;

    /**
     * LSS change message- free before don't care. This is a Support/Query Volume Message that has indicated this LSS
     * changed. The sub-code indicates which control block below changed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_CHANGE = 11;

    /**
     * Removes LSS change message. This is a Support/Query Volume Message that has indicated this LSS was removed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_REMOVE = 12;

    /**
     * LSS owner change message.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_OWNER = 13;

    /**
     * LssLabel change message.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_LABEL = 14;

    /**
     * LSS state change message.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_STATE = 15;

    /**
     * LSS attribute change message.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_ATTR = 16;

    /**
     * PathGroup change message - free before don't care. This is a Support/Query Volume Message that has indicated this
     * PathGroup changed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_CHANGE = 17;

    /**
     * Path remove change message - free before don't care. This is a Support/Query Volume Message that has indicated
     * the physical removal of this Path.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_REMOVE = 18;

    /**
     * Path change message - free before don't care. This is a Support/Query Volume Message that has indicated this Path
     * changed. The sub-code indicates which control block changed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL_NUM = 19;

    /**
     * Path change message - free before don't care. This is a Support/Query Volume Message that has indicated this Path
     * changed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL = 20;

    /**
     * Path change message - free before don't care. This is a Support/Query Volume Message that has indicated this Path
     * changed. This is directly related to the FCP path.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_FCP_CONNECT = 21;

    /**
     * Volume change message - free before don't care. Notify one that Async PPRC sessions have changed state.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_ASYNC_PPRC = 22;

    /**
     * Volume change message - free before don't care.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_XDC_INC_QUERY = 23;

    /**
     * Bulk events mesage.
     */
    public static final int EVENTTYPE_BULK_EVENT = 50;

    /**
     * Flash copy event. 60
     */
    public static final int EVENTTYPE_FLASHCOPY_EVENT = 60;

    /**
     * PPRC event. 61
     */
    public static final int EVENTTYPE_PPRC_EVENT = 61;

    /**
     * PPRC physical path event.
     */
    public static final int EVENTTYPE_PATH_EVENT = 62;

    /**
     * PPRC Asynchronous event. 68
     */
    public static final int EVENTTYPE_ASYNC_PPRC_EVENT = 68;

    /**
     * PPRC Asynchronous Status event for a successful consistency group. 63
     */
    public static final int EVENTTYPE_ASYNC_PPRC_STATUS_SUCCESSFUL_EVENT = 63;

    /**
     * PPRC Asynchronous Status event for a consistency group with recoverable errors. 64
     */
    public static final int EVENTTYPE_ASYNC_PPRC_STATUS_FAILED_EVENT = 64;

    /**
     * PPRC Asynchronous Status event, indicating a fatal error. 65
     */
    public static final int EVENTTYPE_ASYNC_PPRC_STATUS_FATAL_EVENT = 65;

    /**
     * Takes a value between the async status types and the repository type; keep all type codes
     * distinct.
     */
    public static final int EVENTTYPE_SESSION_EVENT = 66;

    public static final int EVENTTYPE_CONFIGURATION_EVENT = 67;

    /**
     * Event lost.
     */
    public static final int EVENTTYPE_EVENT_LOST_EVENT = 80;

    /**
     * Error occured event.
     */
    public static final int EVENTTYPE_ERROR_OCCURED_EVENT = 81;

    /**
     * Unknown event.
     */
    public static final int EVENTTYPE_UNKNOWN_EVENT = 99;

    /**
     * Repository event. 69
     */
    public static final int EVENTTYPE_RESPOSITORY_EVENT = 69;

    /**
     * ESS-Session opened. 70
     */
    public static final int EVENTTYPE_SESSION_OPENED_EVENT = 70;

    /**
     * ESS-Session closed. 71
     */
    public static final int EVENTTYPE_SESSION_CLOSED_EVENT = 71;

    /**
     * Volume join in ESS-Session is pending. 72
     */
    public static final int EVENTTYPE_SESSION_VOLUME_JOIN_PENDING_EVENT = 72;

    /**
     * Volume joined the ESS-Session. 73
     */
    public static final int EVENTTYPE_SESSION_VOLUME_JOINED_EVENT = 73;

    /**
     * Volume remove in ESS-Session is pending. 74
     */
    public static final int EVENTTYPE_SESSION_VOLUME_REMOVE_PENDING_EVENT = 74;

    /**
     * Volume removed from ESS-Session. 75
     */
    public static final int EVENTTYPE_SESSION_VOLUME_REMOVED_EVENT = 75;

    /**
     * No event subtype defined/exists. 0
     */
    public static final int EVENT_SUBTYPE_NOT_USED = 0;

    /**
     * Flash copy relationship created. 1
     */
    public static final int EVENT_SUBTYPE_COPY_CREATED = 1;

    /**
     * Flash copy relation changed. 2
     */
    public static final int EVENT_SUBTYPE_COPY_CHANGED = 2;

    /**
     * Flash copy relation deleted. 3
     */
    public static final int EVENT_SUBTYPE_COPY_DELETED = 3;

    /**
     * Flash copy relation completed. 4
     */
    public static final int EVENT_SUBTYPE_COPY_COMPLETED = 4;

    /**
     * When invoked with an unknown value of the event type.
     */
    public static final int EVENT_SUBTYPE_UNKNOWN = -1;

    /** Type of this event. */
    private final int eventType;

    /** Subtype of this event. */
    private final int eventSubtype;

    /** LSS Bitmap of this event. */
    private final byte[] eventBitmap;

    /** List of sub-events for bulk events. */
    private final Event[] bulkEventList;

    /** Time when this event has been received. */
    private final long eventTimestamp;

    /**
     * Constructor for an event.
     * 
     * @param eventType Valid type of event.
     * @param eventSubtype Valid sub-type of event.
     * @param eventBitmap event bitmap is the list of LSS's involved in this event.
     */
    public Event( int eventType, int eventSubtype, byte[] eventBitmap ) {
        this.eventType = eventType;
        this.eventSubtype = eventSubtype;
        this.eventBitmap = eventBitmap;
        this.bulkEventList = null;
        // The timestamp is the creation time in milliseconds and is part of toString, so two
        // events built at different moments are almost never equal.
        this.eventTimestamp = System.currentTimeMillis();
    }

    /**
     * Constructor for a bulk event.
     * 
     * @param bulkList Array of events to be returned.
     */
    public Event( Event[] bulkList ) {
        // Bulk events carry no bitmap and no subtype; their sub-events do not appear in toString.
        this.eventType = Event.EVENTTYPE_BULK_EVENT;
        this.eventSubtype = Event.EVENT_SUBTYPE_NOT_USED;
        this.eventBitmap = null;
        this.bulkEventList = bulkList;
        this.eventTimestamp = System.currentTimeMillis();
    }

    /**
     * Each implementation of an event must define a unique name.
     * 
     * @return Event's unique name.
     */
    public abstract String getEventName();

    /**
     * @return True if this is a bulk event.
     */
    public final boolean isBulkEvent() {
        // Only the type is checked, so a plain event built with type 50 also counts as bulk while
        // its bulk list is null.
        return ( eventType == Event.EVENTTYPE_BULK_EVENT );
    }

    /**
     * @return The eventBulkList.
     */
    public final Event[] getBulkEventList() {
        // Null for every event that is not built through the bulk constructor.
        return bulkEventList;
    }

    /**
     * @return The event type.
     */
    public final int getEventType() {
        return eventType;
    }

    /**
     * @return The event subtype.
     */
    public final int getEventSubtype() {
        return eventSubtype;
    }

    /**
     * @return Returns the eventBitmap.
     */
    public final byte[] getEventBitmap() {
        // The stored array itself is returned, not a copy, and may be null, for example for bulk
        // and async status events.
        return eventBitmap;
    }

    /**
     * @return LSS bitmap as an array of int.
     */
    public final int[] getLssBitmap() {
        // Converts the raw bitmap for each call; the result for a null or empty bitmap depends on
        // ByteArrayConverter.
        return ByteArrayConverter.buildIntArrayFromByteArray( eventBitmap );
    }

    /**
     * @return eventTimestamp
     */
    public final long getEventTimestamp() {
        return eventTimestamp;
    }

    /**
     * Returns information, specific for this event type.
     */
    protected String specificToString() {
        return "-";
    }

    /**
     * Subclasses add detail only through specificToString, because this method is final; the
     * format is name, type, timestamp, bitmap, then the specific part.
     */
    public final String toString() {
        return new StringBuffer( getEventName() ).append( SEPARATOR ).append( "eventType=" ).append( eventType ).append(
            SEPARATOR ).append( "eventTimestamp=" ).append( eventTimestamp ).append( SEPARATOR ).append( "eventBitmap=" ).append(
            ByteArrayConverter.buildStringFromArray( eventBitmap ) ).append( SEPARATOR ).append( specificToString() )
            .toString();
    }

    /**
     * Equality is text equality of toString, and that includes the timestamp.
     */
    public final boolean equals( Object o ) {
        if ( !( o instanceof Event ) )
            return false;
        Event entity = (Event) o;
        return this.toString().equals( entity.toString() );
    }

    public final int hashCode() {
        return this.toString().hashCode();
    }
}
