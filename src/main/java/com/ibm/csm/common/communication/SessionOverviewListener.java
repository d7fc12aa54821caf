package com.ibm.csm.common.communication;

/**
 * Receives the SessionOverviewEvents the server sends.
 */
public interface SessionOverviewListener extends CSMListener
{
	/**
	 * Called with each SessionOverviewEvent the server sends.
	 */
	public void sessionOverviewChange( SessionOverviewEvent event );
}
