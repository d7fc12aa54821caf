package com.ibm.storage.csm.gui.event;

/**
 * An event about an element of the GUI cache.
 */
public abstract class CacheEvent extends Event
{
    private final Object element;

    protected CacheEvent(Object element)
    {
        // May be null, as for a bulk event with no events.
        this.element = element;
    }

    /** The cached element this event is about. */
    public Object getElement()
    {
        return element;
    }
}
