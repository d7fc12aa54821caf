package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIManagementConsoleOnlineEventImpl.
 */
public interface NIManagementConsoleOnlineEvent extends NIConnectionEvent {
}
