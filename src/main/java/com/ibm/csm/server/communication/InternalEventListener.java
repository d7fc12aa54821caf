package com.ibm.csm.server.communication;

import com.ibm.csm.common.communication.CSMEvent;

/**
 * Single-method callback; implementers receive each CSMEvent passed to event.
 */
public interface InternalEventListener
{
	/**
	* Handles the specified event.
	*/
	public void event(CSMEvent evt);
}
