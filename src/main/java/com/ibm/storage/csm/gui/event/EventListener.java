package com.ibm.storage.csm.gui.event;

/**
 * Receives the events posted to it through the {@link EventService}.
 */
public interface EventListener extends java.util.EventListener
{
    /**
     * Called on the thread that posts the event.
     */
    public void eventFired(Event event);
}
