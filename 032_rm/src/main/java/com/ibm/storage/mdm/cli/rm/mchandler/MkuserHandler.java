/*
 * Creates a user account from the mkuser command parameters. It reads the name, password,
 * authority level, session list, email and access options, and turns the access options into
 * flags. If no password was given, it prompts for one and asks for it again to confirm. It then
 * builds the role object that matches the authority level and passes it to the user management
 * proxy's addUser call. The results are gathered into a list and handed back inside the exception
 * thrown at the end.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Automation;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.csm.common.security.roles.UserAdministrator;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This MkuserHandler class is the rm mkuser metaMethod handler
 */
public class MkuserHandler extends RmMetaClassHandler {


	/**
	 * The space holder constructor
	 */
	public MkuserHandler() {
		super("RM_Mkuser");
	}
	
	/**
	 * Never returns normally: on success it ends by throwing an exception built from the collected
	 * results, and errors also leave through thrown exceptions.
	 */
	@SuppressWarnings("unused")
	public MetaInstance[] mkuser(MetaMethod mm, MetaClass mc) throws MetaProcessException {
		CSMCLILog.log.entry(this, "mkuser");
		RMCmdResult    cmdResult = null;
		ArrayList<CmdResult> results = new ArrayList<CmdResult>();
		UserMgrInterface userMgr = null;
		String name = mm.getParamByName("name").getValue();
		// The password is trimmed as soon as it is read, so a value made only of spaces counts as
		// "not given" and leads to the prompt below.
		String password = mm.getParamByName("password").getValue().trim();
		String authlevel = mm.getParamByName("authlevel").getValue();
		String sessionsParm = mm.getParamByName("sessions").getValue();
		String email = mm.getParamByName("email").getValue();
		String[] sessions = new String[0];
		String allsess = mm.getParamByName("allsessions").getValue();
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text, or
		// null, leaves the per-session list in use.
		boolean manageAllSessions = Boolean.parseBoolean(allsess); 

		boolean allowGUIaccess = false;
		String allowguistr = mm.getParamByName("allowguiaccess").getValue();
		// Any non-empty value enables access, even the text "false"; only an empty string leaves
		// the flag off.
		if (!allowguistr.equals(""))
			allowGUIaccess = true;
		
		boolean allowCLIaccess = false;
		String allowclistr = mm.getParamByName("allowcliaccess").getValue();
		if (!allowclistr.equals(""))
			allowCLIaccess = true;
		
		boolean runScheduledTasksOnly = false;
		String runTasksOnlyStr = mm.getParamByName("onlyruntasks").getValue();
		if (!runTasksOnlyStr.contentEquals(""))
			runScheduledTasksOnly = true;
		
		// This check runs after both access flags are read, so onlyruntasks overrides an explicit
		// allowguiaccess value.
		if(runScheduledTasksOnly) {
			// a user that only runs scheduled tasks gets no GUI access
			allowGUIaccess = false;
		}
		

		//Adding prompt for password if it is not specified as input option
		if (password == null || password.trim().equals("")) {
			// Both prompts show the same user name, and the second answer must equal the first
			// exactly (untrimmed) for the user to be created.
			ConfigHandler configHandler = new ConfigHandler();
			String prompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_USER_PASSWORD"));
			password = configHandler.promptPasswordWithText(prompt, name);
			if (password == null || password.trim().equals("")) {
				CSMCLILog.log
						.trace(this, "mkuser", "Null password not allowed");
				throw getRmCliMetaProcessException(mm,
						"RM_Mkuser.mkuser.1", new String[] {
								RmGlobal.getTimestamp(), name });
			}
			String confirmprompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_CONFIRM_PASSWORD"));
			String confirmPassword = configHandler.promptPasswordWithText(confirmprompt, name);
			if (!password.equals(confirmPassword)) {
				CSMCLILog.log.trace(this, "mkuser",
						"Passwords do not match");
				throw getRmCliMetaProcessException(mm,
						"RM_Mkuser.mkuser.2", new String[] {
								RmGlobal.getTimestamp(), name });
			}
		}

		// parse the sessions list
		if (!manageAllSessions && sessionsParm != null) {
			// StringTokenizer skips empty fields, so "s1;;s2" gives two entries, s1 and s2. When
			// allsessions is true, the list is ignored and sessions stays an empty array.
			StringTokenizer st = new StringTokenizer(sessionsParm, ";");
			int numTokens = st.countTokens();
			sessions = new String[numTokens];
			for (int i = 0; i < numTokens; i++) {
				sessions[i] = st.nextToken();
			}
		}
		
		try {

			userMgr = getRmGlobal().getUserManagementProxy();
			Object o;
			// Authority levels are matched case-sensitively, except automation: "Admin" is
			// rejected with RM_Mkuser.mkuser.3, while "AUTOMATION" is accepted. Only the
			// automation role receives the GUI, CLI and tasks-only flags.
			if (authlevel.equals("admin"))
				o = new Administrator();
			else if (authlevel.equals("useradmin"))
				o = new UserAdministrator();
			else if (authlevel.equals("monitor"))
				o = new Monitor();
			else if (authlevel.equalsIgnoreCase("automation"))
				o = new Automation(allowGUIaccess,allowCLIaccess, true, runScheduledTasksOnly);
			else if (authlevel.equals("operator"))
				if(manageAllSessions){
					//create session operator for all sessions through the boolean param
					o = new SessionOperator(true, SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
				}else{
					// If the sessions parameter was null, the operator is created with an empty
					// session array.
					o = new SessionOperator(sessions, SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
				}
			else {
				CSMCLILog.log.trace(this, "mkuser", "Invalid authlevel: "
						+ authlevel);
				throw getRmCliMetaProcessException(mm,
						"RM_Mkuser.mkuser.3", new String[] {
								RmGlobal.getTimestamp() });
			}
			// The email address is passed only when it is non-empty; otherwise the shorter addUser
			// overload is used.
			if (null != email && !email.isEmpty()) {
				cmdResult = userMgr.addUser(name, password, (CSMUserRole) o, email);
			} else {
				cmdResult = userMgr.addUser(name, password, (CSMUserRole) o);
			}
			// Nested results are flattened into the list, so each sub-result is reported on its
			// own. A null result only writes a trace entry, and the final exception then carries
			// an empty list.
			if (cmdResult != null) {
				if (null != cmdResult.getResults()) {
					for (CmdResult lres: cmdResult.getResults()) {
						results.add(lres);
					}
				} else {
					results.add(cmdResult);
				}
			} else {
				CSMCLILog.log.trace(this, "mkuser", "Results were null");
			}

		} catch (CSMException exception) {
			// Any CSMException from the proxy or the role constructors becomes the localized
			// common.csmexception message, with a timestamp and the exception text.
			CSMCLILog.log.exception(this, "mkuser", exception);
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception", new String[] {
							RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, "mkuser");
		throw getRmMetaProcessException(mm, results);

	}
}
