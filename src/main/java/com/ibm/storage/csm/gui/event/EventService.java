package com.ibm.storage.csm.gui.event;

/**
 * Hands events to their listeners.
 */
public class EventService
{
    /**
     * Delivers the event to each listener in turn, on the caller's thread. A listener that throws
     * does not keep the event from the others.
     */
    public static void postEvent(EventListener[] listeners, Event event)
    {
        // A null listener array delivers nothing.
        for (int i = 0; listeners != null && i < listeners.length; i++)
        {
            try
            {
                listeners[i].eventFired(event);
            }
            catch (RuntimeException e)
            {
                // Only RuntimeException is caught. An Error stops delivery to the listeners after
                // it.
                e.printStackTrace();
            }
        }
    }
}
