/*
 * Handles removal of the active server from the high-availability setup. It reads the HA status
 * and checks that "Remove Active" is among the commands the server currently offers. Unless
 * "quiet" is set, it shows the server's prompts and waits for a yes answer on standard input. It
 * then re-reads the status, takes the first listed server and asks the HA manager to remove it.
 * Every outcome, success included, leaves the method as a MetaProcessException; CSMExceptions are
 * mapped to a generic message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;

public class RmactiveHandler extends RmMetaClassHandler
{

	public RmactiveHandler()
	{
		super("RM_Rmactive");
	}

	/**
	 * This will remove the active server from the CSM setup.
	 * 
	 * @param mm
	 * @param mc
	 * @throws MetaProcessException
	 */
	public void rmactive(MetaMethod mm, MetaClass mc)
			throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "rmactive");

		// Any value other than "true" (ignoring case) keeps the confirmation step.
		boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase(
				"true");

		// The action name is compared with equals against the server's command names and passed to
		// checkCommand, so it must match the server's spelling exactly.
		final String action = "Remove Active"; // not to be translated
		CmdResult cmdResult = null;
		try
		{
			HAMgrInterface manager = getRmGlobal().getHAClientProxy();

			CSMCLILog.log.trace(this, "rmactive", "get avialable ha commands");
			HAStatusResult status = manager.getHAStatus();
			// A status the server refused (such as an HA licence refusal) prints its own message
			if (status.getResultType() != CmdResult.INFO_RESULT)
			{
				throw getRmMetaProcessException(mm, status);
			}
			String[] commands = null;
			// Commands are requested for the first listed server, or with null when no server info
			// is present.
			if (status.getServerInfo() != null
					&& status.getServerInfo().length > 0)
			{
				commands = status.getCommands(status.getServerInfo()[0]);
			}
			else
			{
				commands = status.getCommands(null);
			}
			boolean actionAvailable = false;
			for (int i = 0; i < commands.length; i++)
			{
				if (commands[i].equals(action))
				{
					actionAvailable = true;
					break;
				}
			}
			if (!actionAvailable)
			{
				CSMCLILog.log.trace(this, "rmactive",
						"command is not among the available commands");
				throw getRmCliMetaProcessException(mm
				                                  ,"RM_Cmdsess.cmdsess.4"
				                                  ,new String[] { RmGlobal.getTimestamp()
				                                                 ,action });
			}

			CSMCLILog.log.trace(this, "rmactive", "calling check ha command");

			if (!quiet)
			{
				// Asks the server which prompts go with the action; an INFO result is cast to
				// CheckCmdResult below.
				cmdResult = manager.checkCommand(action);
				if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
				{
					CSMCLILog.log.trace(this, "rmactive",
											  "check command call failed with result type = ",
											  new String[] { String.valueOf(cmdResult.getResultType())});

					throw getRmMetaProcessException(mm ,cmdResult);
				}

				CheckCmdResult results = (CheckCmdResult)cmdResult;
				CmdPrompt[] commandPrompts	= results.getCmdPrompts();
				String   prompt      = "";
				StringBuilder prompts = new StringBuilder();

				boolean  mustCancel = false;
				
				for (int i = 0; i < commandPrompts.length; i++)
				{
				    // a cancel prompt means the command must fail without asking
					if (commandPrompts[i].getPromptType() == 2) 
					{
						mustCancel = true;
					}
					
					// All prompts are appended, even when one is a cancel, so the cancel text is
					// printed together with the others.
					prompts.append(formatRmMessage(mm ,commandPrompts[i]));
				}

				prompt = prompts.toString();
				// With no prompts, a generic question is built from the PROMPT_STRING pattern and
				// the action name.
				if (prompt.equals("") || prompt.length()==0)
				{
					prompt = RmGlobal.getProperty("PROMPT_STRING");
					prompt = FixMessageFormat.fixPattern(prompt);
					prompt = MessageFormat.format(prompt, action);
				}
				
				// If cancel prompt received, then print it and fail the command.
				if (mustCancel)
				{
					System.out.print(prompt);
					CSMCLILog.log.trace(this, "rmactive", "cancel-only prompt");
					throw getRmCliMetaProcessException(mm, 
							"RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
				}
				
				String answers = RmGlobal.getProperty("PROMPT_YN");
				System.out.print(prompt + " " + answers);
				BufferedReader console = new BufferedReader(new InputStreamReader(
				                                                                  System.in));
				// An empty PROMPT_Y property falls back to "y", and the answer is compared
				// ignoring case.
				String yes = RmGlobal.getProperty("PROMPT_Y");
				if (yes.equalsIgnoreCase("") || yes.length()==0)
					yes = "y";
				
				String answer = "n";
				try
				{
				    // readLine returns null at the end of input; that, a read error and any answer
				    // other than yes are all treated as a refusal.
				    answer = console.readLine();
				}
				catch (IOException e)
				{
					CSMCLILog.log.exception(this, "rmactive", e);
					answer = "n";
				}

				if (null == answer || !answer.equalsIgnoreCase(yes))
				{
					CSMCLILog.log.trace(this, "rmactive",
					                    "non-affirmative prompt answer");
					throw getRmCliMetaProcessException(mm
					                                  ,"RM_Cmdsess.cmdsess.3"
					                                  ,new String[] { RmGlobal.getTimestamp()
					                                                 ,action });
				}
			}

			CSMCLILog.log.trace(this, "rmactive","calling get ha status");
			// The status is read again rather than reused, so the server list reflects the state
			// after the prompt.
			cmdResult = manager.getHAStatus();
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
			{
				CSMCLILog.log.trace(this, "rmactive",
					                "remove standby server call failed with result type = ",
									new String[] { String.valueOf(cmdResult.getResultType())});

				throw getRmMetaProcessException(mm ,cmdResult);
			}

			status = (HAStatusResult) cmdResult;
			HAServerInfo[] servers = status.getServerInfo();
			if ( servers == null || servers.length == 0)
			{
				CSMCLILog.log.trace(this, "rmactive",
				                    "no servers were returned");
				throw getRmCliMetaProcessException(mm
				                                  ,"common.nohaserverfound"
				                                  ,new String[] { RmGlobal.getTimestamp() });
			}

			// Only the first entry is removed; a null first entry gets its own message.
			HAServerInfo server = servers[0];
			if (server == null)
			{
				CSMCLILog.log.trace(this, "rmactive", "server was not found");
				throw getRmCliMetaProcessException(mm ,"RM_Rmstdby.rmstdby.2"
												      ,new String[]{RmGlobal.getTimestamp()});
			}

			CSMCLILog.log.trace(this, "rmactive", "calling remove active server");
			cmdResult = manager.removeHaServer(server);
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
			{
				CSMCLILog.log.trace(this, "rmactive",
				                    "remove active server call failed with result type = ",
				                    new String[] { String.valueOf(cmdResult.getResultType())});

				throw getRmMetaProcessException(mm ,cmdResult);
			}
		}
		catch (CSMException exception)
		{
			// Any CSMException from the HA calls becomes the common.csmexception message, carrying
			// the exception's text.
			CSMCLILog.log.exception(this, "rmactive", exception);
			throw getRmCliMetaProcessExceptionLocal(mm
													,"common.csmexception"
													,new String[]{RmGlobal.getTimestamp()
																, exception.getMessage()});
		}


		CSMCLILog.log.exit(this, "rmactive");
		
		// Reached only when removal returned INFO; even that successful result is delivered as a
		// thrown exception, so the method never returns normally.
		throw getRmMetaProcessException(mm ,cmdResult);
	}

}
