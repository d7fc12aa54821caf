package com.ibm.csm.common.msgs;

public final class SecurityMessages extends RMMsg {

  // USER_NOT_AUTHORIZED=Authentication has failed because either the user name or password was missing, or the user is not authorized as a valid user.
  public static final String USER_NOT_AUTHORIZED       = "IWNR4000E";

  // GROUP_QUERY_SUCCESS=IWNR4001I Group query successful.
  public static final String GROUP_QUERY_SUCCESS       = "IWNR4001I";
  
  // NAMING_EXCEPTION_LOCATING_REGISTRY=Failed to connect to the user registry.  Contact your administrator.
  public static final String NAMING_EXCEPTION_LOCATING_REGISTRY       = "IWNR4002E";
  
  // EXCEPTION_WHILE_QUERYING_REGISTRY=While querying the user registry an exception has been thrown.  Contact your administrator for assistance.
  public static final String EXCEPTION_WHILE_QUERYING_REGISTRY      = "IWNR4003E";
  
  // USER_QUERY_SUCCESS=IWNR4004I User query successful.
  public static final String USER_QUERY_SUCCESS      = "IWNR4004I";
  
  // USER_AUTHENTICATED_SUCCESSFULLY=IWNR4005I User {0} was successfully authenticated. Attributes are: {1}
  public static final String USER_AUTHENTICATED_SUCCESSFULLY      = "IWNR4005I";
  
  // USER_CREDENTIALS_INVALID=IWNR4006E The user credentials provided for the user named {0} are not valid. 
  public static final String USER_CREDENTIALS_INVALID      = "IWNR4006E";
  
  // ACL_QUERY_SUCCESSFUL=IWNR4007I Access control query successful.
  public static final String ACL_QUERY_SUCCESSFUL         = "IWNR4007I";
  
  // PERMISSION_NOT_SPECIFIED=IWNR4008E Either no permission or no valid permission was specified.
  public static final String PERMISSION_NOT_SPECIFIED    =     "IWNR4008E";
  
  // USER_NOT_SPECIFIED=IWNR4009E Either no user or no valid user was specified.
  public static final String USER_NOT_SPECIFIED           =    "IWNR4009E";
  
  // GRANT_PERM_RESOURCE_NON_EXISTENT=IWNR4010E The resource {0} for which permissions are being granted does not exist.
  public static final String GRANT_PERM_RESOURCE_NON_EXISTENT =    "IWNR4010E";
  
  // UPDATE_POLICY_FAILED_DB=IWNR4011E Updating the policy failed.  An exception occurred while updating the database. 
  public static final String UPDATE_POLICY_FAILED_DB =    "IWNR4011E";

  // GRANT_PERM_SUCCESSFUL=IWNR4012I Successfully granted the specified permission(s) for the resource(s) and defined user or group.
  public static final String GRANT_PERM_SUCCESSFUL =    "IWNR4012I";
  
  // REVOKE_PERM_SUCCESSFUL=IWNR4013I Successfully revoked the specified permission(s) for the resource(s) and defined user or group.
  public static final String REVOKE_PERM_SUCCESSFUL =    "IWNR4013I";
  
  //SESSION_PERMISSION_NOT_SPECIFIED=IWNR4014E Either no session permission or no valid session permission was specified.
  public static final String SESSION_PERMISSION_NOT_SPECIFIED =    "IWNR4014E";
  
  //SESSION_PERMISSIONS_SUCCESSFULLY_DESTROYED=IWNR4015I Successfully destroyed all permissions and roles associated with the session.
  public static final String SESSION_PERMISSIONS_SUCCESSFULLY_DESTROYED =    "IWNR4015I";

  //GRANT_OPERATOR_ROLE_SUCCESSFUL=IWNR4016I Successfully granted the operator role to the specified user name.
  public static final String GRANT_OPERATOR_ROLE_SUCCESSFUL =    "IWNR4016I";

  // GRANT_ADMINISTRATOR_ROLE_SUCCESSFUL=IWNR4017I Successfully granted the administrator role to the specified user name.
  public static final String GRANT_ADMINISTRATOR_ROLE_SUCCESSFUL =    "IWNR4017I";

  // GRANT_MONITOR_ROLE_SUCCESSFUL=IWNR4018I Successfully granted the monitor role to the specified user name.
  public static final String GRANT_MONITOR_ROLE_SUCCESSFUL =    "IWNR4018I";
  
  // ROLE_NOT_SPECIFIED=IWNR4019E Either no role or no valid role was specified.
  public static final String ROLE_NOT_SPECIFIED =    "IWNR4019E";

  // USER_OR_GROUP_NOT_FOUND=IWNR4020E The user and/or group(s) were not found in the user registry.  Contact the security administrator for assistance.
  public static final String USER_OR_GROUP_NOT_FOUND =    "IWNR4020E";
  
  // UNKNOWN_USER=IWNR4021E The user name {0} is not recognized.
  public static final String UNKNOWN_USER =    "IWNR4021E";
  
  // UNKNOWN_GROUP=IWNR4022E The group name {0} is not recognized.
  public static final String UNKNOWN_GROUP =    "IWNR4022E";
  
  // CANNOT_REMOVE_LAST_ADMINISTRATIVE_RIGHTS=IWNR4023E Cannot remove the last user or group from role administrator.
  public static final String CANNOT_REMOVE_LAST_ADMINISTRATIVE_RIGHTS =    "IWNR4023E";
  
  // CANNOT_REMOVE_ADMIN_FOR_SELF=IWNR4024E Cannot remove your own Administrator role.
  public static final String CANNOT_REMOVE_ADMIN_FOR_SELF =    "IWNR4024E";
  
  // GRANT_OPERATOR_ROLE_WARNING=IWNR4025W Even if you are a member of a group, the group you gave operator access rights to may be different. If so you will have monitor access instead.
  public static final String GRANT_OPERATOR_ROLE_WARNING =    "IWNR4025W";

  // SESSION_PERMISSION_ADDED=IWNR4026I A new session permission rule was added.
  public static final String SESSION_PERMISSION_ADDED =    "IWNR4026I";
  
  // SESSION_PERMISSION_REMOVED=IWNR4027I An existing session permission rule was removed.
  public static final String SESSION_PERMISSION_REMOVED =    "IWNR4027I";
  
  // USER_REGISTRY_ERROR=IWNR4028E Failed to query the user registry.
  public static final String USER_REGISTRY_ERROR =    "IWNR4028E";
  
  // UNABLE_TO_CONNECT=IWNR4029E Unable to connect to the user registry.
  public static final String UNABLE_TO_CONNECT =    "IWNR4029E";

  // INVALID_USER_POSSIBLE_FALLBACK_MODE=IWNR4030E An invalid username or password was entered: Note: The server can be running in a fall back mode --
  // where any loss of user registry connectivity or errors while initializing the user registry will cause the RM server to operate in a fall back mode 
  // and the only user allowed to log in is either the user uniquely configured in the local security setting for the server, or the installation user. 
  public static final String INVALID_USER_POSSIBLE_FALLBACK_MODE =    "IWNR4030E";

  // INVALID_USER_CSMAUTH_CALL_FAILED=IWNR4031E Invalid user credentials provided or exception raised trying to authenticate the user.
  public static final String INVALID_USER_CSMAUTH_CALL_FAILED =    "IWNR4031E";

  // INVALID_USER_CREDENTIAL_EXPIRED=IWNR4032E Invalid user credentials provided.  Credential expired.
  public static final String INVALID_USER_CREDENTIAL_EXPIRED =    "IWNR4032E";
  
  // INVALID_USER_CREDENTIAL_DESTROYED=IWNR4033E Invalid user credentials provided.  Credential destroyed.
  public static final String INVALID_USER_CREDENTIAL_DESTROYED =    "IWNR4033E";

  // INVALID_USER_LOGIN_FAILED=IWNR4034E Invalid user credentials provided.  Login failed.
  public static final String INVALID_USER_LOGIN_FAILED =    "IWNR4034E";
  
  //*******************************************************************************
  //           IMPORTANT NOTE ABOUT THIS MESSAGE
  //*******************************************************************************
  // LDAP_GROUP_USER_QUERY_FAILURE: The query on users or groups in the LDAP user registry failed due to an LDAP error.
  // Based on the actual error text that was received, one can troubleshoot the LDAP error.
  // Common issues are possible failure to apply the correct LDAP classes of secure sockets, missing or incorrect secure
  // sockets certificates. Sometimes the error is caused by specifying a larger search scope.
  // LDAP_GROUP_USER_QUERY_FAILURE=IWNR4035W The  query on users or groups in the LDAP user registry failed due to an LDAP error: {0} 
  public static final String LDAP_GROUP_USER_QUERY_FAILURE =    "IWNR4035W";

  // USER_CREATED=IWNR4036I User created successfully.
  public static final String USER_CREATED =    "IWNR4036I";
  
  // USER_REMOVED=IWNR4037I User removed successfully.
  public static final String USER_REMOVED =    "IWNR4037I";
  
  // USER_PASSWORD_CHANGED=IWNR4038I User password changed successfully.
  public static final String USER_PASSWORD_CHANGED =    "IWNR4038I";
  
  // USER_NOT_CREATED=IWNR4039E Creating a new user failed.
  public static final String USER_NOT_CREATED =    "IWNR4039E";
  
  // USER_NOT_REMOVED=IWNR4040E Removing an existing user failed.
  public static final String USER_NOT_REMOVED =    "IWNR4040E";
  
  // USER_NOT_UPDATED=IWNR4041E Updating an existing user failed.
  public static final String USER_NOT_UPDATED =    "IWNR4041E";
  
  // USER_ALREADY_EXISTS=IWNR4042E The user already exists.
  public static final String USER_ALREADY_EXISTS =    "IWNR4042E";
  
  // USERNAME_INVALID=IWNR4043E The provided user name must contain only lower or upper case alphanumerical characters and must be between 1 and 16 characters long.
  public static final String USERNAME_INVALID =    "IWNR4043E";
  
  // PASSWORD_INVALID=IWNR4044E The provided password must contain only lower or upper case alphanumerical characters (A-Z, a-z and 0-9) and must be between 5 and 16 characters long. Additionally, the password may not contain the constants 'admin' or the term 'password'.
  public static final String PASSWORD_INVALID =    "IWNR4044E";

  // PASSWORD_NOT_SPECIFIED=IWNR4045E No password was specified.
  public static final String PASSWORD_NOT_SPECIFIED =    "IWNR4045E";
  
  //*******************************************************************************
  //           IMPORTANT NOTE ABOUT THIS MESSAGE
  //*******************************************************************************
  // LDAP_GROUP_USER_QUERY_FAILURE_NO_USER_OR_GRPS_FOUND=IWNR4046W The LDAP user/group query did not return any users or groups. This might be because:
  // 1) The group is specified using an attribute other than the CN attribute in the user registry.
  // 2) The users are specified using an attribute other than the UID attribute(s) used to query for users
  //    in the user registry.
  // 3) The target of the query does not exist in the user registry or it does not contain any groups.
  // 4) The base entry for your LDAP the credential provided when configuring the server is not authorized to query the LDAP user registry.
  // 5) The base entry for your search in the LDAP user registry has not been configured properly in the security settings.
  public static final String LDAP_GROUP_USER_QUERY_FAILURE_NO_USER_OR_GRPS_FOUND =    "IWNR4046W";

  // INVALID_USER_TYPE=IWNR4047E The user/group type is not valid.
  public static final String INVALID_USER_TYPE =    "IWNR4047E";
  
  // INVALID_SYSTEM=IWNR4048E The system specified does not have checklists defined.
  public static final String INVALID_SYSTEM =    "IWNR4048E";

  // LIC_QUERY_SUCCESSFUL=IWNR4900I Successfully retrieved current license.
  public static final String LIC_QUERY_SUCCESSFUL =    "IWNR4900I";
  
  // LIC_EXP_IN_X_DAYS=IWNR4901I License expires in {0} day(s).
  public static final String LIC_EXP_IN_X_DAYS =    "IWNR4901I";
  
  // LIC_EXP_IN_1_DAY=IWNR4902W License expires in 1 day.
  public static final String LIC_EXP_IN_1_DAY =    "IWNR4902W";
  
  // LIC_EXP_TODAY=IWNR4903E License expires today.
  public static final String LIC_EXP_TODAY =    "IWNR4903E";
  
  // LIC_HAS_EXPIRED=IWNR4904E License has expired.
  public static final String LIC_HAS_EXPIRED =    "IWNR4904E";
  
  // LIC_UPDATE_SUCCESSFUL=IWNR4910I License has been successfully updated.
  public static final String LIC_UPDATE_SUCCESSFUL =    "IWNR4910I";
  
  // INVALID_LIC_KEY=IWNR4911E The specified license key is not valid.
  public static final String INVALID_LIC_KEY =    "IWNR4911E";
  
  // ERROR_SAVING_KEY=IWNR4912E Failed to save the license key due to a file system error.
  public static final String ERROR_SAVING_KEY =    "IWNR4912E";
  
  // INVALID_LIC_FILE=IWNR4913E The license file on the server is invalid or missing, or is not a license file for the RM server.
  public static final String INVALID_LIC_FILE =    "IWNR4913E";
  
  // LDAP_UPDATE_SUCCESS=IWNR4950I Update for the LDAP client was successful.
  public static final String LDAP_UPDATE_SUCCESS =    "IWNR4950I";
  
  // LDAP_TEST_SUCCESS=IWNR4951I Test of the LDAP client was successful.
  public static final String LDAP_TEST_SUCCESS =    "IWNR4951I";
  
  // LDAP_TEST_WARNING=IWNR4952W Test of the LDAP client completed but a warning was generated.
  public static final String LDAP_TEST_WARNING =    "IWNR4952W";
  
  // LDAP_TEST_ERROR=IWNR4953E Test of the LDAP client generated an error.
  public static final String LDAP_TEST_ERROR =    "IWNR4953E";
  
  // LDAP_BACKUP_ERROR=IWNR4954E Failed to back up the LDAP configuration.
  public static final String LDAP_BACKUP_ERROR =    "IWNR4954E";
  
  // LDAP_RESTORE_ERROR=IWNR4955E Failed to restore the LDAP configuration.
  public static final String LDAP_RESTORE_ERROR =    "IWNR4955E";

  // LDAP_WRITE_ERROR=IWNR4956E Failed to update the LDAP configuration file on the server.
  public static final String LDAP_WRITE_ERROR =    "IWNR4956E";

  // LDAP_EXISTS_ERROR=IWNR4957E An LDAP configuration does not exist on the system.
  public static final String LDAP_EXISTS_ERROR =    "IWNR4957E";

  // LDAP_READ_ERROR=IWNR4958E Failed to read the LDAP configuration.
  public static final String LDAP_READ_ERROR =    "IWNR4958E";

  // LDAP_INVALID_ERROR=IWNR4959E The LDAP configuration is not valid.
  public static final String LDAP_INVALID_ERROR =    "IWNR4959E";

  // LDAP_REMOVE_ERROR=IWNR4960E Failed to remove the LDAP configuration.
  public static final String LDAP_REMOVE_ERROR =    "IWNR4960E";

  // LDAP_READ_SUCCESS=IWNR4961I Successfully read the LDAP configuration.
  public static final String LDAP_READ_SUCCESS =    "IWNR4961I";

  // LDAP_READ_EMPTY=IWNR4962W No LDAP configuration exists on the system.
  public static final String LDAP_READ_EMPTY =    "IWNR4962W";

  // LDAP_REMOVE_SUCCESS=IWNR4963I Successfully removed the LDAP configuration.
  public static final String LDAP_REMOVE_SUCCESS =    "IWNR4963I";
}
