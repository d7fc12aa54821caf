/*
 * Removes an association between two sessions, given the session, the associated session and a
 * role pair. All three values are trimmed. Both session names must pass the same 250-character
 * validation before the server is called. A RestoreToProdAssociation built from the three values
 * is sent to removeSessionAssociation. A non-INFO result is thrown as a failure, and a successful
 * result is handed back through the exception thrown at the end.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.RestoreToProdAssociation;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * This RmassociationHandler class is the 
 * rmassociation metaMethod handler
 */
public class RmassociationHandler extends RmMetaClassHandler {
	
	/**
	 * Restrict the max session name length
	 */
	private static final int MAX_LENGTH_SESSION = 250;
	
	
	/**
	 * The space holder constructor
	 */
	public RmassociationHandler() {
		super("RM_Rmassociation");
	}
	

	/**
	 * @param mm
	 *            - The meta method that was invoked
	 * @param mc
	 *            - The meta class contains the meta method
	 **************************************************************************/
	public void rmassociation(MetaMethod mm, MetaClass mc)
			throws MetaProcessException {
		final String METHOD = "rmassociation";
		CSMCLILog.log.entry(this, METHOD);
		String sessionName = mm.getParamByName("session_name").getValue();
		sessionName = sessionName.trim();
		
		String assoc_name = mm.getParamByName("associated_session").getValue();
		assoc_name = assoc_name.trim();
		
		String assoc_role_pair = mm.getParamByName("associated_role_pair").getValue();
		// The role pair is only trimmed; it gets no local validation and is passed to the server
		// as entered.
		assoc_role_pair = assoc_role_pair.trim();
	
		// Check session name must be limited to MAX_LENGTH_SESSION character.
		RmGlobal.validateSessionName(mm, sessionName, MAX_LENGTH_SESSION);
		// If either name fails validation, the error is thrown before any server proxy is
		// obtained.
		RmGlobal.validateSessionName(mm, assoc_name, MAX_LENGTH_SESSION);
		
		CmdResult cmdResult = null;
				
		try {
			SessionMgrInterface rmClient = getRmGlobal()
					.getRMClientProxy();

			CSMCLILog.log.trace(this, METHOD, "calling server to create association");

			RestoreToProdAssociation rtpa = new RestoreToProdAssociation(sessionName, 
																		 assoc_name, 
																		 assoc_role_pair);
			// The session name is sent twice: once as the first argument and once inside the
			// association object.
			cmdResult = rmClient.removeSessionAssociation(sessionName, rtpa);

			// Success and failure both end in getRmMetaProcessExceptionLocal. Only failures get
			// the extra trace entry and leave early, before the exit log.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log
						.trace(
								this,
								METHOD,
								"association session call failed with result type = ",
								new String[] { String.valueOf(cmdResult
										.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);

			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, METHOD, exception);
			// Server-side CSMExceptions are reported through the localized common.csmexception
			// message, which includes the exception text.
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception", new String[] {
							RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, METHOD);
		throw getRmMetaProcessExceptionLocal(mm, cmdResult);
	}
	
	/**
	 * Formats the message of the given result
	 * 
	 * @throws MetaProcessException
	 */
	protected String getFormatRmMessage(MetaMethod mm, CmdResult cmdResult)
			throws MetaProcessException {
		// Delegates to the shared static formatter in RmMetaClassHandler; nothing in rmassociation
		// calls it.
		return RmMetaClassHandler.formatRmMessage(mm, cmdResult);
	}
}
