package com.ibm.csm.common.communication;

/**
 * Receives the SessionInfoEvents the server sends.
 */
public interface SessionInfoListener extends CSMListener
{
	/**
	 * Called with each SessionInfoEvent the server sends.
	 */
	public void sessionInfoChange( SessionInfoEvent event );
}
