/*
 * Message identifiers for authentication, authorization, user-registry and licensing outcomes,
 * each a constant string made of IWNR, four digits and a letter. The letter follows the constant's
 * outcome: successes end in I, failures in E, and the grant-operator warning, the one-day licence
 * expiry and the unsupported registry end in W. Each code should appear once, since two constants
 * sharing a code could not be told apart.
 */
package com.ibm.csm.common.msgs;

/**
 * This class contains Security Messages (Authentication/Authorization/Registry)
 */
public final class SecurityMessages extends RMMsg {
	
	/**
	 * Codes 4000 to 4027 run without gaps for the access-control and registry outcomes, so the
	 * next unused number in this group is 4028.
	 */
	public static final String USER_NOT_AUTHORIZED = "IWNR4000E";
	public static final String GROUP_QUERY_SUCCESS = "IWNR4001I";
	public static final String NAMING_EXCEPTION_LOCATING_REGISTRY = "IWNR4002E";
	public static final String EXCEPTION_WHILE_QUERYING_REGISTRY = "IWNR4003E";
	public static final String USER_QUERY_SUCCESS = "IWNR4004I";
	public static final String USER_AUTHENTICATED_SUCCESSFULLY = "IWNR4005I";
	public static final String USER_CREDENTIALS_INVALID = "IWNR4006E";
	public static final String ACL_QUERY_SUCCESSFUL = "IWNR4007I";
	public static final String PERMISSION_NOT_SPECIFIED = "IWNR4008E";
	public static final String USER_NOT_SPECIFIED = "IWNR4009E";
	public static final String GRANT_PERM_RESOURCE_NON_EXISTENT = "IWNR4010E";
	public static final String UPDATE_POLICY_FAILED_DB = "IWNR4011E";
	public static final String GRANT_PERM_SUCCESSFUL = "IWNR4012I";
	public static final String REVOKE_PERM_SUCCESSFUL = "IWNR4013I";
	public static final String SESSION_PERMISSION_NOT_SPECIFIED = "IWNR4014E";
	public static final String SESSION_PERMISSIONS_SUCCESSFULLY_DESTROYED = "IWNR4015I";
	public static final String GRANT_OPERATOR_ROLE_SUCCESSFUL = "IWNR4016I";
	public static final String GRANT_ADMINISTRATOR_ROLE_SUCCESSFUL = "IWNR4017I";
	public static final String GRANT_MONITOR_ROLE_SUCCESSFUL = "IWNR4018I";
	public static final String ROLE_NOT_SPECIFIED = "IWNR4019E";
	public static final String USER_OR_GROUP_NOT_FOUND = "IWNR4020E";
	public static final String UNKNOWN_USER = "IWNR4021E";
	public static final String UNKNOWN_GROUP = "IWNR4022E";
	public static final String CANNOT_REMOVE_LAST_ADMINISTRATIVE_RIGHTS = "IWNR4023E";
	public static final String CANNOT_REMOVE_ADMIN_FOR_SELF = "IWNR4024E";
	public static final String GRANT_OPERATOR_ROLE_WARNING = "IWNR4025W";
	public static final String SESSION_PERMISSION_ADDED = "IWNR4026I";
	public static final String SESSION_PERMISSION_REMOVED = "IWNR4027I";

	// Licensing
	public static final String LIC_QUERY_SUCCESSFUL = "IWNR4900I";
	public static final String LIC_EXP_IN_X_DAYS = "IWNR4901I";
	public static final String LIC_EXP_IN_1_DAY = "IWNR4902W";
	public static final String LIC_EXP_TODAY = "IWNR4903E";
	public static final String LIC_HAS_EXPIRED = "IWNR4904E";
	/**
	 * Update and key results start at 4910, which leaves 4905 to 4909 unused between the expiry
	 * codes and these.
	 */
	public static final String LIC_UPDATE_SUCCESSFUL = "IWNR4910I";
	public static final String INVALID_LIC_KEY = "IWNR4911E";
	public static final String ERROR_SAVING_KEY = "IWNR4912E";
	
	// Security
	public static final String USER_REGISTRY_NOW_LOCAL_OS = "IWNR4913I";
	public static final String USER_REGISTRY_NOW_FEDERATED = "IWNR4914I";
	public static final String USER_REGISTRY_NOW_LDAP = "IWNR4915I";
	public static final String UNSUPPORTED_USER_REGISTRY_FOUND = "IWNR4916W";

}
