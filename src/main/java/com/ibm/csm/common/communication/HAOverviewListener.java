package com.ibm.csm.common.communication;

import com.ibm.csm.common.events.HaOverviewEvent;

/**
 * Receives the HaOverviewEvents the server sends.
 */
public interface HAOverviewListener extends CSMListener
{
	/**
	 * Called with each HaOverviewEvent the server sends.
	 */
	public void haOverviewChange( HaOverviewEvent event );
}
