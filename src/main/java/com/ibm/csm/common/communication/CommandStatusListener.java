package com.ibm.csm.common.communication;

/**
 * Receives the CommandStatusEvents the server sends.
 */
public interface CommandStatusListener extends CSMListener
{
	/**
	 * Called for each command status event the server sends.
	 */
	public void commandStatusEvent( CommandStatusEvent event );
}
