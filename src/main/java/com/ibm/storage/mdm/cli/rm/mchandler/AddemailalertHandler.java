/*
 * Runs the addemailalert CLI command. It splits the recipient parameter on commas into a trimmed
 * list and passes the list to the email manager proxy to add as alert recipients. A failed result
 * or a CSMException becomes a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.query.EmailRecipientResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

public class AddemailalertHandler extends RmMetaClassHandler
{
	public AddemailalertHandler()
	{
		super("RM_Addemailalert");
	}

	public void addemailalert(final MetaMethod mm, final MetaClass mc) throws MetaProcessException
	{
		final String COMMAND = "addemailalert";
		CSMCLILog.log.entry(this, COMMAND);

		final String recipientsStr = mm.getParamByName("recipient").getValue();

		// StringTokenizer skips empty fields, so "ops,,admin" gives two tokens. Trimming turns "
		// ops , admin" into [ops, admin], while a field of only spaces becomes an empty string.
		final StringTokenizer st = new StringTokenizer(recipientsStr, ",");
		final Collection<String> recipients = new ArrayList<String>();
		// The token count is taken once before the loop, so exactly that many nextToken calls are
		// made.
		final int numTokens = st.countTokens();
		for(int i=0; i<numTokens; i++)
		{
			final String recipient = st.nextToken().trim();
			CSMCLILog.log.trace(this, COMMAND, "recipient = "+ recipient);
			recipients.add(recipient);
		}

		EmailRecipientResult result = null;
		
		try
		{
			final EmailManagerInterface manager = getRmGlobal().getEmailManagerProxy();
			
			
			CSMCLILog.log.trace(this, COMMAND, "Adding recipient list with list "+recipients.toString());
			result = manager.addEmailRecipients(recipients);
			if(!result.isSuccessful())
			{
				CSMCLILog.log.trace(this, COMMAND, "Adding recipient list was not successful, result = ",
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
		// The outcome is reported by throwing the exception built from the result, whether or not
		// the add succeeded.
		throw getRmMetaProcessException(mm, result);

	}
}
