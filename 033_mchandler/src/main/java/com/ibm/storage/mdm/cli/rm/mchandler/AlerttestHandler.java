/*
 * Runs the testalert CLI command. It gets the email manager proxy from the shared RM globals and
 * asks it to send a test alert. It then turns the command result, or any CSMException, into a
 * MetaProcessException for the CLI framework.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class AlerttestHandler extends RmMetaClassHandler
{
	public AlerttestHandler()
	{
		super("RM_Testalert");
	}

	public void testalert(final MetaMethod mm, final MetaClass mc) throws MetaProcessException
	{
		final String COMMAND = "testalert";
		CSMCLILog.log.entry(this, COMMAND);

		mm.getParamByName("email").getValue();

		CmdResult result = null;
		
		try
		{
			final EmailManagerInterface manager = getRmGlobal().getEmailManagerProxy();
			
			
			CSMCLILog.log.trace(this, COMMAND, "Testing alert");
			result = manager.testEmailAlert();
			
			// A failed result is logged with its result type before it is raised. The success path
			// below uses the same exception helper.
			if(!result.isSuccessful())
			{
				CSMCLILog.log.trace(this, COMMAND, "Test alert was not successful, result = ",
				 					new String[] { String.valueOf(result.getResultType()) });
				throw getRmMetaProcessException(mm, result);
			}
		}
		catch (final CSMException exception)
		{
			CSMCLILog.log.exception(this, COMMAND, exception);
			// A CSMException from the proxy call is wrapped with a timestamp and its message under
			// the common.csmexception message key.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]{
					RmGlobal.getTimestamp(), exception.getMessage()});
		}

		CSMCLILog.log.exit(this, COMMAND);
		// The outcome is reported by throwing the exception built from the result, on success as
		// well as on failure, so this method never returns normally.
		throw getRmMetaProcessException(mm, result);

	}
}
