package com.ibm.storage.csm.gui.event;

/**
 * A cached element was replaced by a new one under the same key.
 */
public class CacheElementChangedEvent extends CacheEvent
{
    private final Object previous;

    public CacheElementChangedEvent(Object previous, Object current)
    {
        // The new element is the event's element. The replaced one is kept apart.
        super(current);
        this.previous = previous;
    }

    public Object getPreviousElement()
    {
        return previous;
    }

    public Object getCurrentElement()
    {
        return getElement();
    }
}
