/*
 * Grants an authorization level to a user or group from CLI parameters and can also record an
 * e-mail address. mkauth reads all its parameters up front and rejects allowactions for any level
 * except operator. It then builds a principal for the given type and looks up that principal's
 * current role in the access control list. Next it builds the requested role object and refuses
 * the grant when the current role is one this level must not replace; otherwise it calls grantRole
 * and then setEmailAddress. The method never returns normally: the collected CmdResults, or any
 * error, leave as a thrown MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.permission.RMPermission;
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

public class MkauthHandler 
    extends RmMetaClassHandler
{
    public MkauthHandler()
    {
        // Registers the RM_Mkauth key, which prefixes several of the message keys this handler
        // throws.
        super("RM_Mkauth");
    }
 
    public MetaInstance[] mkauth(
            MetaMethod mm, 
            @SuppressWarnings("unused") MetaClass mc) throws MetaProcessException 
    {
        final String METHOD = "mkauth";

        CSMCLILog.log.entry(this,METHOD);
        ArrayList<CmdResult> results = new ArrayList<CmdResult>();
        UserMgrInterface userMgr = null;
        String name = mm.getParamByName("name").getValue();
        String authlevel = mm.getParamByName("authlevel").getValue();
        String type = mm.getParamByName("type").getValue();
        String sessionsParm = mm.getParamByName("sessions").getValue();
        String allowactions = mm.getParamByName("allowactions").getValue();
        String email = mm.getParamByName("email").getValue();
        // Stays an empty array unless sessions is given and allsessions is false; when allsessions
        // is true it is never read.
        String[] sessions = new String[0];
        String allsess = mm.getParamByName("allsessions").getValue();
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other value,
        // null included, means named sessions.
        boolean manageAllSessions = Boolean.parseBoolean(allsess);
        boolean allowGUIaccess = false;
        String allowguistr = mm.getParamByName("allowguiaccess").getValue();
        // Any non-empty value, not just "true", turns GUI access on; the same presence test
        // applies to allowcliaccess and onlyruntasks.
        if(!allowguistr.equals("")) 
        {
        	allowGUIaccess = true;
        }
        boolean allowCLIaccess = false;
        String allowclistr = mm.getParamByName("allowcliaccess").getValue();
        if(!allowclistr.equals("")) 
        {
            allowCLIaccess = true;
        }
        boolean runScheduledTasksOnly = false;
        String runTasksOnlyStr = mm.getParamByName("onlyruntasks").getValue();
        if(!runTasksOnlyStr.contentEquals("")) 
        {
            runScheduledTasksOnly = true;
        }
        // Run-tasks-only overrides the GUI flag, so the Automation role built below gets GUI
        // access off even when allowguiaccess was given.
        if (runScheduledTasksOnly)
        {
        	allowGUIaccess = false;
        }
        
        if (!manageAllSessions && sessionsParm != null) 
        {
            // StringTokenizer drops empty tokens, so "a;;b" gives two sessions, a and b, and an
            // empty string gives none.
            StringTokenizer st = new StringTokenizer(sessionsParm, ";");
            int numTokens = st.countTokens();
            sessions = new String[numTokens];
            for (int i=0; i<numTokens; i++) 
            {
                sessions[i] = st.nextToken();
            }
        }
        
        //VALIDATE
        if(!authlevel.equals("operator") && !allowactions.isEmpty()) 
        {
            CSMCLILog.log.trace(this, "mkauth", "allowactions can only be used for authlevel operators.");
            throw getRmCliMetaProcessException(mm, "RM_Mkauth.mkauth.6", 
                    new String[]{RmGlobal.getTimestamp()});
        }
	        
        try
        {
            userMgr = getRmGlobal().getUserManagementProxy();

            Object principal = null;
            // Only "user" and "group" are accepted, and the comparison is case-sensitive.
            if(type.equals("user")) 
            {
                principal = new CSMPrincipal(name);
            }

            else if (type.equals("group"))
            {
                principal = new CSMGroupPrincipal(name);
            } 
            else 
            {
                CSMCLILog.log.trace(this, "mkauth", "Invalid type: " + type);
                throw getRmCliMetaProcessException(mm, "common.auth.invalidtype", 
                        new String[]{RmGlobal.getTimestamp()});
            }
	        
            // A null role means the principal holds no role yet; both flags then stay false and
            // the conflict check below cannot fire.
            CSMUserRole userRole = userMgr.getAccessControlList().getRole((CSMPrincipal)principal);
            boolean alreadyHasPermissions = false;
            boolean revokePermission = false;

            String currentRoleStr = "";
            String permissionStr = null;
            if (null != userRole) 
            {
                String currentPermission = userRole.getPermissions().toString();
                alreadyHasPermissions = true;
                // Takes the text from two characters after the last "=" up to the last "]"; for a
                // string ending "=[read]" it gives "read". The result is only written to the
                // trace.
                permissionStr = (currentPermission.substring(currentPermission.lastIndexOf("=") + 2, currentPermission.lastIndexOf("]")));
                CSMCLILog.log.trace(this, "mkauth", "Current userRole: " + userRole + " current perms " +  permissionStr);
                // Maps the current role's message key to a display name for the conflict message;
                // an unrecognized key leaves the name empty.
                if (userRole.getMessageKey().equals("IWNR4017I"))
                {
                    currentRoleStr = RmGlobal.getProperty("ADMINISTRATOR");
                } 
                else if (userRole.getMessageKey().equals("IWNR4049I"))
                {
                    currentRoleStr = RmGlobal.getProperty("USERADMINISTRATOR");
                } 
                else if (userRole.getMessageKey().equals("IWNR4016I"))
                {
                    currentRoleStr = RmGlobal.getProperty("SESSION_OPERATOR");
                } 
                else if (userRole.getMessageKey().equals("IWNR4018I"))
                {
                    currentRoleStr = RmGlobal.getProperty("MONITOR");
                }
                else if (userRole.getMessageKey().equals("IWNR4052I"))
                {
                    currentRoleStr = RmGlobal.getProperty("AUTOMATION");
                }
            }
            
            Object role = null;
            // Each level lists the current roles it may not replace: admin none, useradmin and
            // monitor the IWNR4017I and IWNR4016I roles, automation the IWNR4017I and IWNR4052I
            // roles, and operator only IWNR4017I.
            if (authlevel.equals("admin")) 
            {
                role = new Administrator();
            } 
            else if (authlevel.equals("useradmin"))
            {
                if (null != userRole && (userRole.getMessageKey().equals("IWNR4017I") || 
                                         userRole.getMessageKey().equals("IWNR4016I")))
                {
                    revokePermission = true;
                }
                role = new UserAdministrator();
            } 
            else if (authlevel.equals("monitor"))
            {
                if (null != userRole && (userRole.getMessageKey().equals("IWNR4017I") || 
                                         userRole.getMessageKey().equals("IWNR4016I")))
                {
                    revokePermission = true;
                }
                role = new Monitor();
            }
            else if (authlevel.equalsIgnoreCase("automation"))
            {
                if (null != userRole && (userRole.getMessageKey().equals("IWNR4017I") || 
                                         userRole.getMessageKey().equals("IWNR4052I")))
                {
                    revokePermission = true;
                }
                // Automation is the only level matched without regard to letter case, and its
                // third constructor argument is always true.
                role = new Automation(allowGUIaccess, allowCLIaccess, true, runScheduledTasksOnly);
            }
            else if (authlevel.equals("operator")) 
            {
                if (null != userRole && userRole.getMessageKey().equals("IWNR4017I")) 
                {
                    revokePermission = true;
                }
                boolean isDefaultAction = false;
                // Empty entries from the split, such as the middle one in "a,,b", are skipped
                // rather than rejected.
                String[] actions = allowactions.split(",");
                ArrayList<RMPermission.Actions> validActions = new ArrayList<RMPermission.Actions>();
                for (String action : actions) 
                {
                    if (action != null && !action.equals("")) 
                    {
                        // Names that RMPermission.Actions does not recognize resolve to
                        // ACTIONS_UNDEFINED_ACTION, and of those only defaultactions is accepted.
                        RMPermission.Actions currentAction = RMPermission.Actions.get(action);
                        if (currentAction != RMPermission.Actions.ACTIONS_UNDEFINED_ACTION)
                        {
                            validActions.add(currentAction);
                        }
                        else 
                        {
                            if (action.equals("defaultactions"))
                            {
                                // if we have default actions in the list, and the list contains
                                // more than one action, throw an error.
                                if (action.equals("defaultactions") && actions.length > 1) 
                                {
                                    CSMCLILog.log.trace(this, "mkuser", 
                                            "defaultactions is mutually exclusive from all other actions.  Cannot have defaultactions in list with other allowed actions.");
                                    throw getRmCliMetaProcessException(mm, "RM_Mkuser.mkuser.5", 
                                            new String[]{RmGlobal.getTimestamp()});
                                }
                                isDefaultAction = true;
                            }
                            else 
                            {
                                CSMCLILog.log.trace(this, "mkuser", "Invalid action: " + action);
                                throw getRmCliMetaProcessException(mm, "RM_Mkuser.mkuser.4", 
                                        new String[]{RmGlobal.getTimestamp(), action});
                            }
                        }
                    }
                }
                
                RMPermission.Actions[] validActionsArray;
                // An empty allowactions and an explicit defaultactions both fall back to the
                // shared new-operator default set.
                if (isDefaultAction || validActions.isEmpty()) 
                {
                    validActionsArray = SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS;
                } 
                else 
                {
                    validActionsArray = validActions.toArray(new RMPermission.Actions[validActions.size()]);
                }
                // When allsessions is true the operator gets every session and the parsed sessions
                // list is ignored.
                if (manageAllSessions) 
                {
                    role = new SessionOperator(true, validActionsArray);
                } 
                else 
                {
                    role = new SessionOperator(sessions, validActionsArray);
                }
            } 
            else 
            {
                CSMCLILog.log.trace(this, "mkauth", "Invalid authlevel: " + authlevel);
                throw getRmCliMetaProcessException(mm, "RM_Mkauth.mkauth.2", 
                        new String[]{RmGlobal.getTimestamp()});
            }
		
		
            // revokePermission is set only when a current role exists, so this rejects exactly the
            // grants that would replace a listed role, naming the principal and its current role.
            if (alreadyHasPermissions && revokePermission) 
            {
                throw getRmCliMetaProcessException(mm, "RM_Mkauth.mkauth.3", 
                        new String[]{RmGlobal.getTimestamp(), name, currentRoleStr});
            }
			
			
            // grantRole runs before setEmailAddress; a CSMException from the second call drops the
            // grant's CmdResult and reports only the exception.
            CmdResult cmdResult = userMgr.grantRole((CSMPrincipal)principal, (CSMUserRole)role);
            results.add(cmdResult);
			
            if (null != email && !email.isEmpty()) 
            {
                CmdResult emailRes = userMgr.setEmailAddress(((CSMPrincipal)principal).getName(), email);
                results.add(emailRes);
            }
        }
        catch (CSMException exception)
        {
            // Only CSMException is converted here; the MetaProcessExceptions thrown for validation
            // inside the try pass through unchanged.
            CSMCLILog.log.exception(this, "mkauth", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                    new String[]{RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, METHOD);
        // The results reach the caller inside this exception, so success is also signalled by a
        // throw, and the exit is logged just before it.
        throw getRmMetaProcessException(mm, results);
    }
}
