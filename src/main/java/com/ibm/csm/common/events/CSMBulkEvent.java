package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;

/**
 * Base class for events that carry several CSMEvents at once.
 */
public abstract class CSMBulkEvent extends CSMEvent {

    private static final long serialVersionUID = 119756766476560001L;
    
    private final CSMEvent[] events;

    public CSMBulkEvent(CSMEvent[] events) {
        // The array is kept as given, not copied; subclasses and the caller share it.
        this.events = events;
    }

    /**
     * Final and protected so only subclasses read the events, and none can change how they are
     * fetched.
     */
    protected final CSMEvent[] getEvents() {
        return events;
    }
}
