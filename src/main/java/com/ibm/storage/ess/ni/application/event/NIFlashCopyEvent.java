package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIFlashCopyEventImpl.
 */
public interface NIFlashCopyEvent extends NICopyServicesEvent {
}
