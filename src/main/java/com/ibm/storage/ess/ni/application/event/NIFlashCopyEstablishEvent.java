package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIFlashCopyEstablishEventImpl.
 */
public interface NIFlashCopyEstablishEvent extends NIFlashCopyEvent {
}
