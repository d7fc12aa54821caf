package com.ibm.storage.csm.gui.event;

/**
 * An event of the GUI, handed to {@link EventListener}s by the {@link EventService}.
 */
public abstract class Event
{
    private final long timestamp = System.currentTimeMillis();

    /** Time the event was made, in milliseconds. */
    public long getTimestamp()
    {
        return timestamp;
    }
}
