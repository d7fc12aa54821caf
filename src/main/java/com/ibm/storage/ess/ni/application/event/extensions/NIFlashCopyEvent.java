package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIFlashCopyEventImpl.
 */
public interface NIFlashCopyEvent extends NICopyServicesEvent {
}
