package com.ibm.storage.csm.gui.event;

import java.util.List;

/**
 * Several cache events made by one cache operation, delivered together. Its element is the
 * element of the first event, so it reaches the listeners registered for that element's class.
 */
public class CacheBulkEvent extends CacheEvent
{
    private final List events;

    public CacheBulkEvent(List events)
    {
        // An empty list gives a null element.
        super(events.isEmpty() ? null : ((CacheEvent) events.get(0)).getElement());
        // The list is kept as passed, so later changes to it show through getCacheEvents.
        this.events = events;
    }

    public List getCacheEvents()
    {
        return events;
    }
}
