package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIFlashCopyStatusEvents.
 */
public interface NIFlashCopyStatusEventListener extends NIEventListener {
}
