package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEventListener;

/**
 * Listener for NIFlashCopyEvents.
 */
public interface NIFlashCopyEventListener extends NIEventListener {
}
