package com.ibm.csm.server.ha;

import java.io.Serializable;

/**
 * The HA objects that can be sent over a connection to an alternate server.
 * Classes (the HA message types) use this to identify HA messages.
 */
public interface HaObject extends Serializable {
}
