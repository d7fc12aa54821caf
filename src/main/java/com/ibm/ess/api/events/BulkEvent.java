package com.ibm.ess.api.events;

/**
 * Wrapper class for a list of events.
 */

public final class BulkEvent extends Event {

    /**
     * Constructor.
     * 
     * @param eventList Array of events in this bulk event.
     */
    public BulkEvent( Event[] eventList ) {
        // The base bulk constructor sets the type to EVENTTYPE_BULK_EVENT, which is what
        // isBulkEvent checks.
        super( eventList );
    }

    public String getEventName() {
        return "BulkEvent";
    }
}
