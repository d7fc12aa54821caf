package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NISessionEventImpl.
 */
public interface NISessionEvent extends NICopyServicesEvent {
}
