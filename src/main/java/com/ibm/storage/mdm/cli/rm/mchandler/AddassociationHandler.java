/*
 * Creates or updates a session association in the session manager. It trims five parameters and
 * passes both session names with a limit of 250 to RmGlobal.validateSessionName. The values are
 * then wrapped, together with the fixed role "H1", in a RestoreToProdAssociation and sent to
 * addOrUpdateSessionAssociation. Any result type other than INFO_RESULT and any CSMException raise
 * a MetaProcessException, and success also ends by throwing one built from the CmdResult.
 * getFormatRmMessage hands message formatting to RmMetaClassHandler.formatRmMessage.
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

public class AddassociationHandler extends RmMetaClassHandler {

	/**
	 * The maximum allowed length for the session name.
	 */
        private static final int MAX_LENGTH_SESSION = 250;


	/**
	 * Creates the RM_Addassociation metaclass handler.
	 */
	public AddassociationHandler() {
		super("RM_Addassociation");
	}
	
	public void addassociation(MetaMethod mm,
			MetaClass mc) throws MetaProcessException {

		final String METHOD = "addassociation";
		CSMCLILog.log.entry(this,METHOD);	
		
		// Each parameter is trimmed, so surrounding spaces never reach validation or the server.
		String sessionName = mm.getParamByName("session_name").getValue();
                sessionName  = sessionName.trim();
                
                String assoc_name = mm.getParamByName("associated_session").getValue();
                assoc_name = assoc_name.trim(); 
                
                String assoc_role_pair = mm.getParamByName("associated_role_pair").getValue();
                assoc_role_pair = assoc_role_pair.trim();
                String matching_role = mm.getParamByName("matching_role").getValue();
                matching_role = matching_role.trim();
                String role_to_restore =  mm.getParamByName("role_to_restore").getValue();
                role_to_restore = role_to_restore.trim();
                
                                       
                // Both names are checked against the same 250 limit before any server call.
                RmGlobal.validateSessionName(mm, sessionName, MAX_LENGTH_SESSION);
                RmGlobal.validateSessionName(mm, assoc_name, MAX_LENGTH_SESSION);
	
		CmdResult cmdResult = null;		

		try {
                    // The proxy is fetched inside the try, so a CSMException from fetching it is
                    // reported the same way as one from the update.
                    SessionMgrInterface rmClient = this.getRmGlobal().getRMClientProxy();                   
                    // The association arguments are, in order: session name, associated session,
                    // role pair, the fixed role H1, matching role and role to restore. It is sent
                    // keyed by sessionName.
                    CSMCLILog.log.trace(this, METHOD, "calling server to create association");
                  //HyperSwap session and Copy association
                 
                 RestoreToProdAssociation  rtpa = new RestoreToProdAssociation(
                           sessionName, assoc_name, assoc_role_pair, "H1", matching_role, role_to_restore);
                    
				/*
				 * Add or update the session association.
				 */
				cmdResult = rmClient.addOrUpdateSessionAssociation(sessionName, rtpa);
                                                      
				// Only INFO_RESULT counts as success; any other result type is thrown at once with
				// the result.
				if(cmdResult.getResultType() != CmdResult.INFO_RESULT) {
					CSMCLILog.log.trace(this,METHOD,"association session call failed with result type = ",new String[]{String.valueOf(cmdResult.getResultType())});
					throw this.getRmMetaProcessExceptionLocal(mm,cmdResult);
				}
			
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this,METHOD,exception);
			throw this.getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception",
					new String[]{RmGlobal.getTimestamp(), exception.getMessage()});			
		}
	
		CSMCLILog.log.exit(this,METHOD);
		// After a successful update the method still throws, using the INFO_RESULT CmdResult.
		throw this.getRmMetaProcessExceptionLocal(mm,cmdResult);
	}
	
	/**
	 * This method is used to pass in the special format for the 
	 * message that should be used for the command result.
	 * @param mm the MetaMethod object.
	 * @param cmdResult the CmdResult object.
	 * @return a String representing the required output.
	 * @throws MetaProcessException if any errors occur.
	 */
	protected String getFormatRmMessage(
			MetaMethod mm, CmdResult cmdResult) throws MetaProcessException{
	
		// The overridden hook delegates directly to the shared static formatter with the same
		// method and result.
		return RmMetaClassHandler.formatRmMessage(mm, cmdResult);
	}


}
