/*
 * Merges the per-command responses of a call sent to several servers into one result or one
 * exception. processResults walks the commands and records null commands, at most one
 * unavailable-server failure and the last non-null response. Array responses are concatenated by
 * combineArrays; any other response merges them through its own NICombinable.combine.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NICombinable;

import java.util.Vector;

public abstract class NISFIServiceInvocationHandler extends NIInvocationHandler
{
	private static final Logger logger = NILoggerFactory.getLogger(NISFIServiceInvocationHandler.class);


	public NISFIServiceInvocationHandler(NIReliableCommunicationsClient rcc)
	{
		super(rcc);
	}
	
	protected Object processResults(final NICommand[] commands)
		throws Exception
	{
		Object result = null;
		Object[] results = new Object[commands.length];
		NIUnavailableServerException nue = null;
		int notNullIndex = -1;
		boolean isUnavailable = false;
		boolean isNull = false;

		for(int command = 0; command < commands.length; command++)
		{
			if (commands[command] != null)
			{
				try
				{
					// Other exceptions raised here propagate unchanged; only a server-unavailable
					// failure is tolerated, and only once.
					commands[command].checkException();
				}
				catch (NIUnavailableServerException ue)
				{
					logger.warning("could not send command, server unavailable: " + commands[command]);
					// A second unavailable server means neither server could be reached, so this
					// second exception is thrown.
					if (isUnavailable)
					{
						logger.error("could not send to either server");
						logger.throwable(ue);
						throw ue;
					}
					else
					{
						isUnavailable = true;
						nue = ue;
					}
				}
				results[command] = commands[command].retrieveResponseData();
				if (results[command] != null)
					notNullIndex = command;
			}
			else
			{
				isNull = true;
			}
		}

		// When no response came back, a null command takes precedence and gives a timeout, then a
		// saved unavailable exception, then an invalid-response error. Example: commands
		// {unavailable, null} throw the timeout.
		if (notNullIndex >= 0)
		{
			// at least one succeeded, use it
			if (results[notNullIndex].getClass().isArray())
				result = this.combineArrays(results);
			else
				result = ((NICombinable)results[notNullIndex]).combine(results);
		}
		else if (isNull)
		{
			logger.error("Some responses not received, the rest are null... " +
					"throwing timeout exception");
			throw new NITimeoutServerException(0);
		}
		else if (isUnavailable)
		{
			logger.error("1 NIUnavailableServerException, 1 null result, " + "throw exception");
			throw nue;
		}
		else
		{
			logger.error("All responses were null, throwing server exception");
			throw new NIServerException(0, 
					"Invalid response received");
		}

		return result;
	}

	private java.lang.Object combineArrays(final Object[] results)
	{
		Vector arrayResults = new Vector();

		int notNull = 0;
		for (int i = 0; i < results.length; i++)
		{
			if (results[i] != null)
			{
				notNull = i;
				Object[] resultArray = (Object[]) results[i];

				for (int j = 0; j < resultArray.length; j++)
				{
					arrayResults.add(resultArray[j]);
				}
			}
		}

		// Concatenates the non-null array results in command order, and the returned array takes
		// the runtime type of the last non-null result. Example: {[a,b], null, [c]} gives [a,b,c].
		return arrayResults.toArray((Object[])results[notNull]);
	}
};
