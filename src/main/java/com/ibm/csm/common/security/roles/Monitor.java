package com.ibm.csm.common.security.roles;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.LogonPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * This role comes into play when a user wishes to simply monitor the resources
 * under its management but isn't able to originate commands to those instances.
 */
public class Monitor extends CSMUserRole {
	
	/**
	 * Holds only LogonPermission, the weakest permission that getUserRole maps to a role.
	 */
	private ArrayList permissions = new ArrayList();
	
	public Monitor() {
		initialize();
	}

	private void initialize() {
		permissions.add(new LogonPermission());
	}


	public List getPermissions() {
		// The list itself is returned, so callers that change it change this role.
		return permissions;
	}

	/**
	 * @return IWNR4018I
	 */
	public String getMessageKey() {
		return "IWNR4018I";
		
	}

}
