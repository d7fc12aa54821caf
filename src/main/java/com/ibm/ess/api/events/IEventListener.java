package com.ibm.ess.api.events;

/**
 * Interface for an event listener.
 */
public interface IEventListener {

    /**
     * Handles the receiving of an event.
     * 
     * @param event Object describing an Event.
     */
    void eventOccured( Event event );
}
