package com.ibm.csm.server.ha;

import com.ibm.csm.common.HAConstants;

/** 
 * Interface that contains the possible states for the current High-Availability (HA) state of this RM server
 */
public interface HaStateConstants extends HAConstants
{
}
