package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NICopyServicesEventImpl.
 */
public interface NICopyServicesEvent extends NIEvent {
}
