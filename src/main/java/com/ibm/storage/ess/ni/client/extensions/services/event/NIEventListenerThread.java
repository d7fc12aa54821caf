package com.ibm.storage.ess.ni.client.extensions.services.event;

import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIEventListener;

/**
 * A pooled thread that hands one event to one listener and then tells the distributor it is done.
 */
public interface NIEventListenerThread {

    /**
     * The distributor is passed so the thread can report completion after the listener returns.
     */
    public void callback(NIEventListener listener, NIEvent event, NIEventDistributor distributor);
}
