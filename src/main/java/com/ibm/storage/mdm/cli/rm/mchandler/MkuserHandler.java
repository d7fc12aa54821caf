/*
 * Adds a user from the mkuser command with a password, an authority level and an optional
 * semicolon-separated session list. If the password parameter is blank after trimming, the user is
 * prompted for it and then for a confirmation that must match exactly. The authority level is
 * mapped to a role object, and only the operator role receives the session names. The addUser
 * result is reported by throwing the exception built from it.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.util.StringTokenizer;

/**
 * <p>MkuserHandler</p>
 */
public class MkuserHandler extends RmMetaClassHandler {

	/**
	 * <p>MkuserHandler - default constructor</p>
	 */
	public MkuserHandler() {
		//RM_Mkuser handles the /directed/ mkuser CLI command
		super("RM_Mkuser");
	}

	/**
	 * <p>mkuser - called to handle the actions of the mkuser command</p>
	 * @param mm MetaMethod
	 * @param mc MetaClass
	 * @throws MetaProcessException
	 */
	public MetaInstance[] mkuser(MetaMethod mm, MetaClass mc) 
								throws MetaProcessException {

		final String d = "mkuser";

		CSMCLILog.log.entry(this,d);

		RMCmdResult cmdResult = null;

		UserMgrInterface userMgr = null;

		// Read parms

		String name = mm.getParamByName("name").getValue();

		String password = mm.getParamByName("password").getValue();
		password = password.trim();

		String authlevel = mm.getParamByName("authlevel").getValue();

		String sessionsParm = mm.getParamByName("sessions").getValue();

		// Prompting happens only for a blank password; a password given on the command line is
		// used without confirmation.
		if ((password == null) || ((password != null) && password.trim().equals(""))) {
			ConfigHandler configHandler = new ConfigHandler();

			String prompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_USER_PASSWORD"));
            password = configHandler.promptPasswordWithText(prompt, name);
            
			// An empty answer to the prompt is rejected before any confirmation is requested.
			if ((password == null) || ((password != null) && password.trim().equals(""))) {
	    		CSMCLILog.log.trace(this,d, "Null password not allowed");
				throw getRmCliMetaProcessException(mm, "RM_Mkuser.mkuser.1", 
						new String[] { RmGlobal.getTimestamp(), name });
			}
			String confirmprompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_CONFIRM_PASSWORD"));
			String confirmPassword = configHandler.promptPasswordWithText(confirmprompt, name);

			// The comparison is exact and case-sensitive, with no trimming of the confirmation.
			if (!password.equals(confirmPassword)) {
	    		CSMCLILog.log.trace(this,d, "Passwords do not match");
				throw getRmCliMetaProcessException(mm, "RM_Mkuser.mkuser.2", 
						new String[] { RmGlobal.getTimestamp(), name });
			}
		}

        String[] sessions;
        // StringTokenizer skips empty tokens, so "s1;;s2" gives two names, and a parameter
        // containing only ";" gives an empty array.
        if (sessionsParm != null) {
            //Prepare my String Tokenizer for the session names
            StringTokenizer st = new StringTokenizer(sessionsParm, ";");
            int numTokens = st.countTokens();

            sessions = new String[numTokens];
            for(int i=0; i<numTokens; i++) {
                sessions[i] = st.nextToken();
            }
        } else {
            sessions = new String[0];
        }

        try {
			userMgr = getRmGlobal().
								getUserManagementProxy();

			CSMUserRole role;
			// The match is case-sensitive, so "Admin" falls through to the invalid-authlevel
			// error. The sessions array is built even when the role ignores it.
			if ( authlevel.equals("admin") )
				role = new Administrator();

			else if ( authlevel.equals("monitor") )
				role = new Monitor();

			else if ( authlevel.equals("operator") )
				role = new SessionOperator(sessions);

			else {
				CSMCLILog.log.trace(this,d,"Invalid authlevel: " + authlevel);
				throw getRmCliMetaProcessException(mm, "RM_Mkuser.mkuser.3", 
					new String[] { RmGlobal.getTimestamp() });
			}
			// The result is not checked here; it is handed to the exception thrown at the end
			// whatever its type.
			cmdResult = userMgr.addUser(name, password, role);
		}
		catch(CSMException e) {
			CSMCLILog.log.exception(this,d,e);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                                     new String[] { RmGlobal.getTimestamp(),
							                        e.getMessage() });
		}

		CSMCLILog.log.exit(this,d);

		// The method is declared to return MetaInstance[] but always ends by throwing, so it never
		// returns a value.
		throw getRmMetaProcessException(mm, cmdResult);
	}

}
