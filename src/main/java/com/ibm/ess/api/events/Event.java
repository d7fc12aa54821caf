package com.ibm.ess.api.events;

import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 * This class contains the event information needed to describe the event.
 * All events will contain the eventTimestamp and eventBitmap properties.
 * Some eventTypes will NOT have an associated eventSubtype, so the
 * eventSubtype field should be ignored for that type.
 */
public abstract class Event {

    /**
     * String used to separate fields in the toString method.
     */
    public static final String SEPARATOR = ":";

    /**
     * Message eventType for event outstanding message to unassociated msgQ
     * Invoke Application to give Async Status message
     */
    public static final int EVENTTYPE_MESSAGE_ASYNC_STATUS = 2;

    /**
     * Message eventType for Update
     */
    public static final int EVENTTYPE_MESSAGE_UPDATE = 3;

    /**
     * eventType for a requested shutdown.
     */
    public static final int EVENTTYPE_MESSAGE_SHUTDOWN = 4;

    /**
     * eventType for the consistency group task has completed successfully.
     */
    public static final int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_SUCCESSFUL = 5;

    /**
     * eventType for the consistency group task failed.
     */
    public static final int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_FAILED = 6;

    /**
     * eventType for the device is suspended.
     */
    public static final int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED = 7;

    /**
     * eventType for the device is suspended only on a hardware failure.
     */
    public static final int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED_HARDWARE = 8;

    /**
     * eventType to force application to do a configuration update.
     */
    public static final int EVENTTYPE_MESSAGE_FORCE_UPDATE = 9;

    /**
     * eventType to force application to do a reconfiguration
     */
    public static final int EVENTTYPE_MESSAGE_RECONFIG = 10;

    /**
     * eventType representing a change in a logical subsystem.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_CHANGE = 11;

    /**
     * eventType representing a logical subsystem has been removed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_REMOVE = 12;

    /**
     * eventType representing a change of a logical subsystem's owner.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_OWNER = 13;

    /**
     * eventType representing a change of a logical subsystem's label.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_LABEL = 14;

    /**
     * eventType representing a change of a logical subsystem's state.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_STATE = 15;

    /**
     * eventType representing a change of a logical subsystem's attribute.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_LSS_ATTR = 16;

    /**
     * eventType representing a physical path has been added or changed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_CHANGE = 17;

    /**
     * eventType representing a physical path has been removed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_REMOVE = 18;

    /**
     * eventType representing a change in the number of logical paths.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL_NUM = 19;

    /**
     * eventType representing a logical path has been added or removed.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL = 20;

    /**
     * eventType representing an FCP connection change.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_FCP_CONNECT = 21;

    /**
     * eventType representing an asynchronous PPRC message.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_ASYNC_PPRC = 22;

    /**
     * eventType representing an incremental query update.
     */
    public static final int EVENTTYPE_CSW_MESSAGE_XDC_INC_QUERY = 23;


    /**
     * eventType used to distinguish a bulk event
     */
    public static final int EVENTTYPE_BULK_EVENT = 50; //NOTE: other eventTypes are in EventConnection

    /**
     * eventType used to distinguish a flash copy event
     */
    public static final int EVENTTYPE_FLASHCOPY_EVENT = 60;

    /**
     * eventType used to distinguish a pprc event
     */
    public static final int EVENTTYPE_PPRC_EVENT = 61;

    /**
     * eventType used to distinguish a path event
     */
    public static final int EVENTTYPE_PATH_EVENT = 62;

    /**
     * eventType used to distinguish a successful asynchronous PPRC EVENT
     */
    public static final int EVENTTYPE_ASYNC_PPRC_STATUS_SUCCESSFUL_EVENT = 63;

    /**
     * eventType used to distinguish a failed asynchronous PPRC EVENT
     */
    public static final int EVENTTYPE_ASYNC_PPRC_STATUS_FAILED_EVENT = 64;

    /**
     * eventType used to distinguish a fatal error in Asynchronous PPRC EVENT
     */
    public static final int EVENTTYPE_ASYNC_PPRC_STATUS_FATAL_EVENT = 65;

    /**
     * eventType used to distinguish an asynchronous PPRC event
     */
    public static final int EVENTTYPE_ASYNC_PPRC_EVENT = 68;

    /**
     * The numbered values here are not in ascending order; a new type must be checked against all
     * of them, including those in EventConnection, to avoid a clash.
     */
    public static final int EVENTTYPE_SESSION_EVENT = 66;

    public static final int EVENTTYPE_CONFIGURATION_EVENT = 67;

    public static final int EVENTTYPE_EVENT_LOST_EVENT = 80;

    public static final int EVENTTYPE_ERROR_OCCURED_EVENT = 81;

    /**
     * eventType used to distinguish an unknown event
     */
    public static final int EVENTTYPE_UNKNOWN_EVENT = 99;

    public static final int EVENTTYPE_RESPOSITORY_EVENT = 69;

    public final static int EVENTTYPE_SESSION_OPENED_EVENT = 70;

    public final static int EVENTTYPE_SESSION_CLOSED_EVENT = 71;
    public final static int EVENTTYPE_SESSION_VOLUME_JOIN_PENDING_EVENT = 72;
    public final static int EVENTTYPE_SESSION_VOLUME_JOINED_EVENT = 73;
    public final static int EVENTTYPE_SESSION_VOLUME_REMOVE_PENDING_EVENT = 74;
    public final static int EVENTTYPE_SESSION_VOLUME_REMOVED_EVENT = 75;

    /**
     * Subtype Constants
     */
    public static final int EVENT_SUBTYPE_NOT_USED = 0;
    public static final int EVENT_SUBTYPE_COPY_CREATED = 1;
    public static final int EVENT_SUBTYPE_COPY_CHANGED = 2;
    public static final int EVENT_SUBTYPE_COPY_DELETED = 3;
    public static final int EVENT_SUBTYPE_COPY_COMPLETED = 4;
    public static final int EVENT_SUBTYPE_UNKNOWN = -1;

    private final int eventType;
    private final int eventSubtype;
    /**
     * The array is stored and returned as given, with no copy, so changes by the caller show up in
     * this event.
     */
    private final byte[] eventBitmap;
    private final Event[] bulkEventList;

    private final long eventTimestamp;

    /**
     * Constructs the Event object. The eventTimestamp is assigned in this constructor
     * @param eventType the type of this event
     * @param eventSubtype the subtype of this event
     * @param eventBitmap the bitmap of this event
     */
    public Event(int eventType, int eventSubtype, byte[] eventBitmap) {
        this.eventType = eventType;
        this.eventSubtype = eventSubtype;
        this.eventBitmap = eventBitmap;
        // Only the bulk constructor sets this list; for other events it stays null.
        this.bulkEventList = null; //not bulk
        // The timestamp is the time of construction, not the time the event happened.
        this.eventTimestamp = System.currentTimeMillis();
    }

    /**
     * used for bulk events
     */
    public Event(Event[] eventList) {
        // The type is fixed here, so isBulkEvent is true exactly when this constructor was used or
        // a caller passed 50 itself.
        this.eventType = EVENTTYPE_BULK_EVENT; //identify this as bulk event
        this.eventSubtype = EVENT_SUBTYPE_NOT_USED; //not used
        // A bulk event has no bitmap, so getHmcBitmap throws NullPointerException on it.
        this.eventBitmap = null;
        this.bulkEventList = eventList;
        this.eventTimestamp = System.currentTimeMillis();
    }

    public abstract String getEventName();

    /**
     * mechanism to detect bulk event
     * @return true if this is a bulk event
     */
    public final boolean isBulkEvent() {
        return eventType == EVENTTYPE_BULK_EVENT;
    }

    public final Event[] getBulkEventList() {
        return bulkEventList;
    }

    /**
     * Return the eventType.
     * @return the eventType.
     */
    public final int getEventType() {
        return this.eventType;
    }

    /**
     * Return the eventSubtype.
     * @return the eventSubtype.
     */
    public final int getEventSubtype() {
        return this.eventSubtype;
    }

    /**
     * Returns the eventBitmap.
     * @return the eventBitmap.
     */
    public final byte[] getEventBitmap() {
        return this.eventBitmap;
    }

    /**
     * Returns the lss ids for this event as an array of integers.
     * @return int[] the specified lss id.
     */
    public final int[] getLssBitmap() {
        return ByteArrayConverter.buildIntArrayFromByteArray(this.eventBitmap);
    }

    /**
     * Returns the eventBitmap as a String.
     * @return the string built from the eventBitmap
     */
    public final String getHmcBitmap() {
        // The bytes are decoded with the platform default charset, so the result can differ
        // between machines.
        return new String(eventBitmap);
    }

    /**
     * Returns the eventTimestamp.
     * @return the eventTimestamp
     */
    public final long getEventTimestamp() {
        return this.eventTimestamp;
    }

    /**
     * Return the string representation of this event.
     * @return the string
     */
    public final String toString() {
        // The bulk event list is not part of this string, so it plays no part in equals or
        // hashCode.
        StringBuffer result = new StringBuffer(getEventName());
        result.append(SEPARATOR);
        result.append("eventType=").append(this.eventType);
        result.append(SEPARATOR);
        result.append("eventTimestamp=").append(this.eventTimestamp);
        result.append(SEPARATOR);
        result.append("eventBitmap=").append(ByteArrayConverter.buildStringFromArray(this.eventBitmap));
        result.append(SEPARATOR);
        result.append(specificToString());
        return result.toString();
    }

    /**
     * Return the specific parts of the string representation of this event.
     * @return the string
     */
    protected String specificToString() {
        return "-";
    }

    /**
     * Equality rests on toString, so two events of the same type made in different milliseconds
     * never compare equal.
     */
    public final boolean equals(Object otherObj) {
        if (!(otherObj instanceof Event)) {
            return false;
        }
        Event otherEvent = (Event) otherObj;
        // Events of different classes with the same name and fields compare equal, since only the
        // strings are compared.
        return this.toString().equals(otherEvent.toString()); //only compare properties not identity
    }

    public final int hashCode() {
        // It hashes the same string that equals compares, so equal events always get equal hash
        // codes.
        return this.toString().hashCode();
    }
}
