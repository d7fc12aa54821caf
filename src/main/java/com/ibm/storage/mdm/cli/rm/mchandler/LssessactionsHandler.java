package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;

/**
 * Lists the actions available across one or more sessions, merged, deduplicated and sorted without
 * regard to case.
 */
public class LssessactionsHandler extends RmMetaClassHandler
{
	public LssessactionsHandler()
	{
		super("RM_Lssessactions");
	}

	public MetaInstance[] lssessactions(MetaMethod mm, MetaClass mc, Hashtable<String,MetaParameter> paramHash, String[] sessionNames) throws MetaProcessException
	{
        CSMCLILog.log.entry(this, "lssessactions");

		MetaInstance rval[] = null;

		CmdResult cmdResult = null;

		try {

			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

			// validate my parameters

			// fail if the commands failed
			
			HashSet<String> commandList = new HashSet<String>();
			
			// sessionNames is read without a null check, so callers must pass an array. Validation
			// runs per name inside the loop, so earlier names have already been queried when a
			// later name fails.
			for (int i=0; i<sessionNames.length; i++)
			{
				RmGlobal.validateSessionName(mm, sessionNames[i]);

				// call get available commands

				CSMCLILog.log.trace(this, "lssessactions", "calling get available commands with session names = ", 
						sessionNames);

				cmdResult = rmClient.getAvailableCommands(sessionNames[i]);

				// if successful, then our results are available

				if (cmdResult.getResultType() == CmdResult.INFO_RESULT)
				{                		
					AvailableCmds availCmds = (AvailableCmds)cmdResult;
				
					String[] commands = availCmds.getAvailCmds();

					// throw an exception if no commands were returned

					if (commands == null || commands.length == 0)
					{
						// throw an exception

						CSMCLILog.log.trace(this, "lssessactions", "no commands were returned");

						// A session with no commands aborts the whole command, even when other
						// sessions have some.
						throw getRmCliMetaProcessException(mm,"RM_Lssessactions.lssessactions.1",
								new String[] {RmGlobal.getTimestamp()});
					}

					// process the cmds
				
					for (int j=0; j<commands.length; j++)
					{
						commandList.add(commands[j]);
					}
				}
				else
				{
					CSMCLILog.log.trace(this, "lssessactions", "get available commands call failed with result type = ",
							new String[] {String.valueOf(cmdResult.getResultType())});
	
					throw getRmMetaProcessException(mm, cmdResult);				
				}
			}

			Iterator<String> it = commandList.iterator();
			
			int index = 0;
			
			// Copies the set into an array so it can be sorted; HashSet iteration order is
			// unspecified.
			String[] results = new String[commandList.size()];
			
			while (it.hasNext())
			{
				results[index++] = it.next();
			}
			
			// if no commands was returned, then we should throw an exception				
		
			if (results.length == 0)
			{
				// throw an exception

				CSMCLILog.log.trace(this, "lssessactions", "no results were returned");

				throw getRmCliMetaProcessException(mm,"RM_Lssessactions.lssessactions.2",
						new String[] {RmGlobal.getTimestamp()});
			}

			// else let's create meta instances with the commands

			else
			{
				rval = new MetaInstance[results.length];

				// Case-insensitive sort so the listing order does not depend on how the server
				// capitalised each command.
				Arrays.sort(results, new Comparator<String>() {
					public int compare(String object1, String object2) {
						return object1.compareToIgnoreCase(object2);
					}
					
				});
				
				for (int i=0; i<results.length; i++)
				{					
					String command = RmGlobal.transformCommand(results[i].toLowerCase());

					// now that I have the command, alter the string to plain text with out spaces and
	                // if I can find a translation, I will use it
					
					String option = results[i].toUpperCase();
	                
					// replace all spaces in the option with an underscore
					
					option = option.replace(' ', '_');
					
					String optionText = "";
					
					try
					{
						optionText = RmGlobal.getProperty(option);
					} catch (MissingResourceException mre) {
						optionText = RmGlobal.getProperty("NO_DESCRIPTION_AVAIL");
					}

					rval[i] = createMetaInstance(mc,new String[] {"action", command,
						"desc", optionText});
				}
			}

		} catch (CSMException exception) {
            CSMCLILog.log.exception(this, "lssessactions", exception);

			throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",
					new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}

        CSMCLILog.log.exit(this, "lssessactions");

		return rval;
	}
}
