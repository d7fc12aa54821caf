/*
 * Registers email alert recipients with the email manager proxy. It reads a comma-separated
 * recipient list and an optional comma-separated session list, then maps the type parameter to an
 * alert category. Sessions may go only with SESSION_STATE_CHANGE; any other category given with
 * sessions is rejected before the server call. A missing sessions parameter, an unsuccessful
 * result or a CSMException becomes a MetaProcessException. A successful run also ends by throwing
 * one built from the result, so the method never returns normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.query.EmailRecipientResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

public class AddemailalertHandler extends RmMetaClassHandler {

	/**
	 * Creates the RM_Addemailalert metaclass handler.
	 */
	public AddemailalertHandler() {
		super("RM_Addemailalert");
	}

	/**
	 * Adds the email recipient/list.
	 * @param mm the MetaMethod object.
	 * @param mc the MetaClass object.
	 * @throws MetaProcessException if any errors occur.
	 */
	public void addemailalert(MetaMethod mm, 
			MetaClass mc) throws MetaProcessException {

		final String COMMAND = "addemailalert";

		CSMCLILog.log.entry(this,COMMAND);

		String recipientsStr = mm.getParamByName("recipient").getValue();

		StringTokenizer st = new StringTokenizer(recipientsStr,",");

		Collection<String> recipients = new ArrayList<String>();
                 Collection<String> sessions = new ArrayList<String>();
                // The sessions parameter must be present even when it is blank. If it is absent,
                // the command stops with common.csmexception and a fixed text.
                MetaParameter sessParam = mm.getParamByName("sessions");
                if (null==sessParam) {
                    CSMCLILog.log.error(this,COMMAND, "sessions could not be found.");
                     throw this.getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",new String[] {RmGlobal.getTimestamp(), "sessions could not be found."});
                }
                String sessionsstr  =  sessParam.getValue();
                // A null or empty value leaves the session list empty. An empty list is what lets
                // a non-session category pass the check in the try block.
                if (sessionsstr  != null &&  sessionsstr  != ""){
                    StringTokenizer sesst = new StringTokenizer(sessionsstr,",");
                    // The token count is taken once, so the loop makes exactly that many nextToken
                    // calls. For example, "s1, s2" gives two tokens that trim to "s1" and "s2".
                    int sessNumTokens = sesst.countTokens();
                     for (int i=0; i<sessNumTokens; i++) {
                        String session = sesst.nextToken().trim();
                        CSMCLILog.log.trace(this,COMMAND,"sessions = " + session);
                        sessions.add(session);
                    }
                }
           
		// The type is upper-cased before lookup, and an empty value becomes null. ALL_EVENTS is
		// passed to getAlertFromString as the default.
		String type = mm.getParamByName("type").getValue().toUpperCase();
                if (type.equalsIgnoreCase("")) {
                         type = null;
                }
		EmailManagerInterface.ALERT_CATEGORY category = 
                    RmGlobal.getAlertFromString(type,EmailManagerInterface.ALERT_CATEGORY.ALL_EVENTS);
                
		// Recipient tokens are collected the same way as sessions: count first, then trim each
		// token. An empty recipient value gives zero tokens and an empty list.
		int numTokens = st.countTokens();

		for(int i=0;i < numTokens;i++) {
			String recipient = st.nextToken().trim();

			CSMCLILog.log.trace(this,COMMAND,"recipient = "+recipient);
			recipients.add(recipient);
		}

		EmailRecipientResult result = null;
                

		try {
			EmailManagerInterface manager = this.getRmGlobal().getEmailManagerProxy();

			CSMCLILog.log.trace(this,COMMAND,"Adding recipient list with list "+recipients.toString());
                        // A non-empty session list with any category other than
                        // SESSION_STATE_CHANGE throws RM_Addemailalert.addemailalert.1 before the
                        // manager is called.
                        if (!(category.equals(EmailManagerInterface.ALERT_CATEGORY.SESSION_STATE_CHANGE)) && !sessions.isEmpty()){
                             CSMCLILog.log.trace(this,COMMAND,"Adding to recipient list was unsuccecssful, The sessions parameter can only be used if the alert type is session.");
                              throw this.getRmCliMetaProcessExceptionLocal(mm,"RM_Addemailalert.addemailalert.1",
                                    new String[] {RmGlobal.getTimestamp(), COMMAND});
                        }
                        // Only the session-state category uses the three-argument overload that
                        // carries the session list; this list may be empty.
                        if (category.equals(EmailManagerInterface.ALERT_CATEGORY.SESSION_STATE_CHANGE)) {
                            result = manager.addEmailRecipients(recipients, category, sessions);
                        }
                        else {
                            result = manager.addEmailRecipients(recipients,category);
                        }       
                    
			CSMCLILog.log.trace(this,COMMAND,"result was "+result);	
			// A null result is not treated as a failure here. Only a non-null result whose
			// isSuccessful is false throws at this point.
			if(null != result && !result.isSuccessful()) {
				CSMCLILog.log.trace(this,COMMAND,"Adding recipient list was not successful, result = ",new String[]{String.valueOf(result.getResultType())});

				throw this.getRmMetaProcessExceptionLocal(mm,result);
			} 
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this,COMMAND,exception);

			throw this.getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",new String[] {RmGlobal.getTimestamp(), exception.getMessage()});

		}

		CSMCLILog.log.exit(this,COMMAND);
                
		// The success path ends with a thrown exception built from the result as well.
		throw this.getRmMetaProcessExceptionLocal(mm,result);
	}
}
