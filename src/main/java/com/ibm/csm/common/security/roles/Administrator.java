package com.ibm.csm.common.security.roles;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.AdministratorPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The classical administrator role in the context of a client 
 * interacting with a server.
 */
public class Administrator extends CSMUserRole {

	/**
	 * Holds only AdministratorPermission, which getUserRole checks first so it outranks all other
	 * permissions.
	 */
	private ArrayList permissions = new ArrayList();
	
	public Administrator() {
		initialize();
	}
	
	private void initialize() {
		permissions.add(new AdministratorPermission());
	}
	
	public List getPermissions() {
		// The list itself is returned, so callers that change it change this role.
		return permissions;
	}

	/**
	 * @return IWNR4017I
	 */
	public String getMessageKey() {
		return "IWNR4017I";
		
	}

}
