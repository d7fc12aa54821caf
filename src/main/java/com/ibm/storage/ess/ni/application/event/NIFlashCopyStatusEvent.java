package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIFlashCopyStatusEventImpl.
 */
public interface NIFlashCopyStatusEvent extends NIFlashCopyEvent {
}
