package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEventListener;

/**
 * Listener for NIAuxVolumeCreatedEvents.
 */
public interface NIAuxVolumeCreatedEventListener extends NIEventListener {
}
