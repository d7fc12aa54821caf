package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListListener;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.ldap.LDAPConfiguration;
import com.ibm.csm.common.ldap.LDAPConfigurationResult;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.DualControlEventInfo;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.UserListResult;

/**
 * This interface allows management of users on the RMCore server.  This
 * can be used by administrators to update users in the RMCore netwrok.
 */
public interface UserMgrInterface {

	/**
	 * Given an authentication parcel the user will be authenticated against the
	 * internal RMCore database if allowed. An authentication attempt is only
	 * allowed with certain mechanisms (e.g. local database).
	 * 
	 * @param theParcel	the credentials on the user to authenticate
	 * @return	result indicating the status of user authorization
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	AuthenticationResult authenticate(AuthenticationParcel theParcel) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Get a set of the groups known to the CSM database that are of type local operating system groups.
	 * 
	 * @param theLikeClause the like clause matching format
	 * @param theMaxCount the maximum number of groups to retrieve
	 * @return a set of local groups
	 * @throws CSMException an exception thrown as a result of processing the command
	 */
	UserListResult getGroupNames(String theLikeClause, int theMaxCount) throws CSMException;
	
	/**
	 * Get a set of user IDs known to the CSM database that are of type local operating system users.
	 * 
	 * @param localGroupName the name of the local system group the set of user IDs must belong to
	 * @param theMaxCount the maximum number of user IDs to retrieve; if 0, all userIDs in the group are retrieved
	 * @return a set of local userIDs
	 * @throws CSMException an exception thrown as a result of processing the command
	 */
	UserListResult getUserIDs(String localGroupName, int theMaxCount) throws CSMException;
	
	/**
	 * Get the set of all access control list items for the CSM server.  These
	 * could be any user who logs into CSM and performs some sort of operation.
	 * 
	 * @return	the access control list from the CSM server
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	AccessControlListResult getAccessControlList() throws com.ibm.csm.common.CSMException;
	
	/**
	 * Give a specific permission to a user/group.  The user logged in needs the appropriate
	 * capability rights to issue this command.
	 * 
	 * @param thePrincipal		principal which will be granted the permissions
	 * @param thePermission	the permission to be granted
	 * @return	result indicating the status of the permission updates
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	CmdResult grantPermission(CSMPrincipal thePrincipal, RMPermission thePermission) throws com.ibm.csm.common.CSMException;

	/**
	 * Give a set of permissions to a user/group.  The user logged in needs the appropriate
	 * capability rights to issue this command.
	 * 
	 * @param thePrincipal		principal which will be granted the permissions
	 * @param thePermissions	the set of permissions to be granted
	 * @return	result indicating the status of the permission updates
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	CmdResult grantPermission(CSMPrincipal thePrincipal, RMPermission[] thePermissions) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Give a role to a user/group.  The user logged in needs the appropriate
	 * capability rights to issue this command.  This will grant all of the permissions for a specific role.
	 * An example of a role would be one of the following:
	 * <ul><li>ROLE_MONITOR</li>
	 * <li>ROLE_OPERATIONS</li>
	 * <li>ROLE_FULL_ACCESS</li>
	 * <li>ROLE_NONE</li></ul>
	 * 
	 * @param thePrincipal		user/group principal which will be granted the permissions
	 * @param theRole			role to be granted
	 * @return	result indicating the status of the role updates
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	CmdResult grantRole(CSMPrincipal thePrincipal, CSMUserRole theRole) throws com.ibm.csm.common.CSMException;

	/**
	 * Remove permissions for a principal on a user/group.  The user logged in needs the appropriate
	 * capability rights to issue this command.
	 * 
	 * @param thePrincipal		principal which will be granted the permissions
	 * @param thePermission	the permission to be removed
	 * @return	result indicating the status of the permission updates
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	CmdResult revokePermission(CSMPrincipal thePrincipal, RMPermission thePermission) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Remove a role for a principal on a user/group.  The user logged in needs the appropriate
	 * capability rights to issue this command.  This will remove all of the permissions for a specific role.
	 * An example of a role would be one of the following:
	 * <ul><li>ROLE_MONITOR</li>
	 * <li>ROLE_OPERATIONS</li>
	 * <li>ROLE_FULL_ACCESS</li>
	 * <li>ROLE_NONE</li></ul>
	 * 
	 * @param thePrincipal		user/group principal which will be granted the permissions
	 * @param theRole			role to be granted
	 * @return	result indicating the status of the role updates
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	CmdResult revokeRole(CSMPrincipal thePrincipal, CSMUserRole theRole) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Set a role for a particular principal.  This will update the role to the input role which
	 * will remove any previous role and add the input one.
	 * 
	 * @param thePrincipal		user/group principal which will be granted the permissions
	 * @param theRole			role to be granted
	 * @return	result indicating the status of the permission updates
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	CmdResult setRole(CSMPrincipal thePrincipal, CSMUserRole theRole) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Remove a user/group from the security database entirely.
	 * 
	 * @param thePrincipal		the user or group to remove access rights for
	 * @return	result indicating the status of the user to be removed
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	CmdResult revokeAccess(CSMPrincipal thePrincipal) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Get the capabilities that the user logged into the session has. This will help determine what commands
	 * are able to be run by this user.
	 * 
	 * @return the access control list from the CSM server - only one item is returned
	 * @throws CSMException	an exception thrown as a result of processing
	 */
	AccessControlListResult getCurrentUsersPermissions() throws com.ibm.csm.common.CSMException;
	
	/**
	 * Add an access control list change listener which gets updates on when permissions change.
	 * 
	 * @param theListener	the listener which is observing your user information
	 * @throws CSMException	an exception which occurred during processing
	 */
	void addAccessControlListListener(AccessControlListListener theListener) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Remove an access control list listener which gets updates on when permissions change.
	 * 
	 * @param theListener	the listener which is observing your user information
	 * @throws CSMException	an exception which occurred during processing
	 */
	void removeAccessControlListListener(AccessControlListListener theListener) throws com.ibm.csm.common.CSMException;
	
	RMCmdResult addUser(String userName, String password, CSMUserRole role) throws CSMException;

	RMCmdResult deleteUser(String userName) throws CSMException;

	CmdResult changePassword(String userName, String newPassword) throws CSMException;

	CmdResult setEmailAddress(String userName, String emailAddress) throws CSMException;

	LDAPConfigurationResult getLDAPConfiguration() throws CSMException;

	CmdResult testLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate) throws CSMException;

	CmdResult setLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate, boolean replace) throws CSMException;

	CmdResult removeLDAPConfiguration() throws CSMException;

	DualControlEventInfo getDCRequests() throws CSMException;

	CmdResult approveDCRequest(Integer requestId) throws CSMException;

	CmdResult rejectDCRequest(Integer requestId, String reason) throws CSMException;
}
