/*
 * Implements rmemailalert: splits the recipient parameter on commas, trims each entry and asks the
 * email manager to remove those addresses. The method never returns normally. Its outcome, success
 * or failure, reaches the caller through the exception built from the removal result.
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

public class RmemailalertHandler extends RmMetaClassHandler {

	public RmemailalertHandler() {
		super("RM_Rmemailalert");
	}

	public void rmemailalert(MetaMethod mm, MetaClass mc)
			throws MetaProcessException {

		final String COMMAND = "rmemailalert";
		CSMCLILog.log.entry(this, COMMAND);

		String recipientsStr = mm.getParamByName("recipient").getValue();
		// StringTokenizer skips empty tokens between adjacent commas, so "a,,b" gives two entries.
		// By contrast, "a, ,b" gives a blank entry after trimming.
		StringTokenizer st = new StringTokenizer(recipientsStr, ",");
		Collection<String> recipients = new ArrayList<String>();
		int numTokens = st.countTokens();
		for (int i = 0; i < numTokens; i++) {
			String recipient = st.nextToken().trim();
			CSMCLILog.log.trace(this, COMMAND, "recipient = " + recipient);
			recipients.add(recipient);
		}

		EmailRecipientResult result = null;
		EmailManagerInterface manager = this.getRmGlobal().getEmailManagerProxy();
		try {
			CSMCLILog.log.trace(this, COMMAND, "Adding recipient list with list " +
					recipients.toString());
			result = manager.removeEmailRecipients(recipients);
			// A failed result is only traced here; it still reaches the caller through the
			// exception thrown at the end.
			if(!result.isSuccessful())
			{
				CSMCLILog.log.trace(this, COMMAND, "Adding recipient list was not successful, result = ",
					            new String[] { String.valueOf(result.getResultType()) });
			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, COMMAND, exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
		CSMCLILog.log.exit(this, COMMAND);
		// This line is reached on both success and failure, so the result is always delivered as
		// this exception.
		throw getRmMetaProcessException(mm, result);
	}
}
