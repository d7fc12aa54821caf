package com.ibm.csm.common.security.roles;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.LogonPermission;
import com.ibm.csm.common.permission.UserAdministratorPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The role of a user who administers users and groups, and otherwise only logs on.
 */
public class UserAdministrator extends CSMUserRole {

	/**
	 * This raw list is returned as is by getPermissions, so a caller can change this role's
	 * permissions through it.
	 */
	private ArrayList permissions = new ArrayList();

	public UserAdministrator() {
		permissions.add(new LogonPermission());
		permissions.add(new UserAdministratorPermission());
	}

	public List getPermissions() {
		return permissions;
	}

	public String getMessageKey() {
		return "IWNR4049I";
	}
}
