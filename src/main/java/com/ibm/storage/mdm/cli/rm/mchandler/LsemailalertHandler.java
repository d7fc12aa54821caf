/*
 * Implements lsemailalert: fetches the e-mail alert recipients through the email manager proxy and
 * returns one MetaInstance per address, each with a single email attribute. Addresses keep the
 * order of the returned list, and any duplicates in it remain.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.query.EmailRecipientResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

public class LsemailalertHandler extends RmMetaClassHandler {
	private static final String EMAIL = "email";

	public LsemailalertHandler() {
		super("RM_Lsemailalert");
	}

	public MetaInstance[] lsemailalert(MetaMethod mm, MetaClass mc,
			Hashtable<String, MetaParameter> paramHash, String[] dummys)
			throws MetaProcessException {

		final String COMMAND = "lsemailalert";
		CSMCLILog.log.entry(this, COMMAND);

		Collection<MetaInstance> returnValues = new ArrayList<MetaInstance>();
		EmailRecipientResult result = null;

		try {
			EmailManagerInterface manager = this.getRmGlobal()
					.getEmailManagerProxy();

			CSMCLILog.log.trace(this, COMMAND, "getting email recipient list");

			result = manager.getEmailRecipients();

			// An unsuccessful result is turned into an exception built from that result, so no
			// partial list is ever returned.
			if (!result.isSuccessful()) {
				CSMCLILog.log.trace(this, COMMAND, "set smtp server call failed with result type = ",
								new String[] { String.valueOf(result.getResultType()) });
				throw getRmMetaProcessException(mm, result);
			}

			// A null address list yields an empty array rather than an error, exactly as an empty
			// list would.
			if (result.getAddresses() != null) {
				for (String address : result.getAddresses()) {
					MetaInstance mi = createMetaInstance(mc, new String[] {
							EMAIL, address });
					returnValues.add(mi);
				}
			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, COMMAND, exception);
			// A CSMException is reported as the common.csmexception message with a timestamp and
			// the exception text.
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception", new String[] { RmGlobal.getTimestamp(),
							exception.getMessage() });
		}
		MetaInstance rval[] = returnValues.toArray(new MetaInstance[returnValues.size()]);

		CSMCLILog.log.exit(this, COMMAND, Arrays.toString(rval));
		return rval;
	}

}
