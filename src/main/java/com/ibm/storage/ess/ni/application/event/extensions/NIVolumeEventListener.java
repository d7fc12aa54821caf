package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEventListener;

/**
 * Listener for NIVolumeEvents.
 */
public interface NIVolumeEventListener extends NIEventListener {
}
