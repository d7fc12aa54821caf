/*
 * Defines a logon permission with the fixed name "HALogonPermission" that grants only other
 * permissions of its own class, whatever the user role.
 */
package com.ibm.csm.common.permission;

import com.ibm.csm.common.CSMUserRole;

import java.security.Permission;

public class HALogonPermission extends LogonPermission {
	public final static HALogonPermission permission = new HALogonPermission();

	public HALogonPermission()
	{
		super("HALogonPermission");
	}

	@Override
	public boolean implies(Permission permission)
	{
		// Names and actions are not compared, so any instance, subclasses included, is implied;
		// null or another type yields false.
		return permission instanceof HALogonPermission;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.permission.RMPermission#implies(java.security.Permission, com.ibm.csm.common.CSMUserRole)
	 */
	@Override
	public boolean implies(Permission permission, CSMUserRole userRole) {	
	    return implies(permission);
	}	

	
	@Override
	public String toString()
	{
		StringBuffer text = new StringBuffer("HALogonPermission.resource = ").append(getName());
		
		return text.toString();
	}

}
