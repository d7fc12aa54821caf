/*
 * Lists the users and groups authorized on the server, one output row per access control entry.
 * lsauth reads the access control list through the user management proxy and classifies each
 * principal by type and directory flag. It maps the principal's role object to a role name, a
 * session list and three access flags, then builds a MetaInstance from them. Trusted-client and
 * internal principals are classified but left out of the output. An empty list, an unknown role or
 * a failing server call ends the command with a MetaProcessException instead of rows.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListEntry;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Automation;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.csm.common.security.roles.UserAdministrator;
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

public class LsauthHandler extends RmMetaClassHandler 
{
	/**
	 * Constructor method
	 */
	public LsauthHandler()
	{
		super("RM_Lsauth");
	}

	/**
	 * Rows come back in the order of the access control list returned by the server.
	 */
	public MetaInstance[] lsauth(MetaMethod mm, MetaClass mc,	Hashtable<String,MetaParameter> paramHash, String[] dummys) throws MetaProcessException
	{
		CSMCLILog.log.entry(this,"lsauth"); 
		
		MetaInstance[] rval = null;

		CmdResult cmdResult = null;
		UserMgrInterface userMgr = null;
		
		try {
			userMgr = getRmGlobal().getUserManagementProxy();
			
			cmdResult = userMgr.getAccessControlList();
			// A non-zero result ends the command with the server's own result, so the casts to
			// AccessControlListResult below run only after a zero result.
			if (cmdResult.getResultType() != 0)
			{
				CSMCLILog.log.trace(
						this,"lsauth",
						"getAccessControlList call failed with result type = ", 
						new String[] { String.valueOf(cmdResult.getResultType()) });
				
				throw getRmMetaProcessException(mm, cmdResult);
			}

			List<AccessControlListEntry> usersList = ((AccessControlListResult) cmdResult).getAccessControlList();
			
			// An empty or null list ends the command with message .1 rather than producing an
			// empty table.
			if (usersList == null || usersList.size() == 0)
			{
				CSMCLILog.log.trace(this,"lsauth", "No authorized users were found.");
				throw getRmCliMetaProcessException(mm, "RM_Lsauth.lsauth.1", new String[]{RmGlobal.getTimestamp()});
			}
			
			ArrayList<MetaInstance> outputUsers = new ArrayList<MetaInstance>();
			
			MetaInstance mi =  null;
			
			for (int i=0; i <usersList.size() ; i++) 
			{
				// These defaults hold for every role except Automation, which sets all three from
				// its role object.
				boolean allowGUIaccess = true;
				boolean allowCLIaccess = true;
				boolean runScheduledTasksOnly = false;
				
				boolean skipThisEntry = false;
				
				AccessControlListEntry acle = usersList.get(i);
				
				String name = acle.getPrincipal().getName();
				String email = acle.getEmail();
				
				// isLDAP acts as a three-way flag: 1 marks a directory principal, -1 one that
				// could not be found, and any other value a local one.
				int principalType = acle.getPrincipal().getType(); 
				int principalIsLDAP = acle.getPrincipal().isLDAP();
				
				String classification = ""; 
				// Type 0 is a user and 1 a group; types 2 and 3 are marked to skip, and any other
				// type keeps an empty classification and is still listed.
				switch (principalType)
				{   
					case 0: if (principalIsLDAP == 1) classification = RmGlobal.getProperty("LDAP_USER");
							else if(principalIsLDAP == -1) classification = RmGlobal.getProperty("USER_NOT_FOUND");
							else classification = RmGlobal.getProperty("USER");	
							break;
					case 1: if (principalIsLDAP == 1) classification = RmGlobal.getProperty("LDAP_GROUP"); 
							else if (principalIsLDAP == -1) classification = RmGlobal.getProperty("GROUP_NOT_FOUND");
							else classification = RmGlobal.getProperty("GROUP");	
							break;							 
					case 2: classification = RmGlobal.getProperty("TRUSTED_CLIENT");
							skipThisEntry = true;
							break; 
					case 3: classification = RmGlobal.getProperty("INTERNAL"); 
							skipThisEntry = true;
							break;
				}
				
				// Directory principals (flag above zero) whose email is null, empty or "none" get
				// a fixed text in place of an address.
				if(principalIsLDAP > 0 && (null == email || email.equals("") || email.equalsIgnoreCase("none"))){				
					email = setLdapEmailString(classification);
				}
						
				// The role is looked up for every entry, including those marked to skip, so an
				// unknown role on a trusted client or internal principal still fails the whole
				// command.
				CSMUserRole roleObj = ((AccessControlListResult) cmdResult).getRole(acle.getPrincipal()); //get object for this user
	
				String role;
				String[] sessionStrings= null;
				
				// A missing role and an unrecognized role class both end with message .2.
				if(roleObj == null)
				{
					CSMCLILog.log.trace(this,"lsauth", "Unknown role type was encountered for user "+ "null "+name); 
					throw getRmCliMetaProcessException(mm,"RM_Lsauth.lsauth.2", new String[] {RmGlobal.getTimestamp()});		
				}
				
				
				// The order of these instanceof checks decides the label if a role object belongs
				// to more than one of these classes.
				if (roleObj instanceof Administrator) {
					role = RmGlobal.getProperty("ADMINISTRATOR"); 	
					sessionStrings= new String[1];
					sessionStrings[0] = "-";
					
				}else if (roleObj instanceof UserAdministrator){
					role = RmGlobal.getProperty("USERADMINISTRATOR");
					sessionStrings= new String[1];
					sessionStrings[0] = "-";
					
				}else if (roleObj instanceof Automation) {
					role = RmGlobal.getProperty("AUTOMATION"); 
					sessionStrings= new String[1];
					sessionStrings[0] = "-";		
					allowGUIaccess = ((Automation)roleObj).isGUILogonAllowed();
					allowCLIaccess = ((Automation)roleObj).isJavaCLILogonAllowed();
					runScheduledTasksOnly = ((Automation)roleObj).isRunScheduledTaskOnly();
				
				}else if ((roleObj instanceof SessionOperator)){
					role = RmGlobal.getProperty("SESSION_OPERATOR");
						
					// A session operator managing all sessions shows the ALL_SESSIONS text, and
					// one with an empty session list shows "-".
					if( ((SessionOperator)roleObj).isAllSessionsManaged() == true) {
						sessionStrings= new String[1];
						sessionStrings[0] = RmGlobal.getProperty("ALL_SESSIONS");
					}else{
						sessionStrings = ((SessionOperator)roleObj).getSessionsManaged();
						if (sessionStrings.length == 0){
							sessionStrings= new String[1];
							sessionStrings[0]= "-"; 
						}
					}	
							
				}else if (roleObj instanceof Monitor) {
					role = RmGlobal.getProperty("MONITOR"); 	
					sessionStrings= new String[1];
					sessionStrings[0] = "-";
					
				}else {	
					CSMCLILog.log.trace(this,"lsauth", "Unknown role type was encountered for user "+ name); 
					throw getRmCliMetaProcessException(mm,"RM_Lsauth.lsauth.2", new String[] {RmGlobal.getTimestamp()});
				}

				
				if (skipThisEntry == false) {
					// Sessions are joined with ", ", so ["s1","s2"] becomes "s1, s2" and a lone
					// "-" stays "-".
					StringBuffer sessionsBuffer = new StringBuffer();
					for(int j =0; j <sessionStrings.length;j++){
						if(j>0){sessionsBuffer.append(", ");}
						sessionsBuffer.append(sessionStrings[j]);
					}
					
					// Attribute names and values alternate in the array, and each boolean becomes
					// the YES or NO property text.
					mi =  createMetaInstance(mc, new String[] { 
							"name", name, 
							"classification", classification,
							"role", role,
							"session", sessionsBuffer.toString(),
							"email", email,
							"allowguiaccess", (allowGUIaccess==true? getProperty("YES") : getProperty("NO")),
							"allowcliaccess",  (allowCLIaccess==true? getProperty("YES") : getProperty("NO")),
							"onlyruntasks", (runScheduledTasksOnly==true? getProperty("YES") : getProperty("NO")) });
					
					outputUsers.add(mi);
				}	
			} //end for loop
				
		
			// If every entry was skipped, the returned array is empty rather than null.
			rval = new MetaInstance[outputUsers.size()];
			for(int i =0;i<rval.length;i++ )
			{
				rval[i] = outputUsers.get(i);
			}

		} catch (CSMException exception) {
			// CSMException failures are reported through the common message with a timestamp and
			// the exception text.
			CSMCLILog.log.exception(this,"lsauth", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
		
		CSMCLILog.log.exit(this,"lsauth");
		return rval;
	}

	/**
	 * Returns the same fixed text whatever classification is passed.
	 */
	private String setLdapEmailString(String classification) {		
		return "Defined in LDAP/AD";
	}
	
}
