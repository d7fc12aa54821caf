/*
 * Implements rmemailserver: asks the email manager proxy to remove the current SMTP server
 * configuration. A failed result is thrown at once, and a CSMException becomes the
 * common.csmexception message. A successful result is also delivered by throwing the exception
 * built from it, so the method never returns normally.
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

public class RmemailserverHandler extends RmMetaClassHandler {

	public RmemailserverHandler() {
		super("RM_Rmemailserver");
	}

	public void rmemailserver(MetaMethod mm, MetaClass mc)
			throws MetaProcessException {

		final String COMMAND = "rmemailserver";
		CSMCLILog.log.entry(this, COMMAND);

		CmdResult result = null;
		
		try {
			EmailManagerInterface manager = this.getRmGlobal().getEmailManagerProxy();
			
			CSMCLILog.log.trace(this, COMMAND, "Removing current smtp server configuration");

			result = manager.removeSMTPServer();

			if (!result.isSuccessful()) {
				CSMCLILog.log.trace(this, COMMAND, "Removing current smtp server configuration failed = ",
								new String[] { String.valueOf(result.getResultType()) });
				throw getRmMetaProcessException(mm, result);
			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, COMMAND, exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
		
		CSMCLILog.log.exit(this, COMMAND);
		// This line is reached only after a successful removal; the successful result reaches the
		// caller through this exception.
		throw getRmMetaProcessException(mm, result);
	}
}
