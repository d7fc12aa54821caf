/*
 * Grants a role to a user or group from the mkauth command's parameters and optionally records an
 * e-mail address for it. The single method reads and normalises the parameters, builds a
 * principal, looks up any role the principal already holds, and picks the new role from the
 * requested authority level. Some changes from a stronger existing role are refused before
 * anything is granted. All outcomes, success included, leave the method as a thrown
 * MetaProcessException, because it never returns normally.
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

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
MkauthHandler.java

@ingroup CSMCLI


Examine incoming command

Determine the correct role to put on the user

Call the user manager grantRole

Return the result
**/

public class MkauthHandler extends RmMetaClassHandler {
     public MkauthHandler() {
		     //   Specify which formatted message file we should use
		     super("RM_Mkauth");
   }

     /**
      * Never returns normally: the grant and e-mail results collected in the results list are
      * delivered by the final throw, and validation or CSMException failures surface as earlier
      * throws of the same exception type.
      */
     public MetaInstance[] mkauth(MetaMethod mm, MetaClass mc)
    			  throws MetaProcessException {
    	 	final String METHOD = "mkauth";
               //   Register the entry in the trace log
               CSMCLILog.log.entry(this, METHOD);

               //   Create an ArrayList to hold the results
      		    	ArrayList<CmdResult> results = new ArrayList<CmdResult>();
               //   Initialize the user manager
      		    	UserMgrInterface userMgr = null;

               //   Pull in the parameters
    	 	      String name = mm.getParamByName("name").getValue();      //  Name of user or group
    	 	      String authlevel = mm.getParamByName("authlevel").getValue();     //  Authorization level
    	 	      String type = mm.getParamByName("type").getValue();	//  user or group?
    	 	      String sessionsParm = mm.getParamByName("sessions").getValue();	//  If selective
    	 	      String email = mm.getParamByName("email").getValue();	//  email
    	 	      String sessions[] = new String[0];
    	 	      String allsess = mm.getParamByName("allsessions").getValue();
    	 	      // Boolean.parseBoolean is true only for "true" in any letter case, so any other
    	 	      // text, such as "yes", leaves the role limited to the listed sessions.
    	 	      boolean manageAllSessions = Boolean.parseBoolean(allsess);
    	 	      boolean allowGUIaccess = false;
    	 	      String allowguistr = mm.getParamByName("allowguiaccess").getValue();
    	 	      // Only presence matters: any non-empty value, whatever its text, turns the flag
    	 	      // on.
    	 	      if (!allowguistr.equals("") )
    	 	    	  allowGUIaccess = true;
    	 	      boolean allowCLIaccess = false;
    	 	      String allowclistr = mm.getParamByName("allowcliaccess").getValue();
    	 	      if (!allowclistr.equals("") )
    	 	    	  allowCLIaccess = true;
    	 	      boolean runScheduledTasksOnly = false;
    	 	      String runTasksOnlyStr = mm.getParamByName("onlyruntasks").getValue();
    	 	      if (!runTasksOnlyStr.contentEquals("")) {
    	 	    	  runScheduledTasksOnly = true;
    	 	      }
    	 	      // Scheduled-task-only access overrides GUI access; these flags reach only the
    	 	      // Automation role built further down.
    	 	      if (runScheduledTasksOnly == true) {
    	 	    	  allowGUIaccess = false;
    	 	      }

               //   Does this apply only to certain sessions?  If so, break out the sessions parm
    	 	      if ( (manageAllSessions == false) && (sessionsParm != null) ) {
    	 	          // StringTokenizer skips empty tokens, so "s1;;s2" yields the two sessions s1
    	 	          // and s2 and an empty parameter yields a zero-length array.
    	 	          StringTokenizer st = new StringTokenizer(sessionsParm, ";");
    	 	          int numTokens = st.countTokens();
    	 	          sessions = new String[numTokens];
    	 	          for (int i=0; i<numTokens; i++) {
    	 	              sessions[i] = st.nextToken();
    	 	          }
    	 	      }

    	 	      try {
    	 		         // The proxy is fetched inside the try, so a CSMException raised while
    	 		         // obtaining it is reported through the same common.csmexception path as
    	 		         // the grant itself.
    	 		         userMgr = getRmGlobal().getUserManagementProxy();
    	 		         Object principal;

                    //   Get the Principal
    	 		         if (type.equals("user")) {
    	 			            principal = new CSMPrincipal(name);
    	 		         } else if (type.equals("group")) {
    	 		            	principal = new CSMGroupPrincipal(name);
    	 		         } else  {
    	 			            CSMCLILog.log.trace(this, METHOD, "Invalid type: " + type);
    	 			            throw getRmCliMetaProcessException(mm, "common.auth.invalidtype", new String[] { RmGlobal.getTimestamp() });
    	 		         }

                    //  check if current user already has permissions
    	 	            CSMUserRole userRole = userMgr.getAccessControlList().getRole((CSMPrincipal)principal );
    	 	            // A null role from the access control list means the principal holds no
    	 	            // role yet, so no downgrade check can apply.
    	 	            boolean alreadyHasPermissions = false;
    	 	            boolean revokePermission = false;
    	 	            String currentRoleStr = "";
    	 	            String permissionStr = null;
    	 	            if (null != userRole) {
    	 	            	String currentPermission = userRole.getPermissions().toString();
    	 	            	alreadyHasPermissions = true;
    	 	            	// Takes the text between one character past the last "=" and the last
    	 	            	// "]"; for "a=[b]" that is substring(3, 4), giving "b". The string
    	 	            	// must contain "=" and a later "]", otherwise substring throws; the
    	 	            	// value is used only in the trace line.
    	 	            	permissionStr = currentPermission.substring(currentPermission.lastIndexOf("=") + 2, currentPermission.lastIndexOf("]"));
    	                    CSMCLILog.log.trace(this, METHOD, "Current userRole: " + userRole + " current perms " + permissionStr);
    	                    // The display name found here is only the insert for the refusal
    	                    // message, and it stays empty for any message key not listed.
    	                    if (userRole.getMessageKey().equals("IWNR4017I")) {
    	                    	currentRoleStr =  RmGlobal.getProperty("ADMINISTRATOR");
    	                    } else if (userRole.getMessageKey().equals("IWNR4049I"))  {
    	                    	currentRoleStr =  RmGlobal.getProperty("USERADMINISTRATOR");
    	                    } else if (userRole.getMessageKey().equals("IWNR4016I")) {
    	                    	currentRoleStr =  RmGlobal.getProperty("SESSION_OPERATOR");
    	                    } else if (userRole.getMessageKey().equals("IWNR4018I")) {
    	                    	currentRoleStr = RmGlobal.getProperty("MONITOR");
    	                    } else if ( userRole.getMessageKey().equals("IWNR4052I")) {
    	                    	currentRoleStr = RmGlobal.getProperty("AUTOMATION");
    	                    }
    	 	            }
    	 		         //   Get the Role
    	 		         Object newRole;
    	 	            // Levels are matched case-sensitively, except "automation", which is
    	 	            // compared ignoring case.
    	 	            if (authlevel.equals("admin")) {
    	 		            	newRole = new Administrator();
    	 		         } else if (authlevel.equals("useradmin"))  {
    	 			            //  If user already has session operator or above, the request is rejected
    	 			            if (userRole != null && (userRole.getMessageKey().equals("IWNR4017I") || userRole.getMessageKey().equals("IWNR4016I") ) ) {
    	 			            	// Requesting user administrator is refused when the existing
    	 			            	// role's key is one that the lookup above maps to
    	 			            	// ADMINISTRATOR or SESSION_OPERATOR.
    	 			            	revokePermission = true;
    	 			            }
    	 			            newRole = new UserAdministrator();
    	 		         } else if (authlevel.equals("monitor")) {
    	 			            // Monitor is refused for the same two existing roles as user
    	 			            // administrator.
    	 			            if (userRole != null && (userRole.getMessageKey().equals("IWNR4017I") || userRole.getMessageKey().equals("IWNR4016I") ) ) {
    	 			               	revokePermission = true;
       	 			            }
    	 			            newRole = new Monitor();
    	 		         } else if (authlevel.equalsIgnoreCase("automation")) {
  	 			                // Automation is refused when the principal already holds the
  	 			                // administrator role or the automation role itself.
  	 			                if (userRole != null && (userRole.getMessageKey().equals("IWNR4017I") || userRole.getMessageKey().equals("IWNR4052I") ) ) {
    	 			                  	revokePermission = true;
   	 			                }
  	 			                // The third constructor argument is always true here; the GUI flag
  	 			                // was already cleared when only scheduled tasks may run.
  	 			                newRole = new Automation (allowGUIaccess, allowCLIaccess, true, runScheduledTasksOnly);
    	 		         } else if (authlevel.equals("operator")) {
    	 			               //  If user already admin, the request is rejected
    	 			                if (userRole != null && userRole.getMessageKey().equals("IWNR4017I")) {
    	 			                   	// Only an existing administrator role blocks the operator
    	 			                   	// level; a user administrator, monitor or automation role
    	 			                   	// does not.
    	 			                   	revokePermission = true;
       	 			                }
    	 			                // With allsessions set, the session list is ignored; otherwise
    	 			                // the tokenised array is passed as is, and it may be empty
    	 			                // when no sessions were given.
    	 			                if (manageAllSessions) {
    	 				                  newRole = new SessionOperator(true, SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
    	 			                } else {
      	 				                  newRole = new SessionOperator(sessions, SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
    	  			                }
    	 		          } else {
    	 			              // An unknown level fails before any grant is attempted, so
    	 			              // nothing is changed on the server.
    	 			              CSMCLILog.log.trace(this, METHOD, "Invalid authlevel: " + authlevel);
    	 			              throw getRmCliMetaProcessException(mm, "RM_Mkauth.mkauth.2", new String[] { RmGlobal.getTimestamp() });
    	 	            }
    	 	            // revokePermission is set only when a role exists, so the refusal always
    	 	            // names the principal and the display name of its current role.
    	 	            if (alreadyHasPermissions && revokePermission) {
    	 	            	 throw getRmCliMetaProcessException(mm, "RM_Mkauth.mkauth.3", new String[] { RmGlobal.getTimestamp(), name, currentRoleStr });
    	 	            }

                   //   Grant the role to the user
    	 		        results.add(
    	 		            userMgr.grantRole((CSMPrincipal)principal, (CSMUserRole) newRole )
    	 		        );

                   //   If there is an e-mail address provided then add it
    	 		        if ((null != email) && !email.isEmpty() ) {
    	 		        	// The e-mail result is appended after the grant result, so the final
    	 		        	// exception reports them in that order, and a blank address adds
    	 		        	// nothing.
    	 		        	results.add(
    	 		        			userMgr.setEmailAddress( ((CSMPrincipal)principal).getName(), email)
    	 		        	);
                   }

               //   If an error was encountered, raise it
    	 		      } catch (CSMException exception) {
    		                // Any CSMException from the lookup, grant or e-mail call ends
    		                // processing here, and results gathered so far are not reported.
    		                CSMCLILog.log.exception(this, METHOD, exception);
    		                throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() } );
    	 		      }

               //   Register the exit in the trace log
    	 	       CSMCLILog.log.exit(this, METHOD);

               //   Raise the exception
    	 	       throw getRmMetaProcessException(mm, results);

     }//  End mkauth

} // End of Class MkauthHandler
