/*
 * Sets the authorization role of a named user or group. It reads the name, authority level,
 * principal type, session scope and access flags, then builds a CSMPrincipal or CSMGroupPrincipal
 * and one of five role objects, which are sent to setRole on the user-management proxy. An
 * operator is scoped either to all sessions or to the semicolon-separated sessions parameter. An
 * automation role takes the GUI, CLI and run-tasks-only flags. Unknown types or levels and any
 * CSMException raise a MetaProcessException; a successful call also ends by throwing one built
 * from the CmdResult, so the method never returns an array.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Automation;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.csm.common.security.roles.UserAdministrator;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.StringTokenizer;

public class ChauthHandler extends RmMetaClassHandler {

	public ChauthHandler() {
		super("RM_Chauth");
	}



	public MetaInstance[] chauth(MetaMethod mm, MetaClass mc) throws MetaProcessException {
		final String METHOD = "chauth";
		CSMCLILog.log.entry(this,METHOD);

		CmdResult cmdResult = null;
		UserMgrInterface userMgr = null;

		String name = mm.getParamByName("name").getValue();
		String authlevel = mm.getParamByName("authlevel").getValue();
		String type = mm.getParamByName("type").getValue();
		String allsess = mm.getParamByName("allsessions").getValue();
		// Boolean.parseBoolean gives true only for "true" in any case; any other value, including
		// null, means the sessions parameter is used.
		boolean manageAllSessions = Boolean.parseBoolean(allsess);
                
              //guiaccess
			boolean allowGUIaccess = false;
			String allowguistr = mm.getParamByName("allowguiaccess").getValue();
	// Only presence matters: any non-empty value turns GUI access on.
	if (!allowguistr.equals("")) {
		allowGUIaccess = true;
	}

                //cliaccess        
        		boolean allowCLIaccess = false;
			String allowclistr = mm.getParamByName("allowcliaccess").getValue();
	// CLI access follows the same rule, so any non-empty value enables it.
	if (!allowclistr.equals("")) {
		allowCLIaccess = true;
	}
        boolean runScheduledTasksOnly = false;
        String runTasksOnlyStr = mm.getParamByName("onlyruntasks").getValue();
        // Any non-empty value turns on run-scheduled-tasks-only mode.
        if (!runTasksOnlyStr.contentEquals("")) {
            runScheduledTasksOnly = true;
        }
        // Run-tasks-only mode forces GUI access off but leaves CLI access as given.
        if (runScheduledTasksOnly) {
            allowGUIaccess = false;
        }
                String sessionsParm;
                String sessions[];
                // Defaults to an empty array, so an operator with no sessions value gets an empty
                // session scope.
                sessions = new String[] { };
                if (!manageAllSessions) {
                    sessionsParm = mm.getParamByName("sessions").getValue();
                    if (sessionsParm != null) {

                         // Sessions are split on semicolons without trimming. For example, "s1;s2"
                         // gives {"s1","s2"}, while "s1; s2" keeps the space in " s2".
                         StringTokenizer st = new StringTokenizer(sessionsParm,";");
                            int numTokens = st.countTokens();
                            sessions = new String[numTokens];
                      
                            for(int i=0;i < numTokens;i++) {
                                    sessions[i] = st.nextToken();

                            }
                    }
                }

		try {

			userMgr = this.getRmGlobal().getUserManagementProxy();

			/*
			 * Build the Principal...
			 */
			Object principal = null;

			// The type must be exactly "user" or "group", in lower case. Otherwise
			// common.auth.invalidtype is thrown.
			if(type.equals("user")) {
				principal = new CSMPrincipal(name);
			} else if(type.equals("group")) {
				principal = new CSMGroupPrincipal(name);
			} else {
				CSMCLILog.log.trace(this,METHOD,"Invalid type: "+type);

				throw this.getRmCliMetaProcessException(mm,
						"common.auth.invalidtype",
						new String[]{RmGlobal.getTimestamp()});
			}

			/*
			 * Build the role...
			 */
			Object role = null;

			// Authority levels match case-sensitively, except "automation", which is compared
			// ignoring case.
			if(authlevel.equals("admin")) {
				role = new Administrator();
			} else if(authlevel.equals("useradmin")) {
				role = new UserAdministrator();
			} else if(authlevel.equals("monitor")) {
				role = new Monitor();
                        } else if(authlevel.equalsIgnoreCase("automation")) {
				// The third argument is always true. The other three come from the flags worked
				// out above.
				role = new Automation(allowGUIaccess, allowCLIaccess, true,runScheduledTasksOnly);
                        } else if(authlevel.equals("operator")) {
                                
                                if (manageAllSessions) {
                                    // With allsessions set, the operator gets all sessions and the
                                    // list is ignored. Both operator forms use
                                    // NEW_OPERATOR_DEFAULT_ACTIONS.
                                    role = new SessionOperator(true,SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
                                }   
                                else {
                                    role = new SessionOperator(sessions,SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
                                }
			} else {
				CSMCLILog.log.trace(this,METHOD,"Invalid authlevel: "+authlevel);

				throw this.getRmCliMetaProcessException(mm,
						"RM_Chauth.chauth.2",
						new String[]{RmGlobal.getTimestamp()});
			}

			// A failed setRole result is not checked here; it reaches the final throw.
			cmdResult = userMgr.setRole((CSMPrincipal)principal,(CSMUserRole)role);

		} catch (CSMException exception) {
			CSMCLILog.log.exception(this,METHOD,exception);

			throw this.getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception",
					new String[]{RmGlobal.getTimestamp(), exception.getMessage()});	
		}

		CSMCLILog.log.exit(this,METHOD);

		// Every path ends in a throw. This one carries the CmdResult from setRole.
		throw this.getRmMetaProcessException(mm,cmdResult);
	}

}
