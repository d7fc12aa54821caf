package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogConstants;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogResult;
import com.ibm.storage.ess.ni.application.results.security.NIDaysToExpireQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIGroupsInUserAccountQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NILDAPConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIMaxFailedLoginsQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIRepositoryUsedQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserAccountQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserAccountsInGroupQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserAccountsQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserGroupQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserGroupsQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.security.common.NILDAPConfiguration;

import java.io.File;

/**
 * Contains methods related to security.
 */
public interface NISecurityService extends NIAuditLogConstants {

	/**
	 * Creates a user account using the name and password provided.
	 * 
	 * @param userAccount
	 *          account to be added to the system.
	 * @return NISecurityResult reflecting the operation.
	 * @throws NIUnavailableServerException
	 *           a connection to the ESS has not been established.
	 * @throws NIServerException
	 *           a general server error has occurred.
	 * @throws NIUnsupportedException
	 *           an operation is not supported.
	 * @throws NIUnauthorizedServerException
	 *           when a creditional is used to access an unauthorized resource.
	 */
  NISecurityResult addUserAccount(NIUserAccount userAccount) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Deletes the user account associated with supplied username.
   * 
   * @param userName
   *          name of the account to be deleted.
   * @return NISecurityResult reflecting the result of this operation
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult deleteUserAccount(String userName) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Changes the name of a user account.
   * 
   * @param oldName
   *          the old name of the user account.
   * @param newName
   *          the new name of the user account.
   * @return NISecurityResult reflecting the result of this operation
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult modifyUserAccountName(String oldName, String newName) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Changes the password of a user account.
   * 
   * @param userName
   *          the name of the user account that you wish to change the password.
   * @param newPassword
   *          the new password to use.
   * @return NISecurityResult reflecting the result of this operation
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult modifyUserAccountPassword(String userName, String newPassword)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException;

  /**
   * Verifies the password of a user account.
   * 
   * @param userName
   *          the name of the user account whose password is verified.
   * @param password
   *          the password to verify.
   * @return NISecurityResult reflecting the result of this operation
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult verifyUserPassword(String userName, String password)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException;

  /**
   * Locks a user account associated with the given user name.
   * 
   * @param userName
   *          account to be locked.
   * @return NISecuriResult reflecting the result of this opearton.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult lockUserAccount(String userName) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Unlocks a user account associated with the given user name.
   * 
   * @param userName
   *          account to be unlocked.
   * @return NISecurityResult a result object indicating the success or failure of this operation.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult unlockUserAccount(String userName) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Assigns the an existing user account to an existing user group.
   * 
   * @param userName
   *          name of user account to be assigned to a group.
   * @param groupName
   *          name of the group to which the user account will be assigned.
   * @return NISecurityResult indicating the status of the request to move the user account to the
   *         specified group.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult assignUserAccount(String userName, String groupName)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException;

  /**
   * Removes a user account from the specified user group.
   * 
   * @param userName
   *          name of the user account to remove.
   * @param groupName
   *          name of the user group to remove a user account from.
   * @return NISecurityResult indicating the status of removing the user account from the specified
   *         group.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult unassignUserAccount(String userName, String groupName)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException;

  /**
   * Assigns the UserGroup to an existing set of Roles.
   * 
   * @param groupName
   *          name of group to be assigned to roles.
   * @param roleName
   *          name of role to which the group will be added.
   * @return NISecurityResult reflecting the results of this operation.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult assignCustomerUserGroup(String groupName, String roleName)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException;

  /**
   * Un-assign the UserGroup from an existing set of Roles.
   * 
   * @param groupName
   *          name of group to be unassigned from roles.
   * @param roleName
   *          name of role from which the group will be removed.
   * @return NISecurityResult indicating the status of this request.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */
  NISecurityResult unassignCustomerUserGroup(String groupName, String roleName)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException;

  /**
   * Changes the maximum number of allowable failed logins.
   * 
   * @param maxFailed
   *        the new maximum number of failed logins.
   * @return NISecurityResult indicating the result of this operation.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   * @see NISecurityService#setMaxFailedLogins(int)
   */  
  NISecurityResult setMaxFailedLogins(int maxFailed) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Changes the number of Days to expire associated with user accounts.
   * 
   * @param days
   *        the number of days to expire associated with user accounts.
   * @return NISecurityResult indicating the result of the operation.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   * @see NISecurityService#setDaysToExpire(int)
   */  
  NISecurityResult setDaysToExpire(int days) throws NIUnavailableServerException, NIServerException,
      NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Changes the repository used information.
   * 
   * @param repoUsed
   *        a boolean value indicating if the user ID repository is used.
   * @return NISecurityResult indicating the status of the operation.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   * @see NISecurityService#setRepositoryUsed(boolean)
   */  
  NISecurityResult setRepositoryUsed(boolean repoUsed) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   * Changes the information related to the LDAP configuration the system is configured to use;
   * 
   * @param ldapData
   *        an LDAP configuration information like server IP etc.
   * @return NISecurityResult indicating the status of this operation.
   * @throws NIUnavailableServerException
   *           a connection to the ESS has not been established.
   * @throws NIServerException
   *           a general server error has occurred.
   * @throws NIUnsupportedException
   *           an operation is not supported.
   * @throws NIUnauthorizedServerException
   *           when a creditional is used to access an unauthorized resource.
   */ 
  NISecurityResult setLDAPconfig(NILDAPConfiguration ldapData) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
  
  /**
   * Query the server for a list of user accounts.
   * 
   * @return NIUserAccountsQueryResult the results of the query
   * @throws NIUnavailableServerException a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIUserAccountsQueryResult queryUserAccounts()  throws NIUnavailableServerException,
  NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
  
  /**
   * Query the server for information on a particular user account.
   * @param userName the name of the user account to be queried.
   * @return NIUserAccountQueryResult  the results of the query.
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIUserAccountQueryResult queryUserAccount(String userName)  throws NIUnavailableServerException,
  NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
  
  
  /**
   * Query the server for a list of user groups.
   * 
   * @return NIUserGroupsQueryResult the results of the query.
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIUserGroupsQueryResult queryUserGroups()  throws NIUnavailableServerException,
  NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
  
  /**
   * Query the server for information on a particular user group.
   * @param groupName the name of the user group to be queried.
   * @return NIUserGroupQueryResult  the results of the query.
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIUserGroupQueryResult queryUserGroup(String groupName)  throws NIUnavailableServerException,
  NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

  /**
   *  Get a list of the groups that this user is found in.
   * @param userName the name of the user account to be queried.
   * @return NIGroupsInUserAccountQueryResult the results of the query
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIGroupsInUserAccountQueryResult queryGroupsInUserAccount(String userName)
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
    NIUnauthorizedServerException;
  
  /**
   * Get a list user accounts within the given user group.
   * @param groupName the name of the user group to be queried.
   * @return NIUserAccountsInGroupQueryResult  the results of the query
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIUserAccountsInGroupQueryResult queryUserAccountsInGroup(String groupName)
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
    NIUnauthorizedServerException;
  
  /**
   * Gets the the maximum number of allowable failed logins.
   * 
   * @return NIMaxFailedLoginsQueryResult  the results of the query.
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   * @see NISecurityService#queryMaxFailedLogins()
   */  
  NIMaxFailedLoginsQueryResult queryMaxFailedLogins()
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
    NIUnauthorizedServerException;
  
  
  /**
   * Gets the number of days a user can be remain logged in before being expired.
   * @return  NIDaysToExpireQueryResult  the results of the query.
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIDaysToExpireQueryResult queryDaysToExpire()
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
    NIUnauthorizedServerException;
   
  
  
  /**
   * Return the repository used value, whether the ESS is using LDAP or not.
   * @return NIRepositoryUsedQueryResult  the results of the query.
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
  NIRepositoryUsedQueryResult queryRepositoryUsed()
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
    NIUnauthorizedServerException;

  
  /**
   * Return the LDAP Configuration that is used.
   * @return NILDAPCOnfigQueryResult  the results of the query.
   * @throws NIUnavailableServerException  a connection to the ESS has not been established.
   * @throws NIServerException a general server error has occurred.
   * @throws NIUnsupportedException an operation is not supported.
   * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized
   *           resource.
   */
   NILDAPConfigQueryResult queryLDAPconfig()
     throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
     NIUnauthorizedServerException;

   /**
	 * Gets and audit log file from the ESS that was generated during on ESS operations.
	 * @param fileName the name of the file to fetch from the ESS when less than 0, 
	 * current day contained in the ESS is downloaded
	 * @param auditLogFile The location on the file system where the log is to be copied to.
	 * @return NIAuditLogResult indicating the status of this request.
	 * @throws NIUnavailableServerException a connection to the ESS has not been established.
	 * @throws NIServerException a general server error has occurred.
	 * @throws NIUnsupportedException an operation is not supported.
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource.
	 */   
   NIAuditLogResult exportAuditLogFile(String fileName, File auditLogFile) throws NIUnavailableServerException,
    NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

   /**
    * Logs an entry into the NI audit log.  This method can be used by plug-ins that wish to
    * explicitly log messages into the audit log file.
    * @param userName
    *        the name of the user performing the action.
    * @param entrySummary  
    *        A summary string for limited audit log information. The NI audit log only keeps
    *        part of the summary string listed above. 
    * @param essID
    *        the essID on which the action was taken
    * @param resourceID
    *        the ID to the resource that is being modified by the specified action.
    * @param entryDetails
    *        detailed summary for full text description of the audit event. The NI audit log keeps
    *        complete the string listed above. 
    * @param auditLogFilePathName
    *        path + log file name for the user's data is collected once the user has
    *        been authenticated.
    * @throws NIUnavailableServerException
 	*           a connection to the ESS has not been established.
 	* @throws NIServerException
 	*           a general server error has occurred.
 	* @throws NIUnsupportedException
 	*           an operation is not supported.
 	* @throws NIUnauthorizedServerException
 	*           when a creditional is used to access an unauthorized resource.
    */
   void logToAuditLogFile(String userName, String entrySummary, NIESSID essID, NIResourceID resourceID, 
  		 String entryDetails, String auditLogFilePathName) throws NIUnavailableServerException,
             NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
