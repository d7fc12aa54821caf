package com.ibm.storage.ess.ni.communication;

import java.io.Serializable;

/**
 * An object sent between a network-interface client and server: commands, responses, events
 * and the connection handshake objects. They cross the connection as serialized objects.
 */
public interface NICommunication extends Serializable {
}
