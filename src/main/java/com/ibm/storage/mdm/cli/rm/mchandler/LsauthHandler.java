package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListEntry;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
 * Meta class handler for the lsauth command, which lists the authorized RM users.
 */
public class LsauthHandler extends RmMetaClassHandler {

    /**
     * Default constructor.
     */
    public LsauthHandler() {
        super("RM_Lsauth");
    }

    /**
     * This method will request a list of authorized users and format
     * them as a table. 
     *
     * @param mm A reference to the <code>MetaMethod</code>.
     * @param mc A reference to the <code>MetaClass</code>.
     * @param paramHash Not used
     * @param dummys Not used
     * @return A reference to an array of <code>MetaInstance</code>.
     * @throws MetaProcessException If an error occurs.
     */
    public MetaInstance[] lsauth(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] dummys)
                       throws MetaProcessException {
        
        CSMCLILog.log.entry(this, "lsauth");
        
        MetaInstance[] rval = null;
        
        // default status
        CmdResult cmdResult = null; 
        
        // CSM objects
        UserMgrInterface userMgr = null;
        
        try {
            // get user management proxy
            userMgr = getRmGlobal().getUserManagementProxy();
            
            // get the access control list.
            cmdResult = userMgr.getAccessControlList();

            // stop if this fails.
            if(cmdResult.getResultType() != CmdResult.INFO_RESULT){
                CSMCLILog.log.trace(this, "lsauth", "getAccessControlList call failed with result type = ",
                                new String[] { String.valueOf(cmdResult.getResultType())});

                // A failed lookup stops the listing before any rows are built.
                throw getRmMetaProcessException(mm, cmdResult);
            }
            
            // retrieve the list from the CmdResult
            List<AccessControlListEntry> usersList = ((AccessControlListResult)cmdResult).getAccessControlList();
            
            // An empty or null list is reported as an error, not returned as an empty table.
            if( (usersList == null) || (usersList.size() == 0)){
                CSMCLILog.log.trace(this, "lsauth", "No authorized users were found.");
                throw getRmCliMetaProcessException(mm, "RM_Lsauth.lsauth.1", new String[] { RmGlobal.getTimestamp() });
            }
            
            ArrayList<MetaInstance> outputUsers = new ArrayList<MetaInstance>();
            MetaInstance mi = null;

            // prepare user entries for output
            for(int i = 0; i < usersList.size(); i++){
                boolean skipThisEntry = false;
                AccessControlListEntry acle = usersList.get(i);
                
                // Get the principal name.
                String name = acle.getPrincipal().getName();
                
                // Get principal type and get principal LDAPStatus.
                int principalType = acle.getPrincipal().getType();
                int principalIsLDAP = acle.getPrincipal().isLDAP();
                String classification = "";
                
                // types: 0 = user, 1 = group, 2 = trusted client, 3 = internal
                // LDAP status: 1 = LDAP, -1 = not found on the LDAP server
                switch(principalType) {
                case 0:
                    
                    // User or ldap user
                    
                    if (principalIsLDAP == 1)
                    {
                        classification = RmGlobal.getProperty("LDAP_USER");
                    }
                    // User not found on LDAP server
                    else if (principalIsLDAP == -1)
                    {
                        classification = RmGlobal.getProperty("USER_NOT_FOUND");
                    }
                    // not an LDAP user
                    else
                    {
                        classification = RmGlobal.getProperty("USER");
                    }
                    break;
                    
                case 1:
                    
                    // Group or ldap group
                    
                    if (principalIsLDAP == 1)
                    {
                        classification = RmGlobal.getProperty("LDAP_GROUP");
                    }
                    // Group not found on LDAP server
                    else if (principalIsLDAP == -1)
                    {
                        classification = RmGlobal.getProperty("GROUP_NOT_FOUND");
                    }
                    // not an LDAP group
                    else
                    {
                        classification = RmGlobal.getProperty("GROUP");
                    }
                    break;
                    
                case 2:
                    
                    // Trusted client
                    // Don't write out these entries
                    
                    classification = RmGlobal.getProperty("TRUSTED_CLIENT");
                    // The role is still checked below, so a trusted client with an unknown role
                    // fails the whole command even though it is never printed.
                    skipThisEntry = true;
                    break;
                    
                case 3:
                    
                    // Internal ACE
                    // Don't write out these entries
                    
                    classification = RmGlobal.getProperty("INTERNAL");
                    skipThisEntry = true;
                    break;
                }

                String role = "";
                String[] sessionStrings = null;
                // The role is looked up on the same result, not per entry, so there is no extra
                // server call for each principal.
                CSMUserRole roleObj = ((AccessControlListResult)cmdResult).getRole(acle.getPrincipal());
                                
                // One principal with a missing or unknown role aborts the whole listing; rows
                // already built are discarded.
                if(roleObj == null){
                    CSMCLILog.log.trace(this, "lsauth", "Unknown role type was encountered for user " + name);
                    throw getRmCliMetaProcessException(mm, "RM_Lsauth.lsauth.2", new String[] { RmGlobal.getTimestamp() });
                }
                if(roleObj instanceof Administrator){
                    role = RmGlobal.getProperty("ADMINISTRATOR");
                    // Roles that are not tied to sessions show "-" so the session column is never
                    // blank.
                    sessionStrings = new String[1];
                    sessionStrings[0] = "-";
                }
                else if(roleObj instanceof SessionOperator){
                    role = RmGlobal.getProperty("SESSION_OPERATOR");
                    sessionStrings = ((SessionOperator)roleObj).getSessionsManaged();
                    // A session operator with no managed sessions also shows "-" in place of an
                    // empty list.
                    if(sessionStrings.length == 0){
                        sessionStrings = new String[1];
                        sessionStrings[0] = "-";
                    }
                }
                else if(roleObj instanceof Monitor){
                    role = RmGlobal.getProperty("MONITOR");
                    sessionStrings = new String[1];
                    sessionStrings[0] = "-";
                }
                else{
                    CSMCLILog.log.trace(this, "lsauth", "Unknown role type was encountered for user " + name);
                    throw getRmCliMetaProcessException(mm, "RM_Lsauth.lsauth.2", new String[] { RmGlobal.getTimestamp() });
                }
                
                // create the MetaInstance if needed.
                if(!skipThisEntry){
                    // Joins the session names with ", ", for example ["s1", "s2"] becomes "s1,
                    // s2".
                    StringBuffer sessionsBuffer = new StringBuffer();
                    for(int j = 0; j < sessionStrings.length; j++){
                        if(j > 0){
                            sessionsBuffer.append(", ");
                        }
                        sessionsBuffer.append(sessionStrings[j]);
                    }
                    
                    // Keys and values alternate in this array, so adding a column needs both a
                    // name and a value.
                    mi = createMetaInstance(mc, 
                                new String[] { "name", name, 
                                    "classification", classification,
                                    "role", role,
                                    "session", sessionsBuffer.toString() });
                    outputUsers.add(mi);
                }
            }
            
            // create the output array
            rval = new MetaInstance[outputUsers.size()];
            // Output order follows the access control list order, minus the skipped entries.
            for(int i = 0; i < rval.length; i++){
                rval[i] = outputUsers.get(i);
            }
        }
        catch (CSMException exception) {
            // CSM operation error. 
            // Calling a different routine that will format the error message 
            // with a CSMException.
            CSMCLILog.log.exception(this, "lsauth", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                                new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
        }
        
        CSMCLILog.log.exit(this, "lsauth");
        
        return rval;
    }
}
