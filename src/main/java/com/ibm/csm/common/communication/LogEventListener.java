package com.ibm.csm.common.communication;

import com.ibm.csm.common.events.LogEvent;

/**
 * Receives the LogEvents the server sends.
 */
public interface LogEventListener extends CSMListener
{
	/**
	 * Called for each log message the server adds.
	 */
	public void logMessageAdded( LogEvent event );
}
