package com.ibm.csm.common.communication;

import com.ibm.csm.common.events.ElementBulkEvent;

/**
 * Receives the ElementBulkEvents the server sends.
 */
public interface ElementStatusListener extends CSMListener
{
	/**
	 * Called with a bulk event holding the element status changes.
	 */
	public void elementStatusChange( ElementBulkEvent event );
}
