package com.ibm.storage.csm.gui.event;

/**
 * An element was added to the cache.
 */
public class CacheElementAddedEvent extends CacheEvent
{
    public CacheElementAddedEvent(Object element)
    {
        // The element is the one that was added.
        super(element);
    }
}
