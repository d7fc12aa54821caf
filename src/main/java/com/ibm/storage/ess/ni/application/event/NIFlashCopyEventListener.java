package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIFlashCopyEvents.
 */
public interface NIFlashCopyEventListener extends NIEventListener {
}
