/*
 * Runs the addemailserver CLI command. It reads the server, port, reply-to and quiet parameters,
 * then checks through the email manager proxy whether an SMTP server is already set. If one is, it
 * asks for confirmation before replacing it unless quiet is given, then sets the new server.
 * Failures and CSMExceptions become MetaProcessExceptions.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.query.SMTPConfigResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Date;

public class AddemailserverHandler extends RmMetaClassHandler
{
	public AddemailserverHandler()
	{
		super("RM_Addemailserver");
	}

	public void addemailserver(final MetaMethod mm, final MetaClass mc) throws MetaProcessException
	{
		final String COMMAND = "addemailserver";
		CSMCLILog.log.entry(this, COMMAND);

		final String server = mm.getParamByName("server").getValue();
		final String port = mm.getParamByName("port").getValue();
		final String replyto = mm.getParamByName("replyto").getValue();
		// Only the text "true", in any case, enables quiet; any other value, such as "yes", leaves
		// prompting on.
		final boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");

		SMTPConfigResult result = null;
		
		try
		{
			final EmailManagerInterface manager = getRmGlobal().getEmailManagerProxy();
			
			CSMCLILog.log.trace(this, COMMAND, "Checking for existing configuration");
			result = manager.getSMTPServer();
			
			// The prompt appears only when a server is already configured and quiet is off, so a
			// first-time setup proceeds without asking.
			if(null != result.getSMTPServer() && !quiet)
			{
				String message = null;
				message = RmMetaClassHandler.s_cliMessages.getString("RM_Addemailserver.addemailserver.confirm");
				
				if (!RmGlobal.commandPrompt(message))
				{
					// Declining the prompt ends the command with the refusal message before any
					// change is sent to the proxy.
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Addemailserver.addemailserver.refusal",
							new Object[] { new Date(), COMMAND });
				}
			}
			
			CSMCLILog.log.trace(this, COMMAND, "calling set smtp server with "+server+", port of "+port+" and replyto of "+replyto);
			
			// The server and port strings are passed as given. result now holds the set outcome,
			// replacing the earlier lookup result.
			result = manager.setSMTPServer(server, port, replyto);
			
			
			if(!result.isSuccessful())
			{
				CSMCLILog.log.trace(this, COMMAND, "set smtp server call failed with result type = ",
				 					new String[] { String.valueOf(result.getResultType()) });
				throw getRmMetaProcessException(mm, result);
			}
		}
		catch (final CSMException exception)
		{
			CSMCLILog.log.exception(this, COMMAND, exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]{
					RmGlobal.getTimestamp(), exception.getMessage()});
		}

		CSMCLILog.log.exit(this, COMMAND);
		// Success is also reported by throwing the exception built from the set result.
		throw getRmMetaProcessException(mm, result);

	}
}
