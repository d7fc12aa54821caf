package com.ibm.storage.ess.ni.communication.common;

/**
 * The connection of the client a command came from, as handed to a command executing on the
 * server.
 */
public interface NIClientInterface {
}
