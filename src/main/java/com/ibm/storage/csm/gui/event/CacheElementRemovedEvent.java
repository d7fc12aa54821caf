package com.ibm.storage.csm.gui.event;

/**
 * An element was removed from the cache, or expired from it.
 */
public class CacheElementRemovedEvent extends CacheEvent
{
    private final boolean expired;

    public CacheElementRemovedEvent(Object element)
    {
        // A plain removal counts as not expired.
        this(element, false);
    }

    public CacheElementRemovedEvent(Object element, boolean expired)
    {
        // The element is the removed one.
        super(element);
        this.expired = expired;
    }

    /** True when the element was removed because it expired. */
    public boolean wasElementExpired()
    {
        return expired;
    }
}
