/*
 * Sets the authorization role of a user or group from the RM_Chauth command and reports the
 * outcome by throwing a MetaProcessException that carries the result. The name, authlevel, type
 * and sessions parameters are read first. Sessions are split on ';' into an array, which is empty
 * when the parameter has no value. Inside the try block, type selects a user or group principal
 * and authlevel selects an administrator, monitor or session-operator role. Only the
 * session-operator role receives the sessions. setRole is then called on the user management
 * proxy, and a CSMException becomes a common.csmexception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.StringTokenizer;

/**
 * This class defines a handler for the RM_Chauth meta class.
 * 
 */
public class ChauthHandler extends RmMetaClassHandler
{
    /**
     * Constructor
     */
    public ChauthHandler()
    {
        super("RM_Chauth");
    }

    /**
     * The method declares a MetaInstance array but has no return statement; it finishes only by
     * throwing.
     */
    public MetaInstance[] chauth(MetaMethod requestMethod, MetaClass requestClass)
        throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "chauth");

        CmdResult cmdResult = null;

        UserMgrInterface userMgr = null;
        
        String name = requestMethod.getParamByName("name").getValue();
        String authlevel = requestMethod.getParamByName("authlevel").getValue();
        // These values are later compared with equals, so matching is case-sensitive: "User" or
        // "Admin" are rejected.
        String type = requestMethod.getParamByName("type").getValue();

        String[] sessions;

        String sessionsParm = requestMethod.getParamByName("sessions").getValue();
        
        if (sessionsParm != null)
        {
            // StringTokenizer skips empty tokens, so "s1;;s2" gives two sessions, and ";" alone
            // gives an empty array.
            StringTokenizer st = new StringTokenizer(sessionsParm,
                                                     ";");
            int numTokens = st.countTokens();

            // The array is sized from countTokens before tokens are consumed, so its length
            // matches the number of nextToken calls.
            sessions = new String[numTokens];

            for (int i = 0; i < numTokens; i++)
            {
                sessions[i] = st.nextToken();
            }
        }
        else
        {
            sessions = new String[0];
        }

        try
        {
            // Fetching the proxy inside the try block means a lookup failure is reported as
            // common.csmexception.
            userMgr = getRmGlobal().getUserManagementProxy();

            CSMPrincipal prin;
            CSMUserRole role;

            // Determine whether the id is a user or group
            if (type.equals("user"))
            {
                prin = new CSMPrincipal(name);
            }
            else if (type.equals("group"))
            {
                prin = new CSMGroupPrincipal(name);
            }
            else
            {
                // Not an option
                CSMCLILog.log.trace(this, "chauth", "Invalid type: " + type);
                // An invalid type is rejected before the authlevel is checked.
                throw getRmCliMetaProcessException(requestMethod, "common.auth.invalidtype",
                                                  new String[] {RmGlobal.getTimestamp()});
            }

            // Determine the role to associate with the user or group.
            if (authlevel.equals("admin"))
            {
                role = new Administrator();
            }
            else if (authlevel.equals("monitor"))
            {
                role = new Monitor();
            }
            else if (authlevel.equals("operator"))
            {
                // The operator role is the only one that receives the session list; admin and
                // monitor ignore any sessions given.
                role = new SessionOperator(sessions);
            }
            else
            {
                // invalid auth level specified
                CSMCLILog.log.trace(this, "chauth", "Invalid authlevel: " + authlevel);
                throw getRmCliMetaProcessException(requestMethod, "RM_Chauth.chauth.2",
                                                  new String[] {RmGlobal.getTimestamp()});
            }

            // The returned result, whether success or failure, is delivered by the final throw.
            cmdResult = userMgr.setRole(prin, role);
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "chauth", exception);

            throw getRmCliMetaProcessExceptionLocal(requestMethod, "common.csmexception",
                    new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, "chauth");
        // The result from setRole is always delivered by this throw, because no branch returns
        // normally.
        throw getRmMetaProcessException(requestMethod, cmdResult);
    }
}
