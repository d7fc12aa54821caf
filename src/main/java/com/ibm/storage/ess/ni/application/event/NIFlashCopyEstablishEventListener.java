package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIFlashCopyEstablishEvents.
 */
public interface NIFlashCopyEstablishEventListener extends NIEventListener {
}
