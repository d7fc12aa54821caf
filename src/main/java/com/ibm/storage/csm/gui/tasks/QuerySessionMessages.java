package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.results.GUIXMLSessionMessagesResult;
import com.ibm.storage.csm.system.Session;

/**
 * This task handles work normally associated with <code>QuerySessionMessages</code> commands.
 *
 */
public class QuerySessionMessages extends Query
{
	/** The session being queried. */
	private Session session = null;

	/**
     * A list of result types identifying the message levels for which the client wishes
     * to receive messages.
     * 
     * @see com.ibm.csm.common.results.CmdResult
     * @see com.ibm.csm.common.results.RMCmdResult
	 */
	private int[] resultTypes = null;

	/**
	 * Constructs a new instance of QuerySessionMessages.java.
	 *  
	 * @param session The Session instance that represents the session being queried.
	 * @param resultTypes The resultTypes to be returned.
	 */
	public QuerySessionMessages(Session session, int[] resultTypes)
	{
		this.session = session;
		this.resultTypes = resultTypes;
	}

	/**
	 * Queries the session for messages of the requested result types.
	 */
	public void doWork()
	{
		logger.entry("doWork");
		StringBuffer buffer = new StringBuffer("Querying session messages on session ").append(session).append(
				" for messages of types {");
		// The loop only builds a log line; a null array is logged as an empty set and still passed
		// on.
		for (int i=0; resultTypes != null && i<resultTypes.length; i++)
		{
			if (i != 0)
				buffer.append(", ");
			// Codes follow the result types 0 info, 1 warning, 2 error; any other value is logged
			// as UNKNOWN rather than rejected.
			switch (resultTypes[i])
			{
				case 0: buffer.append("INFO");
					break;
				case 1: buffer.append("WARNING");
					break;
				case 2: buffer.append("ERROR");
					break;
				default: buffer.append("UNKNOWN(").append(resultTypes[i]).append(")");
					break;
			}
		}
		buffer.append("}");
		logger.debug("doWork", buffer.toString());

		GUIXMLSessionMessagesResult result = session.getSessionMessages(resultTypes);
		// A null result leaves the output unset rather than empty.
		if (result != null) setOutput(result.getXMLData());

		logger.exit("doWork");
	}
}
