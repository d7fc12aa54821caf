package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEventListener;

/**
 * Listener for NIVolumeDeletedEvents.
 */
public interface NIVolumeDeletedEventListener extends NIEventListener {
}
